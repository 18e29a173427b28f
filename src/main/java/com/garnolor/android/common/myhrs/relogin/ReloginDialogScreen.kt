/*
 * Hands action to DialogScreen with a lambda that builds ReloginDialogFragment from context and
 * action.
 */
package com.garnolor.android.common.myhrs.relogin

import android.content.Context
import unnamed.DialogScreen

class ReloginDialogScreen(context: Context, action: String)
    : DialogScreen(action, {ReloginDialogFragment.newInstance(context, action)})
