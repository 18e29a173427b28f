/*
 * Sends one analytics event for each step of asking for the device location. The first two
 * arguments are always the same, and only the step name in the third argument tells the steps
 * apart.
 */
package unnamed;

/** Tracks the steps of asking for the device location: hint, request, grant or denial, settings. */
public class LocationTrackingHelper {

    /**
     * Every public method goes through here, so the fixed category and action strings live in one
     * place.
     */
    private static void track(String action) {
        TrackingManager.getInstance().trackEvent("Location", "Search", action);
    }

    public void trackPermissionHintShown() {
        track("Permission Hint Shown");
    }

    public void trackPermissionHintConfirmed() {
        track("Permission Hint Confirmed");
    }

    public void trackPermissionRequested() {
        track("Permission Requested");
    }

    public void trackPermissionGranted() {
        track("Permission Granted");
    }

    public void trackPermissionDenied() {
        track("Permission Denied");
    }

    public void trackPermissionDeniedDialogShown() {
        track("Permission Denied Dialog Shown");
    }

    public void trackPermissionDeniedDialogCancelled() {
        track("Permission Denied Dialog Cancelled");
    }

    public void trackAppSettingsOpened() {
        track("App Settings Opened");
    }

    public void trackLocationDisabledDialogShown() {
        track("Location Disabled Dialog Shown");
    }

    public void trackLocationSettingsOpened() {
        track("Location Settings Opened");
    }

    public void trackLocationNotAvailable() {
        track("Location Not Available");
    }

    public void trackLocationDeclined() {
        track("Location Declined");
    }

    /** The user's answer to a location dialog: 1 accepted, 2 declined. */
    public void trackPermissionAction(int action) {
        // The number is appended as given, so 1 gives the text "Permission Action 1"; any other
        // int passes through unchecked.
        track("Permission Action " + action);
    }
}
