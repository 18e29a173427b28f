/*
 * Forwards clicks with a non-null view to onSingleClick through runOnceBlock, dropping repeats
 * within its 600 ms default.
 */
package com.garnolor.android.common.util

import android.view.View

abstract class OnSingleClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        runOnceBlock {
            onSingleClick(view)
        }
    }

    abstract fun onSingleClick(view: View)
}
