package unnamed;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

/** A view animation listener told only of the end and the cancelling of the animation. */
public abstract class ViewAnimatorEndListener implements ViewPropertyAnimatorListener {

    public abstract void onEnd(View view);

    public abstract void onCancel(View view);

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        onEnd(view);
    }

    @Override
    public void onAnimationCancel(View view) {
        onCancel(view);
    }
}
