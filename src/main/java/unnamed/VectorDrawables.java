/*
 * Loads a drawable resource through ResourcesCompat, resolving its theme attributes against the
 * given theme, which may be null.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

public final class VectorDrawables {

    private VectorDrawables() {
    }

    public static Drawable create(Resources resources, int drawableRes, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, drawableRes, theme);
    }
}
