package unnamed;

import android.os.Bundle;

/** Keeps a form's input in a saved-state bundle across the recreation of its screen. */
public interface BundleStorage<T> {

    void save(T input, Bundle bundle);

    /** The input saved in the bundle, or null when it holds none. */
    T load(Bundle bundle);

    /** The input of a new form. */
    T createDefault();
}
