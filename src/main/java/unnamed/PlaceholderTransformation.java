/*
 * A Glide transformation that pads undersized images: the placeholder is drawn over a bitmap at
 * least the target size, and the image is centered on top of it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** An image smaller than its view is shown in the middle of the placeholder, which fills the rest. */
public class PlaceholderTransformation extends BitmapTransformation {

    public final Drawable placeholder;

    public PlaceholderTransformation(Drawable placeholder) {
        super(new BitmapPoolAdapter());
        this.placeholder = placeholder;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap image, int width, int height) {
        // An image that already covers the target in both dimensions needs no padding and is
        // returned as it is.
        if (image.getWidth() >= width && image.getHeight() >= height) {
            return image;
        }
        // Each side is the larger of target and image, so an image wider but shorter than the view
        // keeps its width: 300x100 into 200x200 gives a 300x200 bitmap.
        Bitmap result = Bitmap.createBitmap(Math.max(width, image.getWidth()), Math.max(height, image.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        placeholder.setBounds(0, 0, result.getWidth(), result.getHeight());
        placeholder.draw(canvas);
        // The offsets center the image; in that example it is drawn at (0, 50).
        canvas.drawBitmap(image, (result.getWidth() - image.getWidth()) / 2f, (result.getHeight() - image.getHeight()) / 2f, null);
        return result;
    }

    @Override
    public String getId() {
        return "PlaceholderTransformation";
    }
}
