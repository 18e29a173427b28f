/*
 * Checks that a user is logged in and that the reservation's process key is not yet among the
 * stored bookings. It then stores the reservation through ReservationSaver and reports the outcome
 * as a Status.
 */
package com.garnolor.android.common.reservations.reservationinfo;

import android.content.Context;

import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

import unnamed.MyHrsAccountManager;
import unnamed.ReservationSaver;

/**
 * Adds a reservation to the logged-in user's bookings.
 */
public class AddBookingToMyHrs implements UseCaseWithoutCoroutines<ReservationItem, AddBookingToMyHrs.Status> {

    public enum Status {
        SUCCESS, ERROR_ALREADY_ADDED, ERROR_KNOWN, ERROR_UNKNOWN;

        private HRSException exception;

        public HRSException getException() {
            return exception;
        }
    }

    private final MyHrsAccountManager accountManager;
    private final ReservationSaver bookings;

    public AddBookingToMyHrs(Context context, MyHrsAccountManager accountManager) {
        this.accountManager = accountManager;
        // Each use case instance creates its own saver from the given context.
        bookings = new ReservationSaver(context);
    }

    @Override
    public Status execute(ReservationItem reservationItem) {
        // A missing login and a null item both give ERROR_UNKNOWN, so the status alone cannot tell
        // them apart.
        if (!accountManager.isLoggedIn() || reservationItem == null) {
            return Status.ERROR_UNKNOWN;
        }
        // Duplicates are recognised by the reservation process key alone.
        if (bookings.get(reservationItem.getReservationModel().getReservationProcessKey()) != null) {
            return Status.ERROR_ALREADY_ADDED;
        }
        bookings.save(reservationItem, false);
        return Status.SUCCESS;
    }
}
