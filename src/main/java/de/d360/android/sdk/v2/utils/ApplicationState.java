/*
 * Tracks which activities are on screen, keyed by identity hash, and flips one process-wide state
 * between VISIBLE and HIDDEN as that set fills and empties, telling D360SdkCore on each change.
 * Focus events dispatch the UI work while visible until a caller sets the dispatch flag, and
 * onSetIntent clears it again. The screen lock, first-start overlay and deeplink flags are plain
 * values kept for other code to set and read.
 */
package de.d360.android.sdk.v2.utils;

import android.app.Activity;

import de.d360.android.sdk.v2.core.D360SdkCore;

import java.util.HashSet;
import java.util.Set;

/**
 * Whether the app is visible, from the activities the app reports as resumed and stopped: the
 * first resumed activity opens the app, the last stopped one closes it.
 */
public class ApplicationState {

    public enum State {
        VISIBLE, HIDDEN
    }

    private static final ApplicationState instance = new ApplicationState();

    /**
     * Identity hash codes are kept instead of the activity objects, so no activity reference is
     * held; two activities with equal identity hashes would count as one.
     */
    private final Set<Integer> visibleActivities = new HashSet<>();
    private State state = State.HIDDEN;
    private State previousState = State.HIDDEN;
    private boolean screenLocked = false;
    private boolean dispatchUiOperationCalled = false;
    private boolean waitingFirstStartOverlay = false;
    private boolean deeplinkExecuted = false;

    public static ApplicationState getInstance() {
        return instance;
    }

    public void onActivityResume(Activity activity) {
        // Only the change from zero to one tracked activity opens the app; resuming an already
        // tracked activity makes add return false and does nothing. Example: A resumes (size 1,
        // opened), then B resumes (size 2, no call).
        if (activity != null && visibleActivities.add(System.identityHashCode(activity)) && visibleActivities.size() == 1) {
            previousState = state;
            state = State.VISIBLE;
            D360SdkCore.onApplicationOpened();
        }
    }

    public void onActivityStop(Activity activity) {
        // Stopping an untracked activity does nothing; closing fires only when the set becomes
        // empty. Example: B stops (size 1), then A stops (size 0, closed).
        if (activity != null && visibleActivities.remove(System.identityHashCode(activity)) && visibleActivities.isEmpty()) {
            previousState = state;
            state = State.HIDDEN;
            D360SdkCore.onApplicationClosed();
        }
    }

    /** The first window focus of an open runs the SDK's UI work (overlays) once. */
    public void onActivityFocusChanged(Activity activity, boolean hasFocus) {
        // This class only clears the flag; dispatching stops only once a caller sets it through
        // setDispatchUiOperationCalled, so focus events keep dispatching until then.
        if (hasFocus && !dispatchUiOperationCalled && state == State.VISIBLE) {
            D360SdkCore.onDispatchUiOperations();
        }
    }

    /** A new launch intent lets the UI work run again for it. */
    public void onSetIntent() {
        dispatchUiOperationCalled = false;
    }

    public State getPreviousState() {
        return previousState;
    }

    public boolean isApplicationInForeground() {
        return state == State.VISIBLE;
    }

    public boolean isScreenLocked() {
        return screenLocked;
    }

    public void setScreenLocked(boolean screenLocked) {
        this.screenLocked = screenLocked;
    }

    /**
     * Example: visible with the screen locked gives false, as does hidden with the screen
     * unlocked.
     */
    public boolean canStartOverlayActivity() {
        return isApplicationInForeground() && !screenLocked;
    }

    public void setDispatchUiOperationCalled(boolean called) {
        dispatchUiOperationCalled = called;
    }

    public boolean isWaitingFirstStartOverlay() {
        return waitingFirstStartOverlay;
    }

    public void setWaitingFirstStartOverlay(boolean waiting) {
        waitingFirstStartOverlay = waiting;
    }

    public void setDeeplinkExecuted(boolean executed) {
        deeplinkExecuted = executed;
    }

    public boolean isDeeplinkExecuted() {
        return deeplinkExecuted;
    }
}
