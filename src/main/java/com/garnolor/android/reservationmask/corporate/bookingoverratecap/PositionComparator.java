/*
 * Orders reasons by their position values, letting loadSpinnerReasons list spinner reasons in
 * their intended sequence.
 */
package com.garnolor.android.reservationmask.corporate.bookingoverratecap;

import com.garnolor.android.common.soapcore.baseclasses.HRSReason;

import java.util.Comparator;

import unnamed.Comparisons;

public final class PositionComparator implements Comparator<HRSReason> {
    @Override
    public int compare(HRSReason o1, HRSReason o2) {
        return Comparisons.compareValues(o1.getPosition(), o2.getPosition());
    }
}
