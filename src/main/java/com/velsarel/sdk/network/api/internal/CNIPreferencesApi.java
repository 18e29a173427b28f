/*
 * Works with preference categories, the full preference catalogue and the guest's own preferences
 * through Retrofit calls returning Observables. Custom preferences are created and updated as
 * form-encoded name and category id fields, and an update also puts the preference's id in the
 * path. Selection is toggled one preference at a time with PUT, or in bulk with PATCH and a JSON
 * body.
 */
package com.velsarel.sdk.network.api.internal;

import com.velsarel.sdk.network.requests.CNIRequestPreferences;
import com.velsarel.sdk.network.responses.CNIResponsePreference;
import com.velsarel.sdk.network.responses.CNIResponsePreferenceCategories;
import com.velsarel.sdk.network.responses.CNIResponsePreferences;
import com.velsarel.sdk.network.responses.CNIResponseStatus;
import com.velsarel.sdk.network.responses.CNIResponseTogglePreference;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

import rx.Observable;

public interface CNIPreferencesApi {

    @GET("/preference_categories/")
    Observable<CNIResponsePreferenceCategories> getPreferenceCategories();

    /**
     * The catalogue comes from a path outside /guest, while the guest's own choices come from
     * /guest/preferences with the same response type.
     */
    @GET("/preferences")
    Observable<CNIResponsePreferences> getPreferences();

    @GET("/guest/preferences")
    Observable<CNIResponsePreferences> getUserSelectedPreferences();

    @FormUrlEncoded
    @POST("/guest/preferences")
    Observable<CNIResponsePreference> createNewPreference(@Field("name") String prefernceName, @Field("preference_category_id") String preferenceCategoryId);

    @DELETE("/guest/preferences/{id}")
    Observable<CNIResponsePreference> deletePreference(@Path("id") String preferenceId);

    @FormUrlEncoded
    @PUT("/guest/preferences/{id}")
    Observable<CNIResponsePreference> updatePreference(@Path("id") String id, @Field("name") String prefernceName, @Field("preference_category_id") String preferenceCategoryId);

    /**
     * Bulk calls answer with a JSON array, parsed into a list of status objects rather than a
     * single wrapper.
     */
    @PATCH("/guest/preferences/select_all")
    Observable<List<CNIResponseStatus>> selectAll(@Body CNIRequestPreferences request);

    @PUT("/guest/preferences/{id}/select")
    Observable<CNIResponseTogglePreference> selectPreference(@Path("id") String id);

    @PATCH("/guest/preferences/unselect_all")
    Observable<List<CNIResponseStatus>> unselectAll(@Body CNIRequestPreferences request);

    @PUT("/guest/preferences/{id}/unselect")
    Observable<CNIResponseTogglePreference> unselectPreference(@Path("id") String id);

}
