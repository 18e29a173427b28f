/*
 * Places children left to right and starts a new row when the next visible child would pass the
 * right padding. onMeasure measures every child without constraint and, unless the height is
 * exact, repeats the wrapping walk that onLayout performs to add up the row heights. Both walks
 * use the same spacing and wrap test and skip GONE children, so the measured height and the
 * laid-out rows must be kept in step. The width must come from an EXACTLY spec.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.common_ui.R;

/**
 * Layout that arranges its children into rows.
 * Each following element will be put to the right of the preceding if enough space
 * is available.
 */
public class FlowLayout extends ViewGroup {

    public int horizontalSpacing;
    public int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null, 0, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Spacings stay 0 when no attribute set is given, as in the code-only constructor.
     */
    public void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout,
                    defStyleAttr,
                    defStyleRes);
            horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_hspacing, 0);
            verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_vspacing, 0);
            a.recycle();
        }
    }

    /**
     * A row is never empty: its first child is placed even if it is wider than the room left.
     * rowHeight is the tallest child so far in the current row and is added to y when wrapping.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int maxWidth = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();

        int rowHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int childHeight = child.getMeasuredHeight();

            child.layout(x, y, x + child.getMeasuredWidth(), y + childHeight);

            rowHeight = Math.max(rowHeight, childHeight);
            x += child.getMeasuredWidth() + horizontalSpacing;
            // The wrap test looks ahead at the next visible child, so after the last one no wrap
            // happens. Example: width 300, no padding, hspacing 10, three children 100 wide: after
            // the second x is 220, and 220 + 100 > 300 moves the third to a new row.
            int next = nextVisibleChild(i + 1);
            if (next >= 0 && (x + getChildAt(next).getMeasuredWidth()
                    > maxWidth - getPaddingRight())) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new RuntimeException("Width MUST be MATCH_PARENT");
        }
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);

        final int count = getChildCount();
        // Children are measured against unspecified specs, so their widths are not limited by the
        // row width.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // needs to calculate the height as we need to add all row heights.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {

            int maxWidth = availableWidth;
            int x = getPaddingLeft();
            int y = getPaddingTop();

            int usedWidth = 0;
            int usedheight = 0;
            int groupHeight = 0;
            int previousGroupHeight = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                usedheight = child.getMeasuredHeight();
                usedWidth = child.getMeasuredWidth();

                groupHeight = Math.max(groupHeight, usedheight);

                x += usedWidth + horizontalSpacing;
                int next = nextVisibleChild(i + 1);
                if (next >= 0 && (x + getChildAt(next).getMeasuredWidth()
                        > maxWidth - getPaddingRight())) {
                    x = getPaddingLeft();
                    y += groupHeight + verticalSpacing;
                    previousGroupHeight = groupHeight;
                    groupHeight = 0;
                }
            }
            // The last row never triggers a wrap, so groupHeight still holds its height;
            // previousGroupHeight stands in if that row is 0 high. Example: two rows 40 high with
            // vspacing 8 and no padding give 40 + 8 + 40 = 88.
            setMeasuredDimension(maxWidth,
                    y + (groupHeight > 0 ? groupHeight : previousGroupHeight) + getPaddingBottom());
        } else {
            setMeasuredDimension(availableWidth, MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    /**
     * Returns the index of the first child at or after from that is not GONE, or -1 when there is
     * none.
     */
    private int nextVisibleChild(int from) {
        for (int j = from; j < getChildCount(); j++) {
            if (getChildAt(j).getVisibility() != GONE) return j;
        }
        return -1;
    }
}
