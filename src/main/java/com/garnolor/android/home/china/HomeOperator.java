package com.garnolor.android.home.china;

import androidx.fragment.app.Fragment;

import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;

import unnamed.Operator;

/**
 * Callbacks the home screen logic uses to show fragments and to show or dismiss dialogs on the
 * home activity.
 */
public interface HomeOperator extends Operator {

    /**
     * Shows fragment on home activity
     * @param fragment fragment to be shown
     */
    void showFragment(Fragment fragment);

    /**
     * Shows dialog on fragment
     * @param dialog dialog to be shown
     */
    void showDialog(SimpleDialogFragment dialog);

    /**
     * Dismise dialog
     * @param dialog dialog to be dismissed
     */
    void dismissDialog(SimpleDialogFragment dialog);
}
