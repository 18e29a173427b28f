package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;

import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.model.VelsarelUser;

/**
 * Loads the guest's profile in the background, signing the guest in with the user's kept token when no session is set.
 */
public class ConichiUserLoader extends AsyncTaskLoader<ConichiResult<VelsarelUser, VelsarelManagerException>> {

    private final ConichiManager manager;

    public ConichiUserLoader(Context context, ConichiManager manager) {
        super(context);
        this.manager = manager;
    }

    public static void initLoader(FragmentActivity activity, int id,
                                  LoaderManager.LoaderCallbacks<ConichiResult<VelsarelUser, VelsarelManagerException>> callbacks) {
        LoaderManager.getInstance(activity).initLoader(id, null, callbacks);
    }

    public static void init(FragmentActivity activity, int id,
                            LoaderManager.LoaderCallbacks<ConichiResult<VelsarelUser, VelsarelManagerException>> callbacks) {
        initLoader(activity, id, callbacks);
    }

    /** Loads the profile afresh. */
    public static void startLoader(FragmentActivity activity, int id, LoaderManager.LoaderCallbacks callbacks) {
        LoaderManager.getInstance(activity).restartLoader(id, null, callbacks);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public ConichiResult<VelsarelUser, VelsarelManagerException> loadInBackground() {
        MyHrsProfile profile = AppComponentProvider.instance.getComponent().get(MyHrsAccountManager.class).getProfile();
        try {
            // a kept token without a session (a new device, or after a logout) signs the guest in first
            if (manager.getSession() == null && profile != null && !ListUtils.isEmpty(profile.getVelsarelToken())) {
                return ConichiResult.ofValue(manager.signIn(profile.getVelsarelToken()));
            }
            return ConichiResult.ofValue(manager.getUser());
        } catch (VelsarelManagerException e) {
            return ConichiResult.ofError(e);
        }
    }
}
