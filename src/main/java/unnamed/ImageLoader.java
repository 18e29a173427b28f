/*
 * Builds an image load in three steps. getInstance().with(context) gives a Loader, load(url) gives
 * a Request, and the Request's setters only record options. Nothing reaches Glide until start(),
 * so the setters may come in any order but must all come before start. start() builds the Glide
 * bitmap request from the recorded options and aims it at a custom target, which post-processes
 * the bitmap before it reaches the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads images by URL into image views (over Glide). A loaded image is shown as a
 * CachedImageDrawable, so it can be handed on to another screen; videos (media type 2) get a play
 * icon drawn over them.
 */
public class ImageLoader {

    /**
     * The shared instance holds no state; each with() call makes a new Loader for the given
     * context.
     */
    public static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Loader with(Context context) {
        return new Loader(context);
    }

    public static class Loader {

        public final Context context;

        public Loader(Context context) {
            this.context = context;
        }

        public Request load(String url) {
            return new Request(context, url);
        }
    }

    /** One load, set up step by step and run by start(). */
    public static class Request {

        public final Context context;
        public final String url;
        /**
         * Used unless diskCacheStrategy() replaces it: Glide's RESULT strategy, which caches the
         * transformed image on disk.
         */
        public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESULT;
        public ImageView target;
        /**
         * Only the value 2 marks a video; any other value, including the default 0, loads the
         * image without an overlay.
         */
        public int mediaType;
        public ImagePlaceholder placeholder;
        public boolean centerCrop;
        public boolean dontAnimate;

        public Request(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Request diskCacheStrategy(DiskCacheStrategy strategy) {
            diskCacheStrategy = strategy;
            return this;
        }

        public Request into(ImageView imageView) {
            target = imageView;
            return this;
        }

        public Request mediaType(int type) {
            mediaType = type;
            return this;
        }

        public Request placeholder(ImagePlaceholder imagePlaceholder) {
            placeholder = imagePlaceholder;
            return this;
        }

        public Request centerCrop() {
            centerCrop = true;
            return this;
        }

        public Request dontAnimate() {
            dontAnimate = true;
            return this;
        }

        public void start() {
            // asBitmap makes the target receive a Bitmap, which setResource can copy and draw the
            // play icon onto.
            BitmapRequestBuilder<String, Bitmap> request = Glide.with(context).load(url).asBitmap().diskCacheStrategy(diskCacheStrategy);
            if (placeholder != null) {
                request = request.placeholder(placeholder.getDrawable());
            }
            if (centerCrop) {
                request = request.centerCrop();
            }
            if (dontAnimate) {
                request = request.dontAnimate();
            }
            request.into(new BitmapImageViewTarget(target) {
                @Override
                public void setResource(Bitmap resource) {
                    // A null result changes nothing, so the view keeps the placeholder or whatever
                    // it already shows.
                    if (resource == null) {
                        return;
                    }
                    if (mediaType == 2) {
                        // drawIconOverlay does nothing to an immutable bitmap, so the icon is
                        // drawn on a mutable ARGB_8888 copy rather than on the bitmap Glide
                        // delivered.
                        resource = resource.copy(Bitmap.Config.ARGB_8888, true);
                        ImageUtils.drawIconOverlay(context, resource, com.garnolor.android.R.drawable.ic_play_circle_outline_translucent);
                    }
                    getView().setImageDrawable(new CachedImageDrawable(context.getResources(), resource));
                }
            });
        }
    }
}
