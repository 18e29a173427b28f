/*
 * Dialog with a checkbox as its custom content, configured through its Builder. The builder writes
 * the checkbox text, the initial state and a flag into the arguments, and onCreateCustomView reads
 * them back. With the flag set, the positive button is enabled only while the box is checked.
 * Callers read the final choice through isChecked.
 */
package com.garnolor.android.common.components.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garnolor.android.common.R;

public class SimpleCheckboxDialogFragment extends CustomDialogFragment {

    public static final String ARG_CHECKBOX_TEXT = "arg_checkbox_text";
    public static final String ARG_INITIALLY_CHECKED = "arg_checkbox_initial_state";
    public static final String ARG_DISABLE_POSITIVE_BUTTON_WHEN_UNCHECKED = "arg_disable_pos_button_when_unchecked";

    public CheckBox checkboxView;

    public static class Builder extends SimpleDialogFragment.AbstractBuilder<SimpleCheckboxDialogFragment, Builder> {

        public String checkboxText;
        /**
         * This class has no setter for this field, so it stays false unless the field is assigned
         * directly.
         */
        public boolean initiallyChecked;
        public boolean disablePositiveButtonWhenUnchecked;

        @Override
        public SimpleCheckboxDialogFragment createFragment() {
            return new SimpleCheckboxDialogFragment();
        }

        public Builder setDisablePositiveButtonWhenUnchecked(boolean value) {
            disablePositiveButtonWhenUnchecked = value;
            return this;
        }

        public Builder setCheckboxText(String checkboxText) {
            this.checkboxText = checkboxText;
            return this;
        }

        @Override
        public Bundle createArguments() {
            // Adds to the bundle from the base builder, so the entries that builder puts there are
            // kept.
            Bundle arguments = super.createArguments();
            arguments.putString(ARG_CHECKBOX_TEXT, this.checkboxText);
            arguments.putBoolean(ARG_INITIALLY_CHECKED, this.initiallyChecked);
            arguments.putBoolean(ARG_DISABLE_POSITIVE_BUTTON_WHEN_UNCHECKED, this.disablePositiveButtonWhenUnchecked);
            return arguments;
        }
    }

    /**
     * Only valid after onCreateCustomView has assigned checkboxView.
     */
    public boolean isChecked() {
        return checkboxView.isChecked();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dont_ask_again_checkbox, parent, false);

        checkboxView = (CheckBox) view.findViewById(R.id.checkbox);
        checkboxView.setText(getArguments().getString(ARG_CHECKBOX_TEXT));

        // Applied only on first creation; after recreation the checkbox keeps the state it
        // restores itself, so a user's change is not overwritten.
        if (savedInstanceState == null) {
            checkboxView.setChecked(getArguments().getBoolean(ARG_INITIALLY_CHECKED, false));
        }

        if (getArguments().getBoolean(ARG_DISABLE_POSITIVE_BUTTON_WHEN_UNCHECKED)) {
            CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // positiveButton is the base dialog's button and must be non-null whenever
                    // this runs.
                    positiveButton.setEnabled(isChecked);
                }
            };
            checkboxView.setOnCheckedChangeListener(listener);
            // Runs once right away so the button starts in step with the box: an initially
            // unchecked box leaves it disabled. Because of this call, positiveButton must already
            // be assigned when onCreateCustomView runs.
            listener.onCheckedChanged(checkboxView, checkboxView.isChecked());
        }

        return view;
    }

    @Override
    public void onPostCreateCustomView(View view) {
    }

}
