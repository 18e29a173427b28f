/*
 * Turns each swipe a list or pager reports into a short swing of one view: rotate to +20 or -20
 * degrees by direction in 150 ms, call the listener, then rotate back to 0 in 300 ms. Swipe
 * velocity is ignored.
 */
package unnamed;

import android.view.View;

import com.garnolor.android.common.widget.SensitiveListView;
import com.garnolor.android.common.widget.SensitiveViewPager;

/** Swings a view (the more-deals bell or label) a little with each swipe of the teaser. */
public class SwipeRotateAnimator implements SensitiveListView.OnSwipeListener, SensitiveViewPager.OnPagerSwipeListener {
    private static final float MAX_ANGLE = 20F;

    public interface RotateAnimationListener {
        void onBellSoundAngleReached();
    }

    private final View view;
    private RotateAnimationListener rotateAnimationListener;

    public SwipeRotateAnimator(View view) {
        this.view = view;
    }

    public void setRotateAnimationListener(RotateAnimationListener rotateAnimationListener) {
        this.rotateAnimationListener = rotateAnimationListener;
    }

    @Override
    public void onSwipePositive(float velocity) {
        swing(MAX_ANGLE);
    }

    @Override
    public void onSwipeNegative(float velocity) {
        swing(-MAX_ANGLE);
    }

    private void swing(float angle) {
        // The end action runs after the outward swing, so the listener fires at the peak angle,
        // before the return swing starts.
        view.animate().rotation(angle).setDuration(150).withEndAction(() -> {
            if (rotateAnimationListener != null) {
                rotateAnimationListener.onBellSoundAngleReached();
            }
            view.animate().rotation(0F).setDuration(300);
        });
    }
}
