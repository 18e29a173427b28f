package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Releases the image of a view that leaves the screen. */
public final class ImageCleaner {
    private ImageCleaner() {
    }

    public static void clear(ImageView imageView) {
        Glide.clear(imageView);
        imageView.setImageDrawable(null);
    }
}
