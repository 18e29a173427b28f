/*
 * GONE rather than INVISIBLE, so a hidden button gives up its layout space.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

/** Shows or hides a button. */
public final class ButtonUtils {

    private ButtonUtils() {
    }

    public static void setVisible(Button button, boolean visible) {
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
