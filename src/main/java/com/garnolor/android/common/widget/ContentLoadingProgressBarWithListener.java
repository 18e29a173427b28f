/*
 * A progress bar that appears only after a 500 ms delay and, once shown, stays visible for at
 * least 500 ms before it hides. It reports every visibility change to an optional listener. show()
 * and hide() post or cancel two runnables, which run showNow() and hideNow(). The flags record
 * which runnable is queued and whether a hide was asked for since the last show(). Attaching or
 * detaching the view drops any queued runnable.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ContentLoadingProgressBarWithListener extends ProgressBar {

    /**
     * Time at which showNow() made the bar visible, or -1 while it was not shown that way; hide()
     * measures the elapsed time from this value.
     */
    long showStartTime = -1;
    boolean hidePending = false;
    boolean showPending = false;
    boolean hideRequested = false;

    public ContentLoadingProgressBarWithListener(Context context) {
        super(context);
    }

    public ContentLoadingProgressBarWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void hideNow() {
        hidePending = false;
        showStartTime = -1;
        setVisibility(GONE);
    }

    private void showNow() {
        showPending = false;

        // Skips showing if hide() has been called since the last show().
        if (!hideRequested) {
            showStartTime = System.currentTimeMillis();
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        cancelPending();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelPending();
    }

    private void cancelPending() {
        cancelShowRunnable();
        cancelHideRunnable();
    }

    // Pending delayed runnables have to be cancelled explicitly
    private void cancelShowRunnable() {
        removeCallbacks(showRunnable);
        showPending = false;
    }

    private void cancelHideRunnable() {
        removeCallbacks(hideRunnable);
        hidePending = false;
    }

    private final Runnable hideRunnable = () -> ContentLoadingProgressBarWithListener.this.hideNow();

    private final Runnable showRunnable = () -> ContentLoadingProgressBarWithListener.this.showNow();

    public void hide() {
        hideRequested = true;
        cancelShowRunnable();
        // Example: shown at 1000 ms and hidden at 1200 ms gives diff 200, so hideRunnable is
        // posted to run 300 ms later. If showStartTime is -1, the bar was not shown by showNow()
        // and is hidden at once.
        final long diff = System.currentTimeMillis() - showStartTime;

        // Keep the view visible for at least the minimum show time before hiding it.
        if (diff < 500L && showStartTime != -1) {
            // not long enough, so set a timer
            if (!hidePending) {
                postDelayed(hideRunnable, 500L - diff);
                hidePending = true;
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void show() {
        // reset the start time and the hide requested flag and cancel a pending hide
        showStartTime = -1;
        hideRequested = false;
        cancelHideRunnable();

        if (!showPending) {
            // no shows are waiting to happen
            postDelayed(showRunnable, 500L);
            showPending = true;
        }
    }

    interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    private VisibilityListener visibilityListener;

    /**
     * Calls the new listener right away with the current state, so it starts in sync.
     */
    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
        visibilityListener.onVisibilityChanged(getVisibility() == VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        // Every visibility change reaches the listener, including those from hide() and the
        // runnables. Because super runs first, getVisibility() already returns the new value.
        super.setVisibility(visibility);

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility == VISIBLE);
        }
    }
}
