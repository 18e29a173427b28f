package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** How far the user got through an onboarding, by onboarding. */
public class OnboardingPrefs {

    private final SharedPreferences preferences;

    public OnboardingPrefs(Context context) {
        preferences = context.getSharedPreferences("onboarding.prefs.file", Context.MODE_PRIVATE);
    }

    public void write(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
