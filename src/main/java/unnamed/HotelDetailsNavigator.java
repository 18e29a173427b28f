package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.searchresult.HotelMapModel;
import com.garnolor.android.common.tracking.gtm.HotelDetailsScreenOrigin;
import com.garnolor.android.common.tracking.gtm.ScreenOrigin;
import com.garnolor.android.deeplink.DeepLink;
import com.garnolor.android.hoteldetail.HotelDetailsActivity;

/**
 * Opens the hotel details (HotelDetailsActivity): with the offers for the searched dates and
 * rooms (from the result list, its map and the search mask), or without dates (favourites,
 * bookings, deep links, deals). The screen that opens them is remembered for tracking.
 */
public final class HotelDetailsNavigator {

    private HotelDetailsNavigator() {
    }

    /**
     * The hotel with its offers for the search. With the views of the hotel's name and stars, they
     * move into the details screen (shared element transition).
     */
    public static void open(Activity activity, int requestCode, String originLocationId, String hotelKey, SearchParameter searchParameter,
                            boolean currentLocationSearch, HotelMapModel hotelMapModel, boolean directSearch, DeepLink deepLink,
                            View hotelNameView, View hotelStarsView, Object featureFlags, HotelDetailsScreenOrigin origin,
                            DistanceFormatter distanceFormatter, double latitude, double longitude) {
        Integer targetLocationPoi = hotelMapModel != null ? hotelMapModel.getTargetLocationPoiId() : null;
        Intent intent = HotelDetailsActivity.createAvailabilityIntent(activity, searchParameter.getLocation(), originLocationId, hotelKey, null,
                searchParameter.getFromDate(), searchParameter.getToDate(), searchParameter.getSingleRoomCount(), searchParameter.getDoubleRoomCount(),
                searchParameter.getChildren(), currentLocationSearch, targetLocationPoi, null, directSearch, deepLink != null && deepLink.isExitOnBack());
        Bundle options = null;
        if (hotelNameView != null && hotelStarsView != null) {
            intent.putExtra("extra_has_shared_element_transition", true);
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    Pair.create(hotelNameView, activity.getString(R.string.transition_name_hotel_name, hotelKey)),
                    Pair.create(hotelStarsView, activity.getString(R.string.transition_name_hotel_stars, hotelKey))).toBundle();
        }
        start(activity, intent, requestCode, options, origin);
    }

    /** The hotel without dates, from a model the caller already has. */
    public static void openHotelDetails(Context context, int requestCode, String hotelKey, HotelDetailsModel hotelDetailsModel, View sharedView,
                                        boolean exitOnBack, HotelDetailsScreenOrigin origin) {
        start(context, HotelDetailsActivity.createIntent(context, hotelKey, hotelDetailsModel, false, exitOnBack), requestCode, null, origin);
    }

    /** A deal hotel: its deal calendar leads on to the booking. */
    public static void openDeal(Context context, int requestCode, String hotelKey, HotelDetailsModel hotelDetailsModel, boolean exitOnBack,
                                HotelDetailsScreenOrigin origin) {
        start(context, HotelDetailsActivity.createIntent(context, hotelKey, hotelDetailsModel, true, exitOnBack), requestCode, null, origin);
    }

    /** For a result when the caller is an activity and the request code is not negative. */
    public static void start(Context context, Intent intent, int requestCode, Bundle options, HotelDetailsScreenOrigin origin) {
        ScreenOrigin.create(PreferenceManager.getDefaultSharedPreferences(context)).setHotelDetailsOrigin(origin);
        if (context instanceof Activity && requestCode >= 0) {
            ActivityNavigator.startActivityForResult((Activity) context, intent, requestCode, options);
        } else {
            ActivityNavigator.startActivity(context, intent, options);
        }
    }
}
