/*
 * Selection variant of CustomBookingInputView, backed by a Spinner. The options come from the
 * bound selection values, with a "none" option inserted first. A selection reports the change and
 * clears the error shown on a separate error TextView. State is saved as the selected spinner
 * position.
 */
package com.garnolor.android.reservationmask.corporate.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.corporate.dao.CorporateBookingAttributes;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterUtils;
import unnamed.ChangeListener;

public class CustomBookingSelectionInputView extends CustomBookingInputView {

    public TextView errorView;
    public Spinner spinner;


    /**
     * Static accessor that reads the private-use errorView of the given instance.
     */
    @SuppressWarnings({"unused"})
    public static TextView errorViewOf(CustomBookingSelectionInputView that) {
        return that.errorView;
    }

    public CustomBookingSelectionInputView(Context context) {
        super(context);

        initViews();
    }

    public CustomBookingSelectionInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomBookingSelectionInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_custom_booking_selection_input, this);
        spinner = findViewById(R.id.custom_booking_input_spinner);
        errorView = findViewById(R.id.error_view);
        setLabelTextView(findViewById(R.id.custom_booking_input_label));
    }

    @Override
    public TextView getErrorView() {
        return errorView;
    }

    @Override
    public void setError(String error) {
        getErrorView().setError(error);
    }

    /**
     * Focus goes to the whole view, while error text goes to the separate error TextView.
     */
    @Override
    public View getErrorFocusView() {
        return this;
    }

    @Override
    public View getUserInputView() {
        return spinner;
    }

    @Override
    public String getInternalValue() {
        // Assumes every adapter item is an OptionValue, which bind guarantees by building the
        // adapter only from OptionValues.
        return ((CorporateBookingAttributes.OptionValue) spinner.getSelectedItem()).getListValueKey();
    }

    @Override
    public String getValue() {
        // Same text the adapter shows for the item, since an ArrayAdapter displays each item's
        // toString.
        return spinner.getSelectedItem().toString();
    }

    @Override
    public void bind(String label, ArrayList<CorporateBookingAttributes.OptionValue> listValues, String preSelectedValue, int inputType, String tagValue, ChangeListener changeListener) {
        super.bind(label, listValues, preSelectedValue, inputType, tagValue, changeListener);
        spinner.setId(View.generateViewId());
        getLabelTextView().setText(getLabel());
        // Copies the bound values so inserting the extra option leaves the caller's list
        // untouched. The bound list must not be null, because copying a null list throws.
        final List<CorporateBookingAttributes.OptionValue> selectOptions = new ArrayList<>(getSelectionValues());
        selectOptions.add(0, CorporateBookingAttributes.OptionValue.create(getContext().getString(R.string.Custom_Booking_Attribute_None_Option), null, false));
        ArrayAdapter<CorporateBookingAttributes.OptionValue> adapter = new ArrayAdapter<>(getContext(), R.layout.jolo_view_simple_spinner_item, selectOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // A result of -1 leaves the spinner at position 0, the inserted "none" option.
        int selectedPosition = AdapterUtils.getSelectedPosition(adapter);
        if (selectedPosition > -1) {
            spinner.setSelection(selectedPosition);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection clears a previously shown error.
                errorView.setError(null);
                if (getChangeListener() != null) {
                    getChangeListener().onCustomAttributeModify(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                errorView.setError(null);
            }
        });
    }

    @Override
    public void restoreState(String id, Bundle state) {
        // Without a saved entry the spinner goes back to 0, the "none" option. The false argument
        // skips the selection animation.
        spinner.setSelection(state.getInt("AttrView" + id + "SpinnerSelection", 0), false);
    }

    @Override
    public void saveState(String id, Bundle state) {
        state.putInt("AttrView" + id + "SpinnerSelection", spinner.getSelectedItemPosition());
    }
}
