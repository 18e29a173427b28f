/*
 * A row of round page indicators, one filled circle per page. The current page is drawn in the
 * active colour and the rest in the inactive colour. Count, size, gap and colours come from XML
 * attributes. Measuring computes the content width, which onDraw uses to centre the row when the
 * width spec is exact.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garnolor.android.common.R;
import androidx.core.content.ContextCompat;

public class IndicatorRoundView extends View {
    private int pageCount = 0;
    private int currentPage;
    private int activeColor;
    private int inactiveColor;
    private int padding = 0;
    private int indicatorSize = 0;
    private final Paint paint = new Paint();
    private int contentWidth = 0;
    /**
     * Set by measureDimensions when the width spec is EXACTLY; onDraw then centres the row within
     * that width.
     */
    private boolean centered;

    public IndicatorRoundView(Context context) {
        this(context, null);
    }

    public IndicatorRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        currentPage = 0;
        readAttributes(attrs);
        initPaint();
    }

    private void initPaint() {
        paint.setAntiAlias(true);
    }

    private void setPaintColor(int color) {
        paint.setColor(color);
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.IndicatorRoundView, 0, 0);
        try {
            pageCount = array.getInteger(R.styleable.IndicatorRoundView_indicator_count, 0);
            indicatorSize = array.getDimensionPixelSize(R.styleable.IndicatorRoundView_indicator_size, 0);
            padding = array.getDimensionPixelSize(R.styleable.IndicatorRoundView_indicator_padding, 0);
            activeColor = array.getColor(R.styleable.IndicatorRoundView_indicator_active, ContextCompat.getColor(getContext(), R.color.white));
            inactiveColor = array.getColor(R.styleable.IndicatorRoundView_indicator_inactive, ContextCompat.getColor(getContext(), R.color.onboarding_partially_transparent_white));
        } finally {
            array.recycle();
        }
        // The paint starts in the inactive colour; onDraw still sets the colour for each circle.
        setPaintColor(inactiveColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's result is replaced right away by the computed size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int[] measure = measureDimensions(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measure[0], measure[1]);
    }

    private int[] measureDimensions(int widthMeasureSpec, int heightMeasureSpec) {
        final int[] measuredDimension = new int[2];
        final int gaps = pageCount - 1;
        final int paddingSum = gaps * padding;
        centered = false;
        // Example: 3 circles of 10 px with 6 px gaps and no padding give 30 + 12 = 42 px.
        contentWidth = (pageCount * indicatorSize) + paddingSum + getPaddingLeft() + getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            measuredDimension[0] = MeasureSpec.getSize(widthMeasureSpec);
            centered = true;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            // AT_MOST takes the content width without capping it at the spec size. An UNSPECIFIED
            // mode leaves the array's value of 0.
            measuredDimension[0] = contentWidth;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            measuredDimension[1] = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // The height adds the left and right padding to the circle size.
            measuredDimension[1] = indicatorSize + getPaddingLeft() + getPaddingRight();
        }
        return measuredDimension;
    }

    public void setPageCount(int count) {
        // A single page gets no indicator.
        if (count == 1) {
            pageCount = 0;
        } else {
            pageCount = count;
        }
        // The width depends on the count, so it is measured again before the redraw.
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        // Negative pages clamp to 0. A value at or above the count marks no circle as active.
        if (currentPage < 0) {
            currentPage = 0;
        }
        this.currentPage = currentPage;
        invalidate();
    }

    public int getIndicatorCount() {
        return pageCount;
    }

    public void setIndicatorCount(int indicatorCount) {
        // Does not relayout or redraw; the new count appears at the next measure and draw.
        pageCount = indicatorCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float radius = indicatorSize / 2f;
        // Continuing the example, an exact width of 100 px starts the row at (100 - 42) / 2 = 29,
        // so the circle centres fall at 34, 50 and 66. Without centring, the row starts at x 0.
        float indicatorLeft = centered ? (getWidth() - contentWidth) / 2f : 0f;
        final float indicatorTop = getHeight() / 2f;
        indicatorLeft += radius;
        for (int i = 0; i < pageCount; ++i) {
            final int actualPaddingSize = i == (pageCount - 1) ? 0 : padding;
            if (i == currentPage) {
                setPaintColor(activeColor);
            } else {
                setPaintColor(inactiveColor);
            }
            canvas.drawCircle(indicatorLeft, indicatorTop, radius, paint);
            indicatorLeft += (radius * 2) + actualPaddingSize;
        }
    }
}
