/*
 * Animates one view into place by sliding it up from below while fading it in, and exposes this as
 * an Animator so it can be passed wherever an Animator is expected. setTarget builds the real
 * AnimatorSet for the given view and computes a stagger delay from the view's index in its parent.
 * Nearly every other Animator method forwards to that set, so setTarget must receive a view before
 * any of them is called. Both child animations run together for 400 ms. setStartDelay applies the
 * stagger delay, not the value passed in.
 */
package com.garnolor.android.hoteldetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;

import unnamed.ViewUtils;

public class BottomUpFadeAnimation extends Animator {

    /**
     * Milliseconds added per child index, so sibling views start one after another: index 0 starts
     * at once, index 3 after 285 ms.
     */
    private static final int STAGGER_INTERVAL = 95;
    private static final int DURATION = 400;

    /**
     * Null until setTarget receives a non-null view; each such call replaces it with a fresh set
     * built for that view.
     */
    public Animator animatorSet;
    /**
     * Computed by setTarget but reaches the set only when setStartDelay is called afterward.
     */
    public long staggerDelay = 0;

    @Override
    public void addListener(final AnimatorListener animatorListener) {
        animatorSet.addListener(animatorListener);
    }

    @Override
    public void addPauseListener(final AnimatorPauseListener animatorPauseListener) {
        animatorSet.addPauseListener(animatorPauseListener);
    }

    @Override
    public void cancel() {
        animatorSet.cancel();
    }

    @Override
    @SuppressFBWarnings("CN_IMPLEMENTS_CLONE_BUT_NOT_CLONEABLE")
    public Animator clone() {
        return new BottomUpFadeAnimation();
    }

    @Override
    public void end() {
        animatorSet.end();
    }

    @Override
    public long getDuration() {
        return DURATION;
    }

    @Override
    public TimeInterpolator getInterpolator() {
        return animatorSet.getInterpolator();
    }

    @Override
    public ArrayList<AnimatorListener> getListeners() {
        return animatorSet.getListeners();
    }

    @Override
    public long getStartDelay() {
        return staggerDelay;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public long getTotalDuration() {
        return animatorSet.getTotalDuration();
    }

    @Override
    public boolean isPaused() {
        return animatorSet.isPaused();
    }

    @Override
    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    @Override
    public boolean isStarted() {
        return animatorSet.isStarted();
    }

    @Override
    public void pause() {
        animatorSet.pause();
    }

    @Override
    public void removeAllListeners() {
        animatorSet.removeAllListeners();
    }

    @Override
    public void removeListener(final AnimatorListener animatorListener) {
        animatorSet.removeListener(animatorListener);
    }

    @Override
    public void removePauseListener(final AnimatorPauseListener animatorPauseListener) {
        animatorSet.removePauseListener(animatorPauseListener);
    }

    @Override
    public void resume() {
        animatorSet.resume();
    }

    // The duration is fixed; the requested value is ignored.
    @Override
    public Animator setDuration(final long durationIgnored) {
        return animatorSet.setDuration(DURATION);
    }

    @Override
    public void setInterpolator(final TimeInterpolator timeInterpolator) {
        animatorSet.setInterpolator(timeInterpolator);
    }

    // The start delay comes from the target's position in its parent; the requested value is ignored.
    @Override
    public void setStartDelay(final long delayIgnored) {
        animatorSet.setStartDelay(staggerDelay);
    }

    @Override
    public void setTarget(final Object targetToAnimate) {
        // A null target is ignored and leaves animatorSet and staggerDelay as they were.
        if (targetToAnimate == null) {
            return;
        }

        // Any non-null target must be a View, and its parent, if present, a ViewGroup, or these
        // casts throw ClassCastException.
        View viewToAnimate = (View) targetToAnimate;

        ViewGroup parent = (ViewGroup) viewToAnimate.getParent();
        if (parent != null) {
            // Example: the fourth child (index 3) gets 3 * 95 = 285 ms.
            staggerDelay = parent.indexOfChild(viewToAnimate) * STAGGER_INTERVAL;
        }
        else {
            staggerDelay = 0L;
        }

        // The translation animator drives this helper rather than the view, so the offset can be a
        // fraction of a height that is measured again on each frame.
        FractionalTranslationYSetter fractionalSetter = new FractionalTranslationYSetter(viewToAnimate);
        // Replaces any tag the view already had with the helper.
        viewToAnimate.setTag(fractionalSetter);

        // Starts at 6% of the height computed in setTranslationYFraction and ends at 0, so the
        // view settles at its layout position.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(fractionalSetter, "translationYFraction",
                                                     0.06f, 0.0f).setDuration(DURATION);
        translationAnimator.setInterpolator(new DecelerateInterpolator());
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(final Animator animation) {
                // A cancelled slide leaves the view at its layout position instead of partway
                // down.
                viewToAnimate.setTranslationY(0f);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel as well, so the animating
                // flag is cleared on both paths.
                ViewUtils.setAnimating(viewToAnimate, false);
            }

            @Override
            public void onAnimationStart(final Animator animation) {
                ViewUtils.setAnimating(viewToAnimate, true);
            }
        });

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewToAnimate, "alpha",
                                                              0.0f, 0.20f, 1.0f).setDuration(DURATION);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(final Animator animation) {
                // A cancelled fade leaves the view fully opaque.
                viewToAnimate.setAlpha(1.0F);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                ViewUtils.setAnimating(viewToAnimate, false);
            }

            @Override
            public void onAnimationStart(final Animator animation) {
                ViewUtils.setAnimating(viewToAnimate, true);
            }
        });

        AnimatorSet myAnimator = new AnimatorSet();
        // Both animators start together; the set's start delay stays 0 until setStartDelay is
        // called.
        myAnimator.play(translationAnimator).with(alphaAnimator);
        animatorSet = myAnimator;

        // Hides the view and offsets it by 50 px at once, so it stays out of sight during any
        // start delay before the first animated frame sets its own values.
        viewToAnimate.setAlpha(0f);
        viewToAnimate.setTranslationY(50f);
    }

    @Override
    public void setupEndValues() {
        animatorSet.setupEndValues();
    }

    @Override
    public void setupStartValues() {
        animatorSet.setupStartValues();
    }

    @Override
    public void start() {
        animatorSet.start();
    }

    @Keep
    public static class FractionalTranslationYSetter {

        public final View view;

        public FractionalTranslationYSetter(final View view) {
            this.view = view;
        }

        @Keep
        public void setTranslationYFraction(float fraction) {
            ViewGroup parent = (ViewGroup) view.getParent();
            // Uses the parent's measured height plus the view's top, e.g. 1000 + 200 = 1200 px, so
            // a fraction of 0.06 gives 72 px; with no parent the height is 6000, giving 360 px.
            int height = (parent != null) ?
                    parent.getMeasuredHeight() + view.getTop() :
                    6000;
            view.setTranslationY(height * fraction);
        }

    }
}
