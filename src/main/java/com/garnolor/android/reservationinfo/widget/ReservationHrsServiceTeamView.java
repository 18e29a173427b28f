/*
 * A contact card with call and email buttons whose taps go to an HrsServiceTeamCallback. The email
 * button is wired when the layout is inflated. The call button gets its label and listener only in
 * setHotlineNumber, so phone taps have no handler until that method runs. onClick calls the
 * callback without a check, so the callback must be set before either button can be tapped.
 */
package com.garnolor.android.reservationinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnolor.android.R;

import unnamed.ClickListenerFactory;

public class ReservationHrsServiceTeamView extends FrameLayout implements View.OnClickListener {

    /**
     * onEmailClicked receives the tapped view, while onCallClicked receives nothing.
     */
    public interface HrsServiceTeamCallback {
        void onCallClicked();

        void onEmailClicked(View view);
    }

    public HrsServiceTeamCallback callback;

    public ReservationHrsServiceTeamView(Context context) {
        this(context, null);
    }

    public ReservationHrsServiceTeamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationHrsServiceTeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.jolo_reservation_hrs_service_detail_view, this);
        bindEmailButton(view);
    }

    public final void bindEmailButton(View view) {
        if (view == null) return;
        TextView emailButton = view.findViewById(R.id.reservation_hrs_service_email);
        emailButton.setOnClickListener(ClickListenerFactory.create(this));
    }

    public void setCallHrsServiceTeamCallback(HrsServiceTeamCallback callback) {
        this.callback = callback;
    }

    /**
     * Looks up the call button each time, sets the number as its label and attaches the click
     * listener; calling it again replaces both.
     */
    public void setHotlineNumber(String hotlineNumber) {
        TextView phoneButton = findViewById(R.id.reservation_hrs_service_call);
        phoneButton.setText(hotlineNumber);
        phoneButton.setOnClickListener(ClickListenerFactory.create(this));
    }

    @Override
    public void onClick(View view) {
        // Only the call and email IDs reach the callback; other views are ignored.
        switch (view.getId()) {

            case R.id.reservation_hrs_service_call:
                callback.onCallClicked();
                break;

            case R.id.reservation_hrs_service_email:
                callback.onEmailClicked(view);
                break;
        }
    }
}
