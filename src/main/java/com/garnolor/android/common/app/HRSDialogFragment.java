/*
 * A DialogFragment whose dialog is always an HRSProgressDialog. It is either passed in through
 * newInstance(dialog) or created on demand, and dismissal is forwarded to an optional listener.
 */
package com.garnolor.android.common.app;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import unnamed.HRSProgressDialog;

public class HRSDialogFragment extends DialogFragment {
  /**
   * When null, onCreateDialog builds a new dialog on each call without storing it.
   */
  public HRSProgressDialog mDialog;
  protected DialogInterface.OnDismissListener onDismissListener;

  public HRSDialogFragment() {

  }

  public static HRSDialogFragment newInstance() {
    return new HRSDialogFragment();
  }

  public static HRSDialogFragment newInstance(HRSProgressDialog alertDialog) {
    HRSDialogFragment alert = new HRSDialogFragment();
    alert.mDialog = alertDialog;
    return alert;
  }

  @Override
  public HRSProgressDialog onCreateDialog(Bundle savedInstanceState) {
    if (mDialog == null) return new HRSProgressDialog(getActivity());
    return mDialog;
  }

  @Override
  public HRSProgressDialog getDialog() {
    // The cast holds because onCreateDialog only ever returns an HRSProgressDialog.
    return (HRSProgressDialog) super.getDialog();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // The extra listener runs after the fragment's own dismiss handling and only when one has been
    // set.
    if (onDismissListener != null) onDismissListener.onDismiss(dialog);
  }

  public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
    this.onDismissListener = onDismissListener;
  }

}
