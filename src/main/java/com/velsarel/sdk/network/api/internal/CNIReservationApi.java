/*
 * Looks up a reservation by confirmation id, venue and last name, then works on it by reservation
 * id: confirming it, reading the folio, paying, charging to the bill, and mobile check-in and
 * checkout. Lookup, confirmation and payment send form-encoded fields, the charge sends a JSON
 * body, and the rest send no body. Each call returns an RxJava Observable of its parsed response.
 */
package com.velsarel.sdk.network.api.internal;

import com.velsarel.sdk.model.pms.CNIFolio;
import com.velsarel.sdk.network.requests.CNICheckoutRequest;
import com.velsarel.sdk.network.responses.CNIResponseReservation;
import com.velsarel.sdk.network.responses.CNIResponseReservationPayment;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface CNIReservationApi {

    @FormUrlEncoded
    @POST("/guest/reservations")
    Observable<CNIResponseReservation> findReservation(
            @Field("confirmation_id") String confirmationId,
            @Field("venue_id") String venueId,
            @Field("last_name") String lastName);

    /**
     * The boolean is written into the form as its text, true or false.
     */
    @FormUrlEncoded
    @PATCH("/guest/reservations/{id}")
    Observable<CNIResponseReservation> confirmReservation(@Path("id") String reservationId,
                                                   @Field("notify_me") boolean notify);

    @GET("/guest/reservations/{id}/folio")
    Observable<CNIFolio> getMasterBill(@Path("id") String reservationId);

    /**
     * The float amount is encoded by its string form, so 12.5f is sent as amount=12.5.
     */
    @FormUrlEncoded
    @POST("/guest/reservations/{id}/transactions")
    Observable<CNIResponseReservationPayment> payForReservation(@Path("id") String reservationId,
                                                         @Field("amount") float amount,
                                                         @Field("currency") String currency,
                                                         @Field("credit_card_id") String creditCardId);

    @PATCH("/guest/reservations/{id}/mobile_checkin")
    Observable<CNIResponseReservation> mobileCheckin(@Path("id") String reservationId);

    @PATCH("/guest/reservations/{id}/mobile_checkout")
    Observable<CNIResponseReservation> mobileCheckout(@Path("id") String reservationId);

    /**
     * Charging reuses the checkout request type as its JSON body and answers with a folio, the
     * same type getMasterBill returns.
     */
    @POST("/guest/reservations/{id}/charge")
    Observable<CNIFolio> addToBill(@Path("id") String reservationId,
                            @Body CNICheckoutRequest request);

}
