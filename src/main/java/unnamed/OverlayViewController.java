package unnamed;

import android.app.Activity;

import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;

/** Draws one kind of overlay into the overlay activity. */
public interface OverlayViewController {
    void show(Activity activity, Overlay overlay);

    void destroy(Activity activity, Overlay overlay);

    void backPressed(Overlay overlay);
}
