/*
 * Serializable metadata with two required strings; decoding fails when either one is absent.
 */
package com.solraren.android.api.bridge.flutter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class MetadataObject(
    @SerialName("class_name")
    val className: String,
    val incrementalPath: String,
)
