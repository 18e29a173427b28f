package unnamed;

import java.lang.ref.WeakReference;

/** Holds an object without keeping it alive. */
public class WeakReferenceHolder<T> {

    private final WeakReference<T> reference;

    public WeakReferenceHolder(T referent) {
        reference = new WeakReference<>(referent);
    }

    public T get() {
        return reference.get();
    }
}
