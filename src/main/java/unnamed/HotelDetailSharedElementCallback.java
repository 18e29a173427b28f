package unnamed;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * Shared elements of the hotel details (hotel name, stars): kept only when the caller asked for
 * a shared element transition.
 */
public class HotelDetailSharedElementCallback extends SharedElementCallback {

    public final Intent intent;

    public HotelDetailSharedElementCallback(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        if (!intent.getBooleanExtra("extra_has_shared_element_transition", false)) {
            names.clear();
            sharedElements.clear();
        }
    }
}
