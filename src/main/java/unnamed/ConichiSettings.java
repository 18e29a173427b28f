package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The in-hotel checkout settings of the app: whether the guest has it switched on.
 */
public class ConichiSettings {

    private final SharedPreferences preferences;

    public ConichiSettings(Context context) {
        preferences = context.getSharedPreferences("velsarel_settings", Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return preferences.getBoolean("enabled", false);
    }

    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean("enabled", enabled).apply();
    }

    /** Incognito: the hotels are not told of the guest's arrival. */
    public boolean getIncognitoMode() {
        return preferences.getBoolean("incognito", false);
    }

    public void setIncognitoMode(boolean incognito) {
        preferences.edit().putBoolean("incognito", incognito).apply();
    }

    /**
     * The venue id a notification's venue id stands for: the same, or null for an empty one.
     */
    public String resolveVenueId(String venueId) {
        return venueId == null || venueId.isEmpty() ? null : venueId;
    }
}
