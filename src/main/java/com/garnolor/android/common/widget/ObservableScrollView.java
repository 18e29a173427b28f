package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrolled(ObservableScrollView v);
    }

    /**
     * An interface to allow communication of scroll-ended events out of the scroll-view.
     * See {@link ObservableScrollView#smoothScrollToWithCallback(int, int, OnScrollEndListener)} for usage.
     */
    public interface OnScrollEndListener {
        /**
         * Called when the scroll view has stopped moving.
         */
        void onScrollEnd();
    }

    /**
     * Cleared after the first end notification, so each smoothScrollToWithCallback call gets at
     * most one onScrollEnd.
     */
    public OnScrollEndListener scrollEndListener;
    public OnScrollListener scrollListener;

    public int lastY;
    public int lastX;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothScrollToWithCallback(int x, int y, OnScrollEndListener callback) {
        this.scrollEndListener = callback;
        smoothScrollTo(x, y);
        // The target is used in onScrollChanged as one of the end conditions.
        lastY = y;
        lastX = x;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Notified on every scroll change, before the end check.
        if (this.scrollListener != null) {
            this.scrollListener.onScrolled(this);
        }

        if (this.scrollEndListener != null) {
            // check for scrolling animation end: scrollY changes by less than 2, or it is the top of the scroll-view.
            boolean scrollEnded1 = Math.abs(t - oldt) < 2 || t == 0;
            boolean scrollEnded2 = t + getMeasuredHeight() >= computeVerticalScrollRange() || t == lastY && l == lastX;

            if (scrollEnded1 || scrollEnded2) {
                if (scrollEndListener != null) {
                    scrollEndListener.onScrollEnd();
                    scrollEndListener = null;
                }
            }
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Example: range 2000 and height 1500 give true for offset 400 and false for offset 500.
     */
    public boolean canScrollBeyond(int offset) {
        return computeVerticalScrollRange() > getHeight() + offset;
    }
}
