package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.garnolor.android.common.R;

/**
 * {@link android.widget.GridView} which adjust its height to wrap its content.
 */
public class ExpandedGridView extends GridView {

    private boolean expanded = true; // whether the grid is measured at its full content height

    //region Constructors

    public ExpandedGridView(Context context) {
        super(context);
    }

    public ExpandedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public ExpandedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.ExpandedGridView, defStyle, 0);
        if (types != null) {
            // The default matches the field's default, so the context-only constructor also starts
            // expanded.
            expanded = types.getBoolean(R.styleable.ExpandedGridView_isExpaned, true);
            types.recycle();
        }
    }

    //endregion

    //region Public methods

    /**
     * Set whether the grid view is in expanded mode or not, i.e. if it should be fully expanded.
     *
     * @param expanded - true, if the grid view should be fully expanded
     */
    public void setIsExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    //endregion

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // set max available heightMeasureSpec
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            // Integer.MAX_VALUE >> 2 is a huge size that still fits the size bits of a
            // MeasureSpec. AT_MOST with it lets every row be measured.
            super.onMeasure(widthMeasureSpec, heightSpec);

            // set this size as a new size
            ViewGroup.LayoutParams params = getLayoutParams();
            // Writing the full height into the layout params keeps the grid at its content height.
            // This requires layout params to be set.
            params.height = getMeasuredHeight();
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
