/*
 * Manages the guest's stored credit cards through Retrofit calls returning Observables: create,
 * list, sync, update and delete, with update and delete addressing one card by id in the path.
 */
package com.velsarel.sdk.network.api.internal;

import com.velsarel.sdk.network.requests.CNIRequestCreditCard;
import com.velsarel.sdk.network.responses.CNIResponseCreditCard;
import com.velsarel.sdk.network.responses.CNIResponseCreditCards;
import com.velsarel.sdk.network.responses.CNIResponseStatus;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface CNICreditCardsApi {

    @POST("/guest/credit_cards")
    Observable<CNIResponseCreditCard> saveNewCreditCard(@Body CNIRequestCreditCard request);

    /**
     * Sync posts no body and answers with a card list, the same response type as the plain list
     * call.
     */
    @POST("/guest/credit_cards/sync")
    Observable<CNIResponseCreditCards> sync();

    @GET("/guest/credit_cards")
    Observable<CNIResponseCreditCards> getCreditCardsForUser();

    @DELETE("/guest/credit_cards/{id}")
    Observable<CNIResponseStatus> removeCreditCard(@Path("id") String creditCardId);

    /**
     * Update reuses the create request type and sends it as a PATCH to the card's own path.
     */
    @PATCH("/guest/credit_cards/{id}")
    Observable<CNIResponseCreditCard> updateCreditCard(@Path("id") String creditCardId, @Body CNIRequestCreditCard creditCardRequest);
}
