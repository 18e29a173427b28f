/*
 * Forwards item clicks with a non-null view to onSingleItemClick through runOnceBlock, dropping
 * repeats within its 600 ms default; a null parent is still passed on.
 */
package com.garnolor.android.common.util

import android.view.View
import android.widget.AdapterView

abstract class OnSingleItemClickListener : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (view == null) {
            return
        }
        runOnceBlock {
            onSingleItemClick(parent, view, position, id)
        }
    }

    abstract fun onSingleItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long)
}
