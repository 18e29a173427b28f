/*
 * Arranges children in a grid with a fixed number of equal-width columns, filling rows left to
 * right and top to bottom. onMeasure demands an exact width, measures each child at most one
 * column wide with unlimited height, and sums the height of each row's tallest child. onLayout
 * walks the children in the same order and places each one at its column, stretched to the full
 * column width, with rows starting below the tallest child of the previous row.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.common_ui.R;

public class ColumnLayout extends ViewGroup {

    /**
     * Read from the columns attribute; 1 when it is not given.
     */
    public int columns = 1;

    public ColumnLayout(Context context) {
        super(context);

        loadAttributes(context, null, 0, 0);
    }

    public ColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs, 0, 0);
    }

    public ColumnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadAttributes(context, attrs, defStyleAttr, 0);
    }

    public ColumnLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        loadAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnLayout, defStyleAttr, defStyleRes);
            columns = typedArray.getInt(R.styleable.ColumnLayout_columns, columns);
            typedArray.recycle();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int parentWidth = r - l - getPaddingLeft() - getPaddingRight();
        // With width 300 and padding 10 on each side, 280 / 3 = 93 per column; the 1 px left over
        // stays empty at the right.
        int childWidth = parentWidth / columns;

        int top = getPaddingTop();
        int column = 0, rowHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            int childHeight = child.getMeasuredHeight();

            int childLeft = getPaddingLeft() + (column * childWidth);
            // Every child spans the whole column width, even if it measured narrower.
            int childRight = getPaddingLeft() + (column * childWidth) + childWidth;

            child.layout(childLeft, top, childRight, top + childHeight);

            rowHeight = Math.max(rowHeight, childHeight);

            column += 1;
            // After the last column the next row starts below this row's tallest child.
            if (column == columns) {
                top += rowHeight;
                column = 0;
                rowHeight = 0;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            // Any EXACTLY spec passes, so a fixed size works as well as match_parent; wrap_content
            // throws.
            throw new RuntimeException("Width MUST be MATCH_PARENT");
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int calculatedChildWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
        // Children may be narrower than a column but not wider.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(calculatedChildWidth, MeasureSpec.AT_MOST);

        int heightMeasureSpecForParent = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // Just let all our children have any height they want so we can grab it.
        measureChildren(childWidthMeasureSpec, heightMeasureSpecForParent);

        // An exact height is used as given, so children may overflow it or leave space below.
        if (heightMode == MeasureSpec.EXACTLY) {
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, heightSize);
            return;
        }

        int childCount = getChildCount();

        int height = getPaddingTop(); // Add top padding.
        // With no children the height is only the top and bottom padding.
        int column = 0, rowHeight = 0, lastRowHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());

            column += 1;
            // The last child never closes its row in the loop, so its row height is still in
            // rowHeight afterwards. For 5 children in 3 columns, row one is added at i = 2 and row
            // two after the loop; if the last row's children all measured 0 tall, the previous
            // row's height is added instead.
            if (column == columns && i != childCount - 1) {
                height += rowHeight;
                lastRowHeight = rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }

        // add the height of the last row
        height += (rowHeight > 0 ? rowHeight : lastRowHeight);
        height += getPaddingBottom(); // Add bottom padding.
        setMeasuredDimension(width, height);
    }
}
