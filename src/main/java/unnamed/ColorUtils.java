/*
 * Resolves a colour resource against an explicitly given theme through ResourcesCompat, rather
 * than a context's.
 */
package unnamed;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

public final class ColorUtils {

    private ColorUtils() {
    }

    public static int getColor(Resources resources, int colorRes, Resources.Theme theme) {
        return ResourcesCompat.getColor(resources, colorRes, theme);
    }
}
