/*
 * Holds a language code and an optional country variant, written to XML as optional fields and
 * able to be Java-serialized.
 */
package com.garnolor.android.common.soapcore.baseclasses

import java.io.Serializable
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(required = false, value = DefaultType.FIELD)
data class HRSLanguage(
        var iso3Language: String? = null,
        var variantISO3Country: String? = null
) : Serializable {
    companion object {
        /**
         * A fixed UID keeps Java serialization from computing one from the class shape.
         */
        const val serialVersionUID = -79L
    }
}
