/*
 * Carries a client's booking configuration, mostly on/off switches plus a few free-text policy and
 * payment strings, as a mutable data class that Simple XML maps to and from XML. Fields are bound
 * directly rather than through getters, and because every one is optional, a partial document
 * still yields an instance in which anything absent reads as false or null.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * FIELD mapping binds every declared field by its own name, and required = false lets absent
 * elements pass without a parse error, leaving each field at its default. Since every parameter
 * has a default, Kotlin also emits a no-argument constructor.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSBookingCIClientConfigType(

    var privateBookingsAllowed: Boolean = false,

    var offerHotelRating: Boolean = false,

    var lateCancellationPolicyHandling: String? = null,

    var showTaxNumberOnGuestConfirmation: Boolean = false,

    var showTaxNumberOnHotelConfirmation: Boolean = false,

    var offerNewsletterSubscription: Boolean = false,

    var passiveHotelSegment: String? = null,

    var passiveHotelSegmentExpression: String? = null,

    var showPassiveHotelSegmentOnGuestConfirmation: Boolean = false,

    var priceLimitPolicyHandling: String? = null,

    var priceLimitExceptionNotificationMailAddress: String? = null,

    var priceLimitExceptionReasons: HRSReasons? = null,

    var companyStructureId: HRSIdType? = null,

    var companyCreditCardAllowedForRestrictedRates: Boolean = false,

    var guaranteedBookingWithoutCreditCardAllowed: Boolean = false,

    var invoiceAddressHandling: String? = null,

    var requireGuaranteedBooking: Boolean = false,

    var showGuestNameOnCustomerConfirmation: Boolean = false,

    var showDestinationOnCustomerConfirmation: Boolean = false,

    var attachPaymentInstructionToCustomerConfirmation: Boolean = false,

    var prohibitUseOfNonCompanyCreditCards: Boolean = false,

    var useHRSCreditCardForGuaranteedBookings: Boolean = false,

    var costCenterSelectionRequired: Boolean = false,

    var defaultPaymentChoice: String? = null,

    var allowPaymentAtHotelEvenIfPaymentInstructionIsAvailable: Boolean = false,

    var lateCancellationReasons: HRSReasons? = null,

    var showCulturePromotionTax: Boolean = false,

    var affirmationNoteHeadline: HRSIdType? = null,

    var affirmationNoteMessage: HRSIdType? = null,

    var paymentTypesWithAvailablePaymentInstructions: String? = null
)
