/*
 * Reads and changes the guest's notifications through Retrofit calls returning Observables. Four
 * GET methods share one path and differ only in the query parameters they attach: none, a limit
 * with an upper or a lower timestamp bound, or a limit with both bounds. Single notifications are
 * deleted or replaced by id, markAsRead is one PATCH with no body, and bulk deletion carries its
 * selection in a request body.
 */
package com.velsarel.sdk.network.api.internal;

import com.velsarel.sdk.network.api.MY_DELETE;
import com.velsarel.sdk.network.requests.CNIRequestDeleteNotifications;
import com.velsarel.sdk.network.requests.CNIRequestUpdateNotification;
import com.velsarel.sdk.network.responses.CNIResponseStatus;
import com.velsarel.sdk.network.responses.CNIResponseUserNotification;
import com.velsarel.sdk.network.responses.CNIResponseUserNotificationsList;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface CNINotificationsApi {

    @GET("/guest/notifications")
    Observable<CNIResponseUserNotificationsList> getNotifications();

    /**
     * Timestamps go out as the strings given, and the interface does no formatting of its own.
     */
    @GET("/guest/notifications")
    Observable<CNIResponseUserNotificationsList> getNotificationsUntil(@Query("limit") int limit,
                                                                @Query("until_timestamp") String untilTimestamp);

    @GET("/guest/notifications")
    Observable<CNIResponseUserNotificationsList> getNotificationsSince(@Query("limit") int limit,
                                                                @Query("since_timestamp") String sinceTimestamp);

    @GET("/guest/notifications")
    Observable<CNIResponseUserNotificationsList> getNotifications(@Query("limit") int limit,
                                                           @Query("since_timestamp") String sinceTimestamp,
                                                           @Query("until_timestamp") String untilTimestamp);

    @DELETE("/guest/notifications/{id}")
    Observable<CNIResponseStatus> deleteNotification(@Path("id") String id);

    @PUT("/guest/notifications/{id}")
    Observable<CNIResponseUserNotification> updateNotification(@Path("id") String id, @Body CNIRequestUpdateNotification request);

    @PATCH("/guest/notifications/read")
    Observable<CNIResponseStatus> markAsRead();

    @MY_DELETE("/guest/notifications")
    Observable<CNIResponseStatus> deleteNotifications(@Body CNIRequestDeleteNotifications request);

}
