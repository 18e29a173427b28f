package unnamed;

import com.garnolor.android.common.searchresult.HotelMapModel;

import java.util.HashMap;
import java.util.Map;

/** The result models a screen hands to the next one (the result list's hotels to its map), kept per owning screen. */
public final class ModelCache {

    private static final ModelCache INSTANCE = new ModelCache();

    private final Map<Class<?>, Object> models = new HashMap<>();
    private HotelMapModel hotelMapModel;

    public static ModelCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(Object model, Class<?> owner) {
        models.put(owner, model);
        if (model instanceof HotelMapModel) {
            hotelMapModel = (HotelMapModel) model;
        }
    }

    public synchronized void remove(Class<?> owner) {
        Object model = models.remove(owner);
        if (model == hotelMapModel) {
            hotelMapModel = null;
        }
    }

    /** The hotels' map model put last; null when none is kept. */
    public synchronized HotelMapModel getHotelMapModel() {
        return hotelMapModel;
    }
}
