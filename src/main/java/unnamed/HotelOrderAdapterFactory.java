package unnamed;

import android.app.Activity;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.List;

/** Makes the result list's adapter; the row actions (favourite, share, book) go through the option helper. */
public class HotelOrderAdapterFactory {

    public HotelListAdapter create(Activity activity, List<SearchResultHotelModel> hotels, ContextOptionCallbacks.Listener optionSelectionHelper) {
        return new HotelListAdapter(activity, hotels, optionSelectionHelper);
    }
}
