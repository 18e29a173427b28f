/*
 * Mirrors the screen-off and screen-on broadcasts into the shared ApplicationState flag for a
 * locked screen.
 */
package de.d360.android.sdk.v2.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.d360.android.sdk.v2.utils.ApplicationState;

/** Tells the application state when the screen goes off (locked) and on. */
public class ScreenLockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored and leaves the flag as it was.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ApplicationState.getInstance().setScreenLocked(true);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            ApplicationState.getInstance().setScreenLocked(false);
        }
    }
}
