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

import unnamed.iie;

public interface CNIPreferencesApi {

    /**
     * This path keeps a trailing slash, unlike the other paths here.
     */
    @GET("/preference_categories/")
    iie<CNIResponsePreferenceCategories> getPreferenceCategories();

    @GET("/preferences")
    iie<CNIResponsePreferences> getPreferences();

    @GET("/guest/preferences")
    iie<CNIResponsePreferences> getUserSelectedPreferences();

    @FormUrlEncoded
    @POST("/guest/preferences")
    iie<CNIResponsePreference> createNewPreference(@Field("name") String prefernceName, @Field("preference_category_id") String preferenceCategoryId);

    @DELETE("/guest/preferences/{id}")
    iie<CNIResponsePreference> deletePreference(@Path("id") String preferenceId);

    @FormUrlEncoded
    @PUT("/guest/preferences/{id}")
    iie<CNIResponsePreference> updatePreference(@Path("id") String id, @Field("name") String prefernceName, @Field("preference_category_id") String preferenceCategoryId);

    /**
     * The bulk select and unselect calls parse the response as a JSON array of statuses, hence the
     * List type.
     */
    @PATCH("/guest/preferences/select_all")
    iie<List<CNIResponseStatus>> selectAll(@Body CNIRequestPreferences request);

    /**
     * Single toggles are PUT calls with no body and return a toggle response rather than the
     * preference itself.
     */
    @PUT("/guest/preferences/{id}/select")
    iie<CNIResponseTogglePreference> selectPreference(@Path("id") String id);

    @PATCH("/guest/preferences/unselect_all")
    iie<List<CNIResponseStatus>> unselectAll(@Body CNIRequestPreferences request);

    @PUT("/guest/preferences/{id}/unselect")
    iie<CNIResponseTogglePreference> unselectPreference(@Path("id") String id);

}
