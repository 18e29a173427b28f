package node

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * A view as the scroll snapshot sees it; bounds are in window coordinates.
 * A host masks a view by tagging it with NodeInfo(obscured = true).
 */
internal open class Node(val view: View, private val order: Int = 0) {

    val name: String get() = view.javaClass.simpleName

    val isVisible: Boolean get() = view.isShown

    fun identifier(): String? =
        if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null

    fun isEnabled(): Boolean = view.isEnabled

    fun info(): NodeInfo? = view.tag as? NodeInfo

    fun order(): Int = order

    fun bounds(): Rect {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }

    /** The views inside: for a scrolling view, those of its content. */
    open fun children(): List<Node> {
        val group = view as? ViewGroup ?: return emptyList()
        return (0 until group.childCount).map { Node(group.getChildAt(it), it) }
    }
}

internal class NodeInfo(private val obscured: Boolean) {
    fun isObscured(): Boolean = obscured
}
