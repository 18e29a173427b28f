/*
 * Wraps a ReservationCreditCardView in a layout and shows the container only when the item carries
 * credit card data. setReservationItem stores the item; updateVisibility then shows or hides the
 * whole container. Only when it is shown is the item passed on to the inner card view.
 */
package com.garnolor.android.reservationinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.ReservationItem;

public class ReservationCreditCardViewContainer extends FrameLayout {

    /**
     * inflate with this as root returns this container, so hiding rootView hides the whole
     * container.
     */
    public View rootView;
    public ReservationCreditCardView cardView;
    public ReservationItem reservationItem;

    public ReservationCreditCardViewContainer(Context context) {
        this(context, null);
    }

    public ReservationCreditCardViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public final void inflateLayout(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.jolo_reservation_creditcard_view, this);
        cardView = ((ReservationCreditCardView) rootView.findViewById(R.id.reservation_credit_card_view));
    }

    public ReservationCreditCardViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void setReservationItem(ReservationItem reservationItem) {

        this.reservationItem = reservationItem;
        // Because && short-circuits, a missing card view also skips updateVisibility and leaves
        // the visibility as it was.
        if (cardView != null && updateVisibility()) {
            cardView.setReservationItem(reservationItem);
        }
    }

    /**
     * Visible only when the item, its reservation information and its card are all present; the
     * return value tells the caller whether to forward the item.
     */
    public final boolean updateVisibility() {
        if (reservationItem != null && reservationItem.getReservationInformation() != null
                && reservationItem.getReservationInformation().getCreditCard() != null) {
            rootView.setVisibility(VISIBLE);
            return true;
        } else {
            rootView.setVisibility(GONE);
            return false;
        }
    }
}
