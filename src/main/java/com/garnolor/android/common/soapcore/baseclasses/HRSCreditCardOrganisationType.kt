package com.garnolor.android.common.soapcore.baseclasses

import java.io.Serializable
import unnamed.ir6

data class HRSCreditCardOrganisationType(
    /** The credit card type  */
    @field:ir6(required = false) var value: String? = null
) : Serializable {
    companion object {
        /**
         * Fixed serialVersionUID so instances serialized earlier still deserialize after
         * compatible class changes.
         */
        private const val serialVersionUID = 4366846500097152712L
    }
}
