/*
 * Keeps the current search's tracked values in an in-memory map of one shared instance per
 * application context. getInstance makes a new instance whenever AppContextHolder.context is no
 * longer the one the cached instance holds, and the old values are then lost. Each setter only
 * puts one key; none removes, and a later call replaces the earlier value. Screen origins are not
 * in the map but are built from the default shared preferences on each call.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.tracking.gtm.ScreenOrigin;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of the current search that the tracking reports: the place typed, the sorting and
 * its source, the filters, and where the lists and details were opened from.
 */
public class TrackingPreferences {

    /**
     * The shared instance; read and replaced only inside the synchronized getInstance.
     */
    private static TrackingPreferences instance;

    private final Context context;
    /**
     * Values keep the boxed type of their setter, so get returns Object and a reader must cast to
     * that type. For example, filterMinStars comes back as Integer, filterMaxDistance as Double
     * and filterMinRating as Float.
     */
    private final Map<String, Object> values = new HashMap<>();

    /**
     * An instance made here rather than through getInstance has its own map, separate from the
     * shared one.
     */
    public TrackingPreferences(Context context) {
        this.context = context;
    }

    public static synchronized TrackingPreferences getInstance() {
        // Compared by identity. A new context gives a fresh, empty instance.
        if (instance == null || instance.context != AppContextHolder.context) {
            instance = new TrackingPreferences(AppContextHolder.context);
        }
        return instance;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public ScreenOrigin getScreenOrigins() {
        // Nothing is cached, so each call reflects what the preferences hold at that moment.
        return ScreenOrigin.create(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public ScreenOrigin getListTracker() {
        return getScreenOrigins();
    }

    public void setSearchLocationInput(String input) {
        values.put("searchLocationInput", input);
    }

    public void setSortingSource(int source) {
        values.put("sortingSource", source);
    }

    public void setFilterSettings(FilterSettings filterSettings) {
        values.put("filterSettings", filterSettings);
    }

    public void setFilterMinStars(int stars) {
        values.put("filterMinStars", stars);
    }

    public void setFilterMaxDistance(double distance) {
        values.put("filterMaxDistance", distance);
    }

    public void setFilterMaxPrice(int price) {
        values.put("filterMaxPrice", price);
    }

    public void setFilterMinPrice(int price) {
        values.put("filterMinPrice", price);
    }

    public void setFilterMinRating(float rating) {
        values.put("filterMinRating", rating);
    }

    public void setFilterDestination(String destination) {
        values.put("filterDestination", destination);
    }

    public void setFilterState(int state) {
        values.put("filterState", state);
    }

    public void setSearchLocation(String location) {
        values.put("searchLocation", location);
    }

    public void setSearchResultPage(int page) {
        values.put("searchResultPage", page);
    }

    public void setHotelImageUrl(String url) {
        values.put("hotelImageUrl", url);
    }

    public void setListIndex(int index) {
        values.put("listIndex", index);
    }

    public void setBreakfastPrice(float price) {
        values.put("breakfastPrice", price);
    }

    public void setBreakfastIncluded(boolean included) {
        values.put("breakfastIncluded", included);
    }

    public void setSortingOrder(int sortingOrder) {
        values.put("sortingOrder", sortingOrder);
    }

    public void saveFilterSettings(FilterSettings filterSettings) {
        // Puts the same key as setFilterSettings; the value lives only in this instance's map, not
        // in the preferences.
        setFilterSettings(filterSettings);
    }
}
