/*
 * Draws snowflakes that fall, drift sideways, spin and partly grow, redrawing without end. The
 * constructor loads one bounded drawable per id; each size change rebuilds the flakes list and the
 * positions array index for index, wrapping a shared drawable in a SnowflakeDrawable whose
 * translate, rotate and scale animations are sampled on each draw. onDraw moves the canvas to each
 * flake's start point, lets the flake apply its animations, then invalidates so the next frame
 * follows.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.garnolor.android.common.R;
import androidx.core.content.ContextCompat;

public class SimpleSnowFallView extends View {
    private final Random random = new Random();
    /**
     * Start point per flake as {x, y}, aligned by index with flakes; null until the first size
     * change with positive height, which onDraw tolerates because flakes is empty until then.
     */
    private int[][] positions;

    public SimpleSnowFallView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Field initializers run before this body wherever they are declared, so snowflakeIds is
        // already set here.
        drawables = new Drawable[snowflakeIds.length];
        loadDrawables();
    }

    private void loadDrawables() {
        for (int idx = 0; idx < snowflakeIds.length; ++idx) {
            final Drawable flakeDrawable = ContextCompat.getDrawable(getContext(), snowflakeIds[idx]);

            flakeDrawable.setBounds(0, 0, flakeDrawable.getIntrinsicWidth(),
                    flakeDrawable.getIntrinsicHeight());

            drawables[idx] = flakeDrawable;
        }
    }

    static class FlakeParams {
        float fromXDelta, fromYDelta, toXDelta, toYDelta;
        long duration;
        int repeatCount;
        Interpolator interpolator;
        // width, height, parent width and parent height passed to Animation.initialize
        final int[] initSizes = new int[4];
        int startOffset;
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (h <= 0)
            return;

        // One flake per 45 pixels of the larger side, e.g. 1080 by 1920 gives 1920 / 45 = 42
        // flakes.
        int snowflakes = Math.max(w, h);
        snowflakes /= 45;

        positions = new int[snowflakes][];
        flakes.clear();

        // One params object serves every flake; SnowflakeDrawable reads its fields into its
        // animations at construction, so the per-flake values set in the loop do not reach earlier
        // flakes.
        final FlakeParams flakeParams = new FlakeParams();
        flakeParams.fromXDelta = 0;
        flakeParams.fromYDelta = 0;
        flakeParams.toYDelta = h + 50;
        flakeParams.repeatCount = Animation.INFINITE;
        flakeParams.interpolator = interpolator;
        flakeParams.initSizes[0] = 10;
        flakeParams.initSizes[1] = 10;
        flakeParams.initSizes[2] = 10;
        flakeParams.initSizes[3] = 10;

        for (int flake = 0; flake < snowflakes; ++flake) {
            // Sideways drift from h/10 - (h/2 - 1) up to h/10, mostly leftwards; with h = 1920
            // that is 192 minus up to 959, from -767 to 192 pixels.
            flakeParams.toXDelta = h / 10 - random.nextInt(h / 2);

            // Fall time in ms from 10h to 15h - 1, e.g. 19200 to 28799 for h = 1920; the rotation
            // reuses it, giving one full turn per fall.
            flakeParams.duration = h * 10 + random.nextInt(h * 5);

            // Delays the first fall by up to 20h ms so flakes enter at different times.
            flakeParams.startOffset = random.nextInt(h * 20);

            flakes.add(new SnowflakeDrawable(getFlakeDrawable(flake), flakeParams));

            positions[flake] = new int[2];
            // x is drawn from [0, w - 30) and every flake starts 30 pixels above the top.
            positions[flake][0] = random.nextInt(w - 30);
            positions[flake][1] = -30;
        }
    }

    private final Interpolator interpolator = new DecelerateInterpolator();
    private final List<Drawable> flakes = new ArrayList<Drawable>();
    private final Drawable[] drawables;
    private final int[] snowflakeIds = {R.drawable.snowflake2};

    /**
     * Cycles through the loaded drawables; with the single id the remainder is always 0, which the
     * annotation keeps FindBugs from reporting.
     */
    @SuppressFBWarnings("INT_BAD_REM_BY_1") private Drawable getFlakeDrawable(final int index) {
        return drawables[index % snowflakeIds.length];
    }

    @Override protected void onDraw(Canvas canvas) {
        for (int i = 0; i < flakes.size(); ++i) {
            final Drawable flake = flakes.get(i);

            canvas.save();

            // Moves to the flake's fixed start point; the fall itself comes from the flake's
            // translate animation in its draw.
            canvas.translate(positions[i][0], positions[i][1]);

            flake.draw(canvas);

            canvas.restore();
        }

        // Schedules another draw, so the animations advance every frame for as long as the view is
        // shown.
        invalidate();
    }

    // -------------------------------------------------------------------------------------------

    /**
     * Delegating {@code Drawable}, essentially the {@code Decorator} design pattern.
     */
    public static class WrapperDrawable extends Drawable {

        /**
         * May be null; the methods below then draw nothing and report no intrinsic size (-1) and
         * transparent opacity.
         */
        private final Drawable wrapped;

        public WrapperDrawable(final Drawable wrapped) {
            this.wrapped = wrapped;
        }

        public Drawable getWrapped() {
            return wrapped;
        }

        @Override public void draw(Canvas canvas) {
            if (wrapped != null) {
                wrapped.draw(canvas);
            }
        }

        @Override public int getIntrinsicWidth() {
            return wrapped != null ? wrapped.getIntrinsicWidth() : -1;
        }

        @Override public int getIntrinsicHeight() {
            return wrapped != null ? wrapped.getIntrinsicHeight() : -1;
        }

        @Override public int getOpacity() {
            return wrapped != null ? wrapped.getOpacity() : PixelFormat.TRANSPARENT;
        }

        @Override public void setFilterBitmap(final boolean filter) {
            if (wrapped != null) {
                wrapped.setFilterBitmap(filter);
            }
        }

        @Override public void setColorFilter(final ColorFilter cf) {
            if (wrapped != null) {
                wrapped.setColorFilter(cf);
            }
        }

        @Override public void setAlpha(int alpha) {
            if (wrapped != null) {
                wrapped.setAlpha(alpha);
            }
        }
    }

    // -------------------------------------------------------------------------------------------

    public static class SnowflakeDrawable extends WrapperDrawable {
        private final TranslateAnimation translateAnimation;
        private final Transformation transformation = new Transformation();
        private final RotateAnimation rotateAnimation;
        private final Random r = new Random();
        private ScaleAnimation scaleAnimation;

        public SnowflakeDrawable(Drawable wrapped, FlakeParams params) {
            super(wrapped);

            // Math.random() - 0.25 lies in [-0.25, 0.75): negatives become their absolute value in
            // (0, 0.25], positives become 1 plus the value in (1, 1.75), and exactly 0 becomes 1;
            // e.g. 0.5 gives 1.25 and 0.1 gives 0.15.
            double scale = Math.random() - 0.25;

            if (scale != 0) {
                if (scale < 0)
                    scale = Math.abs(scale * 1);
                else if (scale > 0)
                    scale = 1d + 1 * scale;
            } else
                scale = 1;

            final int height = getIntrinsicHeight();

            // Only scales above 0.4 animate, so the shrinking branch never applies and about a
            // quarter of flakes keep their size; the pivot is (height/2, height/2).
            if (height > 0 && scale > 0.4) {
                scaleAnimation = new ScaleAnimation(1, (float) scale, 1, (float) scale, height / 2f,
                        height / 2f);
                scaleAnimation.startNow();
            }

            // An even draw gives clockwise, an odd one counter-clockwise; a negative odd value
            // yields -1 and so also counts as odd.
            float degree = (r.nextInt() % 2 == 0 ? 360 : -360);

            rotateAnimation = new RotateAnimation(0, degree, getIntrinsicHeight() / 2f,
                    getIntrinsicHeight() / 2f);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(params.duration);
            rotateAnimation.setStartOffset(r.nextInt(2000));
            rotateAnimation.startNow();

            translateAnimation = new TranslateAnimation(params.fromXDelta, params.toXDelta, params.fromYDelta, params.toYDelta);
            translateAnimation.setDuration(params.duration);
            translateAnimation.setRepeatCount(params.repeatCount);
            // The four-float constructor takes absolute pixel deltas, so these sizes do not change
            // the distance travelled.
            translateAnimation.initialize(params.initSizes[0], params.initSizes[1], params.initSizes[2], params.initSizes[3]);
            translateAnimation.setInterpolator(params.interpolator);
            translateAnimation.setStartOffset(params.startOffset);
            translateAnimation.startNow();
        }

        @Override public void draw(Canvas canvas) {
            Drawable wrapped = getWrapped();
            if (wrapped != null) {
                // Saved so this flake's animation matrices are undone by restoreToCount and do not
                // leak into the next flake.
                final int save = canvas.save();

                if (translateAnimation != null) {
                    translateAnimation
                            .getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
                    transformation.getMatrix();

                    // Order is translate, then rotate, then scale, each concatenated before the
                    // shared Transformation is refilled by the next animation.
                    canvas.concat(transformation.getMatrix());

                    if (rotateAnimation != null) {
                        rotateAnimation
                                .getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
                        canvas.concat(transformation.getMatrix());
                    }

                    if (scaleAnimation != null) {
                        scaleAnimation
                                .getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
                        canvas.concat(transformation.getMatrix());
                    }
                }

                wrapped.draw(canvas);

                canvas.restoreToCount(save);
            }
        }
    }
}
