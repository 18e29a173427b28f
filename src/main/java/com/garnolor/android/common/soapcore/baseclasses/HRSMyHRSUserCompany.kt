package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * The company of a myHRS business account.
 */
@Default(value = DefaultType.FIELD, required = false)
open class HRSMyHRSUserCompany(
        var name: String? = null,
        var vat: String? = null,
        var city: String? = null,
        var webpage: String? = null,
        var areaCode: String? = null,
        var phone: String? = null
)
