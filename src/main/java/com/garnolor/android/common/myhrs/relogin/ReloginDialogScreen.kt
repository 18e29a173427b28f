package com.garnolor.android.common.myhrs.relogin

import android.content.Context
import unnamed.DialogFragmentScreen

/**
 * The lambda builds the dialog fragment from the captured context and action.
 */
class ReloginDialogScreen(context: Context, action: String)
    : DialogFragmentScreen(action, {ReloginDialogFragment.newInstance(context, action)})
