package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.pms.CNIReservation;

import unnamed.Named;

public class CNIResponseReservation {
    /**
     * Package-private, so classes in this package may also set it directly.
     */
    @Named(value = "reservation")
    CNIReservation reservation;

    public CNIResponseReservation(CNIReservation reservation) {
        this.reservation = reservation;
    }

    public CNIReservation getReservation() {
        return reservation;
    }
}
