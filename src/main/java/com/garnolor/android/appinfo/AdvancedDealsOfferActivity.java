/*
 * Shows a deals offer screen: onCreate injects dependencies, inflates the layout, reveals the
 * percentage label and pin, points the explore button at DealActivity, and attaches a FlipListener
 * to the info image through a TiltTracker built on the label. FlipListener turns its view on two
 * triggers, a tap and a tilt move. Its animating flag is driven by the animator's start and end
 * callbacks and keeps tilt moves from starting a new flip while one runs.
 */
package com.garnolor.android.appinfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.hrsdeals.DealActivity;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import unnamed.ClickListenerFactory;
import unnamed.LoadingIconInterpolator;
import unnamed.TiltTracker;

public class AdvancedDealsOfferActivity extends HrsBaseFragmentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.deals_advanced_offer);

        View percentageLabel = findViewById(R.id.percentage_label);
        View percentagePin = findViewById(R.id.percentage_pin);

        // The tracker is bound to the percentage label, and its tilt events reach the info image
        // only through the FlipListener added at the end of onCreate.
        TiltTracker tiltTracker = new TiltTracker(percentageLabel);

        percentageLabel.setVisibility(View.VISIBLE);
        percentagePin.setVisibility(View.VISIBLE);

        TextView exploreButton = findViewById(R.id.explore_now_button);
        exploreButton.setOnClickListener(
            ClickListenerFactory.create(
                view -> ActivityNavigator.startActivity(this, new Intent(this, DealActivity.class))
            )
        );

        View info = findViewById(R.id.info_default_image);
        tiltTracker.addTiltListener(new FlipListener(info));
    }

    public static final class FlipListener implements TiltTracker.TiltListener {

        public final View view;
        /**
         * Set true in onAnimationStart and false in onAnimationEnd; onTilt reads it so that a move
         * during a running flip does not start another.
         */
        public boolean animating;

        public FlipListener(View view) {
            this.view = view;

            // Each tap adds 180 degrees about the Y axis and does not check animating, so two taps
            // in a row add up to a full turn.
            view.setOnClickListener(
                v -> view.animate().
                    rotationYBy(180).
                    setDuration(1000).
                    setInterpolator(new LoadingIconInterpolator())
            );
        }

        @Override
        public void onTilt(MotionEvent event, double azimuth) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Both bounds are exclusive: an azimuth of 170 during a move starts a flip,
                    // while 160 or 180 does not.
                    if (!animating && azimuth > 160 && azimuth < 180) {
                        startFlipAnimation();
                    }
                    break;
                default:
                    break;
            }
        }

        public final void startFlipAnimation() {
            // The listener set here stays on the view's animator, so later tap rotations also fire
            // it and toggle animating.
            view.animate().
                rotationXBy(360).
                setDuration(1000).
                setInterpolator(new LoadingIconInterpolator()).
                setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            animating = false;
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);

                            animating = true;
                        }
                    }
                );
        }
    }
}
