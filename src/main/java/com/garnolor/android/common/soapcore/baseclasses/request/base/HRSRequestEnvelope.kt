package com.garnolor.android.common.soapcore.baseclasses.request.base

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

/**
 * The SOAP envelope a request is sent in: Envelope, Body, then the operation element
 * ([HRSRequestData]) holding the request.
 */
@Namespace(prefix = "soap", reference = HRSRequestEnvelope.SOAP)
@Root(name = "Envelope")
class HRSRequestEnvelope(
    @field:Namespace(reference = SOAP)
    @field:Element(name = "Body")
    var body: HRSRequestBody? = null
) {
    companion object {
        const val SOAP = "http://schemas.xmlsoap.org/soap/envelope/"
        /** The namespace of the web service's operations. */
        const val SERVICE = "com.garnolor.soap.hrs"
    }
}
