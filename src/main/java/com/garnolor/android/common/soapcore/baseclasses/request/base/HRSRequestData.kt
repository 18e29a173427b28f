package com.garnolor.android.common.soapcore.baseclasses.request.base

import org.simpleframework.xml.Element
import org.simpleframework.xml.strategy.Type
import org.simpleframework.xml.strategy.Visitor
import org.simpleframework.xml.stream.InputNode
import org.simpleframework.xml.stream.NodeMap
import org.simpleframework.xml.stream.OutputNode

/**
 * The operation element of the SOAP body, holding the request. The element is named after the
 * operation: the request's class name without "HRS" and "Request", first letter small
 * (HRSHotelAvailRequest is "hotelAvail"); the answer comes in "hotelAvailResponse".
 */
class HRSRequestData(
    @field:Element(name = "request")
    var request: HRSRequest? = null
) {
    val operation: String
        get() = operationOf(request!!.javaClass)

    /**
     * Written through a VisitorStrategy, this names the operation element and leaves out the class
     * attribute simple-xml puts on the request, whose type is a subclass of the declared one.
     */
    class OperationNamer(private val operation: String) : Visitor {
        override fun read(type: Type, node: NodeMap<InputNode>) {}

        override fun write(type: Type, node: NodeMap<OutputNode>) {
            when (type.type) {
                HRSRequestData::class.java -> node.node.apply {
                    name = operation
                    namespaces.setReference(HRSRequestEnvelope.SERVICE, "ns2")
                    reference = HRSRequestEnvelope.SERVICE
                }
                HRSRequest::class.java -> node.remove("class")
            }
        }
    }

    companion object {
        @JvmStatic
        fun operationOf(requestClass: Class<*>): String =
            requestClass.simpleName.removePrefix("HRS").removeSuffix("Request").replaceFirstChar { it.lowercaseChar() }
    }
}
