package unnamed;

import com.garnolor.android.common.model.loyaltyprogram.BonusCard;

/** Checks of a bonus card's input. */
public final class BonusCardValidation {

    private BonusCardValidation() {
    }

    /** Neither number nor names are entered. */
    public static boolean isEmpty(BonusCard card) {
        return StringUtils.isEmpty(card.getCardNumber()) && StringUtils.isEmpty(card.getFirstName())
                && StringUtils.isEmpty(card.getLastName());
    }

    /** A name of letters, spaces, hyphens and apostrophes. */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\p{L} '\\-]+");
    }
}
