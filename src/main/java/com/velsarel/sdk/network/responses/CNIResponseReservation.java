/*
 * Wraps one reservation under the reservation key; the package-private field is set by Gson or by
 * the constructor.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.pms.CNIReservation;

import com.google.gson.annotations.SerializedName;

public class CNIResponseReservation {
    @SerializedName("reservation")
    CNIReservation reservation;

    public CNIResponseReservation(CNIReservation reservation) {
        this.reservation = reservation;
    }

    public CNIReservation getReservation() {
        return reservation;
    }
}
