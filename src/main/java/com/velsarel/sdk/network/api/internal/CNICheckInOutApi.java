/*
 * Declares the guest check-in, checkout and trackin endpoints as Retrofit methods, each returning
 * an RxJava Observable of the parsed response. Check-ins are listed, read by id, created for a
 * venue and rated. Checkouts are requested with a JSON body, either normal or ad hoc. Trackins are
 * listed, opened within a region and closed by their own id.
 */
package com.velsarel.sdk.network.api.internal;

import com.velsarel.sdk.network.requests.CNIAdhocCheckoutRequest;
import com.velsarel.sdk.network.requests.CNICheckoutRequest;
import com.velsarel.sdk.network.requests.CNIRequestCheckinRating;
import com.velsarel.sdk.network.responses.CNICheckoutRequestResponse;
import com.velsarel.sdk.network.responses.CNIResponseCheckin;
import com.velsarel.sdk.network.responses.CNIResponseCheckins;
import com.velsarel.sdk.network.responses.CNIResponseTrackin;
import com.velsarel.sdk.network.responses.CNIResponseTrackins;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface CNICheckInOutApi {

    /**
     * The limit is a primitive int, so a query value is always sent, and no overload leaves it
     * out.
     */
    @GET("/guest/checkins")
    Observable<CNIResponseCheckins> getCheckinsForUser(@Query("limit") int limit);

    @GET("/guest/checkins/{checkin_id}")
    Observable<CNIResponseCheckin> getCheckinById(@Path("checkin_id") String checkinId);

    @POST("/guest/venues/{venue_id}/auto_checkin")
    Observable<CNIResponseCheckin> performAutoCheckin(@Path("venue_id") String venueId);

    @POST("/guest/checkout_requests")
    Observable<CNICheckoutRequestResponse> requestCheckout(@Body CNICheckoutRequest request);

    @POST("/guest/checkout_requests/ad_hoc")
    Observable<CNICheckoutRequestResponse> requestAdhocCheckout(@Body CNIAdhocCheckoutRequest request);

    /**
     * Rating is a PATCH under the check-in's own path, with the request object serialized as the
     * JSON body.
     */
    @PATCH("/guest/checkins/{id}/rating")
    Observable<CNIResponseCheckin> setRating(@Path("id") String checkinId, @Body CNIRequestCheckinRating request);

    @GET("/guest/trackins")
    Observable<CNIResponseTrackins> getTrackins();

    @POST("/guest/regions/{region_id}/trackins")
    Observable<CNIResponseTrackin> openTrackIn(@Path("region_id") String regionId);

    @PATCH("/guest/trackins/{id}/close")
    Observable<CNIResponseTrackin> closeTrackIn(@Path("id") String trackinId);
}
