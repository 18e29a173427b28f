/*
 * Converts the requested dp size to pixels with the screen density, then stretches the drawable
 * over the whole bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Draws a drawable resource into a bitmap of the given size in dp. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap createBitmap(int drawableRes, Context context, int widthDp, int heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // For 24 dp at density 2.625, 63 pixels. The lower bound of 1 keeps a tiny or zero dp size
        // from reaching createBitmap as 0.
        int width = Math.max(1, Math.round(widthDp * density));
        int height = Math.max(1, Math.round(heightDp * density));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // Without a drawable the bitmap is still returned, blank and transparent.
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
