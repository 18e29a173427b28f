/*
 * Holds one reservation's process key and password, hotel keys, status and from/to date strings.
 * It also supplies a comparator that orders models by the "to" date. The dates stay strings and
 * are turned into Date objects only when compared, so a bad date string fails during sorting and
 * not when set.
 */
package com.garnolor.android.myhrs.offline;

import com.garnolor.android.common.util.Gsonable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

import unnamed.DisplayUtils;

public class ReservationModel implements Gsonable {

    private String reservationProcessKey;
    private String reservationProcessPassword;

    /**
     * The setter stores the list passed in, and the getter returns that same list, so changes made
     * through either show up in the model.
     */
    private ArrayList<String> hotelKeys;
    private String status;
    private String from;
    private String to;

    public String getReservationProcessKey() {
        return reservationProcessKey;
    }

    public void setReservationProcessKey(final String reservationProcessKey) {
        this.reservationProcessKey = reservationProcessKey;
    }

    public String getReservationProcessPassword() {
        return reservationProcessPassword;
    }

    public void setReservationProcessPassword(final String reservationProcessPassword) {
        this.reservationProcessPassword = reservationProcessPassword;
    }

    public ArrayList<String> getHotelKeys() {
        return hotelKeys;
    }

    public void setHotelKeys(final ArrayList<String> hotelKeys) {
        this.hotelKeys = hotelKeys;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(final String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(final String to) {
        this.to = to;
    }

    /**
     * The order is by descending "to" date. If pClient's date is earlier, compare returns 1, so
     * pClient sorts after the later one. Equal dates return 0 and keep their relative order under
     * a stable sort.
     */
    public static class ReservationModelDateComparator implements Comparator<ReservationModel> {
        @Override
        public int compare(final ReservationModel pClient, final ReservationModel pAnotherClient) {
            // The first argument is parsed with parseDate and the second is converted with toDate.
            // Neither model may be null, and both must give a non-null Date.
            final Date pClientCheckOut = DisplayUtils.parseDate(pClient.getTo());
            final Date anotherPClientCheckOut = DisplayUtils.toDate(pAnotherClient.getTo());
            if (pClientCheckOut.before(anotherPClientCheckOut)) {
                return 1;
            } else if (anotherPClientCheckOut.before(pClientCheckOut)) {
                return -1;
            }
            return 0;
        }
    }
}
