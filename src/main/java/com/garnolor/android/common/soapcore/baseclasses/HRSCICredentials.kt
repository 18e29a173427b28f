package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * HRSCICredentials wrapper class for credentials used to access company foundation.
 *
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSCICredentials(

    /**
     * Corporate client.
     */
    var corporateClient: String? = null,

    /**
     * Corporate client config ID.
     */
    var corporateClientConfigurationId: String? = null
)
