package com.garnolor.android.common.trackingkotlin

/**
 * Returns a collection of strings as string "array" (e.g. `["value1"]`).
 */
@JvmOverloads
fun asTrackingCollection(prefix: String = "[", postfix: String = "]", elements: Collection<String>): String {
    // For elements a and b this gives ["a","b"]; an empty collection gives []. Quotes inside an
    // element are not escaped.
    return elements.joinToString(",", prefix, postfix) { "\"$it\"" }
}
