package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** An image the gallery handed on for this URL, or null. */
    public static Bitmap getCachedBitmap(String url) {
        return SharedImageCache.get(url);
    }

    /** Draws the icon, a third of the bitmap's shorter side, in the middle of a mutable bitmap. */
    public static void drawIconOverlay(Context context, Bitmap bitmap, int iconRes) {
        Drawable icon = ContextCompat.getDrawable(context, iconRes);
        if (icon == null || !bitmap.isMutable()) {
            return;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 3;
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        icon.setBounds(left, top, left + size, top + size);
        icon.draw(new Canvas(bitmap));
    }
}
