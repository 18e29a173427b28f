package unnamed;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/** Images one screen hands to the next (the gallery to the viewer), by URL. */
public final class SharedImageCache {

    private static final Map<String, Bitmap> IMAGES = new HashMap<>();

    private SharedImageCache() {
    }

    public static synchronized void put(String url, Bitmap image) {
        IMAGES.put(url, image);
    }

    public static synchronized Bitmap get(String url) {
        return IMAGES.get(url);
    }

    public static synchronized void clear() {
        IMAGES.clear();
    }
}
