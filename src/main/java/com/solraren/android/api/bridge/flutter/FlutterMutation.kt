/*
 * Describes a mutation as a serializable tree, with further mutations nested through view and
 * children.
 */
package com.solraren.android.api.bridge.flutter

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding treats each key as optional.
 */
@Serializable
internal data class FlutterMutation(
    val recordingId: Int? = null,
    val format: Int? = null,
    val view: FlutterMutation? = null,
    val style: StyleObject? = null,
    val styleChanges: StyleObject? = null,
    val metadata: MetadataObject? = null,
    val children: List<FlutterMutation>? = null,
)
