/*
 * Describes a client's names, type, status, company, cost center and primary configuration id,
 * with each value read from XML by field.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * costCenterId is an Int here but a String in the billing address handling.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSCIClientDataType(
    var shortName: String? = null,
    var name: String? = null,
    var clientType: String? = null,
    var status: String? = null,
    var companyId: Int? = null,
    var companyName: String? = null,
    var costCenterId: Int? = null,
    var primaryClientConfigurationId: HRSIdType? = null
)
