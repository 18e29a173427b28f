/*
 * Base for one custom booking attribute input. It keeps the label, the preselected value, the
 * option list, the keyboard type and the change listener given to bind. Subclasses use these to
 * build their concrete view and to supply error, value and state handling. The nested Builder
 * gathers the attribute settings and formats the label. It picks the subclass by input mode, binds
 * it and sets its visibility, so callers normally obtain instances through build.
 */
package com.garnolor.android.reservationmask.corporate.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.corporate.dao.CorporateBookingAttributes;

import java.util.ArrayList;

import unnamed.ChangeListener;

public abstract class CustomBookingInputView extends FrameLayout {

    public TextView labelTextView;

    public String label;
    public String preSelectedValue;
    public ArrayList<CorporateBookingAttributes.OptionValue> selectionValues;
    public int keyboardInputType = 0;
    public ChangeListener changeListener;

    public CustomBookingInputView(Context context) {
        super(context);
    }

    public CustomBookingInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBookingInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Subclasses call this first and then read the stored values through the getters. Each bind
     * also assigns a new generated id to the view and tags it with tagValue.
     */
    public void bind(String label, ArrayList<CorporateBookingAttributes.OptionValue> listValues, String preSelectedValue, int keyboardInputType, String tagValue, ChangeListener changeListener) {
        this.label = label;
        selectionValues = listValues;
        this.preSelectedValue = preSelectedValue;
        this.keyboardInputType = keyboardInputType;
        this.changeListener = changeListener;
        setTag(tagValue);
        setId(View.generateViewId());
    }

    public abstract void setError(String error);

    public abstract View getErrorView();

    public abstract View getErrorFocusView();

    public abstract View getUserInputView();

    /**
     * Value meant for processing, as opposed to getValue's displayed text; the selection subclass
     * returns the option key here.
     */
    public abstract String getInternalValue();

    public abstract String getValue();

    /**
     * The id is combined into the Bundle key, so saveState and restoreState must receive the same
     * id for a view.
     */
    public abstract void restoreState(String id, Bundle state);

    public abstract void saveState(String id, Bundle state);

    public void setLabelTextView(TextView labelTextView) {
        this.labelTextView = labelTextView;
    }

    public TextView getLabelTextView() {
        return labelTextView;
    }

    public String getLabel() {
        return label;
    }

    public int getKeyboardInputType() {
        return keyboardInputType;
    }

    /**
     * Resolves the string resource and delegates to the subclass's string version.
     */
    public void setError(int stringId) {
        setError(getContext().getString(stringId));
    }

    public ChangeListener getChangeListener() {
        return changeListener;
    }

    public String getPreSelectedValue() {
        return preSelectedValue;
    }

    public ArrayList<CorporateBookingAttributes.OptionValue> getSelectionValues() {
        return selectionValues;
    }

    /**
     * Fields keep their defaults until set. Visible starts false, so a built view is GONE unless
     * setVisible(true) is called. Input mode 0 means free text.
     */
    public static class Builder {

        public boolean mandatory;
        public boolean visible;
        public String name;
        public String tag;
        public String preSelectedValue;
        public int inputMode = 0;
        public int keyboardInputType = 0;
        public ChangeListener changeListener;
        public ArrayList<CorporateBookingAttributes.OptionValue> selectionValues;

        public Builder setInputMode(int inputMode) {
            this.inputMode = inputMode;
            return this;
        }

        public Builder setPreSelectedValue(String value) {
            this.preSelectedValue = value;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setKeyboardInputType(int keyboardInputType) {
            this.keyboardInputType = keyboardInputType;
            return this;
        }

        public Builder setSelectionValues(ArrayList<CorporateBookingAttributes.OptionValue> selectionValues) {
            this.selectionValues = selectionValues;
            return this;
        }

        public Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder setMandatory(boolean mandatory) {
            this.mandatory = mandatory;
            return this;
        }

        public Builder setChangeListener(ChangeListener changeListener) {
            this.changeListener = changeListener;
            return this;
        }

        public CustomBookingInputView build(Context context) {

            // The mandatory flag only chooses which label format wraps the name.
            String labelText = context.getString(mandatory ? R.string.Custom_Booking_Attribute_Label_Mandatory : R.string.Custom_Booking_Attribute_Label_Optional, name);
            // input mode 1 is a selection, 0 a free user input
            if (inputMode == 1) {
                CustomBookingSelectionInputView selectionAttribute = new CustomBookingSelectionInputView(context);
                selectionAttribute.bind(labelText, selectionValues, preSelectedValue, keyboardInputType, tag, changeListener);
                selectionAttribute.setVisibility(visible ? View.VISIBLE : View.GONE);
                return selectionAttribute;
            } else if (inputMode == 0) {
                CustomBookingEditTextInputView inputAttribute = new CustomBookingEditTextInputView(context);
                inputAttribute.bind(labelText, selectionValues, preSelectedValue, keyboardInputType, tag, changeListener);
                inputAttribute.setVisibility(visible ? View.VISIBLE : View.GONE);
                return inputAttribute;
            } else {
                // Any mode other than 0 or 1 is rejected rather than producing a view.
                throw new IllegalArgumentException("You have to provide the input mode for building this view");
            }

        }
    }
}
