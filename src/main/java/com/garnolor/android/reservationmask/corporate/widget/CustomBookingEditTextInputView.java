/*
 * Free-text variant of CustomBookingInputView. It inflates a label and an EditText into itself and
 * maps the bound keyboard type onto an input type. It reports every text change to the bound
 * ChangeListener. Error display and focus both target the EditText. State is kept in a Bundle
 * under a key built from the caller's id.
 */
package com.garnolor.android.reservationmask.corporate.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garnolor.android.R;
import com.garnolor.android.common.corporate.dao.CorporateBookingAttributes;

import java.util.ArrayList;

import unnamed.ChangeListener;
import unnamed.SimpleTextWatcher;

public class CustomBookingEditTextInputView extends CustomBookingInputView {

    public EditText inputField;

    public CustomBookingEditTextInputView(Context context) {
        super(context);
        initViews();
    }

    public CustomBookingEditTextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomBookingEditTextInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Each instance gets a freshly generated id for its EditText, so several attribute views on
     * one screen do not share the layout's id.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_custom_booking_edit_input, this);
        inputField = findViewById(R.id.custom_booking_input_edit_text);
        setLabelTextView(findViewById(R.id.custom_booking_input_label));
        inputField.setId(View.generateViewId());
        // Fires after every change, including the setText calls in bind and restoreState. The
        // listener is therefore told of a modification as soon as the preselected value is
        // applied.
        inputField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (getChangeListener() != null) {
                    getChangeListener().onCustomAttributeModify(true);
                }
            }
        });
    }


    @Override
    public void setError(String error) {
        inputField.setError(error);
    }

    @Override
    public View getErrorView() {
        return getUserInputView();
    }

    @Override
    public View getErrorFocusView() {
        return getUserInputView();
    }

    @Override
    public View getUserInputView() {
        return inputField;
    }

    @Override
    public String getInternalValue() {
        return getValue();
    }

    @Override
    public String getValue() {
        return inputField.getText().toString();
    }

    @Override
    public void bind(String label, ArrayList<CorporateBookingAttributes.OptionValue> listValues, String preSelectedValue, int inputType, String tagValue, ChangeListener changeListener) {
        super.bind(label, listValues, preSelectedValue, inputType, tagValue, changeListener);
        inputField.setId(View.generateViewId());
        getLabelTextView().setText(getLabel());
        if (getKeyboardInputType() == 0) {
            inputField.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (getKeyboardInputType() == 2) {
            inputField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        } else {
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        inputField.setText(getPreSelectedValue());
    }

    @Override
    public void restoreState(String id, Bundle state) {
        // Key must match saveState. For id "7" the key is "AttrView7TextView".
        inputField.setText(state.getString("AttrView" + id + "TextView"));
    }

    @Override
    public void saveState(String id, Bundle state) {
        state.putString("AttrView" + id + "TextView", inputField.getText().toString());
    }

    /**
     * Only NEXT and DONE are applied; NEXT also sets which view receives focus next, and any other
     * action value is ignored.
     */
    public void setImeOption(int imeOptionsActionDone, int nextId) {
        if (imeOptionsActionDone == EditorInfo.IME_ACTION_NEXT) {
            inputField.setImeOptions(imeOptionsActionDone);
            inputField.setNextFocusForwardId(nextId);
        } else if (imeOptionsActionDone == EditorInfo.IME_ACTION_DONE) {
            inputField.setImeOptions(imeOptionsActionDone);
        }
    }
}
