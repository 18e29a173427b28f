package com.garnolor.android.common.soapcore.baseclasses.request

import com.garnolor.android.common.soapcore.baseclasses.HRSCICredentials
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Asks for the corporate price limit at a location.
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSCIPriceLimitRequest(
        var mainCustomerKey: String? = null,
        var ciCredentials: HRSCICredentials? = null,
        var location: HRSLocation? = null
) : HRSRequest()
