package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import unnamed.ViewUtils;

/**
 * Stops the nested fling of the target once the AppBarLayout has reached its top or bottom edge,
 * so that a nested scrolling view does not interfere with the AppbarLayout.
 */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        fixFlingAtEdge(dyUnconsumed, abl, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        fixFlingAtEdge(dy, abl, target, type);
    }

    private void fixFlingAtEdge(int dy, AppBarLayout abl, View target, int type) {
        // type 1 is a non-touch (fling) scroll
        if (type == 1) {
            int curOffset = getTopAndBottomOffset();
            // The fling is stopped only when it pushes past an edge: upward (dy < 0) with b() at
            // 0, or downward with b() at minus the total scroll range. Both overrides feed their
            // dy here, the unconsumed one from the first and the plain one from the second.
            if ((dy < 0 && curOffset == 0) || (dy > 0 && curOffset == -abl.getTotalScrollRange())) {
                ViewUtils.stopNestedScroll(target, 1);
            }
        }
    }
}
