/*
 * Creates, lists and closes pre-check-in requests as Retrofit calls returning Observables. Closing
 * is an HTTP DELETE on the request's id and yields only a status.
 */
package com.velsarel.sdk.network.api.internal;

import com.velsarel.sdk.network.requests.CNIPrecheckinRequest;
import com.velsarel.sdk.network.responses.CNIResponsePrecheckinList;
import com.velsarel.sdk.network.responses.CNIResponsePrechekin;
import com.velsarel.sdk.network.responses.CNIResponseStatus;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface CNIPrecheckinApi {

    @POST("/guest/precheckin_requests")
    Observable<CNIResponsePrechekin> createPrecheckin(@Body CNIPrecheckinRequest request);

    @DELETE("/guest/precheckin_requests/{id}")
    Observable<CNIResponseStatus> closePrecheckin(@Path("id") String id);

    /**
     * The limit is a primitive int, so it is always sent as a query value.
     */
    @GET("/guest/precheckin_requests")
    Observable<CNIResponsePrecheckinList> getAllPrecheckins(@Query("limit") int limit);
}
