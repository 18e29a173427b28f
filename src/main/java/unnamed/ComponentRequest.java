package unnamed;

import android.content.Context;

/**
 * A piece of work run with a shared component (see {@link SharedComponents}).
 *
 * @param <I> the input type
 * @param <O> the output type
 */
public final class ComponentRequest<I, O> {

    public interface Initializer<I> {
        void initialize(Context context, I input, Object component);
    }

    private final Context context;
    private Initializer<I> initializer;

    ComponentRequest(Context context) {
        this.context = context;
    }

    public ComponentRequest<I, O> setInitializer(Initializer<I> initializer) {
        this.initializer = initializer;
        return this;
    }

    /** Runs the work with the component shared under the key. */
    public void execute(I input, String componentKey) {
        initializer.initialize(context, input, SharedComponents.get(componentKey));
    }
}
