package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/** Starts the syncs of the user's myHRS data (the jobs of myhrs/MyHrsSyncService). */
public class SyncManager {

    private final Context context;

    public SyncManager(Context context) {
        this.context = context;
    }

    public void startSync(String action) {
        // the same job id as MyHrsSyncService.enqueueSync
        JobIntentService.enqueueWork(context, new ComponentName(context, "com.garnolor.android.myhrs.MyHrsSyncService"),
                1500, new Intent(action));
    }
}
