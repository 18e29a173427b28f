package unnamed;

import androidx.core.graphics.ColorUtils;

/** Tells light colours, on which dark text reads better, from dark ones. */
public final class ColorHelper {

    private ColorHelper() {
    }

    public static boolean isLightColor(int color) {
        return ColorUtils.calculateLuminance(color) > 0.5;
    }
}
