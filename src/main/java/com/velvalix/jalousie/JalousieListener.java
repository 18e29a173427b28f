package com.velvalix.jalousie;

/**
 * Told when a jalousie starts and ends to open (action 1) or close (action 2).
 */
public interface JalousieListener {

    /** @param duration of the animation in ms, 0 without one */
    void onActionStart(int action, int duration);

    void onActionEnd(int action);
}
