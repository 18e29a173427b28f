/*
 * Collects repeated acceptedGreenHotel XML elements, which appear inline without a wrapper, into a
 * mutable list that stays empty when none appear.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

@Default(DefaultType.FIELD, required = false)
data class HRSAcceptedGreenHotelsType(
    @field:ElementList(entry = "acceptedGreenHotel", inline = true, required = false)
    var acceptedGreenHotel: MutableList<String> = mutableListOf()
)
