/*
 * Describes a dialog screen with a title, a message, a positive close button and a negative cancel
 * button, registered under a fixed tag.
 */
package com.garnolor.android.myhrs.account

import android.content.Context
import com.garnolor.android.R
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment
import unnamed.DialogScreen

/**
 * The fragment is built only when the provider lambda runs, so the context's strings are read
 * then, not when this screen is constructed.
 */
class ExitDialogScreen(context: Context) : DialogScreen(
        tag = "EDIT_DIALOG_TAG",
        dialogFragmentProvider = {
            SimpleDialogFragment.Builder()
                    .setTitle(context.getString(R.string.MyHRS_Account_Edit_Dialog_Title))
                    .setMessage(context.getString(R.string.MyHRS_Account_Edit_Dialog_Text))
                    .setPositiveButtonText(context.getString(R.string.edit_profile_cancel_edit_button_close))
                    .setNegativeButtonText(context.getString(R.string.edit_profile_cancel_edit_button_cancel))
                    .enableWrapContent()
                    .build()
        }
)
