/*
 * Holds one page of hotel search results: the page number, the highest page number, the total
 * hotel count, the hotels on this page, a maximum hotel-to-location distance, and the matched
 * locations. Simple XML binds the public fields by name, and both lists come from repeated inline
 * elements. The class is not final, because the result page response extends it and reuses its
 * mask constructor.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelSearchHotel;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public class HRSHotelSearchResponse extends HRSResponse {
    /**
     * Each locations element directly under the response becomes one HRSLocation in this list.
     */
    @ElementList(entry = "locations", inline = true, required = false)
    public List<HRSLocation> locations;
    /**
     * The number fields are boxed Integers, so any value missing from a reply stays null rather
     * than zero.
     */
    public Integer maxHotelLocationDistance;
    public Integer maxPageNumber;
    public Integer pageNumber;
    public Integer searchHotelCount;
    @ElementList(entry = "searchHotels", inline = true, required = false)
    public List<HRSHotelSearchHotel> searchHotels;

    public HRSHotelSearchResponse() {
        // 63 sets bits 1 through 32, so all six arguments take their defaults: the four Integer
        // fields become null and both lists become new empty ArrayLists.
        this(null, null, null, null, null, null, 63, null);
    }

    public final List<HRSLocation> getLocations() {
        return this.locations;
    }

    public final Integer getMaxHotelLocationDistance() {
        return this.maxHotelLocationDistance;
    }

    public final Integer getMaxPageNumber() {
        return this.maxPageNumber;
    }

    public final Integer getPageNumber() {
        return this.pageNumber;
    }

    public final Integer getSearchHotelCount() {
        return this.searchHotelCount;
    }

    public final List<HRSHotelSearchHotel> getSearchHotels() {
        return this.searchHotels;
    }

    public final void setLocations(List<HRSLocation> locations) {
        this.locations = locations;
    }

    public final void setMaxHotelLocationDistance(Integer maxHotelLocationDistance) {
        this.maxHotelLocationDistance = maxHotelLocationDistance;
    }

    public final void setMaxPageNumber(Integer maxPageNumber) {
        this.maxPageNumber = maxPageNumber;
    }

    public final void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public final void setSearchHotelCount(Integer searchHotelCount) {
        this.searchHotelCount = searchHotelCount;
    }

    public final void setSearchHotels(List<HRSHotelSearchHotel> searchHotels) {
        this.searchHotels = searchHotels;
    }

    /**
     * Stores the arguments as given; no check ties pageNumber to maxPageNumber or searchHotelCount
     * to the size of searchHotels.
     */
    public HRSHotelSearchResponse(Integer pageNumber, Integer maxPageNumber, Integer searchHotelCount, List<HRSHotelSearchHotel> searchHotels, Integer maxHotelLocationDistance, List<HRSLocation> locations) {
        super(null, null, null, null, null, 31, null);
        this.pageNumber = pageNumber;
        this.maxPageNumber = maxPageNumber;
        this.searchHotelCount = searchHotelCount;
        this.searchHotels = searchHotels;
        this.maxHotelLocationDistance = maxHotelLocationDistance;
        this.locations = locations;
    }

    // Replaces each argument whose bit is set in the mask with its default value.
    public HRSHotelSearchResponse(Integer pageNumber, Integer maxPageNumber, Integer searchHotelCount, List searchHotels, Integer maxHotelLocationDistance, List locations, int mask, DefaultConstructorMarker marker) {
        // Lists default to an empty ArrayList and numbers to null. For example, mask 40 (8 + 32)
        // replaces searchHotels and locations with empty lists and keeps pageNumber,
        // maxPageNumber, searchHotelCount and maxHotelLocationDistance.
        this((mask & 1) != 0 ? null : pageNumber, (mask & 2) != 0 ? null : maxPageNumber, (mask & 4) != 0 ? null : searchHotelCount, (mask & 8) != 0 ? new ArrayList() : searchHotels, (mask & 16) != 0 ? null : maxHotelLocationDistance, (mask & 32) != 0 ? new ArrayList() : locations);
    }
}
