/*
 * Developer dialog for editing the fake geofence longitude and latitude stored in
 * `FakeGeofencePreference`. Both fields are prefilled from the preference. Each field then gets a
 * watcher that parses its text as a float, checks it with an axis-specific validator and reports
 * the result. Each report updates that field's validity flag and error message, and enables the
 * positive button only when both flags are true. Apply parses both fields and writes them back to
 * the preference.
 */
package com.garnolor.android.settings.geofence;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;

import unnamed.FakeGeofencePreference;
import unnamed.LatitudeValidator;
import unnamed.LongitudeValidator;

public class CustomFakeGeofenceChangeDialog extends CustomDialogFragment {

    public CustomFakeGeofenceChangeDialog() {
    }

    public TextInputLayout longitudeLayout;
    public TextInputLayout latitudeLayout;
    public TextInputEditText longitude;
    public EditText latitude;
    /**
     * Both flags start true because the fields are prefilled with stored values and the watchers
     * are added after the prefill, so no validation runs until the first edit.
     */
    public boolean isLatitudeValid = true;
    public boolean isLongitudeValid = true;
    public FakeGeofencePreference fakeGeofencePreference;

    private void handleLatitudeStatus(boolean isLatitudeValid){
        this.isLatitudeValid = isLatitudeValid;
        // The caller's flag is stored before `handleViewError`, so the button state computed there
        // already sees the new value.
        handleViewError(latitudeLayout, isLatitudeValid ,"Incorrect latitude");
    }

    private void handleLongitudeStatus(boolean isLongitudeValid) {
        this.isLongitudeValid = isLongitudeValid;
        handleViewError(longitudeLayout, isLongitudeValid ,"Incorrect longitude");
    }

    private void handleViewError(TextInputLayout layout, boolean isCorrect, String message){
        // The button state comes from both stored flags, not just `isCorrect`. For example, a
        // valid latitude edit still leaves the button disabled while longitude is invalid.
        updatePositiveButtonState();
        if (isCorrect) {
            layout.setErrorEnabled(false);
        } else {
            layout.setErrorEnabled(true);
            layout.setError(message);
        }
    }

    /**
     * The base dialog reads these argument keys for its title, positive button label and
     * full-width layout.
     */
    public static CustomFakeGeofenceChangeDialog newInstance() {
        CustomFakeGeofenceChangeDialog dialog = new CustomFakeGeofenceChangeDialog();
        Bundle args = new Bundle();
        args.putString("arg_title", "Set custom fake Geofence");
        args.putString("arg_pos_button_text", "Apply");
        args.putBoolean("arg_is_full_width", true);
        dialog.setArguments(args);
        return dialog;
    }

    private void updatePositiveButtonState(){
        // For example, latitude "45.0" (valid) and longitude "abc" (parse failure) give true &&
        // false, so the button is disabled.
        setPositiveButtonEnabled(isLongitudeValid && isLatitudeValid);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The preference is loaded once here, so the prefill and the save in
        // `onPositiveButtonClicked` use the same instance.
        fakeGeofencePreference = FakeGeofencePreference.from(getContext());
        View view = inflater.inflate(R.layout.dev_options_custom_fake_geofence_change_dialog, container, false);

        longitudeLayout = view.findViewById(R.id.custom_fake_geofence_longitude_layout);
        longitude = view.findViewById(R.id.custom_fake_geofence_longitude);
        // `setText` runs before the watcher is attached, so the prefill does not trigger
        // validation.
        longitude.setText(String.valueOf(fakeGeofencePreference.getLongitude()));
        longitude.addTextChangedListener(new GeofenceInputWatcher(
                this::handleLongitudeStatus, LongitudeValidator.INSTANCE));


        latitudeLayout = view.findViewById(R.id.custom_fake_geofence_latitude_layout);
        latitude = view.findViewById(R.id.custom_fake_geofence_latitude);
        latitude.setText(String.valueOf(fakeGeofencePreference.getLatitude()));
        latitude.addTextChangedListener(new GeofenceInputWatcher(
                this::handleLatitudeStatus, LatitudeValidator.INSTANCE));
        return view;
    }

    @Override
    public void onPostCreateCustomView(View customView) {

    }

    @Override
    public boolean onPositiveButtonClicked() {
        // `Float.valueOf` throws on unparsable text. This method depends on the positive button
        // staying disabled while either field fails to parse. Coordinates are stored longitude
        // first.
        float longitude = Float.valueOf(this.longitude.getText().toString());
        float latitude = Float.valueOf(this.latitude.getText().toString());
        fakeGeofencePreference.setCoordinates(longitude, latitude);
        return false;
    }

    public static class GeofenceInputWatcher implements TextWatcher {
        public final ValidityListener listener;
        public final ValueValidator validator;

        public GeofenceInputWatcher(ValidityListener listener, ValueValidator validator) {
            this.listener = listener;
            this.validator = validator;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Runs on every edit, including partial ones. Empty text or a lone "-" throws
                // `NumberFormatException` and is reported as invalid, while "NaN" parses and goes
                // to the validator.
                Float coordinate = Float.valueOf(s.toString());
                // The boxed `Float` is unboxed to match the validator's primitive parameter.
                listener.onValidityChanged(validator.isValid(coordinate));
            } catch (NumberFormatException e) {
                listener.onValidityChanged(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        /**
         * Gets a result on every text change, not only when validity flips.
         */
        public interface ValidityListener {
            void onValidityChanged(boolean isValid);
        }

        public interface ValueValidator {
            /**
             * Receives only values that parsed successfully; parse failures never reach the
             * validator.
             */
            boolean isValid(float value);
        }
    }
}
