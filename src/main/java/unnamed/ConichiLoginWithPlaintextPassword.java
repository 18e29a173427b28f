/*
 * Turns ConichiManager.login into a use case that never throws: execute takes only the password,
 * reads the e-mail from the signed-in profile, and wraps either the signed-in user or the error in
 * a ConichiResult.
 */
package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.model.VelsarelUser;

/** Signs the app's user in to the smart-hotel account again, with the account's e-mail and the given password. */
public class ConichiLoginWithPlaintextPassword implements UseCaseWithoutCoroutines<String, ConichiResult<VelsarelUser, VelsarelManagerException>> {

    private final ConichiManager manager;
    private final MyHrsAccountManager accountManager;

    public ConichiLoginWithPlaintextPassword(ConichiManager manager, MyHrsAccountManager accountManager) {
        this.manager = manager;
        this.accountManager = accountManager;
    }

    @Override
    public ConichiResult<VelsarelUser, VelsarelManagerException> execute(String password) {
        // Without a profile there is no e-mail to sign in with; the error gets code 18, the code
        // of an expired session, so ConichiErrorHandler shows the outdated-credentials message for
        // it.
        if (accountManager.getProfile() == null) {
            return ConichiResult.ofError(new VelsarelManagerException(ConichiManager.ERROR_UNAUTHORIZED, "No signed-in user"));
        }
        try {
            // login blocks on the network, so execute must not run on the main thread.
            return ConichiResult.ofValue(manager.login(accountManager.getProfile().getEmail(), password));
        } catch (VelsarelManagerException e) {
            return ConichiResult.ofError(e);
        }
    }
}
