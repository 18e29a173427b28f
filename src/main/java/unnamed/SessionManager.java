package unnamed;

import android.content.Context;
import android.content.Intent;

import com.velsarel.payment.service.ReportStatsIntentService;

/** The guest's visit of the smart-hotel settings: its end is reported to the in-hotel service's stats. */
public class SessionManager {

    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
    }

    public void endSession() {
        ReportStatsIntentService.enqueue(context, new Intent().putExtra("info", "settings_session_end"));
    }
}
