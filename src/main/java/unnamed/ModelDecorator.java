package unnamed;

import com.garnolor.android.common.searchresult.HotelAvailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds where the result list gets a separator: after the hotels that match the search itself,
 * when further hotels (e.g. from a wider radius) follow.
 */
public class ModelDecorator {

    public List<Integer> createDecorations(HotelAvailModel model) {
        List<Integer> positions = new ArrayList<>();
        int matching = model.getOfferCountMatchingSearch();
        if (matching >= 0 && matching < model.getOfferViews().size()) {
            positions.add(matching);
        }
        return positions;
    }
}
