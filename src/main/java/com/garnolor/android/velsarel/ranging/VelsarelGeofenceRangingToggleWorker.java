/*
 * A WorkManager one-time job that, after a delay and once a network is connected, starts ranging
 * if the settings say it is enabled. scheduleToggle enqueues it as unique work under one name. A
 * later call therefore replaces a pending run instead of queuing a second one. WorkerCallback is a
 * separate context callback that forwards to the controller's provider-change handler.
 */
package com.garnolor.android.velsarel.ranging;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import unnamed.Log2;
import unnamed.AppComponentProvider;
import unnamed.ContextCallback;
import unnamed.ConichiSettings;
import unnamed.PushRegistrar;
import unnamed.RangingController;
import unnamed.RootChecker;

public class VelsarelGeofenceRangingToggleWorker extends Worker {

    private static final String SCHEDULED_JOB_TAG = "VelsarelGeofenceRangingToggleServiceJob";

    /**
     * Both fields are filled by PushRegistrar.inject inside doWork. They are null before that.
     */
    public ConichiSettings rangingStatusProvider;
    public RangingController rangingController;

    public VelsarelGeofenceRangingToggleWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        // On a rooted device the job fails before injection, so ranging is not started.
        // WorkManager does not retry a failure result.
        if (RootChecker.get(getApplicationContext()).isRooted()) {
            Log2.log(SCHEDULED_JOB_TAG, "Worker is skipped on start because device rooting detected " + SCHEDULED_JOB_TAG);
            return Result.failure();
        }
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        // A disabled setting still ends with success, just without starting ranging.
        if (rangingStatusProvider.isEnabled()) {
            rangingController.startRanging();
        }
        return Result.success();
    }

    public static void scheduleToggle(Context context, int delayTime) {
        // Negative delays are clamped, so -5 becomes an immediate run after 0 seconds.
        if (delayTime < 0) {
            delayTime = 0;
        }
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest uploadWork = new OneTimeWorkRequest.Builder(VelsarelGeofenceRangingToggleWorker.class)
                .setInitialDelay(delayTime, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build();
        // REPLACE cancels any pending job with the same name. Calling with 30 and then with 10
        // leaves only the 10-second run.
        WorkManager
                .getInstance(context)
                .beginUniqueWork(SCHEDULED_JOB_TAG, ExistingWorkPolicy.REPLACE, uploadWork)
                .enqueue();
        Log2.log(SCHEDULED_JOB_TAG, "On job scheduled " + SCHEDULED_JOB_TAG + " delayTime: " + delayTime);
    }

    /**
     * Adapts the controller to ContextCallback. The context passed to run is not used.
     */
    public static class WorkerCallback implements ContextCallback {

        private final RangingController rangingController;

        public WorkerCallback(RangingController rangingController) {
            this.rangingController = rangingController;
        }

        @Override
        public void run(Context context) {
            rangingController.onLocationProvidersChanged();
        }
    }
}
