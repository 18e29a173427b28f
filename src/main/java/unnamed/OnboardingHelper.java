package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

/**
 * The introduction screens shown at the first start: shown until the user leaves them once, and
 * not when the app was opened by a link.
 */
public class OnboardingHelper {

    private final SharedPreferences preferences;

    @Inject
    public OnboardingHelper(Context context) {
        preferences = context.getSharedPreferences("onboarding", Context.MODE_PRIVATE);
    }

    public boolean shouldShowOnboarding(Activity activity, boolean startedByDeepLink) {
        return !startedByDeepLink && !preferences.getBoolean("finished", false);
    }

    public void startOnboarding() {
        preferences.edit().putBoolean("started", true).apply();
    }

    public void finishOnboarding() {
        preferences.edit().putBoolean("finished", true).apply();
    }
}
