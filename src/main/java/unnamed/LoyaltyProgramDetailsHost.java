package unnamed;

import com.garnolor.android.common.model.loyaltyprogram.BonusCard;

/** The screen of a bonus card: saves the card (null: nothing to save) or tells that its input is invalid. */
public interface LoyaltyProgramDetailsHost {

    void hideKeyboard();

    void saveBonusCard(BonusCard bonusCard);

    void onSaveBonusCardFailed();
}
