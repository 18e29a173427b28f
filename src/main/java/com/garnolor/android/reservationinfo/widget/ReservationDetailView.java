/*
 * Builds a reservation detail panel by inflating one layout into itself, then handing the status
 * subview and three helpers their parts of the tree. setReservationItem passes a single
 * ReservationItem to the status view, the free-services helper and the info helper, and then
 * through updateItem to the cancellation helper. Each step has its own null checks, so a partly
 * filled item still updates whatever parts it can. The helpers are created in the constructor, so
 * the setters can be called any time after construction.
 */
package com.garnolor.android.reservationinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.ReservationItem;

import unnamed.CancellationHelper;
import unnamed.FreeServicesHelper;
import unnamed.InfoHelper;

public class ReservationDetailView extends FrameLayout {

    public ReservationStatusView reservationStatusView;
    public FreeServicesHelper freeServicesHelper;
    public InfoHelper infoHelper;
    public CancellationHelper cancellationHelper;

    public ReservationDetailView(Context context) {
        this(context, null);
    }

    public ReservationDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs from the three-argument constructor, which the other two constructors chain into, so
     * each instance inflates its layout and creates its helpers once.
     */
    public final void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // rootView is this view and the lookups below search the inflated children.
        View rootView = layoutInflater.inflate(R.layout.jolo_reservation_detail_view, this);
        reservationStatusView = rootView.findViewById(R.id.reservation_status_view);

        HotelFreeServicesView freeServicesView = rootView.findViewById(R.id.reservation_free_services_view);
        freeServicesHelper = new FreeServicesHelper(freeServicesView);

        infoHelper = new InfoHelper(rootView);
        cancellationHelper = new CancellationHelper(rootView);
    }

    /**
     * The helper exists from construction on, so the callback can be set before or after any
     * reservation item is bound.
     */
    public void setOnCancellationCallback(CancellationHelper.CancellationCallback callback) {
        cancellationHelper.setCallback(callback);
    }

    /**
     * The retention flag reaches only the info helper; the status and cancellation parts do not
     * depend on it.
     */
    public void setReservationItem(ReservationItem reservationItem, boolean retention) {
        if (reservationStatusView != null) {
            reservationStatusView.setReservationItem(reservationItem);
        }
        
        // The free-services bind is skipped unless the item, its hotel model and the services list
        // are all present.
        if (reservationItem != null && reservationItem.getHotelModel() != null
                && reservationItem.getHotelModel().getFreeServicesList() != null) {
            freeServicesHelper.bind(reservationItem.getHotelModel().getFreeServicesList());
        }
        
        if (reservationItem != null && reservationItem.getReservationInformation() != null) {
            infoHelper.bind(
                reservationItem.getReservationInformation().getRoomReservations(),
                retention,
                reservationItem.getReservationInformation().getDetailModel()
            );
        }

        updateItem(reservationItem);
    }

    /**
     * Can be called on its own to refresh only the cancellation part; a null item skips the bind
     * but still requests a redraw.
     */
    public void updateItem(ReservationItem reservationItem) {
        if (reservationItem != null) {
            cancellationHelper.bind(reservationItem);
        }
        invalidate();
    }
}
