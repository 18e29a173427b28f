/*
 * Wraps one notification under the notification key; create assigns it on a new instance, and Gson
 * fills the same field when it reads JSON.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNINotification;

import com.google.gson.annotations.SerializedName;

public class CNIResponseUserNotification {

    @SerializedName("notification")
    private CNINotification notification;

    public CNINotification getNotification() {
        return notification;
    }

    public static CNIResponseUserNotification create(CNINotification notification) {
        CNIResponseUserNotification n = new CNIResponseUserNotification();
        n.notification = notification;
        return n;
    }
}
