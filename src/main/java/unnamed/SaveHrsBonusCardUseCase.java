package unnamed;

import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.model.loyaltyprogram.BonusCard;
import com.garnolor.android.common.myhrs.SaveMyHrsAccountUseCase;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/**
 * Puts the bonus card entered in the booking mask into the logged-in user's account, in place of
 * the account's card of the same type; null when there is no account or card.
 */
public class SaveHrsBonusCardUseCase implements UseCaseWithoutCoroutines<BonusCard, CallResult<Boolean, HRSException>> {

    private final MyHrsAccountManager accountManager;
    private final SaveMyHrsAccountUseCase saveMyHrsAccount;

    public SaveHrsBonusCardUseCase(MyHrsAccountManager accountManager, SaveMyHrsAccountUseCase saveMyHrsAccount) {
        this.accountManager = accountManager;
        this.saveMyHrsAccount = saveMyHrsAccount;
    }

    @Override
    public CallResult<Boolean, HRSException> execute(BonusCard card) {
        MyHrsProfile account = accountManager.getProfile();
        if (account == null || card == null) {
            return null;
        }
        MyHrsProfile profile = account.copy();
        profile.getBonusCards().remove(BonusCardUtils.findBonusCardOfType(profile, card.getCardType()));
        profile.getBonusCards().add(new BonusCard(card));
        return saveMyHrsAccount.execute(profile);
    }
}
