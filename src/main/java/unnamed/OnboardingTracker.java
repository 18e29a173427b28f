/*
 * Reports to the tracking manager the onboarding screen view and the way the user leaves it.
 * Login, register and search are sent as one click event that differs only in its element name,
 * and skipping is sent as its own event.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.garnolor.android.common.tracking.TrackingConstants;

import javax.inject.Inject;

/** Reports the onboarding screen and the way the user leaves it. */
public class OnboardingTracker {

    private final TrackingManager trackingManager;

    @Inject
    public OnboardingTracker(TrackingManager trackingManager) {
        this.trackingManager = trackingManager;
    }

    public void trackResume(Activity activity) {
        // The screen is reported under the name "Onboarding" for the given activity.
        trackingManager.trackScreen("Onboarding", activity);
    }

    public void trackLogin() {
        trackClick("Login");
    }

    public void trackRegister() {
        trackClick("Register");
    }

    public void trackSearchMask() {
        trackClick("Search");
    }

    public void trackSkip() {
        // The skip event is sent with an empty bundle, so it carries no element name.
        trackingManager.trackEvent(TrackingConstants.Event.SKIP_ONBOARDING, new Bundle());
    }

    private void trackClick(String element) {
        Bundle data = new Bundle();
        // The element name is prefixed, so a login click is sent as "Onboarding Login".
        data.putString("elementName", "Onboarding " + element);
        trackingManager.trackEvent(TrackingConstants.Event.CLICK_ELEMENT, data);
    }
}
