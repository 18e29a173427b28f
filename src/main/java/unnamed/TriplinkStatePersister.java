package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the user's choice whether bookings are synced to the company's travel tool (Concur, through triplink). */
public class TriplinkStatePersister {

    private final SharedPreferences preferences;

    public TriplinkStatePersister(Context context) {
        preferences = context.getSharedPreferences("triplink_state", Context.MODE_PRIVATE);
    }

    public boolean isSyncEnabled() {
        return preferences.getBoolean("sync_enabled", true);
    }

    public void persistSyncEnabled(boolean enabled) {
        preferences.edit().putBoolean("sync_enabled", enabled).apply();
    }
}
