package com.garnolor.android.common.soapcore.baseclasses.request

import com.garnolor.android.common.soapcore.baseclasses.HRSCICredentials
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Asks for the location tree (offices) of a main customer key.
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSCICompanyLocationsRequest(
        var mainCustomerKey: String? = null,
        var ciCredentials: HRSCICredentials? = null
) : HRSRequest()
