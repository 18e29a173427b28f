package ui.scrollsnapshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import node.Scroller
import node.ScrollingNode

/** The host view's first capture; offset is the scrolling area's top in it. */
internal class PreviewBitmapBuilder {
    var bitmap: Bitmap? = null
    var offset = 0
    var width = 0
    var height = 0
}

/** The scrolling area's content, stitched from the top down. */
internal class ScrollAreaBitmapBuilder {
    var bitmap: Bitmap? = null
    var filledHeight = 0
}

internal object SnapshotBitmaps {

    /** Adds the part of a host capture that the scroll step brought into view. */
    fun buildSnapshot(
        image: Bitmap,
        view: View,
        node: ScrollingNode,
        item: Scroller.ScrollItem,
        area: Rect,
        scrollArea: ScrollAreaBitmapBuilder,
        preview: PreviewBitmapBuilder,
    ) {
        val host = IntArray(2).also { view.getLocationInWindow(it) }
        if (preview.bitmap == null) {
            preview.bitmap = image
            preview.offset = area.top - host[1]
        }
        val part = Rect(item.bounds()).apply { offset(-host[0], -host[1]) }
        if (!part.intersect(0, 0, image.width, image.height)) {
            return
        }
        val old = scrollArea.bitmap
        val stitched = Bitmap.createBitmap(area.width(), scrollArea.filledHeight + part.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(stitched)
        old?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        canvas.drawBitmap(image, part, Rect(0, scrollArea.filledHeight, part.width(), stitched.height), null)
        old?.recycle()
        scrollArea.bitmap = stitched
        scrollArea.filledHeight = stitched.height
    }

    /** The scrolling area as one view of its whole content height, carrying the stitched bitmap. */
    fun buildRootView(
        view: View,
        width: Int,
        height: Int,
        preview: PreviewBitmapBuilder,
        scrollArea: ScrollAreaBitmapBuilder,
    ): JsonView = JsonView().apply {
        info = ViewInfoJson(view.javaClass.simpleName).toJson()
        layout = ViewLayoutJson(width, height, 0, preview.offset, background = null, color = "#00FFFFFF",
            visible = true, alpha = 1f, enabled = view.isEnabled).toJson()
        bitmap = scrollArea.bitmap
    }
}
