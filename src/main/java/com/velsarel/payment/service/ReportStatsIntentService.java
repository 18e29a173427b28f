/*
 * Sends a stats payload in the background: callers enqueue an Intent whose "info" extra is posted
 * through ReportInfoApi, and any failure is only logged.
 */
package com.velsarel.payment.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import androidx.core.app.JobIntentService;

import com.velsarel.payment.api.ReportInfoApi;

import rx.schedulers.Schedulers;

import rx.functions.Actions;
import unnamed.ReportApiFactory;
import unnamed.SdkCore;
import unnamed.StatsReportBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ReportStatsIntentService extends JobIntentService {

    private static final String TAG = "ReportStatsIntentService";

    public static void enqueue(Context context, Intent work) {
        // All work for this service is enqueued under this one job id.
        enqueueWork(context, ReportStatsIntentService.class, 2103, work);
    }

    @Override
    public void onHandleWork(Intent intent) {
        try {
            // Builds the API from the SDK's shared RestAdapter on each piece of work; a failure
            // here or while subscribing is caught and logged below.
            ReportInfoApi reportApi = ReportApiFactory.create(SdkCore.getInstance().getServices().getNetwork().getRestAdapter());
            String info = intent.getStringExtra("info");
            // The request runs on an IO thread and its result is observed on the main thread;
            // success is ignored, and this method returns as soon as the subscription is made.
            reportApi.report(new StatsReportBody(info))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Actions.empty(), new Action1() {
                        @Override
                        public void call(Object o) {
                            throwError((Throwable) o);
                        }

                        public void throwError(Throwable throwable) {
                            Log.e(TAG, "Unable to report stats", throwable);
                        }
                    });
        } catch (Throwable e) {
            Log.e(TAG, "Unable to report stats", e);
        }
    }
}
