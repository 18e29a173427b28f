/*
 * A FrameLayout that, when built from XML, inflates the layout resource named by its
 * movingViewsContainerContent attribute as its own children, and carries a CoordinatorLayout
 * behaviour class.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.garnolor.android.common_ui.R;

/**
 * A container view that comes with a {@link androidx.coordinatorlayout.widget.CoordinatorLayout CoordinatorLayout} behavior.
 * This view supports inflating a nested layout from XML, configured using the "movingViewsContainerContent" attribute.
 */
public class MovingViewsContainer extends FrameLayout {

    public MovingViewsContainer(Context context) {
        super(context);
        // No attributes are passed here, so nothing is inflated for a view built in code.
        inflateContent(context, null);
    }

    public MovingViewsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateContent(context, attrs);
    }

    public MovingViewsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateContent(context, attrs);
    }

    /**
     * Each constructor runs this after the FrameLayout is set up. The inflated views are attached
     * directly to this container, and the TypedArray is recycled afterwards.
     */
    public final void inflateContent(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MovingViewsContainer);
            final int layout = a.getResourceId(R.styleable.MovingViewsContainer_movingViewsContainerContent, 0);
            LayoutInflater.from(getContext()).inflate(layout, this);
            a.recycle();
        }
    }

    /**
     * Both overrides pass straight through to the base CoordinatorLayout.Behavior, so dependency
     * handling is left to the base class.
     */
    public static class Behavior extends CoordinatorLayout.Behavior<MovingViewsContainer> {
        public Behavior() {
            super();
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, MovingViewsContainer child, View dependency) {
            return super.layoutDependsOn(parent, child, dependency);
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, MovingViewsContainer child, View dependency) {
            return super.onDependentViewChanged(parent, child, dependency);
        }
    }

}
