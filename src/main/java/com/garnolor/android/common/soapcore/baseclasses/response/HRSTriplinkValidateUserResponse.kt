package com.garnolor.android.common.soapcore.baseclasses.response

import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Whether the travel management account of a user exists.
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSTriplinkValidateUserResponse(
        var valid: Boolean? = null
) : HRSResponse()
