/*
 * Runs the manager's category-preferences call on a loader thread and wraps the outcome in a
 * ConichiResult, so the callbacks get either the category map or the VelsarelManagerException
 * instead of a throw. initLoader registers the loader with the activity's LoaderManager, whose
 * callbacks build this loader.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;

import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.preferences.VelsarelCategoryPreferences;

import java.util.HashMap;

/**
 * Loads the stay preferences by category, with the guest's selection, in the background.
 */
public class ConichiPreferencesLoader extends AsyncTaskLoader<ConichiResult<HashMap<Integer, VelsarelCategoryPreferences>, VelsarelManagerException>> {

    private final ConichiManager manager;

    /**
     * The args bundle is not read; every instance loads the same data.
     */
    public ConichiPreferencesLoader(Bundle args, Context context, ConichiManager manager) {
        super(context);
        this.manager = manager;
    }

    public static void initLoader(FragmentActivity activity, int id, Bundle args,
                                  LoaderManager.LoaderCallbacks<ConichiResult<HashMap<Integer, VelsarelCategoryPreferences>, VelsarelManagerException>> callbacks) {
        LoaderManager.getInstance(activity).initLoader(id, args, callbacks);
    }

    @Override
    protected void onStartLoading() {
        // Loads again on every start, even after a result was delivered, since no result is cached
        // here.
        forceLoad();
    }

    @Override
    public ConichiResult<HashMap<Integer, VelsarelCategoryPreferences>, VelsarelManagerException> loadInBackground() {
        try {
            // Only VelsarelManagerException is turned into an error result; anything else thrown
            // here reaches the loader thread.
            return ConichiResult.ofValue(manager.getCategoryPreferences());
        } catch (VelsarelManagerException e) {
            return ConichiResult.ofError(e);
        }
    }
}
