package com.garnolor.android.common.widget.zoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garnolor.android.common_ui.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class CustomImageViewTouch extends ImageViewTouch {
    /**
     * Set in init, which runs during the super constructor, with fallbacks of 1 and 3, so an
     * instance without those attributes zooms between 1 and 3.
     */
    public float minScale;
    public float maxScale;

    public CustomImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Initialisation hook of the zoom library; additionally reads the configurable zoom limits
    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);

        // The TypedArray must be recycled after the reads below; any new attribute has to be read
        // before that.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomImageViewTouch, defStyle, 0);

        minScale = array.getFloat(R.styleable.CustomImageViewTouch_minScale, 1f);
        maxScale = array.getFloat(R.styleable.CustomImageViewTouch_maxScale, 3f);

        array.recycle();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // At exactly scale 1 the image never claims a horizontal drag, so an enclosing pager can
        // swipe. The float comparison is exact, so a scale of 1.0001 does not count.
        if (getScale() == 1f) {
            return false;
        }

        RectF bitmapRect = getBitmapRect();
        if (bitmapRect == null) {
            return false;
        }
        // Scrolling towards a positive direction needs the bitmap rect's right edge at least 1 beyond
        // mViewPort.right, and a negative direction needs its left edge at least 1 before mViewPort.left. For example, right
        // 1001 against 1000 allows a positive direction. A direction of 0 passes both tests.
        return ((bitmapRect.right - mViewPort.right >= 1) || (direction >= 0)) && ((mViewPort.left - bitmapRect.left >= 1) || (direction <= 0));
    }

    @Override
    public float getMaxScale() {
        return maxScale;
    }

    @Override
    public float getMinScale() {
        return minScale;
    }

    // Double-tap target scale: back to the minimum, or from the minimum halfway towards the maximum
    @Override
    public float onDoubleTapPost(final float scale, final float maxZoom, final float minZoom) {
        // With min 1 and max 3, a scale of 1 becomes 2 and any other scale returns to 1. The
        // comparison is exact.
        return scale != minZoom ? minZoom : minZoom + (maxZoom - minZoom) / 2.0f;
    }

    @Override
    public void setOnClickListener(final View.OnClickListener onClickListener) {
        // A listener turns all gestures off and null turns them back on. Null leaves any earlier
        // single-tap listener in place.
        final boolean gesturesEnabled = onClickListener == null;
        setGesturesEnabled(gesturesEnabled);
        if (onClickListener != null) {
            setSingleTapListener(() -> onClickListener.onClick(CustomImageViewTouch.this));
        }
    }

    public final void setGesturesEnabled(final boolean isEnabled) {
        setScaleEnabled(isEnabled);
        setScrollEnabled(isEnabled);
        setDoubleTapEnabled(isEnabled);
        setQuickScaleEnabled(isEnabled);
    }
}
