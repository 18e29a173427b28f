/*
 * A text view for one password rule that shows the rule's state with a leading icon and its text
 * colour, both set by updateRuleState. It picks one of three looks: rule met, rule failed after
 * verify was tapped, or rule not yet met before any verify tap. An unmet rule therefore gets the
 * error look only after a verify tap.
 */
package com.garnolor.android.myhrs.password;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import unnamed.DrawableUtils;

public final class PasswordHintView extends AppCompatTextView {

	public PasswordHintView(Context context) {
		super(context);
	}

	public PasswordHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PasswordHintView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public final void updateRuleState(boolean isRuleValid, boolean wasVerifyTapped) {
			// A met rule gets the first look whatever wasVerifyTapped is.
			if (isRuleValid) {
				setCompoundDrawablesWithIntrinsicBounds(2131231260, 0, 0, 0);
				setTextColor(DrawableUtils.getColor(this.getContext(), 2131099779));
			} else if (!isRuleValid && wasVerifyTapped) {
				setCompoundDrawablesWithIntrinsicBounds(2131231262, 0, 0, 0);
				setTextColor(DrawableUtils.getColor(this.getContext(), 2131099783));
			} else {
				setCompoundDrawablesWithIntrinsicBounds(2131231261, 0, 0, 0);
				setTextColor(DrawableUtils.getColor(this.getContext(), 2131099785));
			}
	}
}
