package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ViewGroup that hosts its content in an {@link ObservableScrollView} and
 * moves a header view with a parallax effect while the content is scrolled.
 * Optionally a background image can be faded in the further the content is
 * scrolled.
 */
public class ParallaxScrollView extends ViewGroup {
    public View header;
    public ImageView backgroundImage;
    public ObservableScrollView scrollView;
    /**
     * headerRight and headerBottom are set in onMeasure from the header's measured size, in
     * this view's own coordinates. onLayout uses them as the bounds for both the header and the
     * background image.
     */
    public int headerRight;
    public int headerBottom;
    /**
     * Divisor for the scroll offset, kept above zero by setParallaxScrollSpeed. At 1.5 the header
     * moves 2 px for every 3 px the content scrolls.
     */
    public float parallaxScrollSpeed = 1.5f;
    public boolean blurEffectEnabled = false;
    public Interpolator interpolator;
    /**
     * Divides the blur strength. Values above 1 make the fade slower and values below 1 make it
     * faster.
     */
    public float blurScale = 1.0f;

    public final ObservableScrollView.OnScrollListener scrollListener = new ObservableScrollView.OnScrollListener() {
        @Override
        public void onScrolled(final ObservableScrollView source) {
            // Scrolling does not change any size. onLayout is where the header offset and the
            // background alpha are computed, so every scroll needs a new layout pass.
            requestLayout(); // force onLayout to get called
        }
    };

    public ParallaxScrollView(final Context context) {
        this(context, null);
    }

    public ParallaxScrollView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final Resources.Theme theme = context.getTheme();
        final TypedArray array = theme.obtainStyledAttributes(attrs, com.garnolor.android.common.R.styleable.ParallaxScrollView, 0, 0);
        try {
            setParallaxScrollSpeed(array.getFloat(com.garnolor.android.common.R.styleable.ParallaxScrollView_parallaxScrollSpeed, 1.5f));
            setBlurEffectEnabled(array.getBoolean(com.garnolor.android.common.R.styleable.ParallaxScrollView_blurEffectEnabled, false));
            setBlurScale(array.getFloat(com.garnolor.android.common.R.styleable.ParallaxScrollView_blurScale, 1.0f));
        } catch (final Exception ignored) {
        } finally {
            array.recycle();
        }

