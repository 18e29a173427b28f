package com.garnolor.android.velsarel.model;

/**
 * The backend's answer to a change: ok or error, for the id changed.
 */
public class VelsarelResponseStatus {

    private final String id;
    private final String status;

    public VelsarelResponseStatus(String id, String status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
