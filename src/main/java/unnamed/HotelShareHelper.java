package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.garnolor.android.R;

/** Shares a hotel as text: its name, place and a link that opens it in the app. */
public final class HotelShareHelper {

    private HotelShareHelper() {
    }

    public static Intent createShareIntent(Activity activity, String hotelKey, String hotelName, String location) {
        String text = activity.getString(R.string.Hotel_Share_Text, hotelName, location != null ? location : "", hotelKey);
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, hotelName)
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    public static void startShareIntent(Activity activity, Intent intent) {
        ActivityNavigator.startActivitySafely(activity, Intent.createChooser(intent, activity.getString(R.string.Hotel_Share_Title)));
    }
}
