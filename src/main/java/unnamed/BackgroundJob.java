package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A job run off the main thread whose result goes to the host attached under its tag
 * (BackgroundJobManager); a result that comes while no host is attached waits for the next one.
 */
public class BackgroundJob<H, R> implements JobController {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final Context context;
    public final String name;
    public final Class<H> hostType;
    public JobWork<Object, R> work;
    public JobCallback<H, R> callback;

    public BackgroundJob(Context context, String name, Class<H> hostType) {
        this.context = context.getApplicationContext();
        this.name = name;
        this.hostType = hostType;
    }

    @SuppressWarnings("unchecked")
    public BackgroundJob<H, R> setWork(JobWork<?, R> work) {
        this.work = (JobWork<Object, R>) work;
        return this;
    }

    public BackgroundJob<H, R> setCallback(JobCallback<H, R> callback) {
        this.callback = callback;
        return this;
    }

    public void start(Object input, String tag) {
        EXECUTOR.execute(() -> {
            try {
                R result = work.execute(context, input, this);
                BackgroundJobManager.deliver(tag, this, result);
            } catch (Exception e) {
                Log2.error(name, String.valueOf(e));
            }
        });
    }

    void deliver(Object host, R result) {
        if (callback != null && hostType.isInstance(host)) {
            callback.onResult(hostType.cast(host), result);
        }
    }
}
