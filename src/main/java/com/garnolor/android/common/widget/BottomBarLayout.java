/*
 * Shows a bottom bar inside a CoordinatorLayout that can slide out of view and back while a
 * RecyclerView sibling scrolls, and keeps that RecyclerView's bottom padding equal to the room the
 * bar takes. With the feature flag off, hide and show only switch the view's visibility. With it
 * on, they go through the attached Behavior, which animates translation and alpha. A request made
 * before the Behavior knows its RecyclerView and parent is handed to deferVisibility, and if the
 * bar has not been measured yet it is stored and replayed from onMeasure through
 * animateVisibility.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.common.R;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import unnamed.FeatureFlagger;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import unnamed.ViewUtils;

/**
 * CoordinatorLayout attaches this Behavior when the layout params name none, using the no-argument
 * constructor, so hideOnScroll then stays false; only the XML constructor defaults it to true.
 */
@CoordinatorLayout.DefaultBehavior(BottomBarLayout.Behavior.class)
public class BottomBarLayout extends LinearLayout {

    /**
     * Becomes true after the first measure and is never reset, so deferVisibility stores requests
     * only before that point.
     */
    public boolean measured;
    public FeatureFlagger featureFlagger;
    /**
     * -1 means no stored request; otherwise it holds VISIBLE or GONE until the first onMeasure
     * replays it.
     */
    public int pendingVisibility = -1;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A missing flagger counts as disabled, so every animated path is skipped until
     * setFeatureFlagger is called.
     */
    public final boolean isFeatureEnabled() {
        return featureFlagger == null ? false : featureFlagger.isEnabled();
    }

    public BottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BottomBarLayout(Context context) {
        super(context);
    }

    public void setFeatureFlagger(FeatureFlagger featureFlagger) {
        this.featureFlagger = featureFlagger;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredHeight is valid when the replay computes translation and
        // padding from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Apply a visibility that was requested before the first measure.
        if (!measured && pendingVisibility != -1) {
            animateVisibility(pendingVisibility);
        }
        // Set after the replay so a stored request is applied at most once.
        measured = true;
    }

    public void hide() {
        if (isFeatureEnabled()) {
            // The cast requires the bar to be a direct child of a CoordinatorLayout; other parents
            // make it throw.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) getLayoutParams();
            final Behavior behavior = (Behavior) layoutParams.getBehavior();

            if (behavior != null) {
                behavior.hideBar(this);
            } else {
                // The flagged path never changes the visibility property; the bar stays VISIBLE
                // and is only moved and faded out.
                deferVisibility(GONE);
            }
        } else {
            this.setVisibility(GONE);
        }
    }

    public void show() {
        if (isFeatureEnabled()) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) getLayoutParams();
            final Behavior behavior = (Behavior) layoutParams.getBehavior();

            if (behavior != null) {
                behavior.showBar(this);
            } else {
                deferVisibility(VISIBLE);
            }
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * Applies the visibility right away once the view has been measured, otherwise keeps it until the first measure.
     *
     * @param visibilityOfView the visibility to apply
     */
    public void deferVisibility(int visibilityOfView) {
        if (!measured) {
            // Only the latest request survives: a hide followed by a show before measuring stores
            // just VISIBLE.
            pendingVisibility = visibilityOfView;
        } else {
            animateVisibility(visibilityOfView);
        }
    }

    /**
     * Applies the visibility without animation by moving the bar and adjusting the bottom padding of the scrolling view.
     *
     * @param visibility the visibility to apply
     */
    public void animateVisibility(int visibility) {
        // A request stored while the flag was on is dropped if the flag is off when it is
        // replayed.
        if (!isFeatureEnabled()) {
            return;
        }

        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) getLayoutParams();
        final Behavior behavior = (Behavior) layoutParams.getBehavior();

