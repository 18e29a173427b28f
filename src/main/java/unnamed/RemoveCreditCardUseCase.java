/*
 * Removes a guest's payment card through the manager by the card's id and wraps the outcome. On
 * success the value is the same card; if the manager throws, the error is its exception.
 */
package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.model.VelsarelCreditCard;

/**
 * Removes a payment card of the guest.
 */
public class RemoveCreditCardUseCase implements UseCaseWithoutCoroutines<VelsarelCreditCard, ConichiResult<VelsarelCreditCard, VelsarelManagerException>> {

    private final ConichiManager manager;

    public RemoveCreditCardUseCase(ConichiManager manager) {
        this.manager = manager;
    }

    @Override
    public ConichiResult<VelsarelCreditCard, VelsarelManagerException> execute(VelsarelCreditCard card) {
        try {
            // The card must not be null. Only VelsarelManagerException is turned into an error
            // result, and anything else thrown here propagates to the caller.
            manager.removeCreditCard(card.getId());
            return ConichiResult.ofValue(card);
        } catch (VelsarelManagerException e) {
            return ConichiResult.ofError(e);
        }
    }
}
