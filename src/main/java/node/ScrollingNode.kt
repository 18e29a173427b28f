/*
 * Wraps a ScrollView as a tree node whose children are those of its single content child.
 */
package node

import android.view.ViewGroup
import android.widget.ScrollView

/**
 * A vertically scrolling view.
 */
internal class ScrollingNode(private val scrollView: ScrollView) : Node(scrollView) {

    fun scroller(): Scroller? = if (scrollView.childCount > 0) Scroller(scrollView, this) else null

    /**
     * A missing or non-ViewGroup first child gives no children, since `as?` yields null.
     */
    override fun children(): List<Node> =
        (scrollView.getChildAt(0) as? ViewGroup)?.let { Node(it).children() } ?: emptyList()
}
