/*
 * Declares the Retrofit endpoint that fetches SumUp tokens for a guest as an Observable.
 */
package com.velsarel.payment.api;

import retrofit.http.GET;

import rx.Observable;
import unnamed.SumUpTokensResponse;

public interface GuestApi {

    @GET("/guest/sum_up/tokens")
    Observable<SumUpTokensResponse> getSumUpTokens();

}
