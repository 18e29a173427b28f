/*
 * Adds screen state to BaseHotelAvailModel: public flags for paging, changed and consumed results,
 * breakfast pricing and the price limit. It also offers accessors that read and write the base
 * fields under the names the result screens use. copy() returns what toHotelAvailModel() gives,
 * and onModelCopied carries this class's fields onto a copied model.
 */
package com.garnolor.android.common.searchresult;

import com.garnolor.android.common.model.GeoPositionWithCountry;
import com.garnolor.android.common.model.Language;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The result of one hotel search as the result screens use it: the hotels found, the place they
 * were searched in, the paging and price-limit state, and what the screen has done with it.
 */
public class HotelAvailModel extends BaseHotelAvailModel {

    public boolean resultChanged;
    public boolean hasMorePages;
    public boolean unknownLocation;
    public boolean showPriceWithBreakfastIncluded;
    public boolean consumed;
    /** -1: no price limit applies; 0: no hotel within the limit; 1: hotels beyond it are marked. */
    public int priceLimitCode = -1;
    public double priceLimitMin;
    public double priceLimitMax;
    public boolean lowestPriceDisplayed;
    /** Positions in the list before which a separator is shown. */
    public List<Integer> decorations;

    public HotelAvailModel copy() {
        return toHotelAvailModel();
    }

    @Override
    public void onModelCopied(HotelAvailModel model) {
        model.resultChanged = resultChanged;
        model.hasMorePages = hasMorePages;
        model.unknownLocation = unknownLocation;
        model.showPriceWithBreakfastIncluded = showPriceWithBreakfastIncluded;
        model.consumed = consumed;
        model.priceLimitCode = priceLimitCode;
        model.priceLimitMin = priceLimitMin;
        model.priceLimitMax = priceLimitMax;
        model.lowestPriceDisplayed = lowestPriceDisplayed;
        // The decorations list is shared, not copied, so changing it on one model changes it on
        // the copy.
        model.decorations = decorations;
    }

    /**
     * getHotels and getSearchResults both return the stored list itself, the same list that
     * setSearchResults replaces.
     */
    public ArrayList<SearchResultHotelModel> getHotels() {
        return offerViews;
    }

    public ArrayList<SearchResultHotelModel> getSearchResults() {
        return offerViews;
    }

    public void setSearchResults(ArrayList<SearchResultHotelModel> searchResults) {
        offerViews = searchResults;
    }

    public int getOfferCount() {
        return totalOfferCount;
    }

    public void setOfferCount(Integer offerCount) {
        totalOfferCount = offerCount;
    }

    public void setPrimaryClusterResults(Integer primaryClusterResults) {
        offerCountMatchingSearch = primaryClusterResults;
    }

    /** The number of hotels that match the search itself (the primary cluster). */
    public int getResultCount() {
        // A negative primary-cluster count falls back to the size of the hotel list, and a missing
        // list gives 0. For example, -1 with 20 hotels loaded gives 20, while a count of 30 gives
        // 30 whatever the list holds.
        if (offerCountMatchingSearch >= 0) {
            return offerCountMatchingSearch;
        }
        return offerViews != null ? offerViews.size() : 0;
    }

    /** The number of hotels found beyond the primary cluster, e.g. in a widened radius. */
    public int getFurtherResultsCount() {
        // Counts offers beyond the primary cluster and never returns less than 0. For example, a
        // total of 50 with 30 matching gives 20, a total of 50 with 60 matching gives 0, and a
        // negative cluster count gives 0.
        return offerCountMatchingSearch >= 0 ? Math.max(0, totalOfferCount - offerCountMatchingSearch) : 0;
    }

    public boolean hasMoreHotels() {
        return hasMorePages;
    }

    public void setHasMorePages(boolean hasMorePages) {
        this.hasMorePages = hasMorePages;
    }

    /**
     * hasMoreHotels and isFullyLoaded read the same flag, one inverted; isFullyLoaded is true once
     * no further page is expected.
     */
    public boolean isFullyLoaded() {
        return !hasMorePages;
    }

    /**
     * isNewSearch reports resultChanged, and isBreakfastIncluded below reports
     * showPriceWithBreakfastIncluded. The matching setters write those same public fields.
     */
    public boolean isNewSearch() {
        return resultChanged;
    }

    public void setResultChanged(boolean resultChanged) {
        this.resultChanged = resultChanged;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public void setUnknownLocation(boolean unknownLocation) {
        this.unknownLocation = unknownLocation;
    }

    public void setShowPriceWithBreakfastIncluded(boolean showPriceWithBreakfastIncluded) {
        this.showPriceWithBreakfastIncluded = showPriceWithBreakfastIncluded;
    }

    public boolean isBreakfastIncluded() {
        return showPriceWithBreakfastIncluded;
    }

    public int getPriceLimitCode() {
        return priceLimitCode;
    }

    public double getPriceLimitMin() {
        return priceLimitMin;
    }

    public double getPriceLimitMax() {
        return priceLimitMax;
    }

    public boolean isLowestPriceDisplayed() {
        return lowestPriceDisplayed;
    }

    /**
     * These two setters fill the customer's price limit and currency in the base model.
     * priceLimitCode, priceLimitMin and priceLimitMax are separate public fields with no setters
     * here.
     */
    public void setPriceLimit(double priceLimit) {
        priceLimitCustomerAmount = priceLimit;
    }

    public void setCurrency(String currency) {
        priceLimitCustomerCurrency = currency;
    }

    public void setUtcOffset(Integer utcOffsetMinutes) {
        utcTimeZoneOffsetMinutes = utcOffsetMinutes;
    }

    public String getLocationName() {
        return targetLocationName;
    }

    public void setLocationName(String locationName) {
        targetLocationName = locationName;
    }

    public Integer getLocationId() {
        return targetLocationId;
    }

    public void setLocationId(Integer locationId) {
        targetLocationId = locationId;
    }

    public Integer getPoiId() {
        return targetLocationPoiId;
    }

    public void setPoiId(Integer poiId) {
        targetLocationPoiId = poiId;
    }

    public String getIso3Country() {
        return targetLocationISO3Country;
    }

    public void setIso3Country(String iso3Country) {
        targetLocationISO3Country = iso3Country;
    }

    /**
     * getGeoPoint and getSearchTargetGeoPosition return the same target position.
     */
    public GeoPositionWithCountry getGeoPoint() {
        return targetLocationGeoPosition;
    }

    public void setGeoPoint(GeoPositionWithCountry geoPoint) {
        targetLocationGeoPosition = geoPoint;
    }

    public GeoPositionWithCountry getSearchTargetGeoPosition() {
        return targetLocationGeoPosition;
    }

    public Language getLanguage() {
        return targetLocationLanguage;
    }

    public void setLanguage(Language language) {
        targetLocationLanguage = language;
    }

    public int getMaxLocationDistance() {
        return maxHotelLocationDistance;
    }

    public void setMaxLocationDistance(Integer maxLocationDistance) {
        maxHotelLocationDistance = maxLocationDistance;
    }

    /**
     * The Date objects are stored as given, not copied.
     */
    public void setFrom(Date from) {
        fromDate = from;
    }

    public void setTo(Date to) {
        toDate = to;
    }

    public void setDecorations(List<Integer> decorations) {
        this.decorations = decorations;
    }
}
