/*
 * Shows a reservation's credit card holder, number, type and validity, with an icon in front of
 * the type. The constructor inflates and binds the four text views, creates the card manager
 * except in the layout editor preview, and reads the icon padding. setReservationItem stores the
 * item and calls updateCardViews, which fills all four texts from the card and picks the icon
 * through the manager.
 */
package com.garnolor.android.reservationinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.common.payment.CreditCardManager;

public class ReservationCreditCardView extends FrameLayout {

    public ReservationItem reservationItem;
    public TextView ownerText;
    public TextView numberText;
    public TextView typeText;
    public TextView validText;

    /**
     * Gap between the type icon and its text, read from a dimension resource in the constructor.
     */
    public final int iconPadding;

    /**
     * Stays null when the view is built in the layout editor preview; updateCardViews calls it for
     * the type icon.
     */
    public CreditCardManager creditCardManager;

    public ReservationCreditCardView(Context context) {
        this(context, null);
    }

    public ReservationCreditCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationCreditCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        // The preview check skips creating the manager in the layout editor; only the manager
        // depends on it.
        if (!isInEditMode())
            creditCardManager = new CreditCardManager(context.getResources());
        iconPadding = (int) context.getResources().getDimension(R.dimen.jolo_spacing_vertical_headline_content);
    }

    public final void bindViews(View view) {
        if (view == null) {
            return;
        }
        numberText = ((TextView) view.findViewById(R.id.reservation_cc_number_value));
        ownerText = ((TextView) view.findViewById(R.id.reservation_cc_owner_value));
        typeText = ((TextView) view.findViewById(R.id.reservation_cc_type_value));
        validText = ((TextView) view.findViewById(R.id.reservation_cc_valid_value));
    }

    public final void inflateLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.jolo_reservation_creditcard_detail_view, this);
        bindViews(view);
    }

    /**
     * Returns without change when the item, its reservation information or the card is missing, so
     * earlier texts remain. The organisation value is both shown as text and passed to the manager
     * to get the icon resource; an id of 0 would show no icon.
     */
    public final void updateCardViews() {
        if (reservationItem == null || reservationItem.getReservationInformation() == null
                || reservationItem.getReservationInformation().getCreditCard() == null) {
            return;
        }
        ownerText.setText(reservationItem.getReservationInformation().getCreditCard().getCardHolder());
        numberText.setText(reservationItem.getReservationInformation().getCreditCard().getNumber());

        final String type = reservationItem.getReservationInformation().getCreditCard().getOrganisationValue();
        typeText.setText(type);
        typeText.setCompoundDrawablePadding(iconPadding);
        typeText.setCompoundDrawablesWithIntrinsicBounds(creditCardManager.getResourceIdForType(type), 0, 0, 0);
        validText.setText(reservationItem.getReservationInformation().getCreditCard().getValid());

    }

    /**
     * Renders at once; the view holds only the latest item.
     */
    public void setReservationItem(ReservationItem reservationItem) {
        this.reservationItem = reservationItem;
        updateCardViews();
    }


}
