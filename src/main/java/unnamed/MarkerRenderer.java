/*
 * Builds the corporate office marker as one bitmap: the marker shape scaled to markerWidth and
 * tinted one colour, with the corporate icon as a square inset at its top.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

/** Draws the corporate office marker: the marker shape in the theme colour with the corporate icon inset on it. */
public class MarkerRenderer {

    private final Bitmap markerBitmap;
    private final Bitmap corporateBitmap;
    private final int color;
    private final int padding;
    private int markerWidth;

    public MarkerRenderer(Context context, Bitmap markerBitmap, Bitmap corporateBitmap, int color, int padding) {
        this.markerBitmap = markerBitmap;
        this.corporateBitmap = corporateBitmap;
        this.color = color;
        this.padding = padding;
        this.markerWidth = markerBitmap.getWidth();
    }

    public void setMarkerWidth(int markerWidth) {
        this.markerWidth = markerWidth;
    }

    public Bitmap createCorporateIcon() {
        // Keeps the marker's aspect ratio with integer division: a 40×60 marker drawn at width 80
        // gives height 120.
        int height = markerWidth * markerBitmap.getHeight() / markerBitmap.getWidth();
        Bitmap icon = Bitmap.createBitmap(markerWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint tint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps the marker's alpha and replaces all its colours with the tint, so only the
        // shape shows in the theme colour.
        tint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(markerBitmap, null, new Rect(0, 0, markerWidth, height), tint);
        // Square side inset by padding on left, right and top: width 80 with padding 10 gives a 60
        // square from (10,10) to (70,70).
        int size = markerWidth - 2 * padding;
        canvas.drawBitmap(corporateBitmap, null, new Rect(padding, padding, padding + size, padding + size),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return icon;
    }
}
