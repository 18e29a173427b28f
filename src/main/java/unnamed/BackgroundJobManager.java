package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates background jobs and hands their results, on the main thread, to the host attached under
 * the job's tag; results for a tag without a host wait until one attaches.
 */
public final class BackgroundJobManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Object> HOSTS = new HashMap<>();
    private static final Map<String, List<Runnable>> PENDING = new HashMap<>();

    private BackgroundJobManager() {
    }

    public static <H, R> BackgroundJob<H, R> createJob(Context context, String name, Class<H> hostType, Class<R> resultType) {
        return new BackgroundJob<>(context, name, hostType);
    }

    public static void attach(String tag, Object host) {
        HOSTS.put(tag, host);
        List<Runnable> pending = PENDING.remove(tag);
        if (pending != null) {
            for (Runnable delivery : pending) {
                delivery.run();
            }
        }
    }

    public static void detach(String tag) {
        HOSTS.remove(tag);
    }

    static <H, R> void deliver(String tag, BackgroundJob<H, R> job, R result) {
        MAIN.post(() -> {
            Object host = HOSTS.get(tag);
            if (host != null) {
                job.deliver(host, result);
            } else {
                PENDING.computeIfAbsent(tag, t -> new ArrayList<>()).add(() -> job.deliver(HOSTS.get(tag), result));
            }
        });
    }
}
