/*
 * Offers a fixed set of bonus programs for stored cards, each with the shared bonus icon and a
 * localized name read from resources.
 */
package unnamed;

import android.content.Context;

import com.garnolor.android.R;
import com.garnolor.android.common.model.loyaltyprogram.HRSLoyaltyProgram;

import java.util.Arrays;
import java.util.List;

/** The bonus programs whose cards the user can keep in the account and collect points with. */
public class LoyaltyProgramsManager {

    private final Context context;

    public LoyaltyProgramsManager(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Builds a new three-entry list on every call; Arrays.asList makes it fixed-size, so add or
     * remove throws.
     */
    public List<HRSLoyaltyProgram> getLoyaltyPrograms() {
        return Arrays.asList(
                new HRSLoyaltyProgram("BAHN_BONUS", R.drawable.ic_bonus_program, context.getString(R.string.LoyaltyProgram_BahnBonus)),
                new HRSLoyaltyProgram("MILES_AND_MORE", R.drawable.ic_bonus_program, context.getString(R.string.LoyaltyProgram_MilesAndMore)),
                new HRSLoyaltyProgram("EUROWINGS", R.drawable.ic_bonus_program, context.getString(R.string.LoyaltyProgram_BoomerangEurowings)));
    }

    /**
     * As written this is always true: isEnabled returns true and the list never has fewer than
     * three entries.
     */
    public boolean hasLoyaltyPrograms() {
        return isEnabled() && !getLoyaltyPrograms().isEmpty();
    }
}
