/*
 * Serializable pair of an optional content string and an optional lines integer, both null by
 * default.
 */
package com.solraren.android.api.bridge.flutter

import kotlinx.serialization.Serializable

@Serializable
internal data class HtmlObject(
    val content: String? = null,
    val lines: Int? = null,
)
