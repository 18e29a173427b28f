/*
 * Both directions translate the sheet by its own height over DURATION milliseconds. show makes the
 * sheet visible before it slides up from below. hide slides it down first and sets it GONE only
 * when the animation ends. Each call returns without animating when the sheet is null or already
 * in the target state, so repeated calls do not restart the slide.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slides the info sheet of a selected marker in from the bottom and out again. */
public class InfoSheetAnimator {

    private static final long DURATION = 250;

    public void show(View sheet) {
        show(sheet, null);
    }

    public void show(View sheet, Animation.AnimationListener listener) {
        if (sheet != null && sheet.getVisibility() != View.VISIBLE) {
            sheet.setVisibility(View.VISIBLE);
            // Relative to the sheet itself, 1f to 0f means it starts one full sheet height below
            // its place and ends in it.
            Animation animation = slide(1f, 0f);
            animation.setAnimationListener(listener);
            sheet.startAnimation(animation);
        }
    }

    public void hide(View sheet) {
        hide(sheet, null);
    }

    public void hide(View sheet, Animation.AnimationListener listener) {
        // A sheet that is not VISIBLE, including one that is INVISIBLE, returns early, and in that
        // case the caller's listener is not called.
        if (sheet == null || sheet.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = slide(0f, 1f);
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation ended) {
                // Visibility changes only at the end; hiding the sheet earlier would make it
                // vanish before the slide is seen. Of the caller's listener, only onAnimationEnd
                // is called, after the sheet is already GONE.
                sheet.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(ended);
                }
            }
        });
        sheet.startAnimation(animation);
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
