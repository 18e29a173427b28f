package unnamed;

import androidx.fragment.app.FragmentManager;

/** Fragment transactions may be committed only while the state of their manager is not saved. */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    public static boolean isSafeToCommit(FragmentManager fragmentManager) {
        return fragmentManager != null && !fragmentManager.isStateSaved() && !fragmentManager.isDestroyed();
    }
}
