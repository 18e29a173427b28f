/*
 * Text-entry dialog: onCreateCustomView inflates dialog_edit and configures its EditText from
 * arguments that the nested Builder adds on top of the base keys, namely default text, floating
 * hint, input type, and optionally a watcher that enables the positive button only while text is
 * present. Callers read the entry with getEditedText and show problems with setError, both of
 * which work only after the view exists.
 */
package com.garnolor.android.common.components.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.garnolor.android.common.R;

/**
 * Cool SimpleDialogFragment which lets you enter text.
 */
public class SimpleEditDialogFragment extends CustomDialogFragment {

	public static final String ARG_DEFAULT_TEXT = "default_text";
	public static final String ARG_HINT = "hint";
	public static final String ARG_DISABLE_POSITIVE_BUTTON_ON_EMPTY_TEXT = "disable_pos_button_on_empty";
	public static final String ARG_INPUT_CONSTRAINT = "input_constraints";

	/**
	 * Created in onCreateCustomView; getEditedText and setError dereference it.
	 */
	public EditText editText;

	/**
	 * Codes stored under ARG_INPUT_CONSTRAINT; any other value leaves the input type defined by
	 * the layout.
	 */
	public static final int CONSTRAINT_NONE = 0;
	public static final int CONSTRAINT_PASSWORD = 1;
	public static final int CONSTRAINT_EMAIL = 2;
	public static final int CONSTRAINT_NUMBER = 3;

	@Override
	public void onPostCreateCustomView(View rootView) {
	}

	/**
	 * Always accepts the input; subclasses can override it with real checks.
	 */
	public boolean validateInput() {
		return true;
	}

	/**
	 * Arguments are read without a null check, so the fragment has to be created through the
	 * Builder.
	 */
	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dialog_edit, parent, false);
		editText = (EditText) rootView.findViewById(R.id.edit);
		editText.setText(getArguments().getString(ARG_DEFAULT_TEXT, null));

		final TextInputLayout inputLayout = (TextInputLayout) rootView.findViewById(R.id.dialog_flotaing_label);
		inputLayout.setHint(getArguments().getString(ARG_HINT, null));

		if (getArguments().getBoolean(ARG_DISABLE_POSITIVE_BUTTON_ON_EMPTY_TEXT, false)) {
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The button is null when no positive text was given, so the watcher checks
					// before toggling it.
					if (positiveButton != null) {
						positiveButton.setEnabled(s.length() > 0);
					}
				}
			});

			// Sets the starting state from the default text: null or "" leaves the button
			// disabled, while "abc" enables it.
			positiveButton.setEnabled(editText.length() > 0);
		}

		final int inputConstraint = getArguments().getInt(ARG_INPUT_CONSTRAINT, CONSTRAINT_NONE);
		switch (inputConstraint) {
		case CONSTRAINT_PASSWORD:
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case CONSTRAINT_NUMBER:
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case CONSTRAINT_EMAIL:
			// Email combines the text class with the email-address variation; the number case uses
			// the bare number class.
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
			break;
		default:
			break;
		}

		return rootView;
	}

	public static class Builder extends AbstractBuilder<SimpleEditDialogFragment, Builder> {

		public String hint;
		public String defaultText;
		public boolean disablePositiveButtonOnEmptyText;
		public int inputConstraints;

		@Override
		public SimpleEditDialogFragment createFragment() {
			return new SimpleEditDialogFragment();
		}

		public Builder setHint(final String hint) {
			this.hint = hint;
			return this;
		}

		public Builder setDefaultText(final String defaultText) {
			this.defaultText = defaultText;
			return this;
		}

		public Builder setDisablePositiveButtonOnEmptyText(final boolean disablePositiveButtonOnEmptyText) {
			this.disablePositiveButtonOnEmptyText = disablePositiveButtonOnEmptyText;
			return this;
		}

		public Builder setInputConstraints(final int inputConstraints) {
			this.inputConstraints = inputConstraints;
			return this;
		}

		/**
		 * Extends the base bundle, so all base keys stay present alongside the four edit keys.
		 */
		@Override
		public Bundle createArguments() {
			final Bundle bundle = super.createArguments();
			bundle.putString(ARG_HINT, hint);
			bundle.putString(ARG_DEFAULT_TEXT, defaultText);
			bundle.putBoolean(ARG_DISABLE_POSITIVE_BUTTON_ON_EMPTY_TEXT, disablePositiveButtonOnEmptyText);
			bundle.putInt(ARG_INPUT_CONSTRAINT, inputConstraints);
			return bundle;
		}
	}

	public Editable getEditedText() {
		return editText.getText();
	}

	public void setError(String message) {
		editText.setError(message);
	}

}
