package com.velsarel.payment.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.velsarel.payment.api.ReportInfoApi;
import com.velsarel.sdk.exceptions.CNIException;

import rx.schedulers.Schedulers;

import unnamed.EmptyAction;
import unnamed.ReportApiFactory;
import unnamed.SdkCore;
import unnamed.StatsReportBody;
import unnamed.UiSchedulers;
import unnamed.ValueAction;

public class ReportStatsIntentService extends JobIntentService {

    private static final String TAG = "ReportStatsIntentService";

    public static void enqueue(Context context, Intent work) {
        // JobIntentService needs one stable job id per service class. 2103 must not be reused by
        // another job in the app.
        enqueueWork(context, ReportStatsIntentService.class, 2103, work);
    }

    @Override
    public void onHandleWork(Intent intent) {
        try {
            ReportInfoApi reportApi = ReportApiFactory.create(SdkCore.getInstance().getServices().getNetwork().getRestAdapter());
            // If the "info" extra is absent, null is passed to StatsReportBody.
            String info = intent.getStringExtra("info");
            reportApi.report(new StatsReportBody(info))
                    .subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread())
                    .subscribe(EmptyAction.create(), new ValueAction() {
                        @Override
                        public void call(Object o) {
                            throwError((Throwable) o);
                        }

                        public void throwError(Throwable throwable) {
                            throw new CNIException("Unable to report stats");
                        }
                    });
        } catch (Throwable e) {
            throw new CNIException("Unable to report stats");
        }
    }
}
