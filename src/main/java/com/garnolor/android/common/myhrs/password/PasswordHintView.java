/*
 * Shows one password rule as a line of text with a leading checkmark icon whose drawable and text
 * colour reflect whether the rule passes and whether verification has been attempted.
 */
package com.garnolor.android.common.myhrs.password;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.garnolor.android.common.R;

import unnamed.ColorResolver;

public final class PasswordHintView extends AppCompatTextView {

    public PasswordHintView(Context context) {
        super(context);
    }

    /**
     * Picks one of three looks: green check with dark grey text when the rule passes, red check
     * with red text when it fails after verify was tapped, and a grey check with light grey text
     * when it fails before any verify tap.
     */
    public final void applyState(boolean rulePassed, boolean wasVerifyTapped) {
        if (rulePassed) {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.password_checkmark_green, 0, 0, 0);
            setTextColor(ColorResolver.getColor(getContext(), R.color.jolo_darkgrey));
        } else if (!rulePassed && wasVerifyTapped) {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.password_checkmark_red, 0, 0, 0);
            setTextColor(ColorResolver.getColor(getContext(), R.color.jolo_hrs_red));
        } else {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.password_checkmark_grey, 0, 0, 0);
            setTextColor(ColorResolver.getColor(getContext(), R.color.jolo_lightgrey));
        }
    }

    public PasswordHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
