package com.garnolor.android.common.soapcore.baseclasses.response

import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse

/**
 * The answer to a password reset: a new password is on its way.
 */
class HRSMyHRSUserAccountPasswordResetResponse : HRSResponse()
