/*
 * Text view that paints a block of its original background color behind each laid-out line of text
 * instead of one rectangle for the whole view. setup takes the color from a ColorDrawable
 * background and makes the real background transparent. onDraw then fills one rectangle per line,
 * sized to that line's width plus the right padding and shifted down by the top padding, before
 * the text is drawn over it.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TeaserTextView extends AppCompatTextView {

    public TeaserTextView(Context context) {
        super(context);
        setup();
    }

    public TeaserTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public TeaserTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Reused for every line in onDraw so drawing allocates no rectangle.
     */
    public Rect lineBounds = new Rect();
    public Paint paint;
    public int topPadding;
    public int rightPadding;

    public final void setup() {

        final Drawable background = getBackground();
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Any other background type leaves the paint at its default color.
        if (background instanceof ColorDrawable) {
            final int color = ((ColorDrawable) background).getColor();
            paint.setColor(color);

        }

        // Cleared after reading so only the per-line blocks show the color.
        setBackgroundColor(Color.TRANSPARENT);
        topPadding = getPaddingTop();
        rightPadding = getPaddingRight();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // capture the initial state
        canvas.save();

        // draw rectangles
        final Layout layout = getLayout();
        if (layout != null) {
            final int lineCount = layout.getLineCount();
            for (int i = 0; i < lineCount; ++i) {
                layout.getLineBounds(i, lineBounds);

                lineBounds.left += 0;
                float lineWidth = layout.getLineWidth(i);
                // E.g. left 0, line width 212.6 and right padding 16 give right = 212 + 16 = 228.
                lineBounds.right = (int) (lineBounds.left + lineWidth) + rightPadding;

                // offset top and bottom by top padding
                lineBounds.top += topPadding;
                lineBounds.bottom += topPadding;

                // the last line extends to the bottom of the text view
                if (i == lineCount - 1) {
                    // Filling the last line down to the view height also covers the bottom
                    // padding.
                    lineBounds.bottom = getHeight();
                }
                canvas.drawRect(lineBounds, paint);
            }
        }


        // restore the initial state
        canvas.restore();

        // Text is drawn after the blocks so it appears on top of them.
        super.onDraw(canvas);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Refreshes the cached paddings so they match the new values.
        super.setPadding(left, top, right, bottom);
        // The cached values are re-read because onDraw uses these fields, not the live padding.
        topPadding = getPaddingTop();
        rightPadding = getPaddingRight();
    }
}
