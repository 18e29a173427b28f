package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * Starts the syncs of the user's myHRS data (the jobs of myhrs/MyHrsSyncService), which report to
 * it when they run and when they last succeeded (preferences "myhrs_sync").
 */
public class SyncManager {

    private final Context context;
    private static volatile int running;

    public SyncManager(Context context) {
        this.context = context;
    }

    public void startSync(String action) {
        // the same job id as MyHrsSyncService.enqueueSync
        JobIntentService.enqueueWork(context, new ComponentName(context, "com.garnolor.android.myhrs.MyHrsSyncService"),
                1500, new Intent(action));
    }

    public void onSyncStarted() {
        running++;
    }

    public void onSyncFinished(boolean success, String action) {
        running--;
        if (success) {
            context.getSharedPreferences("myhrs_sync", Context.MODE_PRIVATE).edit()
                    .putLong(action, System.currentTimeMillis()).apply();
        }
    }

    public boolean isSyncRunning() {
        return running > 0;
    }

    /** The time of the last successful sync of the action, or of a sync of all (0 when none). */
    public long getLastSyncTime(String action) {
        android.content.SharedPreferences preferences = context.getSharedPreferences("myhrs_sync", Context.MODE_PRIVATE);
        return Math.max(preferences.getLong(action, 0), preferences.getLong("com.garnolor.android.intent.action.SYNC_MY_HRS", 0));
    }
}
