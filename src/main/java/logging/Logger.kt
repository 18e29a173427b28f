package logging

import android.util.Log

/**
 * Debug log of the scroll snapshot under one tag.
 */
internal class Logger(private val tag: String) {

    fun debug(message: String) {
        Log.d(tag, message)
    }
}
