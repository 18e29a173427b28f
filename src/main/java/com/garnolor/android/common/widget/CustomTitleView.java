package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.android.common_ui.R;

/**
 * Title view made of two children: the upper TextView (title) and a second view (subtitle).
 * When collapsed, the title is moved down to the anchor view and scaled to the target text size,
 * while the subtitle is faded out.
 * The target text size can be set with the targetTextSize attribute.
 * The anchor view must be a TextView with the id custom_title_view_text1.
 */
public class CustomTitleView extends LinearLayout {

    /**
     * Recomputed on every draw, so collapse() measures from the latest child positions.
     */
    public boolean collapsed;
    public boolean needsInit = true;
    public TextView anchorView;
    public TextView titleView;
    public View subtitleView;
    public int contentBottom = 0;
    public Interpolator interpolator;
    public int targetTextSize;

    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Without the targetTextSize attribute, font_size_large is used, truncated to whole pixels.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        interpolator = AnimationUtils.loadInterpolator(context,
                                                       android.R.interpolator.accelerate_decelerate);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
        targetTextSize = a.getDimensionPixelSize(R.styleable.CustomTitleView_targetTextSize,
                                                 (int) getResources().getDimension(
                                                         R.dimen.font_size_large));
        a.recycle();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void expand() {
        collapsed = false;
        subtitleView.setVisibility(VISIBLE);
        // Returns the title to its untranslated, unscaled place and fades the subtitle back to
        // full alpha.
        startAnimation(0, 1, 1);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        contentBottom = anchorView.getBottom();
        // The anchor's bottom is 0 until the children are laid out. The first state is applied once, on
        // the first draw after that, so a collapsed start jumps into place without animation.
        if (contentBottom != 0 && needsInit) {
            needsInit = false;
            if (collapsed) {
                collapse(0);
            } else {
                expand();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Must run before getContentViews, which casts child 0. Exactly two children pass.
        validateChildren();
        getContentViews();
    }

    public final void validateChildren() {
        if (getChildCount() != 2) {
            throw new RuntimeException("The CustomTitleView needs to have only 2 child views.");
        }
        if (!(getChildAt(0) instanceof TextView)) {
            throw new RuntimeException("The first child must be a TextView.");
        }
    }

    private void getContentViews() {
        titleView = (TextView) getChildAt(0);
        // Scaling keeps the title's left edge fixed.
        titleView.setPivotX(0.0f);
        subtitleView = getChildAt(1);

        // Searched in this view's whole subtree, so the anchor may be nested.
        final View anchor = findViewById(R.id.custom_title_view_text1);
        if (!(anchor instanceof TextView)) {
            throw new RuntimeException("The anchor view must be a TextView.");
        }
        anchorView = (TextView) anchor;
    }

    /**
     * @param animate 1 to animate the change, any other value to apply it at once
     */
    public void collapse(int animate) {
        collapsed = true;

        // contentBottom is the anchor's bottom, so this is the gap from the title's bottom to the
        // anchor's bottom as of the last draw.
        final int dif = contentBottom - titleView.getBottom();
        if (dif < 0) {
            // collapsed stays set even though nothing moves.
            return;
        }

        // Checked before the division below.
        if (targetTextSize == 0) {
            throw new RuntimeException("The target textsize must be > 0.");
        }
        final float ratio = titleView.getTextSize() / targetTextSize;
        // Example: title 48px and target 40px give ratio 1.2 and scale about 0.83. Equal sizes give 1.
        final float scaleAmount = 1 / ratio;

        if (animate == 1) {
            startAnimation(dif, 0, scaleAmount);
        } else {
            // Unlike the animated path, which only brings the subtitle's alpha to 0, this makes it
            // INVISIBLE.
            subtitleView.setVisibility(INVISIBLE);
            titleView.setTranslationX(0);
            titleView.setTranslationY(dif);
            titleView.setScaleY(scaleAmount);
            titleView.setScaleX(scaleAmount);
        }
    }

    public final void startAnimation(float translationY, float alpha, float scale) {
        // Both animations last 180 ms. Only the title uses the accelerate-decelerate interpolator.
        titleView.animate()
                .translationY(translationY)
                .setDuration(180)
                .scaleX(scale)
                .scaleY(scale)
                .setInterpolator(interpolator);
        subtitleView.animate()
                .alpha(alpha)
                .setDuration(180);
    }

}
