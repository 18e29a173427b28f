package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelChildAccommodationCriterion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The children of a search (age and where each sleeps) as the JSON text that search arguments and
 * saved searches carry: [{"age":5,"accommodation":"..."}, ...].
 */
public final class ChildAccommodationUtils {

    private ChildAccommodationUtils() {
    }

    public static String toJson(List<HRSHotelChildAccommodationCriterion> children) {
        JSONArray array = new JSONArray();
        if (children != null) {
            for (HRSHotelChildAccommodationCriterion child : children) {
                array.put(child.toJson());
            }
        }
        return array.toString();
    }

    /** An empty or unreadable text gives no children. */
    public static List<HRSHotelChildAccommodationCriterion> fromJson(String json) {
        List<HRSHotelChildAccommodationCriterion> children = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return children;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject child = array.getJSONObject(i);
                children.add(new HRSHotelChildAccommodationCriterion(child.getInt(HRSHotelChildAccommodationCriterion.KEY_JSON_AGE),
                        child.optString(HRSHotelChildAccommodationCriterion.KEY_JSON_ACCOMMODATION, null)));
            }
        } catch (JSONException e) {
            Log2.w("ChildAccommodation", "unreadable children: " + json);
        }
        return children;
    }

    /**
     * Whether one more child fits the rooms: 10 it does; 11 its age is missing, 13 there is no room
     * with an adult, 12 more than two children would share each room with adults (the codes of
     * ChildrenHelper.getErrorMessage).
     */
    public static int validateChild(int singleRooms, int doubleRooms, HRSHotelChildAccommodationCriterion child,
                                    List<HRSHotelChildAccommodationCriterion> children) {
        if (child.getChildAge() == null) {
            return 11;
        }
        if (singleRooms + doubleRooms == 0) {
            return 13;
        }
        int sharing = child.getChildAccommodation() != null ? 1 : 0;
        for (HRSHotelChildAccommodationCriterion other : children) {
            if (other.getChildAccommodation() != null) {
                sharing++;
            }
        }
        return sharing > 2 * (singleRooms + doubleRooms) ? 12 : 10;
    }
}