        // The interpolator is also created by setBlurEffectEnabled, so the blur branch in
        // onLayout always has one when blur is enabled.
        if (blurEffectEnabled) {
            interpolator = new AccelerateDecelerateInterpolator();
        }
    }

    /**
     * Determines which of the direct child views of this {@link ViewGroup}
     * should be treated as the background and which as the header. The third
     * view will act as the content view.
     * <p/>
     * If there are only two direct child views, the top one (with the lowest z-index) will act
     * as the header and the bottom one (with the highest z-index) will act as the content view.
     * <p/>
     * If there is only one child, it will act as the content view.
     */
    public final void assignChildViews() {
        // If we don't have children we can't do anything
        if (getChildCount() <= 0) {
            return;
        }
        if (getChildCount() == 1) {
            final View scrollerView = getChildAt(0);

            setHeaderView(null);
            wrapInScrollView(scrollerView);
        } else if (getChildCount() == 2) {
            final View headerView = getChildAt(0);
            final View scrollerView = getChildAt(1);

            setHeaderView(headerView);
            wrapInScrollView(scrollerView);
        } else if (getChildCount() == 3) {
            // With three children, index 0 becomes the header, index 1 the fading background
            // image, and index 2 the content.
            final View backgroundView = getChildAt(0);
            final View backgroundBlurView = getChildAt(1);
            final View scrollerView = getChildAt(2);

            if (blurEffectEnabled) {
                if (!(backgroundView instanceof ImageView))
                    throw new IllegalStateException("With blurring enabled the background view must be an ImageView!");
                if (!(backgroundBlurView instanceof ImageView))
                    throw new IllegalStateException("With blurring enabled the background blur view must be an ImageView!");
            }

            // The cast below runs even when blur is off, so the middle child must always be an
            // ImageView.
            setHeaderView(backgroundView);
            setBackgroundImage((ImageView) backgroundBlurView);
            wrapInScrollView(scrollerView);
        } else {
            throw new IllegalStateException("Illegal number of children for ParallaxScrollView");
        }
    }

    @Override
    public void addView(final View child) {
        // Every addView overload checks the count first. wrapInScrollView removes the child before
        // it re-adds the wrapper, so wrapping never grows the count.
        checkCanAddChild();
        super.addView(child);
    }

    @Override
    public void addView(final View child, final int index) {
        checkCanAddChild();
        super.addView(child, index);
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        checkCanAddChild();
        super.addView(child, index, params);
    }

    @Override
    public void addView(final View child, final int width, final int height) {
        checkCanAddChild();
        super.addView(child, width, height);
    }

    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params) {
        checkCanAddChild();
        super.addView(child, params);
    }

    @Override
    public boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        // onLayout casts the scroll view's params to FrameLayout.LayoutParams to read its gravity
        // and margins, so only that type is accepted.
        return p instanceof FrameLayout.LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        return new FrameLayout.LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    public boolean getBlurEffectEnabled() {
        return blurEffectEnabled;
    }

    public float getBlurScale() {
        return blurScale;
    }

    public float getParallaxScrollSpeed() {
        return parallaxScrollSpeed;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        checkChildCount();
        assignChildViews();
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int width = r - l;
        final int height = b - t;

        final int left = getPaddingLeft();
        final int right = width - getPaddingRight();
        final int top = getPaddingTop();
        final int bottom = height - getPaddingBottom();

        // The padded width is used only for horizontal centering.
        final int paddingWidth = right - left;

        // Layout the scrollerView in the remaining space
        if (scrollView != null && scrollView.getVisibility() != GONE) {
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scrollView.getLayoutParams();

            final int scrollerWidth = scrollView.getMeasuredWidth();
            final int scrollerHeight = scrollView.getMeasuredHeight();

            int childLeft;
            int childTop;

            int gravity = lp.gravity;
            // -1 is FrameLayout's "no gravity" value. CENTER_HORIZONTAL has no vertical bits, so
            // the vertical switch falls through to TOP.
            if (gravity == -1) {
                gravity = Gravity.CENTER_HORIZONTAL;
            }

            final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

            switch (horizontalGravity) {
                case Gravity.CENTER_HORIZONTAL:
                    // Example: left 10, paddingWidth 400, scrollerWidth 300 and no margins give 10
                    // + 50 = 60.
                    childLeft = left + (paddingWidth - scrollerWidth) / 2 + lp.leftMargin - lp.rightMargin;
                    break;
                case Gravity.RIGHT:
                    childLeft = right - scrollerWidth - lp.rightMargin;
                    break;
                case Gravity.LEFT:
                default:
                    childLeft = left + lp.leftMargin;
            }

            switch (verticalGravity) {
                case Gravity.CENTER_VERTICAL:
                    childTop = top + (bottom - top - scrollerHeight) / 2 + lp.topMargin - lp.bottomMargin;
                    break;
                case Gravity.BOTTOM:
                    childTop = bottom - scrollerHeight - lp.bottomMargin;
                    break;
                case Gravity.TOP:
                default:
                    childTop = top + lp.topMargin;
            }

            scrollView.layout(childLeft, childTop, childLeft + scrollerWidth, childTop + scrollerHeight);
        }

        // Layout the header in the remaining space
        if (header != null) {
            // Example: scrollY 300 at speed 1.5 gives -200, so the header trails the content
            // upward. The int cast truncates toward zero.
            final int offsetAmount = (int) (-scrollView.getScrollY() / parallaxScrollSpeed);
            header.layout(0, offsetAmount, headerRight, offsetAmount + headerBottom);
        }

        // Layout the background in the remaining space
        if (blurEffectEnabled && backgroundImage != null) {
            // The amount of pixel that the backgroundImage should be offset to match the position of the scrollerView
            final int bgOffsetAmount = (int) (-scrollView.getScrollY() / parallaxScrollSpeed);

            // The current blur strength
            float newBlurStrength = 1.0f - ((float) (backgroundImage.getMeasuredHeight() - scrollView.getScrollY()) / (float) backgroundImage.getMeasuredHeight());

            newBlurStrength /= blurScale;

            // Scrolling past the image height, or a blurScale below 1, can push the value past 1.
            // Negative scroll can push it below 0.
            if (newBlurStrength < 0.0f) {
                newBlurStrength = 0.0f;
            } else if (newBlurStrength > 1.0f) {
                newBlurStrength = 1.0f;
            }

            newBlurStrength = interpolator.getInterpolation(newBlurStrength);

            setViewAlpha(backgroundImage, newBlurStrength);

            // Same offset as the header, so the two images move together.
            backgroundImage.layout(0, bgOffsetAmount, headerRight, bgOffsetAmount + headerBottom);
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // super.onMeasure sets only this view's own size. Each child is measured explicitly below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (scrollView != null) {
            // The scroll view may be at most this view's size. measureChild also subtracts this
            // view's padding.
            measureChild(scrollView
                    , MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST)
                    , MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
        }

        if (header != null) {
            // The header and background are offered this view's full size as EXACTLY. How that
            // maps to each child still depends on the child's own layout params.
            measureChild(header
                    , MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
                    , MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
            // These are recomputed on every measure, so onLayout always uses the latest header
            // size.
            headerRight = header.getMeasuredWidth();
            headerBottom = header.getMeasuredHeight();
        }

        if (backgroundImage != null) {
            measureChild(backgroundImage
                    , MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
                    , MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
        }
    }

    public void setBlurEffectEnabled(final boolean blurEffectEnabled) {
        this.blurEffectEnabled = blurEffectEnabled;
        if (blurEffectEnabled && interpolator == null) {
            interpolator = new AccelerateDecelerateInterpolator();
        }
    }

    public void setBlurScale(final float blurScale) {
        this.blurScale = blurScale;
    }

    public void setParallaxScrollSpeed(final float speed) {
        // Manual rounding of the float to 2 decimal places
        final float correctedSpeed = (float) Math.rint(speed * 100f) / 100f;

        // Make sure the parallax speed is higher than 0
        if (correctedSpeed > 0) {
            parallaxScrollSpeed = correctedSpeed;
        } else {
            // Zero would divide by zero in onLayout, and a negative value would reverse the
            // parallax direction.
            parallaxScrollSpeed = 1.5f;
        }

        // Force the layout to recompute its scroll offset
        requestLayout();
    }

    public final void setHeaderView(final View header) {
        this.header = header;
    }

    public final void setBackgroundImage(final ImageView background) {
        backgroundImage = background;

        // The image starts fully transparent but visible, so onLayout can fade it in through
        // alpha.
        if (blurEffectEnabled) {
            // Make sure the backgroundImage is completely transparent
            setViewAlpha(backgroundImage, 0.0f);
            backgroundImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The limit of three matches the cases handled by assignChildViews.
     */
    public final void checkChildCount() {
        if (getChildCount() > 3) {
            throw new IllegalStateException("ParallaxScrollView can host only 3 direct children.");
        }
    }

    private void checkCanAddChild() {
        if (getChildCount() >= 3) {
            throw new IllegalStateException("ParallaxScrollView can host only 3 direct children.");
        }
    }

    /**
     * Takes a scroller view and, if necessary, wraps it in the
     * {@link ObservableScrollView}.
     */
    public final void wrapInScrollView(final View scrollerView) {
        // In every assignChildViews case the scroller is the last child. The wrapper therefore
        // goes back into the slot the scroller leaves.
        final int scrollerIndex = getChildCount() - 1;

        if (scrollerView instanceof ObservableScrollView) {
            this.scrollView = (ObservableScrollView) scrollerView;
        } else if (scrollerView instanceof ViewGroup && !(scrollerView instanceof ScrollView)) {
            this.scrollView = new ObservableScrollView(getContext(), null);
            removeView(scrollerView);
            this.scrollView.addView(scrollerView);
            addView(this.scrollView, scrollerIndex);
        } else if (scrollerView instanceof ScrollView) {
            // Create our own scroll view and lift the child
            // from the existing ScrollView
            final ScrollView sv = (ScrollView) scrollerView;
            View child = null;
            // An empty ScrollView yields an empty wrapper.
            if (sv.getChildCount() > 0) {
                child = sv.getChildAt(0);
            }

            this.scrollView = new ObservableScrollView(getContext(), null);
            removeView(scrollerView);
            if (child != null) {
                sv.removeView(child);
                this.scrollView.addView(child);
            }
            addView(this.scrollView, scrollerIndex);
        } else if (scrollerView instanceof android.view.View) {
            // The scrollerView is a plain View and not a ViewGroup
            this.scrollView = new ObservableScrollView(getContext(), null);
            removeView(scrollerView);
            this.scrollView.addView(scrollerView);
            addView(this.scrollView, scrollerIndex);
        }

        if (scrollView != null) {
            // The wrapper inherits the original child's layout params, so the gravity and margins
            // from XML still drive onLayout. fillViewport stretches short content to the viewport
            // height.
            scrollView.setLayoutParams(scrollerView.getLayoutParams());
            scrollView.setOnScrollListener(scrollListener);
            scrollView.setFillViewport(true);
        }
    }

    /**
     * Sets the alpha value of the given view.
     *
     * @param view  The view.
     * @param alpha The new alpha value.
     */
    public static void setViewAlpha(final View view, final float alpha) {
        view.setAlpha(alpha);
    }

}
