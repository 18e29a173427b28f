/*
 * Reports a page named after the activity's simple class name; a non-activity context reports
 * nothing.
 */
package unnamed

import android.app.Activity
import android.content.Context

/** Tracks the screen it belongs to. */
class TrackingHandler(private val context: Context) {

    fun trackEvent() = trackExit()

    fun trackExit() {
        (context as? Activity)?.let { TrackingManager.getInstance().trackPage(it.javaClass.simpleName, it) }
    }
}
