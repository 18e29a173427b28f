package com.velsarel.payment.api;

import retrofit.http.Body;
import retrofit.http.POST;

import unnamed.AsyncCall;
import unnamed.StatsReportBody;

public interface ReportInfoApi {

    /**
     * The response is typed as Object; ReportStatsIntentService discards it.
     */
    @POST("/guest/stats/proxy")
    AsyncCall<Object> report(@Body StatsReportBody info);
}
