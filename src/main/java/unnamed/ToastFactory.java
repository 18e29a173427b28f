/*
 * Builds, but does not show, a toast from a text resource and duration.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Makes the screens' toasts. */
public class ToastFactory {

    public Toast createToast(Context context, int textResId, int duration) {
        return Toast.makeText(context, textResId, duration);
    }
}
