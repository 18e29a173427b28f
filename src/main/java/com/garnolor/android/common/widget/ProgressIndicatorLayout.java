package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garnolor.android.common.R;

/**
 * Layout that shows a loading indicator instead of its content while loading.
 * <p>
 * On each {@link #addView(View, int, ViewGroup.LayoutParams)} call the view gets added to contentView if it isn't
 * contentView or the indicator view itself.
 * Loading is shown by default; call {@link #setLoading(boolean)} with {@code false} once the content is ready.
 *
 * @param <T> {@link android.view.ViewGroup} type to create as contentView
 */
public abstract class ProgressIndicatorLayout<T extends ViewGroup> extends FrameLayout {

    // view containing views which finally displayed
    private T contentView;
    // view of ContentLoadingProgressBarWithListener
    private ContentLoadingProgressBarWithListener progressBar;
    // view displayed while loading
    private View indicatorView;


    /**
     * Kept in a field so removeCallbacks in setLoading can match the exact instance posted in
     * initViews.
     */
    private Runnable showLoadingTask = this::showLoading;


    public ProgressIndicatorLayout(Context context) {
        super(context);
        initViews();
    }

    public ProgressIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProgressIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void showLoading() {
        setLoading(true);
    }

    private void initViews() {
        contentView = createContentView(getContext());
        // This goes through the addView override. contentView must already be assigned here, so
        // the override sees child == contentView and adds it to this layout itself.
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated unattached so it gets this layout's params but is added explicitly below.
        indicatorView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress_indicator, this, false);
        progressBar = (ContentLoadingProgressBarWithListener) indicatorView.findViewById(R.id.progressbar);

        // indicatorView must be assigned before this call, or the override would move it into
        // contentView.
        addView(indicatorView);
        // From here on the progress bar's visibility alone decides whether the indicator or the
        // content is shown.
        progressBar.setVisibilityListener(this::toggleIndicator);

        // Posted rather than called, so a setLoading(false) made before the next loop turn cancels
        // it and the content shows without the indicator.
        post(showLoadingTask);
    }

    private void toggleIndicator(boolean visible) {
        // The indicator and the content are always opposite. GONE keeps the hidden one from taking
        // space.
        indicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        contentView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Creates the content {@link ViewGroup} to which child views are added.
     *
     * @return the content {@link ViewGroup} instance of this {@link ProgressIndicatorLayout} instance
     */
    protected abstract T createContentView(Context context);


    /**
     * Children inflated from XML into this layout end up inside contentView.
     */
    @Override public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != contentView && child != indicatorView) {
            contentView.addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    /**
     * Sets the content state to loading.
     *
     * @param isLoading {@code true} if loading has started, {@code false} otherwise
     */
    public void setLoading(boolean isLoading) {
        // An explicit call always overrides the pending initial show.
        removeCallbacks(showLoadingTask);
        if (isLoading) {
            progressBar.show();
        } else {
            progressBar.hide();
        }
    }

    /**
     * Content is a vertical LinearLayout.
     */
    public static class LinearVertical extends ProgressIndicatorLayout<LinearLayout> {
        /**
         * Runs from the superclass constructor before this class's fields are initialized, so it
         * must not rely on instance fields.
         */
        @Override protected LinearLayout createContentView(Context context) {
            return createLinearLayout(context);
        }

        public LinearVertical(Context context) {
            super(context);
        }

        public LinearVertical(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LinearVertical(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        protected LinearLayout createLinearLayout(Context context) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            return linearLayout;
        }
    }


}
