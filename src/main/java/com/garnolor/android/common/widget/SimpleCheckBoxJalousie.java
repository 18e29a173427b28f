/*
 * Builds a titled group of check box rows inside a jalousie container and reports which rows are
 * checked. Setting the titles rebuilds the rows from an inflated row layout and restores their
 * checked states. It then switches the title's left drawable by whether any row is checked, and
 * reading the state walks the container's children again. Row clicks all go to one shared listener
 * built around this view, and the static accessors expose the change listener and the notifying
 * flag to outside code.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvalix.jalousie.IndicatedLinearLayoutJalousie;
import com.velvalix.jalousie.LinearLayoutJalousie;

import de.d360.android.sdk.v2.R;

import unnamed.CheckBoxClickListener;

public class SimpleCheckBoxJalousie extends IndicatedLinearLayoutJalousie {

    private LinearLayoutJalousie checkBoxContainer;

    private TextView titleView;

    private String[] checkBoxTitles;

    private OnCheckChangedListener onCheckChangedListener;

    private boolean notifying = false;

    /**
     * One instance, built around this view, is attached to every row in addCheckBoxes.
     */
    private View.OnClickListener checkBoxClickListener = new CheckBoxClickListener(this);

    // accessors used by the check box click listener
    public static OnCheckChangedListener getOnCheckChangedListener(SimpleCheckBoxJalousie jalousie) {
        return jalousie.onCheckChangedListener;
    }

    /**
     * Returns the value it was given, so a caller can set the flag inside an expression.
     */
    public static boolean setNotifying(SimpleCheckBoxJalousie jalousie, boolean notifying) {
        jalousie.notifying = notifying;
        return notifying;
    }

    public SimpleCheckBoxJalousie(Context context) {
        super(context);
        initViews();
    }

    public SimpleCheckBoxJalousie(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Runs from both constructors, so the container and title exist before any setter is called;
     * setTitle and setCheckBoxTitles would throw a NullPointerException otherwise.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(2130903286, this);
        checkBoxContainer = (LinearLayoutJalousie) findViewById(2131690504);
        titleView = (TextView) findViewById(R.id.title);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setCheckBoxTitles(String[] titles) {
        // Starts every row unchecked because a new boolean array is all false, e.g. three titles
        // give {false, false, false}.
        setCheckBoxTitles(titles, new boolean[titles.length]);
    }

    /**
     * selected must be non-null and hold at least titles.length entries, or addCheckBoxes throws
     * when indexing it. The drawable is refreshed last because it counts the rows just built.
     */
    public void setCheckBoxTitles(String[] titles, boolean[] selected) {
        this.checkBoxTitles = titles;
        addCheckBoxes(selected);
        updateTitleDrawable();
    }

    private void addCheckBoxes(boolean[] selected) {
        // Child 0 of the container is kept and every later child removed, so calling this again
        // replaces the previous rows instead of appending to them; getSelectedCheckBoxes relies on
        // rows starting at index 1.
        if (checkBoxContainer.getChildCount() > 1) {
            checkBoxContainer.removeViews(1, checkBoxContainer.getChildCount() - 1);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < checkBoxTitles.length; i++) {
            // Inflated with a null parent; the row is placed in the container only by
            // appendViewAfterSeparator below.
            View checkBoxLayout = inflater.inflate(2130903287, null);
            checkBoxLayout.setOnClickListener(checkBoxClickListener);

            TextView checkBoxTitle = (TextView) checkBoxLayout.findViewById(2131690505);
            checkBoxTitle.setText(checkBoxTitles[i]);

            CheckBox checkBox = (CheckBox) checkBoxLayout.findViewById(R.id.checkbox);
            checkBox.setChecked(selected[i]);

            checkBoxContainer.appendViewAfterSeparator(checkBoxLayout);
        }
    }

    public boolean[] getSelectedCheckBoxes() {
        boolean[] selected = null;

        // Before any titles are set this returns an empty array, so the count below is 0.
        if (checkBoxTitles == null) {
            selected = new boolean[0];
        } else {
            selected = new boolean[checkBoxTitles.length];
            // Child i maps to selected[i - 1] because index 0 holds the kept first child; e.g.
            // with rows at children 1 to 3, the second row's state lands in selected[1]. Children
            // that are not view groups or lack a check box leave their slot false.
            for (int i = 1, l = checkBoxContainer.getChildCount(); i < l; i++) {
                if (checkBoxContainer.getChildAt(i) instanceof ViewGroup) {
                    CheckBox checkBox = (CheckBox) checkBoxContainer
                            .getChildAt(i).findViewById(R.id.checkbox);
                    if (checkBox != null) {
                        selected[i - 1] = checkBox.isChecked();
                    }
                }
            }
        }
        return selected;
    }

    public int getSelectedCheckBoxesCount() {
        int count = 0;

        for (boolean selected : getSelectedCheckBoxes()) {
            count += selected ? 1 : 0;
        }

        return count;
    }

    /**
     * Chooses between two left drawables by whether at least one row is checked; with all rows
     * unchecked the count is 0 and the second drawable is used.
     */
    public void updateTitleDrawable() {
        final boolean hasSelection = getSelectedCheckBoxesCount() > 0;
        if (hasSelection) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(2130837897, 0, 0, 0);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(2130837896, 0, 0, 0);
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        onCheckChangedListener = listener;
    }

    public static interface OnCheckChangedListener {
        void onCheckChanged(boolean allUnchecked);
    }
}
