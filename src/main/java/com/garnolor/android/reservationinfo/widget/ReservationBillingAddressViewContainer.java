/*
 * Wraps a ReservationBillingAddressView inside its own layout and passes reservation items on to
 * it. The constructor inflates the container layout and looks up the inner view by id.
 * setReservationItem forwards the item only when that lookup found a view; otherwise it does
 * nothing.
 */
package com.garnolor.android.reservationinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.ReservationItem;

public class ReservationBillingAddressViewContainer extends FrameLayout {
	
	public ReservationBillingAddressView addressView;

	public ReservationBillingAddressViewContainer(final Context context) {
		this(context, null);
	}

	public ReservationBillingAddressViewContainer(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ReservationBillingAddressViewContainer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateLayout(context);
	}
	
	public final void inflateLayout(final Context context) {
		final View container = LayoutInflater.from(context).inflate(R.layout.jolo_reservation_billing_address_view_container, this);
		// Stays null if the container layout has no view with this id, which setReservationItem
		// checks for.
		this.addressView = (ReservationBillingAddressView) container.findViewById(R.id.reservation_billing_address_view);
	}
	
	/**
	 * The container keeps no copy of the item; rendering and null handling are left to the inner
	 * view.
	 */
	public void setReservationItem(final ReservationItem reservationItem) {
		if (this.addressView != null) {
			this.addressView.setReservationItem(reservationItem);
		}
	}
}
