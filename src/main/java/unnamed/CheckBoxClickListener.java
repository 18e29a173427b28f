package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.garnolor.android.common.R;
import com.garnolor.android.common.widget.SimpleCheckBoxJalousie;

/** A click on a row of a check box list toggles its box and tells the listener whether none is checked. */
public class CheckBoxClickListener implements View.OnClickListener {

    private final SimpleCheckBoxJalousie jalousie;

    public CheckBoxClickListener(SimpleCheckBoxJalousie jalousie) {
        this.jalousie = jalousie;
    }

    @Override
    public void onClick(View row) {
        CheckBox checkBox = row.findViewById(R.id.checkbox);
        if (checkBox == null) {
            return;
        }
        checkBox.toggle();
        jalousie.updateTitleDrawable();
        SimpleCheckBoxJalousie.OnCheckChangedListener listener = SimpleCheckBoxJalousie.getOnCheckChangedListener(jalousie);
        if (listener != null && SimpleCheckBoxJalousie.setNotifying(jalousie, true)) {
            listener.onCheckChanged(jalousie.getSelectedCheckBoxesCount() == 0);
            SimpleCheckBoxJalousie.setNotifying(jalousie, false);
        }
    }
}
