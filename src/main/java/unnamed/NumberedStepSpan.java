/*
 * Draws a step number inside a circle in the margin of a paragraph's first line. Every line is
 * indented by size plus gap.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/** Draws the number of a step before the first line of a paragraph, in a circle of the given size. */
public class NumberedStepSpan implements LeadingMarginSpan {

    private final int size;
    private final int gap;
    private final int number;

    public NumberedStepSpan(int size, int gap, int number) {
        this.size = size;
        this.gap = gap;
        this.number = number;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // For example, size 40 and gap 12 start the text 52 pixels after x.
        return size + gap;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text,
                                  int start, int end, boolean first, Layout layout) {
        // Only the first line gets the circle and number, but the indent applies to every line.
        if (first) {
            Paint.Style style = p.getStyle();
            p.setStyle(Paint.Style.STROKE);
            // The circle is centred at (x + size/2, top + size/2) with radius size/2, so it fills
            // a size-by-size square at the line's top-left corner.
            c.drawCircle(x + size / 2f, top + size / 2f, size / 2f, p);
            // The caller's paint style is restored before the text is drawn, so neither the number
            // nor the paragraph is drawn in outline.
            p.setStyle(style);
            // Subtracting half the measured width centres the number horizontally; with size 40 it
            // starts at x + 20 - width/2. It sits on the line's baseline.
            c.drawText(String.valueOf(number), x + size / 2f - p.measureText(String.valueOf(number)) / 2, baseline, p);
        }
    }
}
