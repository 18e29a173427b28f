package unnamed;

import com.garnolor.android.common.model.MyHrsReservationProfile;

/** One section of the booking profile editor, driven by ReservationEditorComposite. */
public interface ReservationProfileView {

    void dataUpdated(MyHrsReservationProfile selectedProfile);

    boolean isDataChanged(MyHrsReservationProfile profile);

    boolean isInfoValid();

    void onAccountSaveRequested(MyHrsReservationProfile profile);
}
