/*
 * Routing activity with no UI. When it is started with both the processKey and processPwd extras,
 * it starts a stack of the side menu followed by the reservation information screen, built from
 * those values in notification view mode. It finishes itself on every path.
 */
package com.garnolor.android.arrivalnotification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.reservationinfo.JoloReservationInformationActivity;

import unnamed.ActivityStackBuilder;
import unnamed.ReservationIntentBuilder;

@SuppressLint("ActivityBaseClass")
public class SamsungReservationDetailRoutingActivity extends Activity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent or a missing extra skips navigation, and the activity still finishes
        // below.
        if (getIntent() != null) {
            final String SAMSUNG_PROCESS_KEY = "processKey";
            String processKey = getIntent().getStringExtra(SAMSUNG_PROCESS_KEY);
            final String SAMSUNG_PROCESS_PWD = "processPwd";
            String processPassword = getIntent().getStringExtra(SAMSUNG_PROCESS_PWD);
            if (processKey != null && processPassword != null) {
                ActivityStackBuilder builder = ActivityStackBuilder.from((Context) this);
                builder.addParentStack(SideMenuActivity.class);
                // Intents are added in order: the side menu first, then the reservation intent
                // built from the key and password.
                builder.addNextIntent(new Intent(this, SideMenuActivity.class));
                builder.addParentStack(JoloReservationInformationActivity.class);
                ReservationIntentBuilder jloReservationIntentBuilder = new ReservationIntentBuilder(this, processKey, processPassword, "extra_view_mode_notification");
                jloReservationIntentBuilder.setFlags(0);
                builder.addNextIntent(jloReservationIntentBuilder.build());
                builder.startActivities();
            }
        }
        // finish() runs whether or not anything was started, so this routing screen does not
        // remain on the stack.
        finish();
    }
}
