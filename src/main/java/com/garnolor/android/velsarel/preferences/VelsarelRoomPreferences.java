package com.garnolor.android.velsarel.preferences;

import com.garnolor.android.velsarel.model.VelsarelPreference;

import java.util.HashMap;

import unnamed.ResourceIds;

/**
 * Catalogue for the room page. Each entry is keyed by the same id string that is passed to its
 * VelsarelPreference.
 */
public class VelsarelRoomPreferences extends VelsarelCategoryPreferences {

    private static final long serialVersionUID = 1282798669392285672L;

    public VelsarelRoomPreferences() {
        // A HashMap keeps no insertion order, so anything that iterates it will not see the
        // entries in the order written below.
        preferences = new HashMap<>();

        // Each key must match the id argument. Reusing a key replaces the earlier entry and lowers
        // getItemCount by one.
        preferences.put("early-check-in", new VelsarelPreference("early-check-in", ResourceIds.StringResourceIds.velsarel_preference_earlycheckin, ResourceIds.DrawableResourceIds.ic_velsarel_early_checkin));
        preferences.put("late-check-out", new VelsarelPreference("late-check-out", ResourceIds.StringResourceIds.velsarel_preference_latecheckout, ResourceIds.DrawableResourceIds.ic_velsarel_late_checkout));
        preferences.put("parking", new VelsarelPreference("parking", ResourceIds.StringResourceIds.velsarel_preference_parking, ResourceIds.DrawableResourceIds.ic_velsarel_parking));
        preferences.put("shower", new VelsarelPreference("shower", ResourceIds.StringResourceIds.velsarel_preference_shower, ResourceIds.DrawableResourceIds.ic_velsarel_shower));
        preferences.put("bath", new VelsarelPreference("bath", ResourceIds.StringResourceIds.velsarel_preference_bath, ResourceIds.DrawableResourceIds.ic_velsarel_bath));
        preferences.put("balcony", new VelsarelPreference("balcony", ResourceIds.StringResourceIds.velsarel_preference_balcony, ResourceIds.DrawableResourceIds.ic_velsarel_balcony));
        preferences.put("close-to-elevator", new VelsarelPreference("close-to-elevator", ResourceIds.StringResourceIds.velsarel_preference_closetoelevator, ResourceIds.DrawableResourceIds.ic_velsarel_close_to_elevator));
        preferences.put("connecting-rooms", new VelsarelPreference("connecting-rooms", ResourceIds.StringResourceIds.velsarel_preference_connectingrooms, ResourceIds.DrawableResourceIds.ic_velsarel_connecting_rooms));
        preferences.put("quiet-room", new VelsarelPreference("quiet-room", ResourceIds.StringResourceIds.velsarel_preference_quietroom, ResourceIds.DrawableResourceIds.ic_velsarel_quiet_room));
        preferences.put("external-view", new VelsarelPreference("external-view", ResourceIds.StringResourceIds.velsarel_preference_externalview, ResourceIds.DrawableResourceIds.ic_velsarel_external_view));
        preferences.put("top-floor", new VelsarelPreference("top-floor", ResourceIds.StringResourceIds.velsarel_preference_topfloor, ResourceIds.DrawableResourceIds.ic_velsarel_top_floor));
        preferences.put("lower-floor", new VelsarelPreference("lower-floor", ResourceIds.StringResourceIds.velsarel_preference_lowerfloor, ResourceIds.DrawableResourceIds.ic_velsarel_lower_floor));
        preferences.put("smoking", new VelsarelPreference("smoking", ResourceIds.StringResourceIds.velsarel_preference_smoking, ResourceIds.DrawableResourceIds.ic_velsarel_smoking));
        preferences.put("anti-allergy-pillow", new VelsarelPreference("anti-allergy-pillow", ResourceIds.StringResourceIds.velsarel_preference_antiallergypillow, ResourceIds.DrawableResourceIds.ic_velsarel_anti_allergy_pillows));
        preferences.put("extra-pillow", new VelsarelPreference("extra-pillow", ResourceIds.StringResourceIds.velsarel_preference_extrapillow, ResourceIds.DrawableResourceIds.ic_velsarel_extra_pillow));
        preferences.put("refrigerator", new VelsarelPreference("refrigerator", ResourceIds.StringResourceIds.velsarel_preference_refrigerator, ResourceIds.DrawableResourceIds.ic_velsarel_refrigerator));
        preferences.put("extra-towels", new VelsarelPreference("extra-towels", ResourceIds.StringResourceIds.velsarel_preference_extratowels, ResourceIds.DrawableResourceIds.ic_velsarel_extra_towels));
    }

    @Override
    public int getItemCount() {
        // Equals the number of distinct keys, which is 17 with the entries above.
        return preferences.size();
    }

    @Override
    public int getCategory() {
        // 0 is the same value as CATEGORY_ROOM_PREFERENCES in the presentation model, so page type
        // 0 maps to this category.
        return 0;
    }
}
