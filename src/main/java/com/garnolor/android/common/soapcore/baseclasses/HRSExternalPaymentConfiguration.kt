package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList
import unnamed.StringUtils

/**
 * The inline list means each paid hotel service is its own repeated element with no wrapper
 * element.
 */
@Default(required = false, value = DefaultType.FIELD)
data class HRSExternalPaymentConfiguration(
    /** The external payment type  */
    var paymentConfigurationType: String? = null,
    /** Name of the cardpool  */
    var cardPoolName: String? = null,
    /** The external ID  */
    var externalId: String? = null,
    /** The name  */
    var name: String? = null,
    /** The corresponding UATP card  */
    var uatpCard: HRSUatpCard? = null,
    /** A list with the paid hotel services  */
    @field:ElementList(entry = "paidHotelServices", inline = true, required = false)
    var paidHotelServices: List<String?> = ArrayList()
) {
    /**
     * Remove potential personal data.
     *
     * @param anonymize Indicates if the name, external ID and cardpool name should be anonymized as well.
     */
    fun removePersonalData(anonymize: Boolean) {
        // Only with anonymize set are name, external ID and cardpool name passed through
        // StringUtils.anonymize; otherwise they keep their values.
        if (anonymize) {
            name = StringUtils.anonymize(name)
            externalId = StringUtils.anonymize(externalId)
            cardPoolName = StringUtils.anonymize(cardPoolName)
        }
        // The UATP card is handled whatever the flag, and gets the same flag passed on.
        if (uatpCard != null) {
            uatpCard!!.removePersonalData(anonymize)
        }
    }
}