        if (visibility == GONE) {
            if (behavior != null) {
                // Removes the bottom padding of the scrolling view.
                Behavior.setBottomPaddingOf(behavior, 0);
            }
            // Moves the bar down by its own height, for example 56 px for a 56 px bar, so it sits
            // fully below its laid-out position.
            setTranslationY(getMeasuredHeight());
            setAlpha(0f);
        } else {
            if (behavior != null) {
                // Adds the bar height as bottom padding of the scrolling view.
                Behavior.setBottomPaddingOf(behavior, getMeasuredHeight());
            }
            setTranslationY(0);
            setAlpha(1f);
        }
    }

    /**
     * Tracks the RecyclerView sibling, keeps its bottom padding in step with the bar and hides or
     * shows the bar on vertical nested scrolls.
     */
    public static class Behavior extends CoordinatorLayout.Behavior<BottomBarLayout> {
        public static final Interpolator interpolator = new FastOutSlowInInterpolator();
        /**
         * The last RecyclerView sibling reported by layoutDependsOn; with several, the last one
         * checked wins.
         */
        public View dependentView;
        /**
         * Set on each layout pass and only used by hideBar and showBar to tell whether layout has
         * happened yet.
         */
        public CoordinatorLayout parentLayout;

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);

            TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.BottomBarBehavior_Params);
            // When the attribute is absent the bar hides on scroll.
            setHideOnScroll(values.getBoolean(R.styleable.BottomBarBehavior_Params_behavior_hideOnScroll, true));
            values.recycle();
        }

        public boolean hideOnScroll;

        /**
         * True from the start of a hide animation until it ends or is cancelled; blocks a second
         * hide while one runs.
         */
        public boolean animating = false;

        /**
         * Returns the value it stored so callers can use it inline.
         */
        public static boolean setAnimating(Behavior behavior, boolean b) {
            behavior.animating = b;
            return b;
        }

        public static void setBottomPaddingOf(Behavior behavior, int padding) {
            behavior.setBottomPadding(padding);
        }

        public final void setHideOnScroll(boolean hideOnScroll) {
            this.hideOnScroll = hideOnScroll;
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, BottomBarLayout child, View dependency) {
            // Each positive answer also syncs the padding, so every such call may register another
            // one-shot layout listener.
            if (dependency instanceof RecyclerView) {
                dependentView = dependency;
                syncPadding(child);
                return true;
            }
            return false;
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, BottomBarLayout child, int layoutDirection) {
            parentLayout = parent;
            return super.onLayoutChild(parent, child, layoutDirection);
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, BottomBarLayout child, View dependency) {
            // Returns false because the bar's own position is not changed, only the sibling's
            // padding.
            syncPadding(child);
            return false;
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
            // Accepts only a purely vertical scroll; a mask that also includes the horizontal axis
            // falls through to super.
            return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, BottomBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

            if (hideOnScroll) {
                // A positive dyConsumed means content moved up under the finger, which hides the
                // bar; a negative one shows it again only if it is currently moved away from 0.
                if (dyConsumed > 0 && !animating && child.getVisibility() == VISIBLE) {
                    animateHide(child);
                } else if (dyConsumed < 0 && child.getTranslationY() != 0f) {
                    animateShow(child);
                }
            }
        }

        public final void animateHide(final BottomBarLayout child) {
            // Padding is removed before the animation so the list reclaims the space at once
            // rather than after the slide.
            setBottomPadding(0);

            ViewPropertyAnimatorCompat animation = ViewUtils.animate(child);
            animation.translationY(child.getMeasuredHeight());
            animation.alpha(0f);
            animation.setInterpolator(interpolator);
            // Draws the bar through a hardware layer for the length of the animation.
            animation.withLayer();
            animation.setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationEnd(View v) {
                    setAnimating(Behavior.this, false);
                }

                @Override
                public void onAnimationCancel(View v) {
                    setAnimating(Behavior.this, false);
                }

                @Override
                public void onAnimationStart(View v) {
                    setAnimating(Behavior.this, true);
                }
            });
            animation.start();
        }

        public final void animateShow(BottomBarLayout child) {
            // Padding returns at the start; the animator built below starts on its own on the next
            // frame without a start call.
            setBottomPadding(child.getMeasuredHeight());

            child.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setInterpolator(interpolator);
        }

        public final void setBottomPadding(int padding) {
            // The dependent view is a RecyclerView; its bottom padding leaves room for the bar.
            if (dependentView != null) {
                // Left, top and right are written as 0, so any other padding on the RecyclerView
                // is replaced.
                dependentView.setPadding(0, 0, 0, padding);
            }
        }

        public final void syncPadding(final BottomBarLayout layout) {
            // A GONE bar takes no room, so padding drops at once; otherwise it waits for the next
            // layout, when the measured height is known.
            if (layout.getVisibility() == GONE) {
                setBottomPadding(0);
            } else {
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so it runs for a single layout pass.
                        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setBottomPaddingOf(Behavior.this, layout.getMeasuredHeight());
                    }
                });
            }
        }

        public void hideBar(BottomBarLayout child) {
            // Animate only once the dependent view and the parent layout are known.
            if (dependentView != null && parentLayout != null) {
                animateHide(child);
            } else {
                child.deferVisibility(GONE);
            }
        }

        public void showBar(BottomBarLayout child) {
            // Animate only once the dependent view and the parent layout are known.
            if (dependentView != null && parentLayout != null) {
                animateShow(child);
            } else {
                child.deferVisibility(VISIBLE);
            }
        }
    }
}
