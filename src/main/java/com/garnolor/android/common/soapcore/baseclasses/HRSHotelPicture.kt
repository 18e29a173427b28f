/*
 * Describes one picture by id, location, pixel size and URL. Simple XML maps each field as an
 * optional element, so absent ones stay null.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelPicture(
        var pictureId: String? = null,

        var location: String? = null,

        var width: Int? = null,

        var height: Int? = null,

        var url: String? = null
)
