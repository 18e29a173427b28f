/*
 * Maps the fault detail element, tagged with the ns2 namespace, which holds a required
 * HRSException.
 */
package com.garnolor.android.common.soapcore.baseclasses.error

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace

@Namespace(prefix = "ns2",
	reference = "com.garnolor.soap.hrs")
data class HRSFaultDetail(
    @field:Element(name = "HRSException")
    var exception: HRSException? = null
)
