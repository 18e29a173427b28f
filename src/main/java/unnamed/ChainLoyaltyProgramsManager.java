package unnamed;

import com.garnolor.android.common.model.loyaltyprogram.ChainLoyaltyProgram;
import com.garnolor.android.common.model.loyaltyprogram.ChainLoyaltyProgramType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The hotel chains' own loyalty programs whose card number a guest can give with a booking. */
public class ChainLoyaltyProgramsManager {

    public boolean isEnabled() {
        return true;
    }

    /** Every known program (not UNKNOWN), named after its type, e.g. HILTON_HONORS "Hilton Honors", by name. */
    public List<ChainLoyaltyProgram> getPrograms() {
        List<ChainLoyaltyProgram> programs = new ArrayList<>();
        for (ChainLoyaltyProgramType type : ChainLoyaltyProgramType.values()) {
            if (type != ChainLoyaltyProgramType.UNKNOWN) {
                StringBuilder name = new StringBuilder();
                for (String word : type.name().toLowerCase(Locale.ROOT).split("_")) {
                    name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
                }
                programs.add(new ChainLoyaltyProgram(type, name.toString()));
            }
        }
        Collections.sort(programs, ChainLoyaltyProgram.comparator);
        return programs;
    }
}
