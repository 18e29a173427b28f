/*
 * A serializable record of optional position, size, image, background, visibility, clipping,
 * shadow and text settings, where a payload may carry any subset of them.
 */
package com.solraren.android.api.bridge.flutter

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each key as optional and still
 * decodes input that leaves some out.
 */
@Serializable
internal data class StyleObject(
    val x: Double? = null,
    val y: Double? = null,

    val width: Double? = null,
    val height: Double? = null,

    val bmp: String? = null,
    val placeholder: Int? = null,

    val bg: String? = null,
    val alpha: Double? = null,
    val visibility: Boolean? = null,

    val clipChildren: Boolean? = null,
    val cornerRadius: Double? = null,
    val blur: Boolean? = null,

    val html: HtmlObject? = null,
    val shadow: ShadowObject? = null,

    val textInfos: TextInfoObject? = null,
)
