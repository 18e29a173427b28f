/*
 * A LinearLayout that can collapse to the height of the children above an
 * ExpandableLinearLayoutSeparator child and animate between that height and its full height. The
 * first onMeasure measures every child unconstrained to record the full height, and sums the
 * heights before the separator as the collapsed height. Later passes measure normally when
 * expanded and report the collapsed height otherwise. toggle() animates the layout params height
 * through setCurrentHeight(), and flips the expanded flag at the point that keeps normal measuring
 * in effect for the whole animation.
 */
package com.garnolor.android.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {
    private static final String TAG = "ExpandableLinearLayout";
    /**
     * Collapsed height in pixels. The first measure overwrites any value set earlier, and toggle()
     * replaces it with the separator's top.
     */
    private int minHeight = -1;
    private int expandedHeight = 0;
    boolean firstMeasure = true;
    private boolean expanded = false;
    private ExpandableLinearLayoutSeparator separator;
    /**
     * Set only when content reaches below the collapsed height; toggle() does nothing while it is
     * false.
     */
    private boolean canExpand = false;
    private boolean alwaysExpanded = false;

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findSeparator();
    }

    /**
     * Keeps the first separator child in child order.
     */
    private void findSeparator() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = getChildAt(i);
            if (view instanceof ExpandableLinearLayoutSeparator) {
                separator = (ExpandableLinearLayoutSeparator) view;
                break;
            }
        }
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setIsAlwaysExpanded(boolean alwaysExpanded) {
        this.alwaysExpanded = alwaysExpanded;
        // Passing false leaves expanded as it is and does not collapse the layout.
        if (this.alwaysExpanded) {
            this.expanded = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (firstMeasure) {

            // measure fully expanded size
            super.onMeasure(widthMeasureSpec, 0);
            // A height spec of 0 is UNSPECIFIED with size 0, so the pass above measured the
            // children at full height and reported that as this view's size.
            expandedHeight = getMeasuredHeight();

            // calculate minimum size automatic
            minHeight = 0;
            final int childCount = getChildCount();
            // Example: children of 40 and 60 px, then a separator, then a 100 px child give
            // minHeight 100; with expandedHeight 200, canExpand becomes true. Children after the
            // separator are not added.
            for (int index = 0; index < childCount; index++) {
                final View view = getChildAt(index);
                if (view instanceof ExpandableLinearLayoutSeparator) {
                    separator = (ExpandableLinearLayoutSeparator) view;
                    break;
                }
                minHeight += view.getMeasuredHeight();
                // if we have content outside of the future minHeight
                if (expandedHeight > minHeight) {
                    canExpand = true;
                }
            }

            // from now on, do the measure correctly
            firstMeasure = false;
        } else {
            // if completely expanded or minimum height is unknown
            if (expanded || minHeight == -1) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // Reuses the width from the earlier pass, because this branch does not measure the
                // children again.
                final int measuredWidth = getMeasuredWidth();
                setMeasuredDimension(measuredWidth, minHeight);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // The parent's state is nested under its own key so that onRestoreInstanceState can unwrap
        // it.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("isExpanded", expanded);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Before the first measure the saved state is applied directly. Afterwards it is
            // restored with an animated toggle(), which has no effect while canExpand is false or
            // alwaysExpanded is set.
            if (firstMeasure) {
                if (!alwaysExpanded) {
                    expanded = bundle.getBoolean("isExpanded");
                }
            } else if (bundle.getBoolean("isExpanded") != expanded) {
                toggle();
            }
            state = bundle.getParcelable("instanceState");
            super.onRestoreInstanceState(state);
        } else {
            super.onRestoreInstanceState(state);
        }

    }

    /**
     * Marker child that separates the content always shown from the content shown only when
     * expanded.
     */
    public static class ExpandableLinearLayoutSeparator extends View {

        public ExpandableLinearLayoutSeparator(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public ExpandableLinearLayoutSeparator(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ExpandableLinearLayoutSeparator(Context context) {
            super(context);
        }
    }

    public int getCurrentHeight() {
        // This getter and setter give ObjectAnimator the "currentHeight" property. Each animated
        // value is written into the layout params and triggers a new layout.
        return getLayoutParams().height;
    }

    public void setCurrentHeight(int value) {
        getLayoutParams().height = value;
        requestLayout();
    }

    public void toggle() {
        if (canExpand && !alwaysExpanded) {

            if (separator != null) {
                // The separator's top, relative to this layout, becomes the collapsed height.
                this.minHeight = separator.getTop();
            }
            if (this.expanded) {
                // Collapsing flips expanded only when the animation ends, so measuring keeps
                // following the shrinking layout params height until the collapsed height takes
                // over.
                ObjectAnimator animator = ObjectAnimator.ofInt(this, "currentHeight", expandedHeight, minHeight);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        expanded = !expanded;
                    }
                });
                animator.setDuration(350).start();
            } else {
                // Expanding flips expanded at the start, so the growing layout params height is
                // measured normally from the first frame.
                ObjectAnimator animator = ObjectAnimator.ofInt(this, "currentHeight", minHeight, expandedHeight);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        expanded = !expanded;
                    }
                });
                animator.setDuration(350).start();
            }
        }
    }

    /**
     * Parcelable record of the expanded flag, written after the parent's state as one byte: 1 for
     * expanded, 0 otherwise.
     */
    static class SavedState extends BaseSavedState {
        private boolean isExpanded;

        private SavedState(Parcel p) {
            super(p);
            isExpanded = p.readByte() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte((byte) (isExpanded ? 1 : 0));
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
