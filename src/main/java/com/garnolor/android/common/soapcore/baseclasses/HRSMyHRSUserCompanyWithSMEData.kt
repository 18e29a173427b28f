package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * The company of an SME business account, with its country.
 */
@Default(value = DefaultType.FIELD, required = false)
class HRSMyHRSUserCompanyWithSMEData(
        var iso3Country: String? = null
) : HRSMyHRSUserCompany()
