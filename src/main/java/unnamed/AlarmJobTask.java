/*
 * Runs one scheduled job. It rebuilds an ALARM-action Intent aimed at A4SService from the job's
 * extras, starts that service through the SDK context's Context, and reports the job finished on
 * every path.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.ad4screen.sdk.A4SService;
import com.ad4screen.sdk.Log;

/**
 * Runs one Accengage alarm: the job's extras are delivered to the SDK's service as the alarm
 * intent, then the job is finished.
 */
public class AlarmJobTask implements Runnable {

    private final JobService service;
    private final A4SService.A4SContext context;
    private final JobParameters params;

    public AlarmJobTask(JobService service, A4SService.A4SContext context, JobParameters params) {
        this.service = service;
        this.context = context;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            Intent alarm = new Intent(context.getContext(), A4SService.class).setAction("com.ad4screen.sdk.intent.action.ALARM");
            // Extras may be absent. Each non-null value is stored in its string form, so numbers
            // and booleans reach the service as strings, and null values are dropped.
            if (params.getExtras() != null) {
                for (String key : params.getExtras().keySet()) {
                    Object value = params.getExtras().get(key);
                    if (value != null) {
                        alarm.putExtra(key, value.toString());
                    }
                }
            }
            context.getContext().startService(alarm);
        } catch (RuntimeException e) {
            Log.error("AlarmJobTask|alarm failed: " + e.getMessage());
        } finally {
            // Called on success and on failure alike, with false so the job is not rescheduled.
            service.jobFinished(params, false);
        }
    }
}
