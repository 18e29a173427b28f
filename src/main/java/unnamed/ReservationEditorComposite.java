package unnamed;

import com.garnolor.android.common.model.MyHrsReservationProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The booking profile being edited and the editor's sections that show it: each section gets the
 * profile, tells whether its part changed or is valid, and writes its part into the profile built
 * for saving.
 */
public class ReservationEditorComposite {

    private final List<ReservationProfileView> views = new ArrayList<>();
    private MyHrsReservationProfile profile = new MyHrsReservationProfile();

    /** One editor is shown at a time: a section takes the place of the same section of an editor closed before. */
    public void register(ReservationProfileView view) {
        views.removeIf(registered -> registered.getClass() == view.getClass());
        views.add(view);
    }

    public void unregister(ReservationProfileView view) {
        views.remove(view);
    }

    public void setProfile(MyHrsReservationProfile profile) {
        this.profile = profile != null ? profile : new MyHrsReservationProfile();
        for (ReservationProfileView view : views) {
            view.dataUpdated(this.profile);
        }
    }

    public boolean hasChanges() {
        for (ReservationProfileView view : views) {
            if (view.isDataChanged(profile)) {
                return true;
            }
        }
        return false;
    }

    public boolean isValid() {
        for (ReservationProfileView view : views) {
            if (!view.isInfoValid()) {
                return false;
            }
        }
        return true;
    }

    /** A copy of the profile with every section's input. */
    public MyHrsReservationProfile buildProfile() {
        MyHrsReservationProfile built = profile.copy();
        for (ReservationProfileView view : views) {
            view.onAccountSaveRequested(built);
        }
        return built;
    }
}
