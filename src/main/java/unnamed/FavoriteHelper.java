/*
 * Turns the outcome of a favourite change into a short toast and builds the analytics bundles for
 * a hotel. Each toast picks one of four string resources from whether the hotel was being added
 * and whether that worked, then formats it with the hotel name. The bundle builders all write the
 * hotelKey and hotelName entries. Only the HotelModel and HotelInfo forms add the city.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.myhrs.HotelModel;

/**
 * Tells the user how adding a hotel to or removing it from the favourites went, and what is
 * tracked of it.
 */
public final class FavoriteHelper {

    private FavoriteHelper() {
    }

    public static void showResultMessage(Activity activity, String hotelName, boolean added, boolean success) {
        // With no activity there is nothing to show the toast on, so the call returns without a
        // message.
        if (activity == null) {
            return;
        }
        // Example: added true and success false give Favorite_Add_Failed_Message, and the chosen
        // text is then formatted with hotelName as its argument.
        int message = success ? (added ? R.string.Favorite_Added_Message : R.string.Favorite_Removed_Message)
                : (added ? R.string.Favorite_Add_Failed_Message : R.string.Favorite_Remove_Failed_Message);
        Toast.makeText(activity, activity.getString(message, hotelName), Toast.LENGTH_SHORT).show();
    }

    public static Bundle createTrackingBundle(HotelModel hotel) {
        Bundle bundle = new Bundle();
        bundle.putString("hotelKey", hotel.getHotelKey());
        bundle.putString("hotelName", hotel.getHotelName());
        bundle.putString("hotelLocationCity", hotel.getCity());
        return bundle;
    }

    public static Bundle createTrackingBundle(HotelInfo hotel) {
        Bundle bundle = new Bundle();
        bundle.putString("hotelKey", hotel.getHotelKey());
        bundle.putString("hotelName", hotel.getHotelName());
        bundle.putString("hotelLocationCity", hotel.getCity());
        return bundle;
    }

    /**
     * Makes the same four-way choice as showResultMessage but has no null check, so the caller
     * must pass a context.
     */
    public static void showFavoriteToast(Context context, String hotelName, boolean added, boolean success) {
        int message = success ? (added ? R.string.Favorite_Added_Message : R.string.Favorite_Removed_Message)
                : (added ? R.string.Favorite_Add_Failed_Message : R.string.Favorite_Remove_Failed_Message);
        Toast.makeText(context, context.getString(message, hotelName), Toast.LENGTH_SHORT).show();
    }

    /** An added hotel: the server's message if it gave one, else the added or failed text. */
    public static void showFavoriteToast(Context context, String hotelName, String serverMessage, boolean success) {
        // Any non-null server text is shown as it is; only null falls back to the added or failed
        // text, always as an addition.
        if (serverMessage != null) {
            Toast.makeText(context, serverMessage, Toast.LENGTH_SHORT).show();
        } else {
            showFavoriteToast(context, hotelName, true, success);
        }
    }

    public static void showFavoriteMessage(Context context, String hotelName, boolean added, boolean success) {
        showFavoriteToast(context, hotelName, added, success);
    }

    /**
     * Writes the same hotelKey entry as the other builders, filled from getHotelId.
     */
    public static Bundle createTrackingParams(HotelData hotel) {
        Bundle bundle = new Bundle();
        bundle.putString("hotelKey", hotel.getHotelId());
        bundle.putString("hotelName", hotel.getHotelName());
        return bundle;
    }

    /**
     * Unlike the HotelModel and HotelInfo forms, this one writes no city entry.
     */
    public static Bundle createTrackingBundle(HotelDetailsModel hotel) {
        Bundle bundle = new Bundle();
        bundle.putString("hotelKey", hotel.getHotelKey());
        bundle.putString("hotelName", hotel.getHotelName());
        return bundle;
    }
}
