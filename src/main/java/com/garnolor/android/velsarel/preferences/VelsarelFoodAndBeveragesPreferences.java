/*
 * Defines the food and drink category of preference choices. The constructor fills the inherited
 * preferences map with twenty entries, each keyed by the same id string it passes to
 * VelsarelPreference, together with a label string resource and an icon drawable. getItemCount
 * reports the map size, while getCount reports a fixed 1.
 */
package com.garnolor.android.velsarel.preferences;

import com.garnolor.android.R;
import com.garnolor.android.velsarel.model.VelsarelPreference;

import java.util.HashMap;


public class VelsarelFoodAndBeveragesPreferences extends VelsarelCategoryPreferences {
    private static final long serialVersionUID = -6796027656344800260L;

    /**
     * Each key must equal its entry's id. A repeated key overwrites the earlier entry instead of
     * adding one, so a second "tea" put would leave 20 entries, not 21.
     */
    public VelsarelFoodAndBeveragesPreferences() {
        // Assigns a new HashMap to the inherited field. HashMap keeps no insertion order, so code
        // that iterates these entries sees them in hash order, not in the order listed here.
        preferences = new HashMap<>();

        preferences.put("low-fat", new VelsarelPreference("low-fat", R.string.velsarel_preference_lowfat, R.drawable.ic_velsarel_low_fat));
        preferences.put("diabetic", new VelsarelPreference("diabetic", R.string.velsarel_preference_diabetic, R.drawable.ic_velsarel_diabetic));
        preferences.put("low-carb", new VelsarelPreference("low-carb", R.string.velsarel_preference_lowcarb, R.drawable.ic_velsarel_low_carb));
        preferences.put("vegan", new VelsarelPreference("vegan", R.string.velsarel_preference_vegan, R.drawable.ic_velsarel_vegan));
        preferences.put("vegetarian", new VelsarelPreference("vegetarian", R.string.velsarel_preference_vegetarian, R.drawable.ic_velsarel_vegetarian));
        preferences.put("sparkling-wine", new VelsarelPreference("sparkling-wine", R.string.velsarel_preference_sparklingwine, R.drawable.ic_velsarel_sparkling_wine));
        preferences.put("white-wine", new VelsarelPreference("white-wine", R.string.velsarel_preference_whitewine, R.drawable.ic_velsarel_white_wine));
        preferences.put("red-wine", new VelsarelPreference("red-wine", R.string.velsarel_preference_redwine, R.drawable.ic_velsarel_red_wine));
        preferences.put("lager", new VelsarelPreference("lager", R.string.velsarel_preference_lager, R.drawable.ic_velsarel_lager));
        preferences.put("ales", new VelsarelPreference("ales", R.string.velsarel_preference_ales, R.drawable.ic_velsarel_ale));
        preferences.put("scotch", new VelsarelPreference("scotch", R.string.velsarel_preference_scotch, R.drawable.ic_velsarel_scotch));
        preferences.put("vodka", new VelsarelPreference("vodka", R.string.velsarel_preference_vodka, R.drawable.ic_velsarel_vodka));
        preferences.put("tequila", new VelsarelPreference("tequila", R.string.velsarel_preference_tequila, R.drawable.ic_velsarel_tequila));
        // Key and id are spelled "whiskey" while the icon resource is named differently; the
        // fragment's save tracking reports getId, so the key spelling is what appears there.
        preferences.put("whiskey", new VelsarelPreference("whiskey", R.string.velsarel_preference_whiskey, R.drawable.ic_velsarel_whisky));
        preferences.put("rum", new VelsarelPreference("rum", R.string.velsarel_preference_rum, R.drawable.ic_velsarel_rum));
        preferences.put("coffee", new VelsarelPreference("coffee", R.string.velsarel_preference_coffee, R.drawable.ic_velsarel_coffee));
        preferences.put("juice", new VelsarelPreference("juice", R.string.velsarel_preference_juice, R.drawable.ic_velsarel_juice));
        preferences.put("tea", new VelsarelPreference("tea", R.string.velsarel_preference_tea, R.drawable.ic_velsarel_tea));
        preferences.put("still-water", new VelsarelPreference("still-water", R.string.velsarel_preference_stillwater, R.drawable.ic_velsarel_still_water));
        preferences.put("sparkling-water", new VelsarelPreference("sparkling-water", R.string.velsarel_preference_sparklingwater, R.drawable.ic_velsarel_sparkling_water));
    }

    /**
     * Follows the map size: 20 with the entries above. The fallback of 20 in
     * VelsarelPreferencesFragment.trackSaveClick repeats this number.
     */
    @Override
    public int getItemCount() {
        return preferences.size();
    }

    @Override
    public int getCount() {
        // Constant and independent of the map: adding or removing an entry changes getItemCount
        // but not this value.
        return 1;
    }
}
