package unnamed;

import android.view.ViewTreeObserver;

/** Pixel sizes computed from a size already multiplied by the display density. */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** The whole pixels of a size in pixels, rounded half up. */
    public static int dpToPx(float pixels) {
        return Math.round(pixels);
    }

    public static int toPixels(float pixels) {
        return Math.round(pixels);
    }

    public static void removeGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }
}
