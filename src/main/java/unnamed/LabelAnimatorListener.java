package unnamed;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import com.garnolor.android.common.widget.FloatLabelLayout;

/** At the end of the label's hiding animation, hides the label and gives the field its hint back. */
public class LabelAnimatorListener implements ViewPropertyAnimatorListener {

    private final FloatLabelLayout layout;

    public LabelAnimatorListener(FloatLabelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        FloatLabelLayout.labelOf(layout).setVisibility(View.INVISIBLE);
        FloatLabelLayout.editTextOf(layout).setHint(FloatLabelLayout.hintOf(layout));
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
