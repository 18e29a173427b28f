package ui.scrollsnapshot

import android.graphics.Bitmap

/**
 * Takes a snapshot of a scrolling view's whole content.
 */
internal interface ScrollSnapshotProvider {

    /** The host view as it showed when the snapshot began. */
    fun getPreviewBitmap(): Bitmap?
}

/** What a snapshot tells the host while it runs. */
internal sealed class SnapshotEvent {
    data class Scroll(val x: Int, val y: Int) : SnapshotEvent()
}
