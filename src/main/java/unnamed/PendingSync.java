/*
 * Keeps a flag in its own "pending_sync" preferences file saying a sync is still owed, and starts
 * that sync through SyncManager; sync does not clear the flag, so setPending(false) has to be
 * called separately.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A myHRS sync that could not run and is due at the next start.
 */
public class PendingSync {

    private final Context context;
    private final SharedPreferences preferences;

    public PendingSync(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("pending_sync", Context.MODE_PRIVATE);
    }

    public boolean hasPending() {
        // False until setPending(true) has been written.
        return preferences.getBoolean("pending", false);
    }

    public void setPending(boolean pending) {
        preferences.edit().putBoolean("pending", pending).apply();
    }

    public void sync() {
        new SyncManager(context).startSync("com.garnolor.android.intent.action.SYNC_MY_HRS");
    }
}
