package unnamed;

import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.model.loyaltyprogram.BonusCard;

/** Look-ups in the bonus cards of an account profile. */
public final class BonusCardUtils {

    private BonusCardUtils() {
    }

    /** The profile's card of the given type; null without profile or card. */
    public static BonusCard findBonusCardOfType(MyHrsProfile profile, String cardType) {
        if (profile != null && profile.getBonusCards() != null) {
            for (BonusCard card : profile.getBonusCards()) {
                if (cardType != null && cardType.equals(card.getCardType())) {
                    return card;
                }
            }
        }
        return null;
    }
}
