/*
 * Handles push registration for the SDK. dispatchRegistrationService only starts
 * D360RequestService with a register action, while registerDeviceInService does the actual work:
 * it asks InstanceID for a token once an app instance id is stored, a sender id is set and enough
 * time has passed, then saves the token in the SDK shared preferences and reports it only when it
 * changed. canReRegister throttles this using the last registration time kept in those
 * preferences, and the Play Services helpers supply the availability code, a usable flag and the
 * bundled library version.
 */
package de.d360.android.sdk.v2.push;

import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.utils.D360Log;

import java.io.IOException;

import com.google.android.gms.iid.InstanceID;

/**
 * Registers the device with GCM through InstanceID and reports the token, or the failure, to
 * the events service.
 */
public class GcmService {

    /**
     * Measured in seconds (86400, one day), because it is compared against the current time in
     * seconds, not milliseconds.
     */
    private static final long reRegisterTime = 24 * 60 * 60;

    /**
     * Initiate Registration of GCM Token in D360 server
     */
    public static void dispatchRegistrationService() {
        // Does nothing until the SDK holds an application context. The action string travels as an
        // extra named "action", not through setAction.
        if (D360SdkCore.getApplicationContext() != null) {
            Intent i = new Intent(D360SdkCore.getApplicationContext(), D360RequestService.class);
            i.putExtra("action", "de.d360.android.sdk.v2.gcm:register");
            D360SdkCore.getApplicationContext().startService(i);
        }
    }

    /**
     * Register device in GCM service
     */
    public static void registerDeviceInService() {

        String gcmToken = null;
        // Evaluated before the token request and sent unchanged along with a new token.
        boolean hasGooglePlayServicesInstalled = checkPlayServices();
        String senderId = D360SdkCore.getGcmSender();
        boolean hasAppInstanceId = false;
        // Computed once and used twice: to gate the token request and, below, to tell a throttled
        // run apart from an unknown failure.
        boolean canReRegister = canReRegister();

        // hasAppInstanceId stays false unless all three core objects exist, and a false value
        // skips the token request entirely.
        if (D360SdkCore.getApplicationContext() != null && D360SdkCore.getD360SharedPreferences() != null && D360SdkCore.getEventsService() != null) {
            hasAppInstanceId = D360SdkCore.getD360SharedPreferences().hasAppInstanceId();
        }

        // Check if is possible to get a GCM instance id using Google play services
        InstanceID gcmInstanceId = InstanceID.getInstance(D360SdkCore.getApplicationContext());

        // Check requirements
        // - App instance id registered in D360 api
        // - GCM instance id client available
        // - Have a gcm sender id set by sdk user
        // - Enough time passed since the last registration
        if (hasAppInstanceId && gcmInstanceId != null && senderId != null && canReRegister) {
            // InstanceID.getToken can block on network I/O; the scope "GCM" with no extras
            // requests a plain messaging token.
            try {
                // Initial GCM registration
                gcmToken = gcmInstanceId.getToken(
                        senderId,
                        "GCM",
                        null
                );
            } catch (IOException e) {
                D360Log.e("(GcmService#registerDeviceInService()) " +
                        "IO Error while registering device in GCM service");
                // gcmToken stays null after a failure, so the branches below also run. With a
                // sender id set and registration allowed, an IOException reports internal-04 here
                // and then internal-02 from the final branch.
                D360SdkCore.getEventsService().dbgPushServiceRegistrationFailed(
                        "internal-04",
                        "Registration failed. IOException with message: " + e.getMessage()
                );
            } catch (Exception e) {
                D360Log.e("(GcmService#registerDeviceInService()) " +
                        "General exception caught while registering device in GCM service. " +
                        "Exception of class: " + e.getClass().getName() + " with message: " + e.getMessage());
                D360SdkCore.getEventsService().dbgPushServiceRegistrationFailed(
                        "internal-05",
                        "Registration failed. General exception with message: " + e.getMessage()
                );
            }
        }

        // Save new token in shared preferences
        if (gcmToken != null) {
            // The return value says whether the stored token differed from this one; an unchanged
            // token is only logged and not reported again.
            boolean newToken = D360SdkCore.getD360SharedPreferences().updateGcmRegistrationId(gcmToken);
            if (newToken) {
                D360SdkCore.getEventsService().sdkPushTokenRegistration(
                        gcmToken,
                        hasGooglePlayServicesInstalled,
                        getPlayServicesAvailableCode(),
                        true
                );
                D360Log.i("(GcmService#registerDeviceInService()) new token registered");
            } else {
                D360Log.i("(GcmService#registerDeviceInService()) token not changed");
            }
        } else if (senderId == null) {
            // Create a proper error message to CRM
            if (D360SdkCore.getEventsService() != null) {
                // Reached whenever no sender id was configured, whatever the other checks said.
                D360SdkCore.getEventsService().dbgPushServiceRegistrationFailed(
                        "internal-03",
                        "There is no senderId value set by developer"
                );
            }
        } else if (!canReRegister) {
            // A throttled attempt is only logged; no event is sent.
            D360Log.i("(GcmService#registerDeviceInService()) " +
                    "GCM registration not processed - too early from last registration");
        } else {
            if (D360SdkCore.getEventsService() != null) {
                // Also reached when no app instance id is stored, not only after exceptions.
                D360SdkCore.getEventsService().dbgPushServiceRegistrationFailed(
                        "internal-02",
                        "GCM registration failed. Reason unknown"
                );
            }
        }
    }

