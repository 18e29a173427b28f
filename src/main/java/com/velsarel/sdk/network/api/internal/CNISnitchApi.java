package com.velsarel.sdk.network.api.internal;

import retrofit.client.Response;

import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedInput;

import rx.Observable;

/**
 * Log upload. The API key and secret are passed per call as headers. The raw Retrofit response is
 * returned, so the caller reads the status and body itself.
 */
public interface CNISnitchApi {

    @POST("/logs")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Observable<Response> log(@Header("X-API-KEY") String xApiKey,
                      @Header("X-API-SECRET") String xApiSecret,
                      @Body TypedInput logBatch);
}
