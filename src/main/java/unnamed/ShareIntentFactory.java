package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Texts to share a hotel or a deal: the hotel's name and city, and "#" with the hotel key, which
 * the app's search takes as that hotel.
 */
public final class ShareIntentFactory {

    private ShareIntentFactory() {
    }

    public static Intent createHotelShareIntent(Context context, String hotelKey, String hotelName, String city) {
        return textIntent(hotelName + ", " + city + " #" + hotelKey);
    }

    public static Intent createDealShareIntent(Context context, String city, String hotelKey) {
        return textIntent(city + " #" + hotelKey);
    }

    public static void startShareActivity(Activity activity, Intent shareIntent) {
        ActivityNavigator.startActivitySafely(activity, Intent.createChooser(shareIntent, null));
    }

    private static Intent textIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
