// Stand-in for the entry point of the Solraren analytics SDK, which is not served: it keeps the
// user's forget-me and the Flutter session-replay mutations it is sent; it uploads nothing.
package com.solraren.android.api

import com.solraren.android.api.bridge.flutter.FlutterMutation
import kotlinx.serialization.json.Json

object Solraren {

    /** True once the user asked to be forgotten: nothing is collected any more. */
    @Volatile
    var forgotten = false
        private set

    internal val flutterMutations = mutableListOf<FlutterMutation>()

    private val json = Json { ignoreUnknownKeys = true }

    fun forgetMe() {
        forgotten = true
        flutterMutations.clear()
    }

    /** @param event a FlutterMutation as JSON */
    @JvmStatic
    fun sendFlutterSessionReplayEvent(event: String, pixelRatio: Float) {
        if (!forgotten) {
            flutterMutations += json.decodeFromString(FlutterMutation.serializer(), event)
        }
    }
}
