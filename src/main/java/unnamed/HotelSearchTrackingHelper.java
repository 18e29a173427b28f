/*
 * Turns the hotel list's filter, batch and selection calls into "Hotel List" events. Most of them
 * go through track, whose event label is the current sort type. Page views go straight to the
 * tracking manager. trackFilters sends no event and only stores the active-filter count in the
 * tracking context.
 */
package unnamed;

import android.app.Activity;

import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.components.filter.SortingSettings.SortType;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.searchresult.HotelAvailModel;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/** Tracks the result list: its pages, the filter and sort changes and the hotel chosen. */
public class HotelSearchTrackingHelper {

    /**
     * The label is the sort type's enum name, or an empty string when no sort is set, so these
     * events never get a null label.
     */
    private static void track(String action, SortType sortType) {
        TrackingManager.getInstance().trackEvent("Hotel List", sortType != null ? sortType.name() : "", action);
    }

    public void trackRatingChange(SortType sortType, SearchParameter searchParameter) {
        track("Filter Rating", sortType);
    }

    public void trackDistanceChange(SortType sortType, SearchParameter searchParameter) {
        track("Filter Distance", sortType);
    }

    public void trackStarChange(SortType sortType, SearchParameter searchParameter) {
        track("Filter Stars", sortType);
    }

    public void trackPriceChange(SortType sortType, SearchParameter searchParameter) {
        track("Filter Price", sortType);
    }

    public void trackFilterSummary(FilterSettings current, FilterSettings previous, SortType sortType, SearchParameter searchParameter) {
        // The action gives the active-filter count before and after the change, and a missing
        // previous setting counts as 0; for example, going from nothing to two filters gives
        // "Filters 0 -> 2".
        track("Filters " + (previous != null ? previous.countActiveFilters() : 0) + " -> " + current.countActiveFilters(), sortType);
    }

    public void trackFilterDetails(FilterSettings current, FilterSettings previous, SortType sortType, SearchParameter searchParameter) {
        // Every filter value goes into one action string exactly as its getter returns it, for
        // example "Filter Stars 3 Rating 4 Price 50-150 Distance 5".
        track("Filter Stars " + current.getStarRating() + " Rating " + current.getGuestRating() + " Price " + current.getMinPrice()
                + "-" + current.getMaxPrice() + " Distance " + current.getDistance(), sortType);
    }

    public void trackFilters(FilterSettings current, FilterSettings previous) {
        // The count is stored as a string under searchFilterCount, and only the current settings
        // are read.
        TrackingContext.put("searchFilterCount", String.valueOf(current.countActiveFilters()));
    }

    public void trackBatch(Activity activity, SearchParameter searchParameter, FilterSettings filterSettings, String hotelName,
                           SortType sortType, HotelAvailModel model, int displayedHotels) {
        // The action carries the number of hotels displayed, for example "Batch 20" when 20 are
        // shown.
        track("Batch " + displayedHotels, sortType);
    }

    public void trackPageView(Activity activity, SearchParameter searchParameter, FilterSettings filterSettings, String hotelName,
                              SortType sortType, HotelAvailModel model, Enum<?> pageView) {
        TrackingManager.getInstance().trackPageView(pageView);
    }

    public void trackSelectedHotel(SearchResultHotelModel hotel, SearchParameter searchParameter, int position) {
        // Unlike the events sent through track, the label here is the list position and the action
        // is the hotel key; position 3 gives the label "Hotel 3".
        TrackingManager.getInstance().trackEvent("Hotel List", "Hotel " + position, hotel.getHotelKey());
    }
}
