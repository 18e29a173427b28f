package unnamed;

import com.garnolor.android.common.model.loyaltyprogram.BonusCard;
import com.garnolor.android.common.model.loyaltyprogram.ChainBonusCard;

import java.util.List;

/** What the booking mask asks of its loyalty section: the cards entered, their check and saving. */
public interface LoyaltyProgramSectionContract {

    BonusCard getActiveHRSBonusCard();

    ChainBonusCard getActiveChainBonusCard();

    /** True when the entered card has invalid input (the section then shows its errors). */
    boolean validateUserInput(boolean focusFirstInvalidField);

    void setSavedBonusCards(List<? extends BonusCard> bonusCards, String preselectedBonusCardType);

    void saveLoyaltyCard();
}
