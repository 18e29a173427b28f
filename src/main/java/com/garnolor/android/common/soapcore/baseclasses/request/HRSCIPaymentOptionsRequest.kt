package com.garnolor.android.common.soapcore.baseclasses.request

import com.garnolor.android.common.soapcore.baseclasses.HRSCICredentials
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Asks which ways of payment a corporate booking of a hotel and stay may use.
 */
@Default(required = false, value = DefaultType.FIELD)
class HRSCIPaymentOptionsRequest(
        var mainCustomerKey: String? = null,
        var ciCredentials: HRSCICredentials? = null,
        var hotelId: String? = null,
        var arrivalDate: String? = null,
        var departureDate: String? = null,
        var paymentChoice: String? = null,
        var selectedCreditCardId: String? = null,
        var selectedCostCenterId: String? = null,
        var selectedPaymentConfigurationType: String? = null,
        var selectedPaymentConfigurationId: String? = null,
        var selectedPaymentConfigurationIdForGuarantee: String? = null,
        var guaranteedReservationOnly: Boolean = false,
        var guaranteedReservationSelected: Boolean = false,
        var restrictedRate: Boolean = false,
        var selectedCostCenterIdHasChanged: Boolean = false,
        var privateBooking: Boolean = false
) : HRSRequest()
