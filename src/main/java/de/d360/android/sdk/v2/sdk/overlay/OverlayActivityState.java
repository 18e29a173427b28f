/*
 * Tracks the overlay display activity as a three-state machine and starts or terminates it.
 * startOverlayActivity launches the activity only from TERMINATED and itself moves the state to
 * STARTING. DISPLAYING and TERMINATED are reached only through setState. A termination request
 * that arrives during STARTING is stored in needTerminate and carried out when
 * setState(DISPLAYING) is called, by sending a broadcast. The downloading flag follows the state:
 * setting STARTING sets it and setting TERMINATED clears it.
 */
package de.d360.android.sdk.v2.sdk.overlay;

import android.content.Context;
import android.content.Intent;

import de.d360.android.sdk.v2.activities.D360DisplayOverlayActivity;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.utils.D360Log;

public class OverlayActivityState {

    /**
     * States.
     */
    public enum State {
        TERMINATED, STARTING, DISPLAYING
    };

    /**
     * State.
     */
    private State state = State.TERMINATED;

    /**
     * Set when termination is requested during STARTING, read by setState(DISPLAYING), and reset
     * to false on each new start.
     */
    private boolean needTerminate = false;

    /**
     * Flag indicate what overlays preparing for displaing.
     */
    private boolean downloadingInProgress = false;

    /**
     * @return the state
     */
    public State getState() {
        return state;
    }

    /**
     * The state is assigned before the pending-termination check, so terminateOverlayActivity sees
     * DISPLAYING and sends the broadcast rather than only setting the flag again.
     */
    synchronized public void setState(State state) {
        D360Log.d("OverlayActivityState::setState() XXXX " + state);
        this.state = state;
        if (state == State.DISPLAYING && needTerminate) {
            terminateOverlayActivity();
        }
        if (state == State.TERMINATED) {
            downloadingInProgress = false;
        }
        if (state == State.STARTING) {
            downloadingInProgress = true;
        }
    }

    /**
     * @return the downloadingInProgress
     */
    public boolean isDownloadingInProgress() {
        return downloadingInProgress;
    }

    /**
     * @param downloadingInProgress the downloadingInProgress to set
     */
    public void setDownloadingInProgress(boolean downloadingInProgress) {
        this.downloadingInProgress = downloadingInProgress;
    }

    /**
     * Does nothing unless the state is TERMINATED and the application state service allows a
     * start, so calls made while starting or displaying are ignored. The state becomes STARTING
     * before the activity is launched. A null actionName or an overlayId of 0 is left out of the
     * intent.
     */
    synchronized public void startOverlayActivity(String actionName, long overlayId) {
        D360Log.d("OverlayActivityState::startOverlayActivity() XXXX " + actionName + " id: " + overlayId);
        if (state == State.TERMINATED && D360SdkCore.getApplicationStateService().canStartOverlayActivity()) {
            setState(OverlayActivityState.State.STARTING);
            needTerminate = false;
            Context context = D360SdkCore.getApplicationContext();
            Intent overlayIntent = new Intent(context, D360DisplayOverlayActivity.class);
            overlayIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            overlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (actionName != null) {
                overlayIntent.putExtra("performAction", actionName);
            }
            if (0 != overlayId) {
                overlayIntent.putExtra("overlayId", overlayId);
            }
            context.startActivity(overlayIntent);
        }
    }

    /**
     * During STARTING the request is only recorded. During DISPLAYING a broadcast with the
     * terminate action is sent. During TERMINATED nothing happens.
     */
    synchronized public void terminateOverlayActivity() {
        D360Log.d("OverlayActivityState::terminateOverlayActivity() XXXX on state " + state);
        switch (state) {
        case STARTING:
            needTerminate = true;
            break;
        case DISPLAYING:
            Intent terminateIntent = new Intent();
            terminateIntent.setAction("de.d360.android.sdk.v2." + "overlay.action.terminate");
            D360SdkCore.getApplicationContext().sendBroadcast(terminateIntent);
            break;
        default:
            break;
        }
        D360Log.d("OverlayActivityState::terminateOverlayActivity() XXXX needTerminate " + needTerminate);
    }

}
