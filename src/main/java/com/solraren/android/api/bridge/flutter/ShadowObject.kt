/*
 * Holds four optional Double shadow values, each null unless set.
 */
package com.solraren.android.api.bridge.flutter

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding accept input that leaves out any field.
 */
@Serializable
data class ShadowObject (
    val radius: Double? = null,
    val offsetX: Double? = null,
    val offsetY: Double? = null,
    val opacity: Double? = null
)
