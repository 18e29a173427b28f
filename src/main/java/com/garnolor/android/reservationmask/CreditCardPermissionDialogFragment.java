/*
 * Shows a non-cancelable dialog with a single clearable text field and a positive button. Every
 * edit is passed to the credit-card permission presentation model, and the fragment reacts to two
 * property names from it: one sets the button's enabled state, the other shows an error on the
 * field. The button is enabled only while the field is non-empty.
 */
package com.garnolor.android.reservationmask;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.widget.ClearableEditText;

import unnamed.CreditCardPermissionPresentationModel;
import unnamed.PropertyListener;

public class CreditCardPermissionDialogFragment extends CustomDialogFragment implements PropertyListener, TextWatcher {
    public CreditCardPermissionPresentationModel creditCardPermissionPresentationModel;

    public ClearableEditText simpleEditText;
    public Button positiveButton;

    /**
     * Reads the value held by the presentation model, not the edit text; that value is updated on
     * every edit through afterTextChanged.
     */
    public String getPwdInput() {
        return creditCardPermissionPresentationModel.getInput();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created fresh on each onCreate with this fragment as its listener. Nothing is saved, so
        // the state starts over when the dialog is recreated.
        creditCardPermissionPresentationModel = new CreditCardPermissionPresentationModel(this);
        // The back key and outside touches cannot dismiss this dialog.
        setCancelable(false);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_simple_password, container, false);
    }

    @Override
    public void onPostCreateCustomView(View view) {
        simpleEditText = (ClearableEditText) view.findViewById(R.id.simple_edit);
        simpleEditText.addTextChangedListener(this);
        positiveButton = (Button) view.findViewById(R.id.dialog_button_positive);
        // The button is looked up before this call, so the resulting state event can disable it
        // instead of being skipped by the null check.
        creditCardPermissionPresentationModel.setPositiveButtonEnabled(false);
    }

    @Override
    public void onPropertyChanged(String propertyName) {
        // The views may not be inflated yet; without the button there is nothing to update
        if (positiveButton == null) {
            return;
        }

        if ("property.positive.button.state".equals(propertyName)) {
            positiveButton.setEnabled(creditCardPermissionPresentationModel.isPositiveButtonEnabled());
        } else if ("property.input.error.text".equals(propertyName)) {
            // The model supplies a string resource id, which is resolved through the context here.
            simpleEditText.setError(getContext().getString(creditCardPermissionPresentationModel.getInputErrorTextResId()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing to do here
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text, even a single space, enables the button. Clearing the field disables it again.
        if (!TextUtils.isEmpty(s)) {
            creditCardPermissionPresentationModel.setPositiveButtonEnabled(true);
        } else {
            creditCardPermissionPresentationModel.setPositiveButtonEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole current text is pushed after each edit, not just the changed part.
        creditCardPermissionPresentationModel.onInputChanged(s.toString());
    }

    /**
     * The argument is treated as a string resource id when the error event is handled.
     */
    public void setInputError(int error) {
        creditCardPermissionPresentationModel.setInputError(error);
    }

    /**
     * Provides the dialog instance to the shared builder used by simple dialogs.
     */
    public static class Builder extends SimpleDialogFragment.AbstractBuilder<CreditCardPermissionDialogFragment, Builder> {

        @Override
        public CreditCardPermissionDialogFragment createFragment() {
            return new CreditCardPermissionDialogFragment();
        }
    }
}
