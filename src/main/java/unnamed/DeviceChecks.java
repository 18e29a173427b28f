package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

/** What the device and the installed app allow: a store app to move to, a debuggable build. */
public final class DeviceChecks {

    private DeviceChecks() {
    }

    public static boolean isDeviceSupported(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isDebuggableApp(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
