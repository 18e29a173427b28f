package unnamed;

import com.garnolor.android.common.model.MyHrsProfile;

/** Maps the SME account status the web service sends to the profile's status; unknown values give null. */
public final class SmeStatusMapper {

    private SmeStatusMapper() {
    }

    public static MyHrsProfile.SmeStatus toSmeStatus(String status) {
        for (MyHrsProfile.SmeStatus value : MyHrsProfile.SmeStatus.values()) {
            if (value.name().equalsIgnoreCase(status)) {
                return value;
            }
        }
        return null;
    }
}
