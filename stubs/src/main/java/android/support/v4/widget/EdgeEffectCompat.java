/*
 * Stand-in for the old support library (com.android.support:support-v4, not served here), for the
 * members TwoWayView 0.1.4 calls; it delegates to the platform.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

/**
 * Forwards each call to a platform EdgeEffect; onPull and onAbsorb always return true, and
 * onRelease returns isFinished.
 */
public class EdgeEffectCompat {

    private final EdgeEffect edgeEffect;

    public EdgeEffectCompat(Context context) {
        edgeEffect = new EdgeEffect(context);
    }

    public void setSize(int width, int height) {
        edgeEffect.setSize(width, height);
    }

    public boolean isFinished() {
        return edgeEffect.isFinished();
    }

    public void finish() {
        edgeEffect.finish();
    }

    public boolean onPull(float deltaDistance) {
        edgeEffect.onPull(deltaDistance);
        return true;
    }

    public boolean onRelease() {
        edgeEffect.onRelease();
        return edgeEffect.isFinished();
    }

    public boolean onAbsorb(int velocity) {
        edgeEffect.onAbsorb(velocity);
        return true;
    }

    public boolean draw(Canvas canvas) {
        return edgeEffect.draw(canvas);
    }
}
