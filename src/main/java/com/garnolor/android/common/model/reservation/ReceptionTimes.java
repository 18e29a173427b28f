/*
 * Bundles the eight reception-hour strings of a booking into one immutable object; the
 * reservations table of MyHrsContentProvider has a column named after each of the eight values.
 */
package com.garnolor.android.common.model.reservation;

/** The hotel's reception hours of a booking: two periods on weekdays and two at the weekend (HH:mm). */
public class ReceptionTimes {

    public final String reception1From;
    public final String reception1To;
    public final String reception2From;
    public final String reception2To;
    public final String receptionWeekend1From;
    public final String receptionWeekend1To;
    public final String receptionWeekend2From;
    public final String receptionWeekend2To;

    /**
     * All eight parameters are Strings, so arguments in the wrong order still compile. The order
     * is weekday period 1, weekday period 2, weekend period 1, weekend period 2, each given as
     * from and then to.
     */
    public ReceptionTimes(String reception1From, String reception1To, String reception2From, String reception2To,
                          String receptionWeekend1From, String receptionWeekend1To, String receptionWeekend2From,
                          String receptionWeekend2To) {
        this.reception1From = reception1From;
        this.reception1To = reception1To;
        this.reception2From = reception2From;
        this.reception2To = reception2To;
        this.receptionWeekend1From = receptionWeekend1From;
        this.receptionWeekend1To = receptionWeekend1To;
        this.receptionWeekend2From = receptionWeekend2From;
        this.receptionWeekend2To = receptionWeekend2To;
    }
}
