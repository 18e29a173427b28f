package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The executors the app's background tasks run on. */
public final class ExecutorProvider {

    private static final ExecutorProvider INSTANCE = new ExecutorProvider();

    private final Executor background = Executors.newSingleThreadExecutor();

    private ExecutorProvider() {
    }

    public static ExecutorProvider getInstance() {
        return INSTANCE;
    }

    /** The pool of the tasks the user waits for. */
    public Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    /** One thread for the work the user does not wait for, one task after the other. */
    public Executor getBackgroundExecutor() {
        return background;
    }
}
