/*
 * Hands the selected preferences to the manager in one call and wraps its per-preference response
 * statuses, or its VelsarelManagerException, in a ConichiResult, so callers never catch.
 */
package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.model.VelsarelPreference;
import com.garnolor.android.velsarel.model.VelsarelResponseStatus;

import java.util.List;
import java.util.Set;

/**
 * Sends the stay preferences the guest selected.
 */
public class ConichiSelectPreferences implements UseCaseWithoutCoroutines<Set<VelsarelPreference>, ConichiResult<List<VelsarelResponseStatus>, VelsarelManagerException>> {

    private final ConichiManager manager;

    public ConichiSelectPreferences(ConichiManager manager) {
        this.manager = manager;
    }

    @Override
    public ConichiResult<List<VelsarelResponseStatus>, VelsarelManagerException> execute(Set<VelsarelPreference> selected) {
        try {
            // The set is passed on unchanged. The list's contents, one status per sent preference
            // or otherwise, come entirely from the manager.
            return ConichiResult.ofValue(manager.selectPreferences(selected));
        } catch (VelsarelManagerException e) {
            return ConichiResult.ofError(e);
        }
    }
}
