/*
 * Shows a reservation's process number, access code, status text, booking date and orderer email.
 * bindViews caches the five text views once; setReservationItem stores the item and updateStatus
 * fills the views from it. updateStatus runs two independent blocks, one needing the reservation
 * model and one needing the orderer, so either can update without the other.
 */
package com.garnolor.android.reservationinfo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.ReservationItem;

import unnamed.ActivityNavigator;

public class ReservationStatusView extends FrameLayout {

    public ReservationItem reservationItem;
    public TextView processNumberView;
    public TextView accessCodeView;
    public TextView statusView;
    public TextView bookingDateView;
    public TextView emailView;

    public ReservationStatusView(Context context) {
        this(context, null);
    }

    public ReservationStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.jolo_reservation_status_view, this);
        bindViews(view);
    }

    public final void bindViews(View view) {
        if (view == null) return;
        processNumberView = view.findViewById(R.id.reservation_status_process_number_value);
        accessCodeView = view.findViewById(R.id.reservation_status_access_code_value);
        statusView = view.findViewById(R.id.reservation_status_value);
        bookingDateView = view.findViewById(R.id.reservation_booking_date_value);
        emailView = view.findViewById(R.id.reservation_email_value);
    }

    public void setReservationItem(ReservationItem reservationItem) {
        this.reservationItem = reservationItem;
        updateStatus();
    }

    public final void updateStatus() {
        // Without a reservation model, the process number, access code, status and booking date
        // all keep their previous contents.
        if (reservationItem != null && reservationItem.getReservationModel() != null) {
            processNumberView.setText(reservationItem.getReservationModel().getReservationProcessKey());
            accessCodeView.setText(reservationItem.getReservationModel().getReservationProcessPassword());
            // The raw status value is turned into display text using the context.
            String status = ActivityNavigator.getReservationStatusText(getContext(),
                    reservationItem.getReservationModel().getStatus());
            statusView.setText(status);
            // Once reservation information is present, getDates() is called without a null check,
            // so it must return a value.
            if (reservationItem.getReservationInformation() != null &&
                    reservationItem.getReservationInformation().getDates().getBookingDate() != null) {
                // The date's format depends on a long-or-short setting read from the context.
                String displayDate =
                        ActivityNavigator.formatDate(ActivityNavigator.isLongDateFormat(getContext()),
                                reservationItem.getReservationInformation().getDates().getBookingDate());
                bookingDateView.setText(displayDate);
                // Set back to visible explicitly, because an earlier item without a date may have
                // hidden the row.
                bookingDateView.setVisibility(View.VISIBLE);
            } else {
                bookingDateView.setVisibility(View.GONE);
            }
        }

        if (reservationItem != null && reservationItem.getReservationInformation() != null &&
                reservationItem.getReservationInformation().getOrderer() != null) {
            String reservationEmail = reservationItem.getReservationInformation().getOrderer().getEmail();
            // setText runs only for a non-empty email, so a missing or empty email leaves the
            // previous text in place.
            if (!TextUtils.isEmpty(reservationEmail)) {
                emailView.setText(reservationEmail);
            }
        }
    }
}
