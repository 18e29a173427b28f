/*
 * These classes build the JSON view tree of a scroll snapshot. `ScrollProcessor.captureItem` and
 * `SnapshotBitmaps.buildRootView` fill a `JsonView` with the objects that `ViewInfoJson` and
 * `ViewLayoutJson` render.
 */
package ui.scrollsnapshot

import android.graphics.Bitmap
import org.json.JSONObject

/**
 * A view of the snapshot's tree: what it is, where it lies, its bitmap ("0" when masked) and children.
 */
internal class JsonView {
    var info: JSONObject? = null
    var layout: JSONObject = JSONObject()
    /**
     * Set to "0" when the captured node is obscured, so its pixels stay masked.
     */
    var bitmapId: String? = null
    var bitmap: Bitmap? = null
    var children: List<JsonView>? = null
}

internal data class ViewInfoJson(val name: String, val identifier: String? = null) {
    /**
     * `JSONObject.put` with a null value removes the key, so a view without identifier has no "id"
     * entry.
     */
    fun toJson(): JSONObject = JSONObject().put("name", name).put("id", identifier)
}

internal data class ViewLayoutJson(
    val width: Int,
    val height: Int,
    val x: Int,
    val y: Int,
    val background: String?,
    val color: String,
    val visible: Boolean,
    val alpha: Float,
    val enabled: Boolean,
) {
    /**
     * A null background likewise leaves out "bg"; alpha goes in as a double.
     */
    fun toJson(): JSONObject = JSONObject().put("width", width).put("height", height).put("x", x).put("y", y)
        .put("bg", background).put("color", color).put("visible", visible).put("alpha", alpha.toDouble())
        .put("enabled", enabled)
}
