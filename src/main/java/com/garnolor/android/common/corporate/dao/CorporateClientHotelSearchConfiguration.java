/*
 * Holds the hotel-search settings of a corporate client as eight boolean flags and one nullable
 * string, all public mutable fields with setters. Instances come from three constructors. The full
 * constructor stores the values as given. The mask constructor swaps the chosen arguments for
 * false or null and then delegates to the full one. The no-argument constructor passes a mask with
 * every bit set, which yields all flags false and the string null. equals, hashCode and toString
 * each cover all nine fields in declaration order, so instances with equal settings compare equal
 * and hash alike.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.util.Gsonable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CorporateClientHotelSearchConfiguration implements Gsonable {
    public boolean showPriceWithBreakfastIncluded;

    public boolean withAutomaticPerimeterSearch;

    public boolean strictRoomTypeHandling;

    public boolean allowPackageOffers;

    public boolean showRestrictedRatesInHotelDetails;

    public boolean showRestrictedRatesInHotelList;

    public boolean showNetRates;

    public boolean corporateHotelsOnTopSorting;

    /**
     * Single string kept as given; nothing in this class splits, trims or validates it. It may be
     * null, which the constructors, equals and hashCode all allow.
     */
    public String netRatesCountriesForMobile;

    /**
     * Stores each argument unchanged with no checks; the mask constructor, and through it the
     * no-argument constructor, end here.
     */
    public CorporateClientHotelSearchConfiguration(boolean showPriceWithBreakfastIncluded, boolean withAutomaticPerimeterSearch, boolean strictRoomTypeHandling, boolean allowPackageOffers, boolean showRestrictedRatesInHotelDetails, boolean showRestrictedRatesInHotelList, boolean showNetRates, boolean corporateHotelsOnTopSorting, String netRatesCountriesForMobile) {
        this.showPriceWithBreakfastIncluded = showPriceWithBreakfastIncluded;
        this.withAutomaticPerimeterSearch = withAutomaticPerimeterSearch;
        this.strictRoomTypeHandling = strictRoomTypeHandling;
        this.allowPackageOffers = allowPackageOffers;
        this.showRestrictedRatesInHotelDetails = showRestrictedRatesInHotelDetails;
        this.showRestrictedRatesInHotelList = showRestrictedRatesInHotelList;
        this.showNetRates = showNetRates;
        this.corporateHotelsOnTopSorting = corporateHotelsOnTopSorting;
        this.netRatesCountriesForMobile = netRatesCountriesForMobile;
    }

    public final boolean getShowPriceWithBreakfastIncluded() {
        return this.showPriceWithBreakfastIncluded;
    }

    public final void setShowPriceWithBreakfastIncluded(boolean showPriceWithBreakfastIncluded) {
        this.showPriceWithBreakfastIncluded = showPriceWithBreakfastIncluded;
    }

    public final boolean getWithAutomaticPerimeterSearch() {
        return this.withAutomaticPerimeterSearch;
    }

    public final void setWithAutomaticPerimeterSearch(boolean withAutomaticPerimeterSearch) {
        this.withAutomaticPerimeterSearch = withAutomaticPerimeterSearch;
    }

    public final boolean getStrictRoomTypeHandling() {
        return this.strictRoomTypeHandling;
    }

    public final void setStrictRoomTypeHandling(boolean strictRoomTypeHandling) {
        this.strictRoomTypeHandling = strictRoomTypeHandling;
    }

    public final boolean getAllowPackageOffers() {
        return this.allowPackageOffers;
    }

    public final void setAllowPackageOffers(boolean allowPackageOffers) {
        this.allowPackageOffers = allowPackageOffers;
    }

    public final boolean getShowRestrictedRatesInHotelDetails() {
        return this.showRestrictedRatesInHotelDetails;
    }

    public final void setShowRestrictedRatesInHotelDetails(boolean showRestrictedRatesInHotelDetails) {
        this.showRestrictedRatesInHotelDetails = showRestrictedRatesInHotelDetails;
    }

    public final boolean getShowRestrictedRatesInHotelList() {
        return this.showRestrictedRatesInHotelList;
    }

    public final void setShowRestrictedRatesInHotelList(boolean showRestrictedRatesInHotelList) {
        this.showRestrictedRatesInHotelList = showRestrictedRatesInHotelList;
    }

    public final void setShowNetRates(boolean showNetRates) {
        this.showNetRates = showNetRates;
    }

    public final boolean getCorporateHotelsOnTopSorting() {
        return this.corporateHotelsOnTopSorting;
    }

    public final void setCorporateHotelsOnTopSorting(boolean corporateHotelsOnTopSorting) {
        this.corporateHotelsOnTopSorting = corporateHotelsOnTopSorting;
    }

    public final String getNetRatesCountriesForMobile() {
        return this.netRatesCountriesForMobile;
    }

    public final void setNetRatesCountriesForMobile(String netRatesCountriesForMobile) {
        this.netRatesCountriesForMobile = netRatesCountriesForMobile;
    }

    // Every argument whose bit is set in defaultsMask is replaced by its default value.
    public CorporateClientHotelSearchConfiguration(boolean showPriceWithBreakfastIncluded, boolean withAutomaticPerimeterSearch, boolean strictRoomTypeHandling, boolean allowPackageOffers, boolean showRestrictedRatesInHotelDetails, boolean showRestrictedRatesInHotelList, boolean showNetRates, boolean corporateHotelsOnTopSorting, String netRatesCountriesForMobile, int defaultsMask, DefaultConstructorMarker marker) {
        // Each bit maps to one parameter by position, from 1 for the first flag up to 256 for the
        // string. Example: mask 5 has bits 1 and 4 set, so showPriceWithBreakfastIncluded and
        // strictRoomTypeHandling become false whatever was passed, while the other seven keep
        // their arguments. The marker argument is never read.
        this((defaultsMask & 1) != 0 ? false : showPriceWithBreakfastIncluded,
                (defaultsMask & 2) != 0 ? false : withAutomaticPerimeterSearch,
                (defaultsMask & 4) != 0 ? false : strictRoomTypeHandling,
                (defaultsMask & 8) != 0 ? false : allowPackageOffers,
                (defaultsMask & 16) != 0 ? false : showRestrictedRatesInHotelDetails,
                (defaultsMask & 32) != 0 ? false : showRestrictedRatesInHotelList,
                (defaultsMask & 64) != 0 ? false : showNetRates,
                (defaultsMask & 128) != 0 ? false : corporateHotelsOnTopSorting,
                (defaultsMask & 256) != 0 ? null : netRatesCountriesForMobile);
    }

    public CorporateClientHotelSearchConfiguration() {
        // 511 is 2 to the 9th minus 1, so all nine bits are set and every argument is replaced.
        // The eight flags become false and the string null, which makes the literal values passed
        // here irrelevant.
        this(false, false, false, false, false, false, false, false, (String) null, 511, (DefaultConstructorMarker) null);
    }

    public boolean equals(Object o) {
        // A same-reference call returns true at once. Otherwise o must be an instance of this
        // class, so null and other types give false, and then all nine fields must match.
        if (this != o) {
            if (o instanceof CorporateClientHotelSearchConfiguration) {
                CorporateClientHotelSearchConfiguration configuration = (CorporateClientHotelSearchConfiguration) o;
                // Flags compare with ==. The string uses Intrinsics.areEqual, which treats two
                // nulls as equal and otherwise calls String.equals, so a null string never throws
                // here.
                if (this.showPriceWithBreakfastIncluded == configuration.showPriceWithBreakfastIncluded && this.withAutomaticPerimeterSearch == configuration.withAutomaticPerimeterSearch && this.strictRoomTypeHandling == configuration.strictRoomTypeHandling && this.allowPackageOffers == configuration.allowPackageOffers && this.showRestrictedRatesInHotelDetails == configuration.showRestrictedRatesInHotelDetails && this.showRestrictedRatesInHotelList == configuration.showRestrictedRatesInHotelList && this.showNetRates == configuration.showNetRates && this.corporateHotelsOnTopSorting == configuration.corporateHotelsOnTopSorting && Intrinsics.areEqual(this.netRatesCountriesForMobile, configuration.netRatesCountriesForMobile)) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, a flag counting 1 when true
        // and 0 when false, so objects equal under equals always get the same value. Example: with
        // only corporateHotelsOnTopSorting true and a null string, result stays 0 until that flag
        // adds 1, and the last step gives 1 * 31 + 0 = 31.
        int result = this.showPriceWithBreakfastIncluded ? 1 : 0;
        // Int arithmetic may wrap around once several early flags are true, which does not matter
        // for a hash value.
        result = result * 31 + (this.withAutomaticPerimeterSearch ? 1 : 0);
        result = result * 31 + (this.strictRoomTypeHandling ? 1 : 0);
        result = result * 31 + (this.allowPackageOffers ? 1 : 0);
        result = result * 31 + (this.showRestrictedRatesInHotelDetails ? 1 : 0);
        result = result * 31 + (this.showRestrictedRatesInHotelList ? 1 : 0);
        result = result * 31 + (this.showNetRates ? 1 : 0);
        result = result * 31 + (this.corporateHotelsOnTopSorting ? 1 : 0);
        String countries = this.netRatesCountriesForMobile;
        // A null string adds 0, matching equals, which treats two null strings as equal.
        return result * 31 + (countries != null ? countries.hashCode() : 0);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Prints every field as name=value in declaration order, inside the class name and
        // parentheses; a null string appears as the text null.
        builder.append("CorporateClientHotelSearchConfiguration(showPriceWithBreakfastIncluded=").append(this.showPriceWithBreakfastIncluded).append(", withAutomaticPerimeterSearch=").append(this.withAutomaticPerimeterSearch).append(", strictRoomTypeHandling=").append(this.strictRoomTypeHandling).append(", allowPackageOffers=").append(this.allowPackageOffers).append(", showRestrictedRatesInHotelDetails=").append(this.showRestrictedRatesInHotelDetails).append(", showRestrictedRatesInHotelList=").append(this.showRestrictedRatesInHotelList).append(", showNetRates=").append(this.showNetRates).append(", corporateHotelsOnTopSorting=").append(this.corporateHotelsOnTopSorting).append(", netRatesCountriesForMobile=").append(this.netRatesCountriesForMobile).append(")");
        return builder.toString();
    }
}
