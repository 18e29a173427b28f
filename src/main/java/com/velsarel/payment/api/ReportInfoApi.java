/*
 * Declares the Retrofit endpoint that posts a stats body to the guest stats proxy.
 */
package com.velsarel.payment.api;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;
import unnamed.StatsReportBody;

public interface ReportInfoApi {

    @POST("/guest/stats/proxy")
    Observable<Object> report(@Body StatsReportBody info);
}
