package unnamed;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/** A loader that loads in the background once it is started after initialize(). */
public abstract class AsyncDataLoader<D> extends AsyncTaskLoader<D> {

    public AsyncDataLoader(Context context) {
        super(context);
    }

    /** Marks the content as changed, so the first start loads it. */
    public void initialize() {
        onContentChanged();
    }
}
