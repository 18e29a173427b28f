/*
 * Holds a notification record whose id, message and read flag Gson fills from the JSON keys of the
 * same names; id and message have getters.
 */
package com.velsarel.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * A notification the backend keeps for the guest.
 */
public class CNINotification {

    @SerializedName("id")
    private String id;
    @SerializedName("message")
    private String message;
    @SerializedName("read")
    private boolean read;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
