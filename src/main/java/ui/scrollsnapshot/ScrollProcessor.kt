package ui.scrollsnapshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import config.Settings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import node.Node
import javax.inject.Provider

/**
 * The host view a snapshot is taken in, the pipeline it runs on and its options.
 */
internal class ScrollProcessor(val host: Host, val pipeline: SnapshotPipeline, val options: Options) {

    class Host(val view: View)

    /** @param captureItems whether the views inside the scrolling view go into the tree */
    class Options(val captureItems: Boolean)

    /** The JSON view of a node, cut to the viewport when clip is set; null when nothing of it shows. */
    fun captureItem(item: Node, viewport: Rect, clip: Boolean): JsonView? {
        val rect = item.bounds()
        if (!item.isVisible || (clip && !rect.intersect(viewport))) {
            return null
        }
        return JsonView().apply {
            info = ViewInfoJson(item.name, identifier = item.identifier()).toJson()
            layout = ViewLayoutJson(rect.width(), rect.height(), rect.left, rect.top, background = null,
                color = "#00FFFFFF", visible = true, alpha = item.view.alpha, enabled = item.isEnabled()).toJson()
            if (item.info()?.isObscured() == true) {
                bitmapId = "0"
            }
        }
    }
}

/**
 * Where a snapshot captures, computes and reports.
 */
internal class SnapshotPipeline(
    val captureProvider: Provider<ViewCapture>,
    val dispatcher: CoroutineDispatcher,
    val settings: Settings,
) {
    val events = Events()
    val visibilityGate = VisibilityGate()

    class Events {
        val flow = MutableSharedFlow<SnapshotEvent>(extraBufferCapacity = 64)
    }

    class VisibilityGate {
        suspend fun await(visible: () -> Boolean) {
            while (!visible()) {
                delay(50)
            }
        }
    }
}

/** Draws a view into a bitmap. */
internal class ViewCapture(private val view: View) {

    fun capture(): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}
