package com.garnolor.android.common.soapcore.baseclasses.request

import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Asks for a new password to be sent to the e-mail address of a myHRS account.
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSMyHRSUserAccountPasswordResetRequest(
        var myHRSUserAccountEmailAddress: String? = null
) : HRSRequest()
