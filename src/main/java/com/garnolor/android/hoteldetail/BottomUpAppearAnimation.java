/*
 * Animator that slides a view up from the bottom edge of its parent while fading it in, by
 * delegating every Animator method to an AnimatorSet built in setTarget. setTarget must be called
 * with a non-null View before any other method, since they all dereference animatorSet, which
 * stays null until then. The set runs a reflective translation animator on
 * FractionalTranslationYSetter and an alpha animator together for 450 ms. Both mark the view as
 * having transient state while they run.
 */
package com.garnolor.android.hoteldetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;

import unnamed.ViewUtils;

public class BottomUpAppearAnimation extends Animator {
    /**
     * Null until setTarget receives a non-null target, and replaced on each such call.
     */
    public Animator animatorSet;

    @Keep
    public static class FractionalTranslationYSetter {
        public final View view;

        public FractionalTranslationYSetter(View view) {
            this.view = view;
        }

        @Keep
        public void setTranslationYFraction(float fraction) {
            ViewGroup parent = (ViewGroup) this.view.getParent();
            if (parent != null) {
                this.view.setTranslationY(fraction * (parent.getMeasuredHeight() - this.view.getTop()));
            }
        }
    }

    @Override
    public void addListener(AnimatorListener listener) {
        this.animatorSet.addListener(listener);
    }

    @Override
    public void addPauseListener(AnimatorPauseListener listener) {
        this.animatorSet.addPauseListener(listener);
    }

    @Override
    public void cancel() {
        this.animatorSet.cancel();
    }

    @Override
    @SuppressFBWarnings("CN_IMPLEMENTS_CLONE_BUT_NOT_CLONEABLE")
    public Animator clone() {
        // Returns a fresh instance with no target, so setTarget must be called on the copy before
        // it is used.
        return new BottomUpAppearAnimation();
    }

    @Override
    public void end() {
        this.animatorSet.end();
    }

    @Override
    public long getDuration() {
        return this.animatorSet.getDuration();
    }

    @Override
    public TimeInterpolator getInterpolator() {
        return this.animatorSet.getInterpolator();
    }

    @Override
    public ArrayList<AnimatorListener> getListeners() {
        return this.animatorSet.getListeners();
    }

    @Override
    public long getStartDelay() {
        return this.animatorSet.getStartDelay();
    }

    @Override
    @TargetApi(24)
    public long getTotalDuration() {
        return this.animatorSet.getTotalDuration();
    }

    @Override
    public boolean isPaused() {
        return this.animatorSet.isPaused();
    }

    @Override
    public boolean isRunning() {
        return this.animatorSet.isRunning();
    }

    @Override
    public boolean isStarted() {
        return this.animatorSet.isStarted();
    }

    @Override
    public void pause() {
        this.animatorSet.pause();
    }

    @Override
    public void removeAllListeners() {
        this.animatorSet.removeAllListeners();
    }

    @Override
    public void removeListener(AnimatorListener listener) {
        this.animatorSet.removeListener(listener);
    }

    @Override
    public void removePauseListener(AnimatorPauseListener listener) {
        this.animatorSet.removePauseListener(listener);
    }

    @Override
    public void resume() {
        this.animatorSet.resume();
    }

    @Override
    public Animator setDuration(long duration) {
        return this.animatorSet.setDuration(duration);
    }

    @Override
    public void setInterpolator(TimeInterpolator interpolator) {
        this.animatorSet.setInterpolator(interpolator);
    }

    @Override
    public void setStartDelay(long startDelay) {
        this.animatorSet.setStartDelay(startDelay);
    }

    @Override
    public void setTarget(Object target) {
        // A null target is ignored and leaves any earlier animatorSet in place.
        if (target != null) {
            final View view = (View) target;
            FractionalTranslationYSetter setter = new FractionalTranslationYSetter(view);
            // Stores the setter as the view's tag, replacing any existing tag, which ties the
            // setter's lifetime to the view.
            view.setTag(setter);
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(setter, "translationYFraction", 1.0f, 0.0f).setDuration(450);
            // Decelerates so the slide starts fast and settles gently; the fade runs linearly
            // alongside it.
            translateAnimator.setInterpolator(new DecelerateInterpolator(1.3f));
            translateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    view.setTranslationY(0.0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cleared on end as well as cancel, since a cancelled Animator also reports
                    // end.
                    ViewUtils.setHasTransientState(view, false);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    ViewUtils.setHasTransientState(view, true);
                }
            });
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).setDuration(450);
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // On cancel the view is made fully opaque, matching the translation reset
                    // above.
                    view.setAlpha(1.0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewUtils.setHasTransientState(view, false);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    ViewUtils.setHasTransientState(view, true);
                }
            });
            AnimatorSet set = new AnimatorSet();
            // with() starts both animators together, so position and fade finish at the same
            // moment.
            set.play(translateAnimator).with(alphaAnimator);
            this.animatorSet = set;
            // Hidden and pushed down at once, so the view is not seen in place before the first
            // frame; that frame then sets the exact offset from the parent height.
            view.setAlpha(0.0f);
            view.setTranslationY(1000.0f);
        }
    }

    @Override
    public void setupEndValues() {
        this.animatorSet.setupEndValues();
    }

    @Override
    public void setupStartValues() {
        this.animatorSet.setupStartValues();
    }

    @Override
    public void start() {
        this.animatorSet.start();
    }
}
