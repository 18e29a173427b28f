package unnamed;

import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.velsarel.model.VelsarelUser;

/** A part of the guest card form: fills itself from the guest, tells its changes, checks and saves them. */
public interface UserDataEditor {

    void loadData(VelsarelUser user, MyHrsProfile profile);

    boolean hasChanges(VelsarelUser user);

    boolean validate();

    void saveTo(VelsarelUser user);
}
