package com.garnolor.android.common.components.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garnolor.android.common.dependencyinjection.BaseDiFragment;

import java.util.ArrayList;

import unnamed.ExecutorProvider;
import unnamed.FeatureFlags;

/**
 * Headless worker fragment that runs one WorkerTask at a time and hands each callback to the
 * target fragment, cast to T. Callbacks wait in a queue while the target is missing or not
 * resumed.
 */
public abstract class AsyncWorkerFragment<T, R, P> extends BaseDiFragment {

  @SuppressLint("StaticFieldLeak") public WorkerTask asyncTask;
  public Context appCtx;

  public ArrayList<Runnable> doAfterTargetFragmentResumed = new ArrayList<>();

  /**
   * performs this operation in a background thread. To pass values to be executed on the main
   * thread, use {@link #doNowOrLater(Runnable)}
   *
   * @param params the operation's parameter
   */
  public abstract R performOperation(P... params);

  /**
   * runs on the main thread before the operation starts.
   *
   * @param target receiving target, can be null
   */
  public abstract void onPreOperation(T target);

  /**
   * runs on the main thread when the operation is done.
   *
   * @param result the operation's result
   * @param target receiving target, can be null
   */
  public abstract void onOperationDone(R result, T target);

  /**
   * runs on the main thread when the operation has been cancelled
   *
   * @param result the operation's result
   * @param target receiving target, can be null
   */
  public abstract void onOperationCancelled(R result, T target);

  /**
   * runs on the main thread when the progress of the operation has changed
   *
   * @param target receiving target, can be null
   */
  public abstract void onOperationProgress(T target, Void... progress);

  /**
   * given runnable is executed on the UI thread immediately in case the target fragment is already
   * resumed. otherwise it is stored to be executed when the target is resumed again.
   *
   * @param runnable will be executed on the UI thread, may not be executed if the target is gone
   */
  public void doNowOrLater(final Runnable runnable) {
    // With no target, or a target that isn't resumed, the runnable is queued. The queue is drained
    // only in this fragment's own onResume.
    final Fragment target = getTargetFragment();
    if (target != null && target.isResumed()) {
      runnable.run();
    } else {
      doAfterTargetFragmentResumed.add(runnable);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps the fragment and its running task across configuration changes.
    // appCtx holds the application context, not the activity.
    setRetainInstance(true);
    appCtx = getActivity().getApplicationContext();
  }

  @SuppressWarnings("unchecked")
  public void startOperation(P... params) {
    // appCtx is only assigned in onCreate, so starting earlier fails here instead of later.
    if (appCtx == null) {
      throw new IllegalStateException(
        "Make sure onCreate() was called before starting this operation!");
    }
    // Any previous task is cancelled and dropped first, so asyncTask always refers to the latest
    // task.
    cancelOperation();
    asyncTask = new WorkerTask();
    asyncTask
      .executeOnExecutor(ExecutorProvider.getInstance().getExecutor(), params);
  }

  public boolean isTaskRunning() {
    // Running means started, not cancelled, and neither onPostExecute nor onCancelled has run yet.
    return asyncTask != null && !asyncTask.isCancelled() && !asyncTask.isFinished(asyncTask);
  }

  public void cancelOperation() {
    if (asyncTask != null) {
      if (!asyncTask.isCancelled()) {
        asyncTask.cancel(true);
      }
      // The field is cleared even for an already cancelled task, so isTaskRunning returns false
      // afterwards.
      asyncTask = null;
    }
  }

  @Override public void setTargetFragment(Fragment target, int code) {
    super.setTargetFragment(target, code);
    checkTargetFragment(target);
  }

  public void checkTargetFragment(Fragment target) {
    if (FeatureFlags.DEBUG) {
      try {
        System.identityHashCode(target);
      } catch (ClassCastException e) {
        throw new IllegalArgumentException(
          "TargetFragment doesn't implement the necessary listener.");
      }
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Queued callbacks run in the order they were added, and then the list is emptied.
    for (Runnable runnable : doAfterTargetFragmentResumed) {
      runnable.run();
    }
    doAfterTargetFragmentResumed.clear();
  }

  @SuppressLint("StaticFieldLeak")
  public class WorkerTask extends AsyncTask<P, Void, R> {

    public boolean finished = false;

    @SafeVarargs
    @Override public final R doInBackground(P... params) {
      return performOperation(params);
    }

    @Override public void onPreExecute() {
      doNowOrLater(() -> {
        // The target is read when the runnable runs, not when it was queued. It is null if no
        // target is set.
        final T target = (T) getTargetFragment();
        onPreOperation(target);
      });
    }

    @Override public void onProgressUpdate(final Void... values) {
      doNowOrLater(() -> {
        final T target = (T) getTargetFragment();
        onOperationProgress(target, values);
      });
    }

    @Override public void onPostExecute(final R result) {
      // The flag is set before delivery, so isTaskRunning is already false while the result
      // callback still waits in the queue.
      finished = true;
      doNowOrLater(() -> {
        final T target = (T) getTargetFragment();
        onOperationDone(result, target);
      });
    }

    @Override public void onCancelled(final R result) {
      finished = true;
      doNowOrLater(() -> {
        final T target = (T) getTargetFragment();
        onOperationCancelled(result, target);
      });
    }

    public boolean isFinished(WorkerTask wt) {
      return wt.finished;
    }
  }
}
