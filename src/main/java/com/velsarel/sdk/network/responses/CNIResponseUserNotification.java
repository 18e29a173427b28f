package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNINotification;

import unnamed.Named;

public class CNIResponseUserNotification {

    @Named(value = "notification")
    private CNINotification notification;

    public CNINotification getNotification() {
        return notification;
    }

    /**
     * Sets only notification and stores it without checks, so it may be null.
     */
    public static CNIResponseUserNotification create(CNINotification notification) {
        CNIResponseUserNotification n = new CNIResponseUserNotification();
        n.notification = notification;
        return n;
    }
}
