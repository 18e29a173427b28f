package unnamed;

import com.garnolor.android.common.model.hoteldetail.FreeService;

import java.util.Comparator;

/**
 * Orders free services by their amenity key, so the same services always show in the same order.
 */
public class FreeServiceComparator implements Comparator<FreeService> {
    @Override
    public int compare(FreeService a, FreeService b) {
        return Comparisons.compareValues(a.getAmenityKey(), b.getAmenityKey());
    }
}
