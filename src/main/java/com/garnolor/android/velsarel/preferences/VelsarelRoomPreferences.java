/*
 * Builds the room page's catalogue by filling the inherited preferences map with seventeen fixed
 * entries. Each entry pairs an id string with a label string resource and an icon drawable
 * resource. getItemCount reports the map's size, and getCount always reports zero.
 */
package com.garnolor.android.velsarel.preferences;

import com.garnolor.android.R;
import com.garnolor.android.velsarel.model.VelsarelPreference;

import java.util.HashMap;


/**
 * Catalogue for the room page. Each entry is keyed by the same id string that is passed to its
 * VelsarelPreference.
 */
public class VelsarelRoomPreferences extends VelsarelCategoryPreferences {

    /**
     * Fixed so that previously serialized instances of this class still deserialize.
     */
    private static final long serialVersionUID = 1282798669392285672L;

    public VelsarelRoomPreferences() {
        // A HashMap gives no iteration order, so code walking the map cannot rely on the order of
        // the put calls below.
        preferences = new HashMap<>();

        // Each key repeats the id given to the VelsarelPreference. Putting the same key twice
        // would silently replace the earlier entry and reduce the count.
        preferences.put("early-check-in", new VelsarelPreference("early-check-in", R.string.velsarel_preference_earlycheckin, R.drawable.ic_velsarel_early_checkin));
        preferences.put("late-check-out", new VelsarelPreference("late-check-out", R.string.velsarel_preference_latecheckout, R.drawable.ic_velsarel_late_checkout));
        preferences.put("parking", new VelsarelPreference("parking", R.string.velsarel_preference_parking, R.drawable.ic_velsarel_parking));
        preferences.put("shower", new VelsarelPreference("shower", R.string.velsarel_preference_shower, R.drawable.ic_velsarel_shower));
        preferences.put("bath", new VelsarelPreference("bath", R.string.velsarel_preference_bath, R.drawable.ic_velsarel_bath));
        preferences.put("balcony", new VelsarelPreference("balcony", R.string.velsarel_preference_balcony, R.drawable.ic_velsarel_balcony));
        preferences.put("close-to-elevator", new VelsarelPreference("close-to-elevator", R.string.velsarel_preference_closetoelevator, R.drawable.ic_velsarel_close_to_elevator));
        preferences.put("connecting-rooms", new VelsarelPreference("connecting-rooms", R.string.velsarel_preference_connectingrooms, R.drawable.ic_velsarel_connecting_rooms));
        preferences.put("quiet-room", new VelsarelPreference("quiet-room", R.string.velsarel_preference_quietroom, R.drawable.ic_velsarel_quiet_room));
        preferences.put("external-view", new VelsarelPreference("external-view", R.string.velsarel_preference_externalview, R.drawable.ic_velsarel_external_view));
        preferences.put("top-floor", new VelsarelPreference("top-floor", R.string.velsarel_preference_topfloor, R.drawable.ic_velsarel_top_floor));
        preferences.put("lower-floor", new VelsarelPreference("lower-floor", R.string.velsarel_preference_lowerfloor, R.drawable.ic_velsarel_lower_floor));
        preferences.put("smoking", new VelsarelPreference("smoking", R.string.velsarel_preference_smoking, R.drawable.ic_velsarel_smoking));
        preferences.put("anti-allergy-pillow", new VelsarelPreference("anti-allergy-pillow", R.string.velsarel_preference_antiallergypillow, R.drawable.ic_velsarel_anti_allergy_pillows));
        preferences.put("extra-pillow", new VelsarelPreference("extra-pillow", R.string.velsarel_preference_extrapillow, R.drawable.ic_velsarel_extra_pillow));
        preferences.put("refrigerator", new VelsarelPreference("refrigerator", R.string.velsarel_preference_refrigerator, R.drawable.ic_velsarel_refrigerator));
        preferences.put("extra-towels", new VelsarelPreference("extra-towels", R.string.velsarel_preference_extratowels, R.drawable.ic_velsarel_extra_towels));
    }

    @Override
    public int getItemCount() {
        return preferences.size();
    }

    @Override
    public int getCount() {
        return 0;
    }
}
