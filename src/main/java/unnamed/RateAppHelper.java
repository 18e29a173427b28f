package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Rating the app in the store: offered when the app is not a partner's pre-installed copy.
 */
public final class RateAppHelper {

    private RateAppHelper() {
    }

    public static boolean isRateAvailable(Context context, PreinstallKeyProvider keyProvider) {
        return !keyProvider.isValid();
    }

    public static Intent createRateIntent(Activity activity, PreinstallKeyProvider keyProvider, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        return newTask ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent;
    }
}
