package com.garnolor.android.common.soapcore.baseclasses.response

import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse

/**
 * The answer to saving a myHRS account.
 */
class HRSMyHRSUserAccountSaveResponse : HRSResponse()
