package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.model.VelsarelUser;

/** Saves the guest card; gives the guest as stored. */
public class UserStore implements UseCaseWithoutCoroutines<VelsarelUser, ConichiResult<VelsarelUser, VelsarelManagerException>> {

    private final ConichiManager manager;

    public UserStore(ConichiManager manager) {
        this.manager = manager;
    }

    @Override
    public ConichiResult<VelsarelUser, VelsarelManagerException> execute(VelsarelUser user) {
        try {
            return ConichiResult.ofValue(manager.saveUser(user));
        } catch (VelsarelManagerException e) {
            return ConichiResult.ofError(e);
        }
    }
}
