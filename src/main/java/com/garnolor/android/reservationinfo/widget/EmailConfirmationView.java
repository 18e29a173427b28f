/*
 * Shows a booking thank-you line with the orderer's first and last name, plus a fixed text about
 * the confirmation mail. All constructors lead to the three-argument one, which keeps the context
 * and inflates the layout. The thank-you text is filled from the reservation item whenever
 * setReservationItem supplies one.
 */
package com.garnolor.android.reservationinfo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.ReservationInformation;
import com.garnolor.android.common.model.myhrs.ReservationItem;

public class EmailConfirmationView extends FrameLayout {

    /**
     * Kept for resource lookups in updateThanksText and initView.
     */
    public final Context context;
    public TextView thanksTextView;
    public ReservationItem reservationItem;

    public EmailConfirmationView(final Context context) {
        this(context, null);
    }

    public EmailConfirmationView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmailConfirmationView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initView();
    }

    /**
     * Returns without changing the text when the item, its reservation information or the orderer
     * is missing; otherwise the first and last name are passed as format arguments to the thanks
     * string resource.
     */
    @SuppressLint("StringFormatInvalid")
    public final void updateThanksText() {
        if (reservationItem == null || reservationItem.getReservationInformation() == null
                || reservationItem.getReservationInformation().getOrderer() == null) {
            return;
        }

        ReservationInformation.OrdererModel ordererModel = reservationItem.getReservationInformation().getOrderer();
        String firstName = ordererModel.getFirstName();
        String lastName = ordererModel.getLastName();
        String thankYouMessage = context.getResources().getString(R.string.Reservation_Information_ThanksForBooking,
                firstName, lastName);
        thanksTextView.setText(thankYouMessage);
    }

    /**
     * inflate with this as root attaches the layout to this view and returns it, so root is this
     * view. The updateThanksText call here returns early, because reservationItem is still null
     * during construction.
     */
    public final void initView() {
        if (context == null) {
            return;
        }

        final View root = LayoutInflater.from(context).inflate(R.layout.jolo_reservation_email_confirmation, this);
        thanksTextView = (TextView) root.findViewById(R.id.thnx_booking);

        TextView mailConfirmationTextView = (TextView) root.findViewById(R.id.email_confirmation_text);
        mailConfirmationTextView
                .setText(context.getString(R.string.Reservation_Information_ConfirmationSendByMail));
        updateThanksText();
    }

    /**
     * Re-renders the thank-you text at once, so the item can be set any time after construction.
     */
    public void setReservationItem(ReservationItem reservationItem) {
        this.reservationItem = reservationItem;
        updateThanksText();
    }
}
