/*
 * Adds the permission fragment into its container in the given activity, at most once, identified
 * by its tag.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.garnolor.android.R;
import com.garnolor.android.velsarel.VelsarelPermissionFragment;

/** After the smart-hotel registration, and on demand: shows the permissions the stay features need. */
public final class RegistrationCompletedLauncher {

    public static final String TAG = "PermissionsFragment";

    private RegistrationCompletedLauncher() {
    }

    public static void launch(FragmentActivity activity) {
        // The tag lookup keeps repeated launches from stacking a second fragment. Allowing state
        // loss lets the add go through even after the activity has saved its state.
        if (activity.getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.velsarel_permission_container, new VelsarelPermissionFragment(), TAG)
                    .commitAllowingStateLoss();
        }
    }
}
