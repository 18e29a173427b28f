package unnamed;

import android.os.Bundle;

/**
 * The data every tracking event of the in-hotel checkout carries.
 */
public class ConichiTrackingDataProvider {

    public Bundle createTrackingData() {
        Bundle data = new Bundle();
        data.putString("feature", "velsarel");
        return data;
    }

    public Bundle getBundle() {
        return createTrackingData();
    }
}
