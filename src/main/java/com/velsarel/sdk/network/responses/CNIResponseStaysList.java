/*
 * Wraps the stays list, set by Gson or by the constructor; the getter returns that list itself
 * rather than a read-only view.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNIStay;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIResponseStaysList {

    @SerializedName("stays")
    private List<CNIStay> stays;


    public CNIResponseStaysList(List<CNIStay> stays) {
        this.stays = stays;
    }

    public List<CNIStay> getStays() {
        return stays;
    }
}
