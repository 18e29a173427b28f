package unnamed;

import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.velsarel.model.VelsarelUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The parts of the guest card form as one: they are filled from the stored guest, and together tell
 * whether the form changed and is valid and give the guest with the form's values.
 */
public class EditorComposite {

    private final List<UserDataEditor> editors = new ArrayList<>();
    private VelsarelUser user;
    private MyHrsProfile profile;

    public void addEditor(UserDataEditor editor) {
        if (!editors.contains(editor)) {
            editors.add(editor);
            if (user != null) {
                editor.loadData(user, profile);
            }
        }
    }

    public void removeEditor(UserDataEditor editor) {
        editors.remove(editor);
    }

    public void setUser(VelsarelUser user) {
        setUser(user, profile);
    }

    /** The stored guest; the app's profile fills what the guest has not given yet. */
    public void setUser(VelsarelUser user, MyHrsProfile profile) {
        this.user = user;
        this.profile = profile != null ? profile : new MyHrsProfile();
        for (UserDataEditor editor : editors) {
            editor.loadData(user, this.profile);
        }
    }

    public VelsarelUser getCurrentUser() {
        return user;
    }

    public boolean isDirty() {
        for (UserDataEditor editor : editors) {
            if (editor.hasChanges(user)) {
                return true;
            }
        }
        return false;
    }

    /** Every part checks itself, so each shows its errors. */
    public boolean isValid() {
        boolean valid = true;
        for (UserDataEditor editor : editors) {
            valid &= editor.validate();
        }
        return valid;
    }

    /** A copy of the stored guest with the form's values; the stored guest stays as it was. */
    public VelsarelUser getChangedUser() {
        if (user == null) {
            throw new IllegalStateException("No guest loaded");
        }
        VelsarelUser changed = copy(user);
        for (UserDataEditor editor : editors) {
            editor.saveTo(changed);
        }
        return changed;
    }

    private static VelsarelUser copy(VelsarelUser user) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(user);
            return (VelsarelUser) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
