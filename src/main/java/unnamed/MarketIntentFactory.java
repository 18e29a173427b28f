package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** The intents that open the app's store page and uninstall the other app variant. */
public final class MarketIntentFactory {

    private MarketIntentFactory() {
    }

    public static Intent createMarketIntent(Context context, AppStoreInfo appStoreInfo, boolean b2c) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appStoreInfo.getPackageName(b2c)));
    }

    /** Uninstalls the business (B2B) variant, the one the uninstall dialog names. */
    public static Intent createUninstallIntent() {
        return new Intent(Intent.ACTION_DELETE, Uri.parse("package:com.garnolor.android"));
    }
}
