/*
 * Checks that a vertical scroll snapshot covers the whole scrolled content, not only the visible
 * part, and leaves the scroll position as found. A 300 px ScrollView holding ten 100 px rows is
 * scrolled to 150. A SnapshotPipeline, ScrollProcessor and UiVerticalScrollSnapshotProvider are
 * then wired around the root view and a ScrollingNode for that ScrollView.
 */
package ui.scrollsnapshot

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import config.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import node.ScrollingNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The example caller of the scroll snapshot: a 300 px ScrollView over ten 100 px rows. */
@RunWith(RobolectricTestRunner::class)
class UiVerticalScrollSnapshotProviderTest {

    @Test
    fun takeScrollSnapshotStitchesTheWholeContent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rows = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        repeat(10) { rows.addView(TextView(activity).apply { text = "row $it" }, LinearLayout.LayoutParams(MATCH_PARENT, 100)) }
        val scrollView = ScrollView(activity).apply { addView(rows) }
        val root = FrameLayout(activity).apply { addView(scrollView, FrameLayout.LayoutParams(MATCH_PARENT, 300)) }
        activity.setContentView(root)
        shadowOf(Looper.getMainLooper()).idle()
        scrollView.scrollTo(0, 150)

        // Dispatchers.Unconfined runs the pipeline's coroutines in the calling thread, so
        // runBlocking below returns only after every capture.
        val pipeline = SnapshotPipeline({ ViewCapture(root) }, Dispatchers.Unconfined, Settings())
        val processor = ScrollProcessor(ScrollProcessor.Host(root), pipeline, ScrollProcessor.Options(captureItems = true))
        val provider = UiVerticalScrollSnapshotProvider(processor, PreviewBitmapBuilder(), ScrollAreaBitmapBuilder(), ScrollingNode(scrollView))

        val snapshot = runBlocking { provider.takeScrollSnapshot() }

        val children = snapshot.children!!
        // 1000 is ten rows of 100 px: the first child holds the whole content stitched together,
        // and the ten after it are the rows.
        assertEquals(1000, children[0].bitmap!!.height)
        assertEquals(1000, children[0].layout.getInt("height"))
        assertEquals(11, children.size)
        for (i in 1..10) {
            // Row offsets are taken relative to the first row, so each row sits 100 px below the
            // previous whatever the absolute start.
            assertEquals((i - 1) * 100, children[i].layout.getInt("y") - children[1].layout.getInt("y"))
        }
        // The position is still 150 afterwards, so the provider returns the view to where it
        // started.
        assertEquals(150, scrollView.scrollY)
        assertNotNull(provider.getPreviewBitmap())
    }
}
