package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider itemDecoration for RecyclerViews.
 *
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public Drawable divider;
    public int offset;

    /**
     * The theme's list divider will be used
     */
    public DividerItemDecoration(Context context, AttributeSet attrs) {
        // offset stays 0. If the theme has no listDivider the drawable is null, and then no space
        // is reserved and nothing is drawn.
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    /**
     * @param divider A divider {@link android.graphics.drawable.Drawable} to be used as list
     *                divider.
     * @param offset An offset to be added to the divider. The divider starts at <code>offset</code>
     *               relative to the start padding of the parent.
     */
    public DividerItemDecoration(Drawable divider, int offset) {
        this.divider = divider;
        this.offset = offset;
    }

    /**
     * Any other layout manager throws on the first pass through either override below.
     */
    public final int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (divider == null) {
            return;
        }
        if (parent.getChildAdapterPosition(view) < 1) {  // hide the divider above first child
            return;
        }

        // Only the leading edge gets space, so a divider lies between each pair of items, with
        // none before the first or after the last.
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDraw(c, parent, state);
            return;
        }

        // Initialization needed for definite assignment
        int left = 0, right = 0, top = 0, bottom = 0, size;
        int orientation = getOrientation(parent);

        if (orientation == LinearLayoutManager.VERTICAL) {
            size = divider.getIntrinsicHeight();
            // offset indents only the start of the divider. The end stops at the parent's end
            // padding.
            left = offset + parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else { //orientation == HORIZONTAL
            size = divider.getIntrinsicWidth();
            top = offset + parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < 1) {  // hide the divider above first child
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                // Example: child top 120, topMargin 8 and intrinsic height 2 draw the divider from
                // 110 to 112.
                bottom = child.getTop() - params.topMargin;
                top = bottom - size;

            } else { //orientation == LinearLayoutManager.HORIZONTAL
                right = child.getLeft() - params.leftMargin;
                left = right - size;
            }

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
