/*
 * Implements a collapsible LinearLayout. expand and collapse set the open state at once, tell
 * listeners that the move starts, and then either relayout at once or animate the layout height
 * between its current and measured size before telling listeners the move ended. Visibility
 * follows the state (GONE when closed), and after each move the layout height goes back to
 * WRAP_CONTENT. Listeners are called over a copy of the list, so a listener may add or remove
 * listeners while it is being called.
 */
package com.velvalix.jalousie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * A section that opens and closes like a blind; it starts closed.
 */
public class LinearLayoutJalousie extends LinearLayout {

    public static final int ACTION_EXPAND = 1;
    public static final int ACTION_COLLAPSE = 2;

    /**
     * The animation length in ms. It is used only when animation is asked for, the view has been
     * laid out and it has layout params.
     */
    private static final int DURATION = 300;

    private final ArrayList<JalousieListener> listeners = new ArrayList<>();

    private boolean expanded;

    private ValueAnimator animator;

    public LinearLayoutJalousie(Context context) {
        super(context);
    }

    public LinearLayoutJalousie(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Applies the current state after inflation, so the section is GONE unless expand ran
        // earlier.
        forceRelayout();
    }

    /** Shows or hides the section as its state says. */
    public void forceRelayout() {
        setVisibility(expanded ? VISIBLE : GONE);
        requestLayout();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isCollapsed() {
        return !expanded;
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        move(ACTION_EXPAND, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        move(ACTION_COLLAPSE, animate);
    }

    public void addJalousieListener(JalousieListener listener) {
        listeners.add(listener);
    }

    public void removeJalousieListener(JalousieListener listener) {
        listeners.remove(listener);
    }

    public void appendViewAfterSeparator(View view) {
        addView(view);
    }

    /** Once opened, scrolls scrollView so that target shows at offset px from its top. */
    public void addDefaultScrollToContentJalousieListener(final ScrollView scrollView, final View target, final int offset) {
        addJalousieListener(new JalousieListener() {
            @Override
            public void onActionStart(int action, int duration) {
            }

            @Override
            public void onActionEnd(int action) {
                if (action == ACTION_EXPAND) {
                    Rect rect = new Rect();
                    target.getDrawingRect(rect);
                    scrollView.offsetDescendantRectToMyCoords(target, rect);
                    scrollView.smoothScrollTo(0, rect.top + offset);
                }
            }
        });
    }

    private void move(final int action, boolean animate) {
        // Cancelling a running animation stops its move from ever reporting an end; only the new
        // move's end is reported.
        if (animator != null) {
            animator.cancel();
        }
        expanded = action == ACTION_EXPAND;
        // A view not yet laid out, or without layout params, jumps without animation, and its
        // listeners see a duration of 0.
        int duration = animate && isLaidOut() && getLayoutParams() != null ? DURATION : 0;
        for (JalousieListener listener : new ArrayList<>(listeners)) {
            listener.onActionStart(action, duration);
        }
        if (duration == 0) {
            end(action);
            return;
        }
        // Starts from the current height when visible, else from 0. For example, opening a GONE
        // section animates from 0 up to its measured height.
        int from = getVisibility() == VISIBLE ? getHeight() : 0;
        // Measures at the parent's width with unbounded height to learn the full open height; the
        // parent must be a View.
        measure(MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Made visible even when collapsing so that the shrinking height can be seen; end() then
        // hides it through forceRelayout.
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofInt(from, expanded ? getMeasuredHeight() : 0).setDuration(duration);
        animator.addUpdateListener(a -> {
            // Each frame sets an exact pixel height in the layout params; end() restores
            // WRAP_CONTENT.
            getLayoutParams().height = (int) a.getAnimatedValue();
            requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // This flag belongs to this animator only. Android still calls onAnimationEnd after a
            // cancel, and the flag makes that call do nothing.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled) {
                    end(action);
                }
            }
        });
        animator.start();
    }

    private void end(int action) {
        // Clearing the animator leaves a later move with nothing to cancel.
        animator = null;
        if (getLayoutParams() != null) {
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
        forceRelayout();
        for (JalousieListener listener : new ArrayList<>(listeners)) {
            listener.onActionEnd(action);
        }
    }
}
