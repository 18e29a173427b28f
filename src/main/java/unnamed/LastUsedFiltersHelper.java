package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnolor.android.common.components.filter.FilterSettings;

/** Remembers the filters of the last result list that the user changed (how many were active, the stars and rating). */
public class LastUsedFiltersHelper {

    private final SharedPreferences preferences;

    public LastUsedFiltersHelper(Context context) {
        preferences = context.getSharedPreferences("last_used_filters", Context.MODE_PRIVATE);
    }

    /** Kept only when the filters changed. */
    public void saveLastUsed(FilterSettings previous, FilterSettings current) {
        if (previous == null || previous.countActiveFilters() != current.countActiveFilters()
                || previous.getStarRating() != current.getStarRating() || previous.getGuestRating() != current.getGuestRating()) {
            preferences.edit().putInt("active", current.countActiveFilters()).putInt("stars", current.getStarRating())
                    .putFloat("rating", (float) current.getGuestRating()).apply();
        }
    }
}
