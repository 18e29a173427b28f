/*
 * Saves a card through the manager and wraps the outcome, so callers check a result instead of
 * catching.
 */
package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.model.VelsarelCreditCard;

/**
 * Saves a new payment card of the guest.
 */
public class AddCreditCardUseCase implements UseCaseWithoutCoroutines<VelsarelCreditCard, ConichiResult<VelsarelCreditCard, VelsarelManagerException>> {

    private final ConichiManager manager;

    public AddCreditCardUseCase(ConichiManager manager) {
        this.manager = manager;
    }

    @Override
    public ConichiResult<VelsarelCreditCard, VelsarelManagerException> execute(VelsarelCreditCard card) {
        try {
            // Success carries the stored card the manager returns.
            return ConichiResult.ofValue(manager.addCreditCard(card));
        } catch (VelsarelManagerException e) {
            // Only the manager's exception becomes an error result; other exceptions propagate.
            return ConichiResult.ofError(e);
        }
    }
}
