package de.d360.android.sdk.v2.sdk.deeplink;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import de.d360.android.sdk.v2.interfaces.D360DeeplinkCallbackInterface;
import de.d360.android.sdk.v2.sdk.overlay.OverlayQueueState;
import de.d360.android.sdk.v2.utils.D360Log;

/**
 * -------------------------------------------------------------------
 * <p/>
 * <h1>Deeplink</h1>
 * This class is used as object that helps to handle and trigger deeplinks opening
 * </p>
 */
public class Deeplink {

    public static final String SOURCE_NOTIFICATION = "notification";
    public static final String SOURCE_OVERLAY = "overlay";
    public static final String SOURCE_URL = "url";

    public static final String TYPE_EXTERNAL = "external";
    public static final String TYPE_INTERNAL = "internal";

    /**
     * Behaviour Helper Variables
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Deep Link data
     */
    private String mSource;
    private String mType;
    private String mTarget;

    /**
     * Variable to know if a deeplink was executed
     */
    private boolean mDeeplinkExecuted = false;

    private Intent mLaunchIntent = null;

    /**
     * Callback for deeplink
     */
    private D360DeeplinkCallbackInterface mDeeplinkCallback = null;

    private OverlayQueueState mOverlayQueueState;

    /**
     * The stored internal deeplink is read from the D360Preferences file under the key "deeplink".
     */
    public Deeplink(Context context, OverlayQueueState overlayQueueState) {
        mSharedPreferences = context.getSharedPreferences("D360Preferences", Context.MODE_PRIVATE);
        mOverlayQueueState = overlayQueueState;
    }

    /**
     * Detect if a deeplink from a D360 notification was stored and take it over
     */
    private void findInternalDeeplinkFromNotification() {

        String target = null;

        if (mSharedPreferences.contains("deeplink")) {
            target = mSharedPreferences.getString("deeplink", null);
        }

        if (target != null) {
            // The stored link is removed as soon as it is read, so it is taken over at most once.
            mSharedPreferences.edit().remove("deeplink").apply();
            setTarget(target);
            setType(TYPE_INTERNAL);
            setSource(SOURCE_NOTIFICATION);
        }
    }

    /**
     * This method finds if there exists a third party deeplink to be executed.
     * This uses intent that is getting passed when activity is started.
     */
    private void findExternalDeeplink() {

        String target = null;

        if (mLaunchIntent != null && mLaunchIntent.getDataString() != null) {
            target = mLaunchIntent.getDataString();
        }

        if (target != null) {
            setTarget(target);
            setType(TYPE_EXTERNAL);
            setSource(SOURCE_URL);
            // An external link counts as executed as soon as it is found, before any callback
            // runs. A later execute() on this object then aborts until reset().
            mDeeplinkExecuted = true;
        }
    }

    private void checkIfOverlayShouldBeDisplayed() {

        // Flag. Overlay would be queued?
        boolean overlayWouldBeQueued = false;

        // Check if an overlay is queued for:
        // Linked notification (case of notification click)
        // Next start
        if (mOverlayQueueState != null) {
            if (mOverlayQueueState.isOverlayQueued("triggerFromNotification") || mOverlayQueueState.isOverlayQueued("nextStart")) {
                overlayWouldBeQueued = true;
            }
        }

        // The deeplink is cancelled only when an overlay is queued for triggerFromNotification or
        // nextStart and the link did not come from an overlay. A null source means there is
        // nothing to cancel.
        if (overlayWouldBeQueued && getSource() != null && !getSource().equals(SOURCE_OVERLAY)) {
            D360Log.i(
                    "(Deeplink#checkIfOverlayShouldBeDisplayed()) " +
                            "Assuming that there is overlay to be displayed. " +
                            "Cancelling the deeplink! Deeplink object cancelled: " +
                            this.toString()                    );
            reset();
        }
    }

