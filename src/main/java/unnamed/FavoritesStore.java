/*
 * Replaces the locally stored favourites with the server's list. syncFavorites asks the web
 * service for the user's favourite hotel keys with an authorised request, then runs one hotel
 * detail request per key in turn. It turns each hotel into a row of the provider's favourites
 * columns. Only after every request has returned does it delete the stored favourites and insert
 * the new rows in one bulk call.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetail;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelDetailSearchRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSHotelFavoritesRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDetailSearchResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSMyHRSHotelFavoritesResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite hotels: the sync reads their keys from the web service, the details of each
 * hotel, and stores them in MyHrsContentProvider's favourites.
 */
public class FavoritesStore {

    private final Context context;
    private final MyHrsAccountManager accountManager;

    public FavoritesStore(Context context, MyHrsAccountManager accountManager) {
        this.context = context;
        this.accountManager = accountManager;
    }

    public void syncFavorites() throws HRSException {
        // The web service client is fetched from the app's component graph on every sync.
        WebserviceOperationLandscape landscape = AppComponentProvider.instance.getComponent().get(WebserviceOperationLandscape.class);
        HRSMyHRSHotelFavoritesResponse response = landscape.execute(accountManager.authorize(new HRSMyHRSHotelFavoritesRequest()));
        List<ContentValues> rows = new ArrayList<>();
        // If the response has no favourites object, the list stays empty; the steps below still
        // clear the store, so no favourites remain.
        if (response.getMyHRSHotelFavorites() != null) {
            for (String hotelKey : response.getMyHRSHotelFavorites().getHotelKeys()) {
                HRSHotelDetailSearchRequest request = new HRSHotelDetailSearchRequest();
                request.setHotelKey(hotelKey);
                // An HRSException from any detail request leaves the method before clear, so the
                // previously stored favourites are kept unchanged.
                HRSHotelDetailSearchResponse detail = landscape.execute(request);
                HRSHotelDetail hotel = detail.getDetailSearchHotel().getHotelDetail();
                ContentValues row = new ContentValues();
                row.put("hotel_key", hotelKey);
                row.put("hotel_name", hotel.hotelName);
                row.put("street", hotel.street);
                row.put("postalcode", hotel.postalCode);
                row.put("city", hotel.city);
                row.put("district", hotel.district);
                row.put("country", hotel.iso3Country);
                row.put("category", hotel.category);
                row.put("utc_offset", hotel.utcOffsetMinutes);
                row.put("velsarel_hotel", hotel.velsarelVenueId);
                rows.add(row);
            }
        }
        // Clearing only once all rows are built keeps the old data if a request fails. The delete
        // and the insert are two separate resolver calls.
        clear();
        context.getContentResolver().bulkInsert(MyHrsContentProvider.FAVORITES_URI, rows.toArray(new ContentValues[0]));
    }

    public void clear() {
        context.getContentResolver().delete(MyHrsContentProvider.FAVORITES_URI, null, null);
    }
}
