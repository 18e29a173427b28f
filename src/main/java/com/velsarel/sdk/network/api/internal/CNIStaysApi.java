/*
 * Fetches the guest's list of stays with one GET returning an Observable.
 */
package com.velsarel.sdk.network.api.internal;

import com.velsarel.sdk.network.responses.CNIResponseStaysList;

import retrofit.http.GET;

import rx.Observable;

public interface CNIStaysApi {
    @GET("/guest/stays")
    Observable<CNIResponseStaysList> getUserStays();
}
