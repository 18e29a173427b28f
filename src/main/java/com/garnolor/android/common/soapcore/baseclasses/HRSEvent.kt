package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Information about the event.
 */
@Default(required = false, value = DefaultType.FIELD)
data class HRSEvent(
    /** The start date  */
    var from: String? = null,
    /** The end date  */
    var to: String? = null,
    /** The event name  */
    var eventName: String? = null
)
