/*
 * Loads the guest's payment cards through ConichiManager on a background thread for the
 * LoaderManager of an activity. The static helpers start the loader under an id with no arguments,
 * or ask the existing one to load again. Each start loads anew, since no result is kept here.
 * Manager failures arrive as an error ConichiResult rather than an exception.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.model.VelsarelCreditCard;

import java.util.List;

/**
 * Loads the guest's payment cards in the background.
 */
public class ConichiCreditCardsLoader extends AsyncTaskLoader<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>> {

    private final ConichiManager manager;

    public ConichiCreditCardsLoader(Context context, ConichiManager manager) {
        super(context);
        this.manager = manager;
    }

    public static void initLoader(FragmentActivity activity, int id,
                                  LoaderManager.LoaderCallbacks<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>> callbacks) {
        // An existing loader with this id is kept with its last result, and the new callbacks
        // replace the old ones.
        LoaderManager.getInstance(activity).initLoader(id, null, callbacks);
    }

    public static void init(FragmentActivity activity, int id,
                            LoaderManager.LoaderCallbacks<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>> callbacks) {
        // Same as initLoader.
        initLoader(activity, id, callbacks);
    }

    /** Loads the cards again, for the callbacks that started the loader. */
    public static void restartLoader(FragmentActivity activity, int id) {
        Loader<?> loader = LoaderManager.getInstance(activity).getLoader(id);
        // Nothing happens when no loader has this id yet. onContentChanged loads at once if the
        // loader is started, or marks the content changed for its next start.
        if (loader != null) {
            loader.onContentChanged();
        }
    }

    @Override
    protected void onStartLoading() {
        // Loads every time loading starts, including after an activity restart, because no earlier
        // result is delivered from a cache.
        forceLoad();
    }

    @Override
    public ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException> loadInBackground() {
        try {
            // Runs off the main thread; the list is passed on as the manager returns it.
            return ConichiResult.ofValue(manager.getCreditCards());
        } catch (VelsarelManagerException e) {
            return ConichiResult.ofError(e);
        }
    }
}
