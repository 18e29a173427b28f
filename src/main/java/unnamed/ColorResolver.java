/*
 * Turns colour and drawable resource ids into values through ContextCompat, which applies the
 * context's theme.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Colours and drawables of a resource id, resolved against the context's theme.
 */
public final class ColorResolver {

    private ColorResolver() {
    }

    public static int resolveColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * Same call and result as resolveColor.
     */
    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * Through ContextCompat this can be null for a missing drawable.
     */
    public static Drawable getDrawable(Context context, int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }
}
