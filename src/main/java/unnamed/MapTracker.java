/*
 * Sends analytics events for the result map under one category: the number of selected hotels
 * together with the chosen key, or the key of the hotel whose details are opened.
 */
package unnamed;

import com.garnolor.android.common.search.SearchParameter;

import java.util.Set;

/** Tracks the hotels selected on the result map. */
public class MapTracker {

    public void trackSelectedHotels(Set<String> selectedHotelKeys, String selectedHotelKey) {
        // A set of 3 keys with key "123" gives the label "3;123".
        TrackingManager.getInstance().trackEvent("Hotel List Map", "Selected Hotels", selectedHotelKeys.size() + ";" + selectedHotelKey);
    }

    public void trackHotelDetailsOpened(Set<String> selectedHotelKeys, String selectedHotelKey, SearchParameter searchParameter) {
        TrackingManager.getInstance().trackEvent("Hotel List Map", "Hotel Details", selectedHotelKey);
    }
}
