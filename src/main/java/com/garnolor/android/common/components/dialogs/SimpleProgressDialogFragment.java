/*
 * Loading dialog: the Builder adds a loading message and two cancel flags to the base arguments,
 * with both flags defaulting to false. onCreateDialog applies the flags to the dialog and to the
 * fragment, and onPostCreateCustomView shows the message only when it is non-empty; the layout
 * comes from getLayout.
 */
package com.garnolor.android.common.components.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnolor.android.common.R;

/**
 * DialogFragment which shows a loading symbol, and an optional Loading message.
 * Can't be used if you want a dialog which shows progress of a task.
 * <p>
 * The Builder contains default settings:
 * <ul>
 * <li>isCancelable: FALSE </li>
 * <li>isCancelableOnTouchOutside: FALSE </li>
 * </ul>
 */
public class SimpleProgressDialogFragment extends CustomDialogFragment {

	public static final String ARG_CANCELED_ON_TOUCH_OUTSIDE = "arg_canceled_on_touch_outside";
	public static final String ARG_CANCELABLE = "arg_cancelable";
	public static final String ARG_LOADING_MESSAGE = "arg_loading_message";

	@Override
	public int getLayout() {
		return R.layout.dialog_progress_fragment_simple;
	}

	public static class Builder extends AbstractBuilder<SimpleProgressDialogFragment, Builder> {

		/**
		 * These defaults keep the dialog open against back presses and outside touches until code
		 * dismisses it.
		 */
		public boolean canceledOnTouchOutside = false;
		public boolean cancelable = false;
		public String loadingMessage;

		public Builder setLoadingMessage(final String loadingMessage) {
			this.loadingMessage = loadingMessage;
			return this;
		}

		@Override
		public SimpleProgressDialogFragment createFragment() {
			return new SimpleProgressDialogFragment();
		}

		@Override
		public Bundle createArguments() {
			final Bundle bundle = super.createArguments();
			bundle.putBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, canceledOnTouchOutside);
			bundle.putBoolean(ARG_CANCELABLE, cancelable);
			bundle.putString(ARG_LOADING_MESSAGE, loadingMessage);
			return bundle;
		}
	}

	/**
	 * The message view keeps the visibility its layout defines when the message is null or empty.
	 */
	@Override
	public void onPostCreateCustomView(View rootView) {
		Bundle arguments = getArguments();
		if (arguments != null) {
			String loadingMessage = arguments.getString(ARG_LOADING_MESSAGE);
			if (!TextUtils.isEmpty(loadingMessage)) {
				TextView messageTextView = (TextView) rootView.findViewById(R.id.loadingMessage);
				messageTextView.setText(loadingMessage);
				messageTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Missing keys read as false, so a bundle without them yields a non-cancelable dialog. The
	 * fragment's own cancelable flag is set too, since DialogFragment applies that flag to the
	 * dialog it manages.
	 */
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		Bundle arguments = getArguments();
		if (arguments != null) {
			boolean canceledOnTouchOutside = arguments.getBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE);
			boolean cancelable = arguments.getBoolean(ARG_CANCELABLE);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.setCancelable(cancelable);
			setCancelable(cancelable);
		}

		return dialog;
	}

	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}
}
