/*
 * TextView that plays a fixed view animation on itself. It starts the animation at construction
 * and restarts it whenever the view is attached to a window or the configuration changes.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class RotatedTextView extends TextView {

    private static final String TAG = RotatedTextView.class.getSimpleName();

    public RotatedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        startRotation();
    }

    public RotatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startRotation();
    }

    public RotatedTextView(Context context) {
        super(context);
        startRotation();
    }

    private void startRotation()
    {
        // The animation is loaded again on each start, so every start gets a new Animation object
        // instead of resuming the old one.
        Animation animation = AnimationUtils.loadAnimation(getContext(), 2130968597);
        this.startAnimation(animation);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Restarting here returns the animation to its beginning after a configuration change,
        // such as rotation.
        startAnimation(AnimationUtils.loadAnimation(getContext(), 2130968597));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(AnimationUtils.loadAnimation(getContext(), 2130968597));
    }
}
