package com.garnolor.android.common.model.myhrs;

import com.garnolor.android.common.util.Gsonable;

import java.util.ArrayList;

/**
 * The Class ReservationModel represents Reservation model object.
 * 
 */
public class ReservationModel implements Gsonable {

    /** The from. */
    public String from;

    /** The hotel keys. */
    public ArrayList<String> hotelKeys;

    /** The reservation process key. */
    public String reservationProcessKey;

    /** The reservation process password. */
    public String reservationProcessPassword;

    /** The status. */
    public String status;

    /** The to. */
    public String to;

    /**
     * Sets the hotel keys.
     * 
     * @param hotelKeys
     *            the hotelKeys to set
     */
    public void setHotelKeys(final ArrayList<String> hotelKeys) {
        // Unlike the lists in the other models, hotelKeys has no initial list and stays null until
        // set. The given list is stored without copying.
        this.hotelKeys = hotelKeys;
    }

    /**
     * Gets the reservation process key.
     * 
     * @return the reservationProcessKey
     */
    public String getReservationProcessKey() {
        // The process key and password are plain strings stored as given; nothing here checks
        // either one.
        return reservationProcessKey;
    }

    /**
     * Gets the reservation process password.
     * 
     * @return the reservationProcessPassword
     */
    public String getReservationProcessPassword() {
        return reservationProcessPassword;
    }

    /**
     * Gets the status.
     * 
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * Gets the to.
     * 
     * @return the to
     */
    public String getTo() {
        // ReservationItem.compareTo parses this end-date string to order reservations, so its
        // format must stay parseable there. "from" is never parsed in this class.
        return to;
    }

    /**
     * Gets the from.
     * 
     * @return the from
     */
    public String getFrom() {
        return from;
    }

    /**
     * @param reservationProcessKey
     *            the reservationProcessKey to set
     */
    public void setReservationProcessKey(final String reservationProcessKey) {
        this.reservationProcessKey = reservationProcessKey;
    }

    /**
     * @param reservationProcessPassword
     *            the reservationProcessPassword to set
     */
    public void setReservationProcessPassword(final String reservationProcessPassword) {
        this.reservationProcessPassword = reservationProcessPassword;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(final String status) {
        this.status = status;
    }

    /**
     * @param to
     *            the to to set
     */
    public void setTo(final String to) {
        this.to = to;
    }

    /**
     * @param from
     *            the from to set
     */
    public void setFrom(final String from) {
        this.from = from;
    }
}
