package unnamed;

import android.content.Context;

/** The screen class of the device and the services it offers. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    /** Maps need the Google Play services. */
    public static boolean isMapSupported(Context context) {
        return context.getPackageManager().hasSystemFeature("com.google.android.feature.GOOGLE_EXPERIENCE");
    }
}
