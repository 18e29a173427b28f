/*
 * Reserves a leading margin of the icon's width plus the gap on every line of its paragraph. It
 * draws the icon, vertically centred, only beside the line where the span starts.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/** A check icon before a paragraph, with the given gap to its text. */
public class CheckIconSpan implements LeadingMarginSpan {

    public final int gap;
    public final Drawable icon;

    public CheckIconSpan(float gap, Drawable icon) {
        // A float gap is cut toward zero, so 8.9 becomes 8.
        this((int) gap, icon);
    }

    public CheckIconSpan(int gap, Drawable icon) {
        this.gap = gap;
        this.icon = icon;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The same margin applies to the first and later lines, so wrapped lines stay aligned
        // under the first.
        return icon.getIntrinsicWidth() + gap;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        // The text must be Spanned for this cast. Only the line that begins at the span's start
        // gets the icon.
        if (((Spanned) text).getSpanStart(this) == start) {
            // The height is capped at the line's height while the width is not. A 48 px icon on a
            // 40 px line is drawn 40 tall.
            int size = Math.min(icon.getIntrinsicHeight(), bottom - top);
            // For right-to-left text, x is the margin's right edge, so the icon is placed to its
            // left.
            int left = dir > 0 ? x : x - icon.getIntrinsicWidth();
            // Centres the icon in the line: with top 100, bottom 140 and size 30, the icon's top
            // is 105.
            int iconTop = top + (bottom - top - size) / 2;
            icon.setBounds(left, iconTop, left + icon.getIntrinsicWidth(), iconTop + size);
            icon.draw(canvas);
        }
    }
}
