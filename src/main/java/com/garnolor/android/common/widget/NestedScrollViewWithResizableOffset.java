package com.garnolor.android.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView extension that adds a resizable bottom offset to the
 * rectangle passed to {@link #computeScrollDeltaToGetChildRectOnScreen(Rect)}.
 */

public class NestedScrollViewWithResizableOffset extends NestedScrollView {

    /**
     * Pixels added to rect.bottom. The default 0 leaves the rectangle unchanged, and a negative
     * value shrinks it.
     */
    public int bottomOffset;

    public NestedScrollViewWithResizableOffset(Context context) {
        super(context);
    }

    public NestedScrollViewWithResizableOffset(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewWithResizableOffset(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Changes the caller's Rect in place. Example: bottom 500 with offset 40 becomes 540, and
        // the caller sees 540 afterwards.
        rect.bottom += bottomOffset;
        return super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }

    /**
     * Sets the offset to be added to the bottom of the rectangle in
     * {@link #computeScrollDeltaToGetChildRectOnScreen(Rect)}.
     *
     * @param bottomOffset the offset to be added to the bottom of the rectangle.
     */
    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }
}
