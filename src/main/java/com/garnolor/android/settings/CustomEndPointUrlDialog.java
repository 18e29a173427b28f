/*
 * Dialog that lets the user edit the stored custom endpoint URL and save it with Apply. When the
 * view is built, the field is filled from the dev-options preferences and a text watcher is
 * attached. Each later edit runs URLUtil.isValidUrl, stores the result in isUrlValid, updates the
 * positive button and shows or clears an error on the input layout. Pressing the positive button
 * writes the field text back to the preferences.
 */
package com.garnolor.android.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;

import unnamed.DevOptionsPreferences;

public class CustomEndPointUrlDialog extends CustomDialogFragment {

    public DevOptionsPreferences devOptionsPreferences;
    public TextInputEditText customUrlEditText;
    public TextInputLayout customUrlLayout;
    /**
     * Starts true, so the state counts as valid until the first text change reports otherwise.
     */
    public boolean isUrlValid = true;

    /**
     * Reports validity on every text change. A NumberFormatException from the validator is
     * reported as invalid instead of escaping the callback.
     */
    public static class UrlTextWatcher implements TextWatcher {

        public final ValidityListener listener;
        public final UrlValidator validator;

        public UrlTextWatcher(ValidityListener listener,
                               UrlValidator validator) {
            this.listener = listener;
            this.validator = validator;
        }

        public interface ValidityListener {
            void onValidityChanged(boolean isValid);
        }

        public interface UrlValidator {
            boolean isValid(String url);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                listener.onValidityChanged(validator.isValid(s.toString()));
            } catch (NumberFormatException caught) {
                listener.onValidityChanged(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Stores the flag before handleViewError reads it through updatePositiveButtonState, so the
     * button follows the latest text.
     */
    private void handleUrlStatus(boolean isValid) {
        isUrlValid = isValid;
        handleViewError(customUrlLayout, isValid, "Incorrect URL");
    }

    private void handleViewError(TextInputLayout inputLayout, boolean isViewValid,
                                 String errorMessage) {
        updatePositiveButtonState();
        if (isViewValid) {
            inputLayout.setErrorEnabled(false);
        } else {
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(errorMessage);
        }
    }

    /**
     * Packs a fixed title, positive-button label and full-width flag into the fragment arguments.
     */
    public static CustomEndPointUrlDialog newInstance() {
        CustomEndPointUrlDialog dialog = new CustomEndPointUrlDialog();
        Bundle arguments = new Bundle();
        arguments.putString("arg_title", "Set custom endpoint URL");
        arguments.putString("arg_pos_button_text", "Apply");
        arguments.putBoolean("arg_is_full_width", true);
        dialog.setArguments(arguments);
        return dialog;
    }

    private void updatePositiveButtonState() {
        setPositiveButtonEnabled(isUrlValid);
    }

    @Override
    public void onPostCreateCustomView(View view) {
        // do nothing
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        devOptionsPreferences = DevOptionsPreferences.getInstance(getContext());
        View customView = inflater.inflate(R.layout.dev_options_custom_endpoint_url_dialog, container, false);
        customUrlLayout = (TextInputLayout) customView.findViewById(R.id.dev_options_custom_url_layout);

        customUrlEditText = (TextInputEditText) customView.findViewById(R.id.dev_options_custom_url);
        // The text is set before the watcher is attached, so the stored value is not validated and
        // isUrlValid keeps its initial true until the user edits.
        customUrlEditText.setText(String.valueOf(devOptionsPreferences.getCustomEndpointUrl()));
        customUrlEditText.addTextChangedListener(new UrlTextWatcher(
                CustomEndPointUrlDialog.this::handleUrlStatus,
                URLUtil::isValidUrl));
        return customView;
    }

    @Override
    public boolean onPositiveButtonClicked() {
        // Saves the field text as typed. The value false is returned to the base dialog's
        // positive-click handling.
        devOptionsPreferences.setCustomEndpointUrl(customUrlEditText.getText().toString());
        return false;
    }
}
