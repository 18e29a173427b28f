package unnamed;

import com.garnolor.android.common.searchresult.HotelAvailModel;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.ArrayList;

/**
 * Filters a search result on the device: a copy of the model that keeps the hotels the criteria
 * accept, with the counts of hotels found and of hotels matching the search itself reduced accordingly.
 */
public class HotelFilterApplier {

    public HotelAvailModel apply(HotelAvailModel model, FilterCriteria criteria) {
        HotelAvailModel filtered = model.copy();
        ArrayList<SearchResultHotelModel> kept = new ArrayList<>();
        int matching = 0;
        for (int i = 0; i < filtered.getOfferViews().size(); i++) {
            SearchResultHotelModel hotel = filtered.getOfferViews().get(i);
            if (criteria.accepts(hotel)) {
                kept.add(hotel);
                if (i < model.getOfferCountMatchingSearch()) {
                    matching++;
                }
            }
        }
        filtered.setOfferViews(kept);
        if (model.getOfferCountMatchingSearch() >= 0) {
            filtered.setOfferCountMatchingSearch(matching);
            // hidden hotels are no further hotels: the count of hotels found loses them too
            filtered.setOfferCount(model.getOfferCount() - (model.getOfferViews().size() - kept.size()));
        }
        if (kept.isEmpty()) {
            filtered.setErrorCode(4); // no hotel matches: "no content", as the web service says it
        }
        return filtered;
    }
}