    /**
     * Erase Deeplink data
     */
    public void reset() {
        if (getTarget() != null) {
            D360Log.i(
                    "(Deeplink#reset()) " +
                            "Deeplink to be erased: " +
                            this.toString()
            );
        }
        setTarget(null);
        setSource(null);
        setType(null);
        // Clearing the flag lets execute() search and run again.
        mDeeplinkExecuted = false;
    }

    /**
     * Return representing source of deeplink event
     * @return String source name
     */
    public String getSource() {
        return mSource;
    }

    /**
     * Set new source name of deeplink event
     * @param mSource String Source name
     */
    public void setSource(String mSource) {
        this.mSource = mSource;
    }

    /**
     * Return the deeplink type
     * @return String type, TYPE_EXTERNAL / TYPE_INTERNAL
     */
    public String getType() {
        return mType;
    }

    /**
     * Set type of deeplink
     * @param mType String TYPE_EXTERNAL / TYPE_INTERNAL
     */
    public void setType(String mType) {
        this.mType = mType;
    }

    /**
     * Returns the deeplink action target
     * @return String target, if value set deeplink exists
     */
    public String getTarget() {
        return mTarget;
    }

    /**
     * Set new deeplink target. If set, deeplink exists.
     * @param mTarget Target, a valid deeplink
     */
    public void setTarget(String mTarget) {
        this.mTarget = mTarget;
    }

    /**
     * Set launch intent of current activity
     * @param mLaunchIntent Intent, intent that is tested if it contains the deeplink or not
     */
    public void setLaunchIntent(Intent mLaunchIntent) {
        this.mLaunchIntent = mLaunchIntent;
    }

    /**
     * Return diagnostic information if the deeplink was already executed
     * @return boolean false - not executed, true exec
     */
    public boolean isExecuted() { return mDeeplinkExecuted; }

    /**
     * Add callback when deeplink should launch
     * @param deeplinkCallback Custom callback for deeplink trigger
     */
    public void setDeeplinkCallback(D360DeeplinkCallbackInterface deeplinkCallback) {
        D360Log.i(
                "(Deeplink#setDeeplinkCallback()) " +
                "Deeplink Callback set. Instance is not null: " +
                String.valueOf(deeplinkCallback != null)
        );
        mDeeplinkCallback = deeplinkCallback;
    }

    /**
     * Main execute method for current deeplink
     */
    public void execute() {

        // Order matters. The external link is looked up first, and a stored notification link then
        // overwrites it, so the internal one wins. The overlay check runs last so it can cancel
        // either.
        if (isExecuted()) {
            D360Log.i(
                    "(Deeplink#execute()) " +
                    "Deeplink was already executed. Aborting execution. " +
                    "Executed deeplink was: " + this.toString()
            );
        } else {
            // Find external deeplink to be executed
            findExternalDeeplink();

            // Find internal deeplink inside notification delivered by D360
            findInternalDeeplinkFromNotification();

            // Cancel the deeplink if an overlay is queued
            checkIfOverlayShouldBeDisplayed();

            // If target is not null, this means it is valid
            if (getTarget() != null) {
                doExecute();
            } else {
                D360Log.i(
                    "(Deeplink#execute()) " +
                    "No deeplink to execute"
                );
            }
        }
    }

    private void doExecute() {
        // With no callback the link is only logged. The flag is not set here, and target, type and
        // source are kept.
        if (mDeeplinkCallback != null) {
            D360Log.i("(Deeplink#doExecute()) " +
                    "Will execute the deeplink: " + this.toString());
            mDeeplinkCallback.execute(getTarget());
            // The flag is set only after the callback returns. If the callback throws, it stays
            // unchanged.
            mDeeplinkExecuted = true;
        } else {
            D360Log.i(
                    "(Deeplink#doExecute()) " +
                            "Deeplink not executed. Deeplink callback is null"
            );
        }
    }

    @Override
    public String toString() {
        return "Deeplink object: Target: ["+getTarget()+"], Source: ["+getSource()+"], Type: ["+getType()+"], " +
                "Is Executed: ["+ String.valueOf(isExecuted()) +"]";
    }
}
