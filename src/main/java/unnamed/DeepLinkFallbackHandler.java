package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.garnolor.android.R;

/**
 * Handles a widget link whose stored configuration could not be read: tells the user to set the
 * widget up again; the home screen stays open.
 */
public final class DeepLinkFallbackHandler {

    private DeepLinkFallbackHandler() {
    }

    public static void handle(Activity activity) {
        Toast.makeText(activity, R.string.Widget_Configuration_Error, Toast.LENGTH_LONG).show();
    }
}
