/*
 * Asks the package manager for a package's info and reads success as installed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether another app is installed on the device. */
public class PackageChecker {

    private final Context context;

    public PackageChecker(Context context) {
        this.context = context;
    }

    public boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
