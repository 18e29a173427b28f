package unnamed;

import android.content.pm.ApplicationInfo;

/**
 * The movement of business users to the consumer app: offered where the feature is switched on,
 * never for a preinstalled (system) app.
 */
public final class MovementHelper {

    private MovementHelper() {
    }

    public static boolean isMovementEnabled() {
        return FeatureFlags.isEnabled("movement");
    }

    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
