/*
 * Carries the settings for a hotel search as one mutable data class that Simple XML maps to and
 * from XML. There are no methods, so the property defaults are the only logic. Most flags are
 * non-null Booleans that start false. A few, such as automatic perimeter search, package offers,
 * restricted rates and net rates, start true.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType

/**
 * Because of DefaultType.FIELD, each backing field maps to XML without its own annotation. With
 * required set to false, an element missing from the XML leaves the constructor default in place
 * instead of failing the read.
 */
@Default(required = false, value = DefaultType.FIELD)
data class HRSHotelSearchCIClientConfigType(
    var companyDestinationStructureId: HRSIdType? = null,
    var searchWithChildren: Boolean? = false,
    var withAutomaticPerimeterSearch: Boolean = true,
    var onlyNearestHotelsAllowed: Boolean = false,
    var sortByPreferredHotels: Boolean = false,
    var contractedHotelsSortMode: String? = null,
    var treatHotelsWithCorporateDiscountsAsContractedHotel: Boolean = false,
    var treatHotelWithoutExternalCorporateRateNotAsCorporateHotel: Boolean = false,
    var keepSortOrderOfContractedHotels: Boolean = false,
    var sortByContractedHotelsAllowed: Boolean = false,
    var highlightHotelsWithCorporateRates: Boolean = false,
    var showPriceWithBreakfastIncluded: Boolean = false,
    var distanceUnit: String? = null,
    var displayCompanyDestinationsInMatchmaker: Boolean = false,
    var allowPackageOffers: Boolean = true,
    var showRestrictedRatesInHotelList: Boolean = true,
    var showRestrictedRatesInHotelDetails: Boolean = true,
    var showEconomyRoomsWithBathInHotelList: Boolean = false,
    var allowHigherCategoryRooms: Boolean = false,
    var markAndSortCorporateHotelAbovePriceLimit: Boolean = false,
    var showAdditionalPriceLimitBarAtTopOfHotelList: Boolean = false,
    var allowCompanyComfortRooms: Boolean = false,
    var showEconomyRoomsWithoutBathInHotelList: Boolean = false,
    var hrsRecommendationMode: String? = null,
    var strictRoomTypeHandling: Boolean = false,
    var acceptedGreenHotels: HRSAcceptedGreenHotelsType? = null,
    var showNetRates: Boolean = true,
    var netRatesCountries: String? = null,
    var netRatesCountriesForMobile: String = "",
    var showAlwaysCorporateRate: Boolean = false
)
