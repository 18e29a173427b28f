package com.ad4screen.sdk.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.ad4screen.sdk.A4SService;
import com.ad4screen.sdk.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.AlarmJobTask;

/**
 * Job to handle A4S Alarms
 *
 */
public class AlarmJobService extends JobService
{
    /**
     * Log tag
     */
    public final static String logTag = "AlarmJobService";

    /**
     * Get log tag
     *
     * @return log tag
     */
    public static String getLogTag()
    {
        return logTag;
    }

    /**
     * Single thread executor to run the A4S Alarms job
     */
    public final static Executor executor = Executors.newSingleThreadExecutor();

    @Override
    public boolean onStartJob(JobParameters params)
    {
        Log.debug(getLogTag() + "|onStartJob");

        final A4SService.A4SContext m;

        m = A4SService.getA4SContext();
        // Without an A4S context no alarm is processed, and the job is finished without a
        // reschedule.
        if (m == null)
        {
            Log.error(getLogTag() + "|A4SContext is null");

            jobFinished(params, false);
            return false;
        }

        // Process the alarms on the background executor
        executor.execute(new AlarmJobTask(this, m, params));

        // Returning true tells JobScheduler the work continues on the executor thread, so the job
        // counts as running until jobFinished is called for these params.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        Log.debug(getLogTag() + "|onStopJob");

        // Returning false means no reschedule when the system stops the job early.
        return false;
    }
}
