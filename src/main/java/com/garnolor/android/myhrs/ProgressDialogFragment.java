package com.garnolor.android.myhrs;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import unnamed.DialogUtils;
import unnamed.HRSProgressDialog;

/**
 * Wrapper for a ProgressDialog, to keep its state across screen rotations.
 */
public class ProgressDialogFragment extends DialogFragment {
	/**
	 * Creates a instance of this class.
	 *
	 * @return The instance
	 */
	public static ProgressDialogFragment newInstance() {
		return new ProgressDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The framework recreates the dialog through this fragment after rotation. Being
		// cancelable lets back dismiss it.
		HRSProgressDialog progressDialog = DialogUtils.createProgressDialog(getActivity());
		progressDialog.setCancelable(true);
		return progressDialog;
	}
}
