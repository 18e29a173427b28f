/*
 * Slides a LinearLayout panel up from under a MovingViewsContainer and back down again, driven by
 * a FlyingViewsManager. Inside a CoordinatorLayout, the nested Behavior keeps the panel parked
 * just under the container. It also feeds the container's height into containerBottomCoordinates,
 * which only grows and serves as the slide distance. The manager works through flyingViewCallback:
 * show runs flyOut, which slides the panel to translation 0, and hide slides it back down. When a
 * slide-out ends, restoreShown either animates again or marks the panel parked and registers the
 * callback again, and placedUnderScreen survives instance-state saves.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import unnamed.FlyingViewsManager;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.core.view.ViewPropertyAnimatorCompat;
import unnamed.ViewAnimatorEndListener;
import unnamed.ViewUtils;

@SuppressWarnings("unused")
public class FlyingView extends LinearLayout {

    /**
     * Receives this view's id when dismiss runs, before the manager is asked to handle the
     * dismissal.
     */
    public interface FlyOutListener {
        void onFlyOut(int viewId);
    }

    /**
     * Attached to a FlyingView inside a CoordinatorLayout so that it follows a sibling
     * MovingViewsContainer; every other kind of sibling is ignored.
     */
    public static class Behavior extends CoordinatorLayout.Behavior<FlyingView> {

        public Behavior() {
            super();
        }

        public Behavior(final Context context, final AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean layoutDependsOn(final CoordinatorLayout parent, final FlyingView child, final View dependency) {
            return dependency instanceof MovingViewsContainer;
        }

        @Override
        public boolean onDependentViewChanged(final CoordinatorLayout parent, final FlyingView child, final View dependency) {
            // Only a parked panel is pinned to the container's bottom edge, its y plus its height;
            // a panel that has flown out keeps its own position.
            if (child.isPlacedUnderScreen()) {
                child.setY(dependency.getY() + dependency.getHeight());
            }
            // Passes the container height, not its y, and the setter keeps only the largest value
            // seen. Returning true tells CoordinatorLayout that the child changed.
            child.setContainerBottomCoordinates(dependency.getHeight());
            return true;
        }
        
    }
    
    public final FlyingViewsManager.Callback flyingViewCallback = new FlyingViewsManager.Callback() {
        @Override
        public void hide() {
            FlyingView.this.animateOutDefault();
        }
        
        @Override
        public void show() {
            FlyingView.this.flyOut();
        }
    };
    
    public FlyingViewsManager flyingViewsManager;
    public FlyOutListener onFlyOutListener;
    public int containerBottomCoordinates;
    /**
     * True while the panel is parked below the container; it starts true, flyOut clears it and
     * restoreShown sets it again.
     */
    public boolean placedUnderScreen = true;

    public FlyingView(final Context context) {
        super(context);
        initAttributes(context, null);
    }

    public FlyingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FlyingView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }
    
    public boolean isPlacedUnderScreen() {
        return placedUnderScreen;
    }
    
    public final void restoreShown() {
        // Compares the current y with the largest container height. Below it, the panel still
        // overlaps, so it slides out over the remaining share of 300 ms; at or past it, the panel
        // counts as parked and rejoins the manager.
        int compare = Float.compare(getY(), containerBottomCoordinates);
        if (compare < 0) {
            animateOut(computeDuration(containerBottomCoordinates));
        } else {
            placedUnderScreen = true;
            // Registering again lets the manager show this panel later; without a manager nothing
            // is registered.
            if (flyingViewsManager != null) flyingViewsManager.register(flyingViewCallback);
        }
    }

    public void unregisterListener() {
        if (flyingViewsManager != null) flyingViewsManager.unregister(flyingViewCallback);
    }
    
    /**
     * Clears placedUnderScreen first so the Behavior stops pinning the panel to the container
     * while it slides in.
     */
    public final void flyOut() {
        placedUnderScreen = false;
        animateIn();
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state to come from this view's onSaveInstanceState.
        final SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());

        final Bundle bundle = myState.getBundle();
        if (bundle != null) {
            placedUnderScreen = bundle.getBoolean("placeUnderScreen");
            // The hidden state is reported only when a manager was set before the restore.
            if (!placedUnderScreen && flyingViewsManager != null) 
                flyingViewsManager.notifyHidden(flyingViewCallback);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        Bundle bundle = new Bundle();
        // Only placedUnderScreen is saved, and the key must match the one read in
        // onRestoreInstanceState.
        bundle.putBoolean("placeUnderScreen", placedUnderScreen);
        ss.setBundle(bundle);

        return ss;
    }

    @SuppressWarnings("UnusedParameters")
    public final void initAttributes(Context context, AttributeSet attrs) {
    }
    
    public void setContainerBottomCoordinates(final int containerBottomCoordinates) {
        // Keeps the maximum: heights of 800 and then 600 leave 800, so a shrinking container never
        // shortens the slide.
        if (containerBottomCoordinates > this.containerBottomCoordinates) {
            this.containerBottomCoordinates = containerBottomCoordinates;
        }
    }
    
    public void setFlyingViewsManager(final FlyingViewsManager flyingViewsManager) {
        this.flyingViewsManager = flyingViewsManager;
    }

    public void setOnFlyOutListener(FlyOutListener onFlyOutListener) {
        this.onFlyOutListener = onFlyOutListener;
    }

    public final void animateIn() {
        setVisibility(VISIBLE);
        // Jumps to the parked offset first so the slide always starts from below, then animates to
        // 0 over 300 ms.
        ViewUtils.setTranslationY(this, getAnimateViewOutDistance());
        final ViewPropertyAnimatorCompat animator = ViewUtils.animate(FlyingView.this);
        animator.translationY(0);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(300);
        // With a null listener nothing runs when the slide-in ends, unlike animateOut.
        animator.setListener(null);
        animator.start();
    }

    public void dismiss() {
        if (onFlyOutListener != null) {
            onFlyOutListener.onFlyOut(getId());
        }

        // Without a manager the panel stays visible; with one, it is hidden only when
        // handleDismiss returns false.
        if (flyingViewsManager != null && !flyingViewsManager.handleDismiss(flyingViewCallback)) {
            setVisibility(GONE);
        }
    }

    public final void animateOutDefault() {
        animateOut(300);
    }

    public final void animateOut(final long duration) {
        final ViewPropertyAnimatorCompat animator = ViewUtils.animate(FlyingView.this);
        animator.translationY(getAnimateViewOutDistance());
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(duration);
        animator.setListener(new ViewAnimatorEndListener() {
            @Override
            public void onEnd(View view) {
                // On completion the panel is hidden and restoreShown checks its position again; a
                // cancelled slide does neither.
                view.setVisibility(GONE);
                FlyingView.this.restoreShown();
            }

            @Override
            public void onCancel(View view) {
            }
        });
        animator.start();
    }
    
    private float getAnimateViewOutDistance() {
        return containerBottomCoordinates;
    }
    
    // scales the default 300 ms duration by the distance still left to travel
    public final long computeDuration(final int containerBottomLimit) {
        float diff = containerBottomLimit;
        float diffNow = getY();
        // Example: a limit of 1000 and a y of 400 give (1000 - 400) / 1000 = 0.6, so 180 ms. With
        // y between 0 and the limit, the ratio stays between 0 and 1.
        float ratio = (diff - diffNow) / diff;
        return (long) (ratio * 300);
    }

}
