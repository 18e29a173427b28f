/*
 * Turns a launch that carries a reservation's process key and password into the reservation detail
 * screen, placed on a built back stack. The side menu screen, with any parents declared for it,
 * sits below the details, so Back from the details goes to the menu.
 */
package com.garnolor.android.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.TaskStackBuilder;

import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.reservationinfo.JoloReservationInformationActivity;

public class SamsungReservationDetailRoutingActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null){
            String processKey = getIntent().getStringExtra("processKey");
            String processPwd = getIntent().getStringExtra("processPwd");

            // Both extras must be present. If either is missing, nothing is started and the
            // activity only finishes.
            if(processKey != null && processPwd != null){
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

                stackBuilder.addParentStack(SideMenuActivity.class);
                stackBuilder.addNextIntent(new Intent(this, SideMenuActivity.class));

                stackBuilder.addParentStack(JoloReservationInformationActivity.class);
                Intent gotoIntent = new Intent(this, JoloReservationInformationActivity.class);
                gotoIntent.putExtra("extra_view_mode", "extra_view_mode_notification");
                gotoIntent.putExtra("extra_process_key", processKey);
                gotoIntent.putExtra("extra_process_pw", processPwd);

                stackBuilder.addNextIntent(gotoIntent);
                stackBuilder.startActivities();
            }
        }

        // Runs on every path, so this activity never stays on screen.
        finish();
    }
}
