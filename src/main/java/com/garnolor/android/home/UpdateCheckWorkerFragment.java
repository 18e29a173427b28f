/*
 * Runs an update check and, if no update is found, a movement check in the background, and
 * delivers the results to the host activity through UpdateCheckCallback. Because the instance is
 * retained, onCreate runs once for it, so the update check starts once across configuration
 * changes; callback is set on each attach and cleared on detach. A result that arrives while no
 * callback is attached is stored in the three flags and replayed on the next onAttach. Both tasks
 * are cancelled in onDestroy.
 */
package com.garnolor.android.home;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import unnamed.ExecutorProvider;
import unnamed.DeviceChecks;
import unnamed.MovementDetector;
import unnamed.UpdateCheckCallback;
import unnamed.UpdateDetector;
import unnamed.BooleanDefaults;

/**
 * A retainable fragment without an user interface which performs
 * update- and movement checks on a background thread.
 */
public class UpdateCheckWorkerFragment extends Fragment {

    /**
     * Non-null only between onAttach by an activity implementing the callback and onDetach;
     * results seen while it is null are deferred.
     */
    UpdateCheckCallback callback;

    /**
     * Pending results: hasResultForNextActivityAttachment marks that something waits, and the
     * other two flags say which callbacks to replay.
     */
    private boolean updateResultForNextActivityAttachment;
    private boolean movementResultForNextActivityAttachment;
    private boolean hasResultForNextActivityAttachment;

    private AsyncTask<Void, Void, Boolean> asyncUpdateTask;
    private AsyncTask<Void, Void, Boolean> asyncMovementTask;

    /**
     * Empty constructor called by Android runtime.
     */
    public UpdateCheckWorkerFragment() {
        super();
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started here rather than in onAttach, so a retained instance does not repeat the check
        // when a new activity attaches.
        asyncUpdateTask = new UpdateCheckTask()
                .executeOnExecutor(ExecutorProvider.getInstance().getExecutor());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities not implementing UpdateCheckCallback get no callback and no replay, and the
        // stored results keep waiting.
        if (activity instanceof UpdateCheckCallback) {
            callback = (UpdateCheckCallback) activity;

            // maintain asynchronous activity lifecycle handling and send update/movement
            // result to new activity instance
            if (hasResultForNextActivityAttachment) {
                if (updateResultForNextActivityAttachment) {
                    callback.onUpdateAvailable();
                }
                if (movementResultForNextActivityAttachment) {
                    // The replay reports the device check for the new activity, not the raw
                    // movement result.
                    callback.onMovementChecked(isMovementPossibleOnDevice(activity));
                }

                // Cleared so the stored results are replayed to one attachment only.
                hasResultForNextActivityAttachment = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (asyncUpdateTask != null) {
            // cancel(false) does not interrupt a running doInBackground, but AsyncTask then skips
            // onPostExecute, so no result callbacks run after destruction.
            asyncUpdateTask.cancel(false);
        }
        if (asyncMovementTask != null) {
            asyncMovementTask.cancel(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        callback = null;
    }

    /**
     * Invoked when asynchronous update-check has finished.
     *
     * @param updateAvailable
     *         {@code true}, if update is available, {@code false} otherwise
     */
    private void onUpdateResult(boolean updateAvailable) {
        if (updateAvailable) {
            if (callback != null) {
                callback.onUpdateAvailable();
            } else {
                hasResultForNextActivityAttachment = true;
                updateResultForNextActivityAttachment = true;
            }
        } else {
            // The movement check runs only when no update is available; with an update, only the
            // update callback is made.
            asyncMovementTask = new MovementCheckTask()
                    .executeOnExecutor(ExecutorProvider.getInstance().getExecutor());
        }
    }

    /**
     * Invoked when asynchronous movement-check has finished.
     *
     * @param movementPossible
     *         {@code true}, if movement is available, {@code false} otherwise
     */
    private void onMovementResult(boolean movementPossible) {
        // A false movement result is dropped with no callback; a true one reports whether the
        // device check passes, e.g. a debuggable build reports false.
        if (movementPossible) {
            if (callback != null) {
                callback.onMovementChecked(isMovementPossibleOnDevice(getActivity()));
            } else {
                hasResultForNextActivityAttachment = true;
                movementResultForNextActivityAttachment = true;
            }
        }
    }

    private boolean isMovementPossibleOnDevice(Context context) {
        // True only for a supported device and an app whose application info is not debuggable.
        return DeviceChecks.isDeviceSupported(context) && !DeviceChecks.isDebuggableApp(context.getApplicationInfo());
    }

    /**
     * Asynchronous update-check task.
     */
    class UpdateCheckTask extends AsyncTask<Void, Void, Boolean> {

        private UpdateCheckTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // runUpdateCheck runs on the background thread, while onPostExecute runs on the main
            // thread, so fragment state is only changed there.
            return runUpdateCheck(params);
        }

        @Override
        protected void onPostExecute(Boolean updateAvailable) {
            onUpdateChecked(updateAvailable);
        }

        protected Boolean runUpdateCheck(Void... params) {
            return UpdateDetector.detect(getActivity());
        }

        protected void onUpdateChecked(Boolean updateAvailable) {
            // A null result is passed with false as the fallback, which leads to the movement
            // check.
            onUpdateResult(BooleanDefaults.valueOrDefault(updateAvailable, false));
        }
    }

    /**
     * Asynchronous movement-check task.
     */
    class MovementCheckTask extends AsyncTask<Void, Void, Boolean> {

        private MovementCheckTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return runMovementCheck(params);
        }

        @Override
        protected void onPostExecute(Boolean movementAvailable) {
            // Runs on the main thread, so the pending flags and callback are read and written on
            // one thread.
            onMovementChecked(movementAvailable);
        }

        protected Boolean runMovementCheck(Void... params) {
            return MovementDetector.detect(getActivity());
        }

        protected void onMovementChecked(Boolean movementAvailable) {
            // A null result is passed with false as the fallback, which means no callback is made.
            onMovementResult(BooleanDefaults.valueOrDefault(movementAvailable, false));
        }
    }
}
