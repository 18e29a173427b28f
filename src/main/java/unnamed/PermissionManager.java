package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Runtime permissions: whether they are granted, whether to explain them first, and whether the
 * user has refused them for good (asked before and no explanation wanted any more).
 */
public class PermissionManager {

    private final Context context;
    private final SharedPreferences asked;

    public PermissionManager(Context context) {
        this.context = context;
        asked = context.getSharedPreferences("permissions_asked", Context.MODE_PRIVATE);
    }

    /** 0 when every permission is granted, else the number of those missing. */
    public int checkPermissions(String[] permissions) {
        int missing = 0;
        for (String permission : permissions) {
            if (PermissionUtils.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing++;
            }
        }
        return missing;
    }

    /** Remembers that the permissions were asked for. */
    public void onPermissionsResult(String[] permissions, int[] grantResults) {
        SharedPreferences.Editor editor = asked.edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
    }

    public boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPermanentlyDenied(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (asked.getBoolean(permission, false) && checkPermissions(new String[]{permission}) != 0
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
