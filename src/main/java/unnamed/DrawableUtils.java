/*
 * Thin static wrappers that return colour ints and drawables for resource ids through
 * ContextCompat, which uses the lookup that suits the running API level.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Colour and drawable look-ups that work on every API level. */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static Drawable getDrawable(Context context, int drawableResId) {
        // ContextCompat returns null when the drawable can't be loaded, so callers must handle a
        // null result.
        return ContextCompat.getDrawable(context, drawableResId);
    }
}
