package unnamed;

import android.content.Context;

/** The work of a background job: turns its input into its result, off the main thread. */
public interface JobWork<I, R> {

    R execute(Context context, I input, JobController controller) throws Exception;
}
