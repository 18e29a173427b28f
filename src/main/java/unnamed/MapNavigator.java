/*
 * Builds and launches a plain-text share of a hotel. The subject is the hotel name, and the body
 * is a localized text filled with name, city and key.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.garnolor.android.R;

/**
 * Shares a hotel with other apps: its name, city and the link to it.
 */
public final class MapNavigator {

    private MapNavigator() {
    }

    public static Intent createShareIntent(Activity activity, String hotelKey, String hotelName, String city) {
        // Without a hotel key there is nothing to share, so callers get null and must check it
        // before calling startShare.
        if (hotelKey == null) {
            return null;
        }
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, hotelName)
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_hotel_text, hotelName, city, hotelKey));
    }

    public static void startShare(Activity activity, Intent intent) {
        ActivityNavigator.startActivitySafely(activity, Intent.createChooser(intent, activity.getString(R.string.Sharing_Share)));
    }
}
