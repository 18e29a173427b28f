package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.garnolor.android.common.widget.FloatLabelLayout;

/** Shows or hides the floating label of a layout as its field gets or loses text. */
public class LabelTextWatcher implements TextWatcher {

    private final FloatLabelLayout layout;

    public LabelTextWatcher(FloatLabelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        FloatLabelLayout.refreshLabel(layout, true);
    }
}
