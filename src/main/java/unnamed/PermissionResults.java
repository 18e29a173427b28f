package unnamed;

import android.content.pm.PackageManager;

/** Reads the answer to a permission request. */
public final class PermissionResults {

    private PermissionResults() {
    }

    /** True when any of the wanted permissions was granted. */
    public static boolean isGranted(String[] wanted, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            for (String permission : wanted) {
                if (permission.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
