package com.garnolor.android.velsarel.preferences;

import com.garnolor.android.velsarel.model.VelsarelPreference;

import java.util.HashMap;

import unnamed.ResourceIds.DrawableResourceIds;
import unnamed.ResourceIds.StringResourceIds;

/**
 * Food-and-drink category: a fixed catalogue of twenty preferences. Each entry uses the same id
 * string as map key and as preference id, so a lookup by id returns the matching preference.
 */
public class VelsarelFoodAndBeveragesPreferences extends VelsarelCategoryPreferences {
    private static final long serialVersionUID = -6796027656344800260L;

    /**
     * Replaces the inherited map on every construction. HashMap does not keep insertion order, so
     * the order of these puts is not the iteration order. A second put with an existing id would
     * silently replace the earlier entry.
     */
    public VelsarelFoodAndBeveragesPreferences() {
        preferences = new HashMap<>();

        preferences.put("low-fat", new VelsarelPreference("low-fat", StringResourceIds.velsarel_preference_lowfat, DrawableResourceIds.ic_velsarel_low_fat));
        preferences.put("diabetic", new VelsarelPreference("diabetic", StringResourceIds.velsarel_preference_diabetic, DrawableResourceIds.ic_velsarel_diabetic));
        preferences.put("low-carb", new VelsarelPreference("low-carb", StringResourceIds.velsarel_preference_lowcarb, DrawableResourceIds.ic_velsarel_low_carb));
        preferences.put("vegan", new VelsarelPreference("vegan", StringResourceIds.velsarel_preference_vegan, DrawableResourceIds.ic_velsarel_vegan));
        preferences.put("vegetarian", new VelsarelPreference("vegetarian", StringResourceIds.velsarel_preference_vegetarian, DrawableResourceIds.ic_velsarel_vegetarian));
        preferences.put("sparkling-wine", new VelsarelPreference("sparkling-wine", StringResourceIds.velsarel_preference_sparklingwine, DrawableResourceIds.ic_velsarel_sparkling_wine));
        preferences.put("white-wine", new VelsarelPreference("white-wine", StringResourceIds.velsarel_preference_whitewine, DrawableResourceIds.ic_velsarel_white_wine));
        preferences.put("red-wine", new VelsarelPreference("red-wine", StringResourceIds.velsarel_preference_redwine, DrawableResourceIds.ic_velsarel_red_wine));
        preferences.put("lager", new VelsarelPreference("lager", StringResourceIds.velsarel_preference_lager, DrawableResourceIds.ic_velsarel_lager));
        preferences.put("ales", new VelsarelPreference("ales", StringResourceIds.velsarel_preference_ales, DrawableResourceIds.ic_velsarel_ale));
        preferences.put("scotch", new VelsarelPreference("scotch", StringResourceIds.velsarel_preference_scotch, DrawableResourceIds.ic_velsarel_scotch));
        preferences.put("vodka", new VelsarelPreference("vodka", StringResourceIds.velsarel_preference_vodka, DrawableResourceIds.ic_velsarel_vodka));
        preferences.put("tequila", new VelsarelPreference("tequila", StringResourceIds.velsarel_preference_tequila, DrawableResourceIds.ic_velsarel_tequila));
        preferences.put("whiskey", new VelsarelPreference("whiskey", StringResourceIds.velsarel_preference_whiskey, DrawableResourceIds.ic_velsarel_whisky));
        preferences.put("rum", new VelsarelPreference("rum", StringResourceIds.velsarel_preference_rum, DrawableResourceIds.ic_velsarel_rum));
        preferences.put("coffee", new VelsarelPreference("coffee", StringResourceIds.velsarel_preference_coffee, DrawableResourceIds.ic_velsarel_coffee));
        preferences.put("juice", new VelsarelPreference("juice", StringResourceIds.velsarel_preference_juice, DrawableResourceIds.ic_velsarel_juice));
        preferences.put("tea", new VelsarelPreference("tea", StringResourceIds.velsarel_preference_tea, DrawableResourceIds.ic_velsarel_tea));
        preferences.put("still-water", new VelsarelPreference("still-water", StringResourceIds.velsarel_preference_stillwater, DrawableResourceIds.ic_velsarel_still_water));
        preferences.put("sparkling-water", new VelsarelPreference("sparkling-water", StringResourceIds.velsarel_preference_sparklingwater, DrawableResourceIds.ic_velsarel_sparkling_water));
    }

    /**
     * Follows the map size: 20 with the entries above. The fallback of 20 in
     * VelsarelPreferencesFragment.trackSaveClick repeats this number.
     */
    @Override
    public int getItemCount() {
        return preferences.size();
    }

    /**
     * Always 1, whatever the number of preferences.
     */
    @Override
    public int getCount() {
        return 1;
    }
}
