package unnamed;

import android.content.Context;

/** The background work of a {@link ResultBus} task: turns the posted value into the result. */
public interface ResultTransformer {
    Object invoke(Context context, Object value, ResultScope scope);
}
