/*
 * Lays out children in two equal-width columns centred on the view's horizontal middle, filling
 * left then right, row by row. onMeasure fixes one column width and a shared cell height, the
 * tallest child's natural height, and stores both in childWidth and childHeight. onLayout then
 * places every child in a cell of exactly that size, so it depends on the values from the latest
 * measure pass. spacing is the gap between columns and verticalSpacing the gap between rows.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.common_ui.R;

public class TwoColumnMaxWidthCenteredLayout extends ViewGroup {

    /**
     * Gap between the two columns in pixels, also subtracted from half the width when sizing a
     * column.
     */
    public int spacing;
    public int verticalSpacing;
    /**
     * Upper bound on the column width; left at its default of 0 it makes every column 0 pixels
     * wide.
     */
    public int maximumWidth;
    public int childHeight;
    public int childWidth;

    public TwoColumnMaxWidthCenteredLayout(Context context) {
        super(context);
        loadAttributes(context, null, 0, 0);
    }

    public TwoColumnMaxWidthCenteredLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0, 0);
    }

    public TwoColumnMaxWidthCenteredLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr, 0);
    }

    public TwoColumnMaxWidthCenteredLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Without attributes all three dimensions stay 0.
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.TwoColumnMaxWidthCenteredLayout,
                    defStyleAttr,
                    defStyleRes
            );
            maximumWidth = a.getDimensionPixelSize(R.styleable.TwoColumnMaxWidthCenteredLayout_maximumWidth, 0);
            spacing = a.getDimensionPixelSize(R.styleable.TwoColumnMaxWidthCenteredLayout_spacing, 0);
            verticalSpacing = a.getDimensionPixelSize(R.styleable.TwoColumnMaxWidthCenteredLayout_vspacing, 0);
            a.recycle();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        final int childCount = getChildCount();
        int currentTop = getPaddingTop();
        int currentLeft;
        final int centerX = getWidth() / 2;

        for (int i = 0; i < childCount; i++) {
            final View view = getChildAt(i);

            // Even indices go left of centre and odd ones right, each half a spacing from the
            // middle; e.g. width 1080, childWidth 400 and spacing 40 put the columns at 120–520
            // and 560–960.
            currentLeft = centerX - childWidth - (spacing / 2);
            if (i % 2 != 0) {
                currentLeft = centerX + (spacing / 2);
            }

            view.layout(currentLeft, currentTop, currentLeft + childWidth, currentTop + childHeight);

            // A row ends after its right-hand child, so a lone last child in the left column
            // closes the layout.
            if (i % 2 != 0) {
                currentTop += childHeight + verticalSpacing;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only an exact width is accepted, since the column width is derived from it.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new RuntimeException("Width MUST be MATCH_PARENT");
        }

        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // E.g. width 1080, spacing 40 and maximum 400 give min(540 − 40, 400) = 400.
        final int width = Math.min(measuredWidth / 2 - spacing, maximumWidth);
        final int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // Let children measure their natural height at the column width
        measureChildren(widthSpec, heightSpec);

        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        childHeight = height;
        childWidth = width;

        // The second pass forces every child to the common cell size so each row is equally tall.
        measureChildren(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // Use the exact height given by the parent
            setMeasuredDimension(measuredWidth, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            // We need to report our preferred height
            final int childCount = getChildCount();
            // Rounds up for an odd child count; e.g. 5 children make 3 rows.
            final int rowCount = childCount / 2 + (childCount % 2 != 0 ? 1 : 0);

            // E.g. 3 rows of 200 with vertical spacing 24 and padding 16 at top and bottom measure
            // 16 + 600 + 48 + 16 = 680.
            setMeasuredDimension(
                    measuredWidth,
                    getPaddingTop() + (rowCount * height) + (verticalSpacing * (rowCount - 1)) + getPaddingBottom()
            );
        }
    }
}
