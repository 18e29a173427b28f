package unnamed;

import android.content.Context;

/**
 * The work of a background task: makes its result from the context and the task's parameter.
 */
public interface TaskFunction<R, P> {
    R run(Context context, Object param, P extra);
}
