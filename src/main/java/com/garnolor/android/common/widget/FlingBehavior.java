package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.core.view.ScrollingView;

/**
 * Prevent AppBarLayout from opening when a sheet of already seen items is flung by user:
 * the fling counts as consumed unless it goes upwards while the scrolling view is at its top.
 */
public class FlingBehavior extends AppBarLayout.Behavior {

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        if (target instanceof ScrollingView) {
            // Only an upward or zero-velocity fling while the view is scrolled to its very top
            // reaches super as unconsumed. Any other target passes the caller's value unchanged.
            consumed = (velocityY > 0) || ((ScrollingView) target).computeVerticalScrollOffset() > 0;
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
