/*
 * Reserves the same margin, the icon's width plus the gap, on every line of the paragraph, but
 * paints the icon only beside the first line, at the text's starting edge.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/** Draws an icon (a check mark) before the first line of a paragraph, with a gap to the text. */
public class IconCheckSpan implements LeadingMarginSpan {

    private final int gap;
    private final Drawable icon;

    public IconCheckSpan(int gap, Drawable icon) {
        this.gap = gap;
        this.icon = icon;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // First and wrapped lines get the same margin, so wrapped lines line up with the first
        // line's text; for example, a 24 px icon with a gap of 8 gives 32 px.
        return icon.getIntrinsicWidth() + gap;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text,
                                  int start, int end, boolean first, Layout layout) {
        if (first) {
            // When dir is negative the paragraph runs right to left and x is its right edge, so
            // the icon is placed to the left of x.
            int left = dir < 0 ? x - icon.getIntrinsicWidth() : x;
            icon.setBounds(left, top, left + icon.getIntrinsicWidth(), top + icon.getIntrinsicHeight());
            icon.draw(c);
        }
    }
}
