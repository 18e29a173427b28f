/*
 * Writes the name and id of the searched place into the tracking context.
 */
package unnamed;

import com.garnolor.android.common.search.SearchParameterLocation;

/** Tracks the place a search was made for. */
public class SearchTrackingHelper {

    public void trackSearchLocation(SearchParameterLocation location) {
        // A null location, or a null id, stores empty strings, so both keys are overwritten on
        // every call.
        TrackingContext.put("searchLocationName", location != null ? location.locationName : "");
        TrackingContext.put("searchLocationId", location != null && location.locationId != null ? location.locationId.toString() : "");
    }
}
