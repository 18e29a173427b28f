/*
 * Reads venues as Retrofit calls returning Observables. Venues can be listed, found nearest to a
 * coordinate or fetched by id, and a venue's deliverable categories come as all, pre-check-in or
 * checkout sets.
 */
package com.velsarel.sdk.network.api.internal;

import com.velsarel.sdk.network.responses.CNIDeliveryCategoriesResponse;
import com.velsarel.sdk.network.responses.CNIResponseVenue;
import com.velsarel.sdk.network.responses.CNIResponseVenues;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface CNIVenueApi {

    /**
     * The flag is sent as all_active, so passing true makes the same request as the no-argument
     * overload with its fixed query string.
     */
    @GET("/guest/venues")
    Observable<CNIResponseVenues> getVenues(@Query("all_active") boolean showInactive);

    @GET("/guest/venues?all_active=true")
    Observable<CNIResponseVenues> getVenues();

    /**
     * Both coordinates are primitives, so both are always sent as query values.
     */
    @GET("/guest/venues/location")
    Observable<CNIResponseVenues> getNearestVenues(@Query("latitude") double latitude,
                                            @Query("longitude") double longitude);

    @GET("/guest/venues/{venue_id}")
    Observable<CNIResponseVenue> getVenue(@Path("venue_id") String venueId);

    @GET("/guest/venues/{venue_id}/deliverables/all")
    Observable<CNIDeliveryCategoriesResponse> getDeliverableCategories(@Path("venue_id") String venueId);

    @GET("/guest/venues/{venue_id}/deliverables/precheckin")
    Observable<CNIDeliveryCategoriesResponse> getPrecheckinCategories(@Path("venue_id") String venueId);

    @GET("/guest/venues/{venue_id}/deliverables/checkout")
    Observable<CNIDeliveryCategoriesResponse> getCheckoutCategories(@Path("venue_id") String venueId);
}
