/*
 * Groups a language, an ISO3 country code and an ISO currency code into one locale, with every
 * field an optional XML element.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(required = false, value = DefaultType.FIELD)
data class HRSLocale(
        var language: HRSLanguage? = null,
        var iso3Country: String? = null,
        var isoCurrency: String? = null
)
