/*
 * Converts dp to whole pixels with the context's display metrics, rounding half up: 10 dp at
 * density 1.5 gives 15.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/** Density-independent sizes in pixels. */
public final class DimensionConverter {

    private DimensionConverter() {
    }

    public static int toPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
