package node

import android.graphics.Rect
import android.widget.ScrollView

/**
 * Scrolls a ScrollView from its top down, one viewport at a time, and back where it was.
 */
internal class Scroller(private val scrollView: ScrollView, private val node: Node) {

    private var startY = 0
    private var started = false

    fun start() {
        startY = scrollView.scrollY
        started = false
        scrollView.scrollTo(0, 0)
    }

    /** The scrolling area in window coordinates. */
    fun bounds(): Rect = node.bounds()

    /** Scrolls one viewport (none on the first step); the item holds what came into view. */
    fun next(): ScrollItem {
        val area = bounds()
        val max = maxOf(0, scrollView.getChildAt(0).height - scrollView.height)
        val before = scrollView.scrollY
        if (started) {
            scrollView.scrollTo(0, minOf(max, before + area.height()))
        }
        val shown = if (started) scrollView.scrollY - before else area.height()
        started = true
        return ScrollItem(Rect(area.left, area.bottom - shown, area.right, area.bottom),
            scrollView.scrollX, scrollView.scrollY, scrollView.scrollY >= max)
    }

    fun restore() {
        scrollView.scrollTo(0, startY)
    }

    class ScrollItem(private val bounds: Rect, private val x: Int, private val y: Int, private val last: Boolean) {
        fun bounds(): Rect = bounds
        fun scrollX(): Int = x
        fun scrollY(): Int = y
        fun isLast(): Boolean = last
        override fun toString() = "ScrollItem(bounds=$bounds, y=$y, last=$last)"
    }
}
