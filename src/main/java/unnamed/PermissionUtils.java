/*
 * Wraps ContextCompat's self-permission check and tests a permission request's results;
 * verifyPermissions needs every wanted permission granted, not just one.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Runtime permission checks. */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** Whether every one of the wanted permissions is among the granted results. */
    public static boolean verifyPermissions(String[] wanted, String[] permissions, int[] grantResults) {
        for (String permission : wanted) {
            boolean granted = false;
            // The loop stops at the shorter of the two arrays, so a permission without a matching
            // result counts as not granted.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                // The |= keeps granted true once any entry for the permission was granted; for
                // example, wanted {A} with results A denied then A granted gives true.
                granted |= permission.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                return false;
            }
        }
        // An empty wanted array reaches here at once and returns true.
        return true;
    }
}
