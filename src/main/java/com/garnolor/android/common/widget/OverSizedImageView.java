package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Measures itself from the drawable's aspect ratio, grown to at least the minimum set by
 * setMinDimensions.
 */
public class OverSizedImageView extends ImageView {
    public static final String tag = OverSizedImageView.class.getSimpleName();

    /**
     * Zero means no minimum until setMinDimensions is called.
     */
    private int minWidth = 0;
    private int minHeight = 0;

    public OverSizedImageView(Context context) {
        super(context);
        init();
    }

    public OverSizedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverSizedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Set the minimum dimensions that this ImageView should request, independent of the underlying image.
     * @param minWidth the minimum width for the view in px
     * @param minHeight the minimum height for the underlying image
     */
    public void setMinDimensions(int minWidth, int minHeight) {
        this.minHeight = minHeight;
        this.minWidth = minWidth;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a drawable, or one without an intrinsic size, there is no aspect ratio, so default
        // measuring is used.
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0 && getDrawable().getIntrinsicHeight() > 0) {
            int deviceOrientation = getResources().getConfiguration().orientation;
            if (deviceOrientation == Configuration.ORIENTATION_PORTRAIT) {
                int sourceWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                // Example: 400 offered, minWidth 600, drawable 1000x500 gives 600x300; integer
                // division truncates the height.
                int destWidth = sourceWidth < minWidth ? minWidth : sourceWidth;
                int destHeight = getDrawable().getIntrinsicHeight() * destWidth / getDrawable().getIntrinsicWidth();
                setMeasuredDimension(destWidth, destHeight);
            } else if (deviceOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape clamps to minHeight and derives the width from the ratio: 500 with
                // minHeight 900 and a 1000x500 drawable gives 1800x900.
                int sourceHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                int destHeight = sourceHeight < minHeight ? minHeight : sourceHeight;
                int destWidth = getDrawable().getIntrinsicWidth() * destHeight / getDrawable().getIntrinsicHeight();
                setMeasuredDimension(destWidth, destHeight);
            } else {
                // Undefined or other orientations use default measuring.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
