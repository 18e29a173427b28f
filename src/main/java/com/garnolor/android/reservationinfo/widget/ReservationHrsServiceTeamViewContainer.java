/*
 * Wraps ReservationHrsServiceTeamView in its own layout and forwards the hotline number and the
 * callback to it.
 */
package com.garnolor.android.reservationinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garnolor.android.R;

public class ReservationHrsServiceTeamViewContainer extends FrameLayout {

    public ReservationHrsServiceTeamView teamView;

    public ReservationHrsServiceTeamViewContainer(Context context) {
        this(context, null);
    }

    public ReservationHrsServiceTeamViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationHrsServiceTeamViewContainer(Context context, AttributeSet attrs,
                                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.jolo_reservation_hrs_service_view_container, this);
        // Stays null if the inflated layout has no view with this ID.
        teamView = view.findViewById(R.id.reservation_hrs_service_team_view);
    }

    /**
     * Both setters do nothing when the team view was not found, so callers need no check of their
     * own.
     */
    public void setHotlineNumber(String hotlineNumber) {
        if (teamView != null) teamView.setHotlineNumber(hotlineNumber);
    }

    public void setHrsServiceTeamCallback(ReservationHrsServiceTeamView.HrsServiceTeamCallback callback) {
        if (teamView != null) teamView.setCallHrsServiceTeamCallback(callback);
    }
}
