/*
 * Keeps one shared map from hotel key to the details model put last under that key. The map is
 * concurrent, so any thread can put into it without further locking.
 */
package unnamed;

import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The hotel details read last, by hotel key. */
public final class HotelDetailsCache {

    private static final HotelDetailsCache INSTANCE = new HotelDetailsCache();

    private final Map<String, HotelDetailsModel> models = new ConcurrentHashMap<>();

    public static HotelDetailsCache getInstance() {
        return INSTANCE;
    }

    public void put(HotelDetailsModel model) {
        // A model without a key is dropped, because ConcurrentHashMap rejects null keys.
        if (model.getHotelKey() != null) {
            models.put(model.getHotelKey(), model);
        }
    }
}
