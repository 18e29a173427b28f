package com.garnolor.android.common.widget.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ImageViewTouchViewPager extends ViewPager {

    public ImageViewTouchViewPager(Context context) {
        super(context);
    }

    public ImageViewTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Lets a zoomable image decide whether it consumes a horizontal drag before the pager does
    @Override
    public boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        // For this view only its own answer counts. checkV and the coordinates are ignored, so its
        // children are never probed.
        if (view instanceof CustomImageViewTouch) {
            return view.canScrollHorizontally(dx);
        } else {
            return super.canScroll(view, checkV, dx, x, y);
        }
    }
}
