/*
 * Bundles the reservation information, hotel and reservation models of one offline reservation,
 * and orders items by the "to" date string of their reservation model.
 */
package com.garnolor.android.myhrs.offline;

import com.garnolor.android.common.util.Gsonable;

import java.util.Date;

import unnamed.DisplayUtils;

/**
 * This Model class should be used to keep a single reservation within the offline data set.
 */
public class ReservationItem implements Gsonable, Comparable<ReservationItem> {

    public static final String BUNDLE_PROCESSKEY_KEY = "reservation_process_key";

    private ReservationInformation reservationInformation;
    private HotelModel hotelModel;
    private ReservationModel reservationModel;

    public ReservationInformation getReservationInformation() {
        return reservationInformation;
    }

    public void setReservationInformation(final ReservationInformation reservationInformation) {
        this.reservationInformation = reservationInformation;
    }

    public HotelModel getHotelModel() {
        return hotelModel;
    }

    public void setHotelModel(final HotelModel hotelModel) {
        this.hotelModel = hotelModel;
    }

    public ReservationModel getReservationModel() {
        return reservationModel;
    }

    public void setReservationModel(final ReservationModel reservationModel) {
        this.reservationModel = reservationModel;
    }

    @Override
    public int compareTo(final ReservationItem pOther) {
        // The other item's date goes through DisplayUtils.parseDate, while this item's goes
        // through DisplayUtils.toDate. Both must return a non-null Date for the before calls
        // below.
        final Date otherCheckOut = DisplayUtils.parseDate(pOther.getReservationModel().getTo());
        final Date currentCheckOut = DisplayUtils.toDate(reservationModel.getTo());

        if (otherCheckOut.before(currentCheckOut)) {
            return -1;
        } else if (currentCheckOut.before(otherCheckOut)) {
            return 1;
        }
        return 0;
    }
}
