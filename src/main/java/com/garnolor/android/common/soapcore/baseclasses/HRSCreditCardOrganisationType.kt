/*
 * Wraps one optional card type string, which Simple XML reads from an optional element, and the
 * class is Java-serializable.
 */
package com.garnolor.android.common.soapcore.baseclasses

import java.io.Serializable
import org.simpleframework.xml.Element

data class HRSCreditCardOrganisationType(
    /** The credit card type  */
    @field:Element(required = false) var value: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 4366846500097152712L
    }
}
