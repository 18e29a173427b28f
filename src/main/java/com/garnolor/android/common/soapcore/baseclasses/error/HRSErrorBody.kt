/*
 * Maps the SOAP Body, whose Fault child must be present.
 */
package com.garnolor.android.common.soapcore.baseclasses.error

import org.simpleframework.xml.Element

data class HRSErrorBody(
    @field:Element(name = "Fault")
    var fault: HRSErrorFault? = null
)
