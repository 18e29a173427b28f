package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A background task: runs its function off the main thread and hands the result on the main
 * thread to the component registered under the task's component id (TaskFactory), if it still is.
 */
public class TaskBuilder {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private final Context context;
    private TaskFunction function;
    private TaskResultHandler resultHandler;

    public TaskBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public TaskBuilder withTask(TaskFunction function) {
        this.function = function;
        return this;
    }

    public TaskBuilder withResultHandler(TaskResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void execute(Object param, String componentId) {
        Handler main = new Handler(Looper.getMainLooper());
        BACKGROUND.execute(() -> {
            Object result = function.run(context, param, null);
            main.post(() -> {
                Object owner = TaskFactory.getComponent(componentId);
                if (owner != null && resultHandler != null) {
                    resultHandler.onResult(owner, result);
                }
            });
        });
    }
}