    private static boolean canReRegister() {
        boolean result = true;

        // With no stored registration time, registration is always allowed.
        if (D360SdkCore.getD360SharedPreferences() != null && D360SdkCore.getD360SharedPreferences().hasGcmRegistrationTime()) {

            long lastRegisterTime = D360SdkCore.getD360SharedPreferences().getGcmRegistrationTime();

            long now = System.currentTimeMillis() / 1000;

            // Example: last = 1000 and now = 50000 give 1000 + 86400 > 50000 and 1000 < 50000, so
            // registration is refused. A stored time later than now fails the second test, so
            // registration is allowed again.
            if (lastRegisterTime + reRegisterTime > now && lastRegisterTime < now) {
                result = false;
            }
        }

        return result;
    }

    /**
     * -----------------------------------------------------------------------------------------
     * Return the Google Play Services availability status.
     * -----------------------------------------------------------------------------------------
     *
     * @return Returns the Google Play Services availability status.
     */
    public static int getPlayServicesAvailableCode() {

        // SERVICE_MISSING is returned when there is no context or the availability check throws.
        int isGooglePlayServicesAvailable = ConnectionResult.SERVICE_MISSING;

        try {
            if (D360SdkCore.getApplicationContext() != null) {

                isGooglePlayServicesAvailable =
                        GooglePlayServicesUtil.isGooglePlayServicesAvailable(D360SdkCore
                                .getApplicationContext());
            } else {
                D360Log.e("(GcmService#getPlayServicesAvailableCode()) " + "context is null ");
            }
        } catch (Exception error) {
            D360Log.e("(GcmService#getPlayServicesAvailableCode()) " + "isGooglePlayServicesAvailable failed");
        }

        return isGooglePlayServicesAvailable;
    }

    /**
     * -----------------------------------------------------------------------------------------
     * Check whether the Google Play Services are usable on the device.
     * -----------------------------------------------------------------------------------------
     *
     * @return {@code true} if the status is {@link ConnectionResult#SUCCESS} or
     * {@link ConnectionResult#SERVICE_VERSION_UPDATE_REQUIRED}, {@code false} otherwise.
     */
    public static boolean checkPlayServices() {

        boolean result = false;
        int isGooglePlayServicesAvailable = getPlayServicesAvailableCode();
        // A status that only needs a Play Services update still counts as usable.
        if (ConnectionResult.SUCCESS == isGooglePlayServicesAvailable
                || ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED == isGooglePlayServicesAvailable) {

            result = true;
        }

        return result;
    }

    /**
     * Reads the app's integer resource "google_play_services_version". The result is 0 when there
     * is no context, when getIdentifier finds no such resource (it returns 0), or when the value
     * cannot be read as an integer.
     */
    public static int getGooglePlayServicesVersion() {

        int result = 0;
        int versionResourceId = 0;
        if (D360SdkCore.getApplicationContext() != null) {

            String packageName = D360SdkCore.getApplicationContext().getPackageName();

            versionResourceId = D360SdkCore.getApplicationContext().getResources().getIdentifier(
                    "google_play_services_version",
                    "integer",
                    packageName);
        }

        if (versionResourceId > 0) {
            try {
                result = D360SdkCore.getApplicationContext().getResources().getInteger(versionResourceId);
            } catch (ClassCastException e) {
                D360Log.e("(GcmService#getGooglePlayServicesVersion()) " +
                        "Error: I can't access google_play_services_version integer XML value");
            }
        }

        return result;
    }
}
