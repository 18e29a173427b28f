/*
 * Passes a changed card to ConichiManager.editCreditCard and turns the outcome into a result: the
 * same card object as the value on success, or the manager's exception as the error.
 */
package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.model.VelsarelCreditCard;

/**
 * Saves the changed address of a payment card.
 */
public class EditCreditCardUseCase implements UseCaseWithoutCoroutines<VelsarelCreditCard, ConichiResult<VelsarelCreditCard, VelsarelManagerException>> {

    private final ConichiManager manager;

    public EditCreditCardUseCase(ConichiManager manager) {
        this.manager = manager;
    }

    @Override
    public ConichiResult<VelsarelCreditCard, VelsarelManagerException> execute(VelsarelCreditCard card) {
        try {
            // A failed save throws VelsarelManagerException, which is returned inside the result
            // rather than thrown to the caller.
            manager.editCreditCard(card);
            return ConichiResult.ofValue(card);
        } catch (VelsarelManagerException e) {
            return ConichiResult.ofError(e);
        }
    }
}
