/*
 * Wraps the manager's password reset in a ConichiResult: the given address on success, otherwise
 * the manager's exception.
 */
package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;
import com.garnolor.android.common.velsarel.VelsarelManagerException;

/** Asks for a new smart-hotel password; gives the address the mail went to. */
public class ConichiResetPassword implements UseCaseWithoutCoroutines<String, ConichiResult<String, VelsarelManagerException>> {

    private final ConichiManager manager;

    public ConichiResetPassword(ConichiManager manager) {
        this.manager = manager;
    }

    @Override
    public ConichiResult<String, VelsarelManagerException> execute(String email) {
        try {
            manager.resetPassword(email);
            // The value is the input address itself, not one that the manager returns.
            return ConichiResult.ofValue(email);
        } catch (VelsarelManagerException e) {
            return ConichiResult.ofError(e);
        }
    }
}
