package unnamed;

import android.graphics.drawable.Drawable;

/** What an image view shows until its image is loaded. */
public class ImagePlaceholder {

    public final Drawable drawable;

    public ImagePlaceholder(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
