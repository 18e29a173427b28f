package unnamed;

import android.view.View;

import com.garnolor.android.common.widget.FloatLabelLayout;

/** Marks the floating label of a layout active while its field has the focus. */
public class LabelFocusListener implements View.OnFocusChangeListener {

    private final FloatLabelLayout layout;

    public LabelFocusListener(FloatLabelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        FloatLabelLayout.refreshLabel(layout, true);
    }
}
