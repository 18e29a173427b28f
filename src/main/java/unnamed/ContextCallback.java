package unnamed;

import android.content.Context;

/**
 * Work to run with a context.
 */
public interface ContextCallback {

    void run(Context context);
}
