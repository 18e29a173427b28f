/*
 * Represents a status reply with id, version and status strings. create sets only the status, and
 * ok sets status to STATUS_OK plus the id, so version stays null unless Gson fills it from JSON.
 */
package com.velsarel.sdk.network.responses;

import com.google.gson.annotations.SerializedName;

public class CNIResponseStatus {

    public static final String STATUS_ERROR = "error";
    public static final String STATUS_OK    = "ok";

    public static CNIResponseStatus create(String status) {
        CNIResponseStatus s = new CNIResponseStatus();
        s.status = status;
        return s;
    }

    public static CNIResponseStatus ok(String id) {
        CNIResponseStatus s = new CNIResponseStatus();
        s.status = STATUS_OK;
        s.id = id;
        return s;
    }

    @SerializedName("id")
    private String id;
    @SerializedName("version")
    private String version;
    @SerializedName("status")
    private String status;

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Null fields print as 'null'; for example, ok("7") gives StatusResponse{id='7',
        // version='null', status='ok'}.
        return "StatusResponse{" +
                "id='" + id + '\'' +
                ", version='" + version + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
