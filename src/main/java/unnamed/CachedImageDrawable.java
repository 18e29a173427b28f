package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A loaded image whose bitmap can be handed on (SharedImageCache). */
public class CachedImageDrawable extends BitmapDrawable {

    public CachedImageDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public Bitmap getImage() {
        return getBitmap();
    }
}
