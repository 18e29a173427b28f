/*
 * Carries the result of a hotel availability search: the hotel offer rows, offer counts, a
 * customer price limit with the index that splits the rows at that limit, the target location, the
 * stay dates and status flags. The fields are public and also reachable through getters and
 * setters, so the object can be filled step by step and then stored through Java serialization.
 * toHotelAvailModel builds a HotelAvailModel by copying each value, with new Date objects, a new
 * offer list of new row objects and a new locations list. It calls onModelCopied as its last step
 * so an override can add to the copy.
 */
package com.garnolor.android.common.searchresult;

import com.garnolor.android.common.model.GeoPositionWithCountry;
import com.garnolor.android.common.model.Language;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseHotelAvailModel implements Serializable {

    /**
     * Kept fixed so that stored instances still deserialize after compatible edits; changing it
     * makes Java serialization reject earlier stored instances with InvalidClassException.
     */
    public static final long serialVersionUID = -1404874405588312559L;
    public ArrayList<SearchResultHotelModel> offerViews;
    /**
     * Starts at -1 until a value is set, while totalOfferCount starts at 0; toHotelAvailModel
     * copies both unchanged.
     */
    public int offerCountMatchingSearch = -1;
    public int totalOfferCount = 0;
    public double priceLimitCustomerAmount = 0.0;
    public String priceLimitCustomerCurrency = null;
    /**
     * Distinguishes between offers within price limit and outside.
     */
    public int priceLimitDividerIndex = -1;
    public boolean priceLimitIncludingBreakfast = false;

    public int errorCode = 0;

    public boolean addressSearch;
    public String traceId;
    /**
     * Address representation depending on location
     */
    public Integer targetLocationId;
    public String targetLocationName;
    /**
     * Address representation depending on POI.
     */
    public Integer targetLocationPoiId;
    public String targetLocationISO3Country;
    public GeoPositionWithCountry targetLocationGeoPosition;
    public Language targetLocationLanguage;
    public Date fromDate;
    public Date toDate;
    /**
     * Location UTC offset in minutes.
     */
    public int utcTimeZoneOffsetMinutes;

    /** The maximum hotel distance to the target location. */
    public int maxHotelLocationDistance;
    /**
     * List of locations
     */
    public List<HRSLocation> locations;

    public boolean updatedResult;
    public boolean intermediateResult;

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up here; toHotelAvailModel is where a separate list is built.
     */
    public void setOfferViews(ArrayList<SearchResultHotelModel> offerViews) {
        this.offerViews = offerViews;
    }

    public void setToDate(Date toDate) {
        // Keeps its own copy of the Date, so later changes to the caller's object cannot shift the
        // stored end date; a null argument throws NullPointerException from getTime.
        this.toDate = new Date(toDate.getTime());
    }

    public void setOfferCountMatchingSearch(int offerCountMatchingSearch) {
        this.offerCountMatchingSearch = offerCountMatchingSearch;
    }

    public void setPriceLimitDividerIndex(int priceLimitDividerIndex) {
        this.priceLimitDividerIndex = priceLimitDividerIndex;
    }

    public int getOfferCountMatchingSearch() {
        return offerCountMatchingSearch;
    }


    /**
     * Returns the stored list itself, so changes made through it change this model.
     */
    public ArrayList<SearchResultHotelModel> getOfferViews() {
        return offerViews;
    }

    public double getPriceLimitCustomerAmount() {
        return this.priceLimitCustomerAmount;
    }

    public String getPriceLimitCustomerCurrency() {
        return this.priceLimitCustomerCurrency;
    }

    public int getPriceLimitDividerIndex() {
        return priceLimitDividerIndex;
    }


    public GeoPositionWithCountry getTargetLocationGeoPosition() {
        return targetLocationGeoPosition;
    }

    public String getTargetLocationISO3Country() {
        return targetLocationISO3Country;
    }

    public Integer getTargetLocationId() {
        return targetLocationId;
    }

    public Language getTargetLocationLanguage() {
        return targetLocationLanguage;
    }

    public String getTargetLocationName() {
        return targetLocationName;
    }

    public Integer getTargetLocationPoiId() {
        return targetLocationPoiId;
    }

    public Date getToDate() {
        // Returns a copy, so the stored end date cannot be changed through the result; throws
        // NullPointerException if toDate was never set, whereas toHotelAvailModel checks for null
        // first.
        return new Date(toDate.getTime());
    }

    public int getTotalOfferCount() {
        return totalOfferCount;
    }

    public String getTraceId() {
        return traceId;
    }

    public int getUtcTimeZoneOffsetMinutes() {
        return utcTimeZoneOffsetMinutes;
    }

    public boolean isIntermediateResult() {
        return intermediateResult;
    }

    public boolean isPriceLimitIncludingBreakfast() {
        return priceLimitIncludingBreakfast;
    }

    public boolean isUpdatedResult() {
        return updatedResult;
    }

    /**
     * Builds a HotelAvailModel that keeps its own dates and lists: Dates are recreated, offerViews
     * and locations become new lists, and each offer row is rebuilt through the
     * SearchResultHotelModel constructor. The geo position, the language and the HRSLocation
     * elements are assigned by reference, so both models hold the same objects.
     */
    public HotelAvailModel toHotelAvailModel() {
        HotelAvailModel model = new HotelAvailModel();

        // When offerViews is null, model.offerViews is left as HotelAvailModel creates it; an
        // empty list yields a new empty list.
        if (offerViews != null) {
            model.offerViews = new ArrayList<SearchResultHotelModel>(offerViews.size());
            for (SearchResultHotelModel searchResultHotelModel : offerViews) {
                SearchResultHotelModel copy = new SearchResultHotelModel(searchResultHotelModel);
                model.offerViews.add(copy);
            }

        }

        model.targetLocationName = targetLocationName;
        model.targetLocationISO3Country = targetLocationISO3Country;
        model.targetLocationId = targetLocationId;
        model.targetLocationPoiId = targetLocationPoiId;
        model.targetLocationGeoPosition = targetLocationGeoPosition;
        model.targetLocationLanguage = targetLocationLanguage;
        // Null dates are skipped rather than copied, so the copy works even when no stay dates
        // were set, unlike getFromDate and getToDate, which would throw.
        if (fromDate != null) {
            model.fromDate = new Date(fromDate.getTime());
        }
        if (toDate != null) {
            model.toDate = new Date(toDate.getTime());
        }
        model.utcTimeZoneOffsetMinutes = utcTimeZoneOffsetMinutes;
        model.offerCountMatchingSearch = offerCountMatchingSearch;
        model.totalOfferCount = totalOfferCount;
        model.priceLimitCustomerAmount = priceLimitCustomerAmount;
        model.priceLimitCustomerCurrency = priceLimitCustomerCurrency;
        model.priceLimitDividerIndex = priceLimitDividerIndex;
        model.priceLimitIncludingBreakfast = priceLimitIncludingBreakfast;
        model.errorCode = errorCode;
        // Shallow copy: the new list can be changed without touching this model's list, but both
        // hold the same HRSLocation objects; null stays null.
        model.locations = (locations != null) ? new ArrayList<HRSLocation>(locations) : null;
        model.maxHotelLocationDistance = maxHotelLocationDistance;

        model.updatedResult = updatedResult;
        model.intermediateResult = intermediateResult;
        model.addressSearch = addressSearch;
        model.traceId = traceId;

        // Runs only after every other field has been assigned, so an override sees a fully
        // populated copy.
        onModelCopied(model);
        return model;
    }

    /**
     * Hook called once at the end of toHotelAvailModel with the finished copy; the base version
     * does nothing, and subclasses can override it to carry over their own fields.
     */
    public void onModelCopied(HotelAvailModel model) {
    }

    public void setPriceLimitCustomerAmount(double priceLimitCustomerAmount) {
        this.priceLimitCustomerAmount = priceLimitCustomerAmount;
    }

    public Date getFromDate() {
        // Returns a copy of the start date; throws NullPointerException if fromDate was never set.
        return new Date(fromDate.getTime());
    }

    public void setPriceLimitIncludingBreakfast(boolean priceLimitIncludingBreakfast) {
        this.priceLimitIncludingBreakfast = priceLimitIncludingBreakfast;
    }

    public int getMaxHotelLocationDistance() {
        return maxHotelLocationDistance;
    }

    public void setTotalOfferCount(int totalOfferCount) {
        this.totalOfferCount = totalOfferCount;
    }

    public void setUtcTimeZoneOffsetMinutes(int utcTimeZoneOffsetMinutes) {
        this.utcTimeZoneOffsetMinutes = utcTimeZoneOffsetMinutes;
    }

    public void setPriceLimitCustomerCurrency(String priceLimitCustomerCurrency) {
        this.priceLimitCustomerCurrency = priceLimitCustomerCurrency;
    }

    public void setTargetLocationPoiId(Integer targetLocationPoiId) {
        this.targetLocationPoiId = targetLocationPoiId;
    }

    public void setTargetLocationName(String targetLocationName) {
        this.targetLocationName = targetLocationName;
    }

    public void setUpdatedResult(boolean updatedResult) {
        this.updatedResult = updatedResult;
    }

    public void setFromDate(Date fromDate) {
        // Stores a copy, so the caller's Date can change afterwards without moving the start date;
        // null throws NullPointerException.
        this.fromDate = new Date(fromDate.getTime());
    }

    public void setTargetLocationISO3Country(String targetLocationISO3Country) {
        this.targetLocationISO3Country = targetLocationISO3Country;
    }

    public List<HRSLocation> getLocations() {
        // Returns the stored list itself, not a copy.
        return locations;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setTargetLocationId(Integer targetLocationId) {
        this.targetLocationId = targetLocationId;
    }

    public void setMaxHotelLocationDistance(int maxHotelLocationDistance) {
        this.maxHotelLocationDistance = maxHotelLocationDistance;
    }

    public void setTargetLocationGeoPosition(GeoPositionWithCountry targetLocationGeoPosition) {
        this.targetLocationGeoPosition = targetLocationGeoPosition;
    }

    public void setIntermediateResult(boolean intermediateResult) {
        this.intermediateResult = intermediateResult;
    }

    public void setTargetLocationLanguage(Language targetLocationLanguage) {
        this.targetLocationLanguage = targetLocationLanguage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setLocations(List<HRSLocation> locations) {
        this.locations = locations;
    }

    public void setAddressSearch(boolean addressSearch) {
        this.addressSearch = addressSearch;
    }
}
