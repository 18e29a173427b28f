/*
 * Reads a SOAP error envelope and pulls out the server exception nested inside it.
 */
package com.garnolor.android.common.soapcore.baseclasses.error

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(prefix = "env",
        reference = "http://schemas.xmlsoap.org/soap/envelope/")
/**
 * Non-strict, so unknown elements in the envelope are ignored rather than failing the parse.
 */
@Root(name = "Envelope", strict = false)
data class HRSErrorEnvelope(
    @field:Element(name = "Body")
    var body: HRSErrorBody? = null
) {
    /**
     * Walks Body, Fault and detail; any missing step yields null instead of throwing.
     */
    fun parseError(): HRSException? = body?.fault?.detail?.exception
}
