package unnamed

import android.view.View
import android.widget.AdapterView

/** A list item click listener that lets a tap through at most once in 600 ms, as ItemClickListenerFactory. */
fun itemClickListener(listener: (AdapterView<*>, View, Int, Long) -> Unit): AdapterView.OnItemClickListener =
    ItemClickListenerFactory.create { parent, view, position, id -> listener(parent, view, position, id) }
