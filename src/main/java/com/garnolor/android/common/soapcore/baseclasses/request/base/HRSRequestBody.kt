package com.garnolor.android.common.soapcore.baseclasses.request.base

import org.simpleframework.xml.Element

/**
 * The SOAP body; its one element is the operation.
 */
class HRSRequestBody(
    @field:Element(name = "operation")
    var data: HRSRequestData? = null
)
