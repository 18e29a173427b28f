/*
 * Takes the middle square of a picture and draws it as an anti-aliased circle on a new ARGB_8888
 * bitmap, so the corners outside the circle stay transparent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/** Makes a round launcher icon of a picture: the largest circle in its middle. */
public final class BitmapTransformer {

    private BitmapTransformer() {
    }

    public static Bitmap transform(Bitmap source) {
        if (source == null) {
            return null;
        }
        // The square's side is the shorter edge: a 300x200 picture gives 200.
        int size = Math.min(source.getWidth(), source.getHeight());
        // For 300x200 the crop starts at (50, 0). Integer halving puts an odd leftover pixel on
        // the right or at the bottom.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the edge pixels, but the circle never reaches past the square.
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A circle centred in the square with radius size/2 touches all four sides.
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}
