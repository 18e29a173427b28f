package com.garnolor.android.common.model.myhrs;

import com.garnolor.android.common.util.Gsonable;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Date;

import unnamed.ActivityNavigator;

/**
 * The Class ReservationItem.
 */
public class ReservationItem implements Comparable<ReservationItem>, Gsonable {

    /**
     * Each part may be null here, but compareTo needs reservationModel set on both items.
     */
    public ReservationModel reservationModel;

    public HotelModel hotelModel;

    public ReservationInformation reservationInformation;

    /**
     * Sets the reservation information.
     * 
     * @param reservationInformation
     *            the reservationInformation to set
     */
    public void setReservationInformation(final ReservationInformation reservationInformation) {
        this.reservationInformation = reservationInformation;
    }

    /**
     * Gets the hotel model.
     * 
     * @return the hotel model
     */
    public HotelModel getHotelModel() {
        return hotelModel;
    }

    /**
     * Gets the reservation information.
     * 
     * @return the reservation information
     */
    public ReservationInformation getReservationInformation() {
        return reservationInformation;
    }

    /**
     * Gets the reservation model.
     * 
     * @return the reservation model
     */
    public ReservationModel getReservationModel() {
        return reservationModel;
    }

    /**
     * Sets the hotel model.
     * 
     * @param hotelModel
     *            the hotelModel to set
     */
    public void setHotelModel(final HotelModel hotelModel) {
        this.hotelModel = hotelModel;
    }

    /**
     * Sets the reservation model.
     * 
     * @param reservationModel
     *            the reservationModel to set
     */
    public void setReservationModel(final ReservationModel reservationModel) {
        this.reservationModel = reservationModel;
    }

    @Override
    @SuppressFBWarnings("EQ_COMPARETO_USE_OBJECT_EQUALS")
    public int compareTo(final ReservationItem another) {
        // Sorts newest first: an item whose "to" date is later sorts before one that ends earlier.
        // Both items need a non-null reservationModel, or this throws NullPointerException.
        Date anotherDate = ActivityNavigator.parseDate(another.getReservationModel().getTo());
        Date thisDate = ActivityNavigator.parseDate(this.getReservationModel().getTo());

        if (anotherDate.before(thisDate)) {
            return -1;
        } else if (thisDate.before(anotherDate)) {
            return 1;
        } else {
            // Equal end dates give 0 even for distinct items, while equals stays identity-based.
            // The annotation suppresses that warning, and a sorted set would keep only one such
            // item.
            return 0;
        }
    }
}
