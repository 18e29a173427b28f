/*
 * Wraps one corporate booking attribute. It builds the matching input view and a value validator
 * from the attribute's settings and forwards the view's change events to an outer listener. On
 * request it validates the entered value and shows the matching error on the view. The attribute
 * id serves as the view tag and as the key under which the view's state is saved and restored. An
 * attribute that reports itself invalid is rejected in the constructor.
 */
package com.garnolor.android.reservationmask.corporate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.corporate.dao.CorporateBookingAttributes.CorporateBookingAttribute;
import com.garnolor.android.reservationmask.corporate.widget.CustomBookingInputView;

import unnamed.ChangeListener;
import unnamed.EmailValidator;
import unnamed.ValueValidator;

public class CiCustomBookingAttributeHolder implements ChangeListener {

    /**
     * Holds the attribute's format pattern; showError passes it to the email validator.
     */
    public final String value;

    /**
     * Copied from the attribute's visibility flag; validateField checks values only when it is
     * set.
     */
    public final boolean required;

    public String attributeKey;

    public CustomBookingInputView inputView;

    public ValueValidator valueValidator;

    public ChangeListener listener;

    public final EmailValidator emailValidator = new EmailValidator();

    /**
     * Throws InvalidBookingAttributeException before building anything when the attribute is not
     * valid. The input view and validator are built before the final fields are assigned, and the
     * view gets this holder as its change listener.
     */
    public CiCustomBookingAttributeHolder(CorporateBookingAttribute corporateAttribute, Context context,
                                          ChangeListener listener) throws InvalidBookingAttributeException {

        if (!corporateAttribute.isValid()) {
            throw new InvalidBookingAttributeException(corporateAttribute);
        }

        this.attributeKey = corporateAttribute.getId();
        inputView = createInputView(context, corporateAttribute);
        valueValidator = createValidator(corporateAttribute);

        value = corporateAttribute.getFormatPattern();
        required = corporateAttribute.isVisible();
        
        this.listener = listener;
    }

    public final CustomBookingInputView createInputView(Context context, CorporateBookingAttribute corporateAttribute) {

        int inputMode = resolveInputType(corporateAttribute);
        int inputType = resolveKeyboardType(corporateAttribute);
        return new CustomBookingInputView.Builder()
                .setTag("" + corporateAttribute.getId())
                .setKeyboardInputType(inputType)
                .setInputMode(inputMode)
                .setName(corporateAttribute.getAttributeLabel())
                .setSelectionValues(corporateAttribute.getAllowedValues())
                .setPreSelectedValue(corporateAttribute.getDefaultValue())
                .setVisible(corporateAttribute.isVisible())
                .setChangeListener(this)
                .setMandatory(corporateAttribute.isRequired())
                .build(context);
    }

    /**
     * Attribute type 0 gives input mode 0; every other type gives 1.
     */
    public final int resolveInputType(CorporateBookingAttribute corporateAttribute) {
        return corporateAttribute.getAttributeType() == 0
                ? 0
                : 1;
    }

    /**
     * Value types 1 and 2 keep their own keyboard type; any other value falls back to 0.
     */
    public final int resolveKeyboardType(CorporateBookingAttribute corporateAttribute) {
        switch (corporateAttribute.getValueType()) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    public String getKey() {
        return attributeKey;
    }

    public CustomBookingInputView getInputView() {
        return inputView;
    }

    /**
     * Passes the view's change event on if an outer listener was given.
     */
    @Override
    public void onCustomAttributeModify(boolean fieldsEmpty) {
        if(listener != null) {
            listener.onCustomAttributeModify(fieldsEmpty);
        }
    }

    /**
     * Returns the view to focus when the value fails validation, or null when it passes or is not
     * checked. A passing code clears any earlier error through showError's default branch.
     */
    public View validateField() {
        final View focusView;
        if (valueValidator != null && required) {
            int errorCode = valueValidator.validate(inputView.getInternalValue());
            showError(errorCode);
            focusView = errorCode != 0 ? inputView.getErrorFocusView() : null;
        } else {
            focusView = null;
        }
        return focusView;
    }

    /**
     * Maps validator codes to error strings; 0 and any code not listed clear the error.
     */
    public final void showError(int bookingErrorCode) {

        switch (bookingErrorCode) {
            case -5:
                inputView.setError(R.string.Custom_Booking_Attribute_Error_Email);
                break;
            case -4:
                // Code -4 asks the email validator about the stored format pattern; a result of -1
                // falls back to the generic message.
                int emailErrorCode = emailValidator.getErrorStringRes(value);
                int errorStringRes = emailErrorCode == -1 ? R.string.Custom_Booking_Attribute_Error_Generic : emailErrorCode;
                inputView.setError(errorStringRes);
                break;
            case -3:
                inputView.setError(R.string.Custom_Booking_Attribute_Error_Too_Long);
                break;
            case -2:
                inputView.setError(R.string.Custom_Booking_Attribute_Error_Too_Short);
                break;
            case -1:
                inputView.setError(R.string.Custom_Booking_Attribute_Error_Empty);
                break;
            default:
                inputView.setError(null);
        }
    }

    /**
     * State is keyed by the attribute id; a null bundle or view is skipped.
     */
    public void saveState(Bundle savedInstanceState) {
        if (savedInstanceState != null && inputView != null)
            inputView.saveState(attributeKey, savedInstanceState);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && inputView != null) {
            inputView.restoreState(attributeKey, savedInstanceState);
        }
    }

    public final ValueValidator createValidator(CorporateBookingAttribute corporateAttribute) {
        int validationType = resolveValidationType(corporateAttribute);
        return new ValueValidator(corporateAttribute.getMinLength(),
                corporateAttribute.getMaxLength(),
                corporateAttribute.isRequired(),
                corporateAttribute.getFormatPattern(),
                validationType);
    }

    /**
     * Attribute type takes priority over value type: attribute type 1 gives 1, otherwise value
     * type 2 gives 2, else 0. Example: attribute type 1 with value type 2 gives 1.
     */
    public final int resolveValidationType(CorporateBookingAttribute corporateAttribute) {
        if (corporateAttribute.getAttributeType() == 1) return 1;
        if (corporateAttribute.getValueType() != 2) return 0;
        return 2;
    }

    /**
     * Carries the rejected attribute, which getInvalidAttribute returns.
     */
    public static class InvalidBookingAttributeException extends IllegalArgumentException {

        public CorporateBookingAttribute invalidAttribute;

        public InvalidBookingAttributeException(CorporateBookingAttribute invalidAttribute) {
            this.invalidAttribute = invalidAttribute;
        }

        public CorporateBookingAttribute getInvalidAttribute() {
            return invalidAttribute;
        }
    }
}
