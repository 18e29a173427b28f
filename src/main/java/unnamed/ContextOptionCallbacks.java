package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/** The actions a result hotel's context menu offers. */
public final class ContextOptionCallbacks {

    private ContextOptionCallbacks() {
    }

    public interface Listener {
        void onBookHotel(SearchResultHotelModel hotel);

        void onShowShortcut(SearchResultHotelModel hotel);

        void onAddToFavorites(SearchResultHotelModel hotel);

        void onShareHotel(SearchResultHotelModel hotel);
    }
}
