package unnamed;

import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.model.VelsarelUser;

import java.util.UUID;

/**
 * Creates the smart-hotel account of the signed-in app user; without a signed-in user it ends with
 * the relogin error.
 */
public class ConichiRegistrationRequest implements UseCaseWithoutCoroutines<Object, ConichiResult<VelsarelUser, VelsarelManagerException>> {

    private final ConichiManager manager;
    private final MyHrsAccountManager accountManager;

    public ConichiRegistrationRequest(ConichiManager manager, MyHrsAccountManager accountManager) {
        this.manager = manager;
        this.accountManager = accountManager;
    }

    @Override
    public ConichiResult<VelsarelUser, VelsarelManagerException> execute(Object param) {
        MyHrsProfile profile = accountManager.getProfile();
        if (profile == null) {
            return ConichiResult.ofError(new VelsarelManagerException(ConichiManager.ERROR_UNAUTHORIZED, "No signed-in user"));
        }
        // a user without a token gets an account of their own (the customer key is the company's, shared by its users)
        String externalId = profile.getVelsarelToken() != null ? profile.getVelsarelToken() : UUID.randomUUID().toString();
        try {
            VelsarelUser user = manager.register(externalId, profile.getFirstName(), profile.getLastName(), profile.getEmail());
            // the guest card loads the account of a kept token instead of creating it again
            accountManager.setVelsarelToken(externalId);
            return ConichiResult.ofValue(user);
        } catch (VelsarelManagerException e) {
            return ConichiResult.ofError(e);
        } catch (HRSException e) {
            return ConichiResult.ofError(new VelsarelManagerException(ConichiManager.ERROR_SERVER, e.getMessage(), e));
        }
    }
}
