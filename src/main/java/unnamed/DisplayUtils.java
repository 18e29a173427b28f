package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;

/** Display helpers: prices and the screen class of the device. */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** The gross amount in its currency. */
    public static String formatPrice(HRSPrice price) {
        return PriceFormatter.format(price.getGrossAmount(), price.getIsoCurrency());
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The app's animation when a screen closes. */
    public static void applyFinishTransition(android.app.Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
