/*
 * Base class for hotel availability responses. It holds paging values, counts, from and to
 * strings, an exclusive rate percent, a maximum location distance, and three lists: hotel offers,
 * events and locations. Simple XML maps each field, and each list is written inline. The three
 * lists are kept non-null by the main constructor and by their setters, while every other field
 * may be null. The class is not final, so other responses can add fields on top of these.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSEvent;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.DefaultType;

import org.simpleframework.xml.Default;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.ElementList;
import kotlin.jvm.internal.Intrinsics;

/**
 * Because no field is required, a document that lacks any of these elements still maps, and the
 * missing fields keep the values set by the constructor.
 */
@Default(value = DefaultType.FIELD, required = false)
public class BaseHRSHotelAvailResponse extends HRSResponse {
    /**
     * Inline lists write each item as a sibling element named by entry, with no enclosing wrapper
     * element.
     */
    @ElementList(entry = "events", inline = true, required = false)
    public List<HRSEvent> events;
    public Double exclusiveRatePercent;
    public String from;
    /**
     * Stored as received. No code here derives it from the size of hotelAvailHotelOffers, so the
     * two can differ.
     */
    public Integer hotelAvailHotelOfferCount;

    @ElementList(entry = "hotelAvailHotelOffers", inline = true, required = false)
    public List<HRSHotelAvailHotelOffer> hotelAvailHotelOffers;

    @ElementList(entry = "locations", inline = true, required = false)
    public List<HRSLocation> locations;
    public Integer maxHotelLocationDistance;
    /**
     * pageNumber and maxPageNumber are stored independently; nothing here checks that one is no
     * larger than the other.
     */
    public Integer maxPageNumber;
    public Integer pageNumber;
    public Integer primaryClusterResults;
    public String to;

    public final Integer getPageNumber() {
        return this.pageNumber;
    }

    public final void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public final Integer getMaxPageNumber() {
        return this.maxPageNumber;
    }

    public final void setMaxPageNumber(Integer maxPageNumber) {
        this.maxPageNumber = maxPageNumber;
    }

    public final Integer getHotelAvailHotelOfferCount() {
        return this.hotelAvailHotelOfferCount;
    }

    public final void setHotelAvailHotelOfferCount(Integer hotelAvailHotelOfferCount) {
        this.hotelAvailHotelOfferCount = hotelAvailHotelOfferCount;
    }

    public final Integer getPrimaryClusterResults() {
        return this.primaryClusterResults;
    }

    public final void setPrimaryClusterResults(Integer primaryClusterResults) {
        this.primaryClusterResults = primaryClusterResults;
    }

    public final String getFrom() {
        return this.from;
    }

    public final void setFrom(String from) {
        this.from = from;
    }

    public final String getTo() {
        return this.to;
    }

    public final void setTo(String to) {
        this.to = to;
    }

    public final Double getExclusiveRatePercent() {
        return this.exclusiveRatePercent;
    }

    public final void setExclusiveRatePercent(Double exclusiveRatePercent) {
        this.exclusiveRatePercent = exclusiveRatePercent;
    }

    public final List<HRSHotelAvailHotelOffer> getHotelAvailHotelOffers() {
        return this.hotelAvailHotelOffers;
    }

    /**
     * As with setEvents and setLocations, a null list is rejected with an exception. To empty a
     * list, pass an empty list.
     */
    public final void setHotelAvailHotelOffers(List<HRSHotelAvailHotelOffer> hotelAvailHotelOffers) {
        Intrinsics.checkNotNullParameter(hotelAvailHotelOffers, "<set-?>");
        this.hotelAvailHotelOffers = hotelAvailHotelOffers;
    }

    public final Integer getMaxHotelLocationDistance() {
        return this.maxHotelLocationDistance;
    }

    public final void setMaxHotelLocationDistance(Integer maxHotelLocationDistance) {
        this.maxHotelLocationDistance = maxHotelLocationDistance;
    }

    public final List<HRSEvent> getEvents() {
        return this.events;
    }

    public final void setEvents(List<HRSEvent> events) {
        Intrinsics.checkNotNullParameter(events, "<set-?>");
        this.events = events;
    }

    public final List<HRSLocation> getLocations() {
        return this.locations;
    }

    public final void setLocations(List<HRSLocation> locations) {
        Intrinsics.checkNotNullParameter(locations, "<set-?>");
        this.locations = locations;
    }

    public BaseHRSHotelAvailResponse(Integer pageNumber, Integer maxPageNumber, Integer hotelAvailHotelOfferCount, Integer primaryClusterResults, String from, String to, Double exclusiveRatePercent, List<HRSHotelAvailHotelOffer> hotelAvailHotelOffers, Integer maxHotelLocationDistance, List<HRSEvent> events, List<HRSLocation> locations) {
        // The base response is built before the null checks run. Mask 31 is binary 11111, one set
        // bit for each of the five null arguments passed up.
        super(null, null, null, null, null, 31, null);
        // All three list arguments must be non-null, or construction fails here before any field
        // of this class is assigned.
        Intrinsics.checkNotNullParameter(hotelAvailHotelOffers, "hotelAvailHotelOffers");
        Intrinsics.checkNotNullParameter(events, "events");
        Intrinsics.checkNotNullParameter(locations, "locations");
        this.pageNumber = pageNumber;
        this.maxPageNumber = maxPageNumber;
        this.hotelAvailHotelOfferCount = hotelAvailHotelOfferCount;
        this.primaryClusterResults = primaryClusterResults;
        this.from = from;
        this.to = to;
        this.exclusiveRatePercent = exclusiveRatePercent;
        this.hotelAvailHotelOffers = hotelAvailHotelOffers;
        this.maxHotelLocationDistance = maxHotelLocationDistance;
        this.events = events;
        this.locations = locations;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public BaseHRSHotelAvailResponse(Integer pageNumber, Integer maxPageNumber, Integer hotelAvailHotelOfferCount, Integer primaryClusterResults, String from, String to, Double exclusiveRatePercent, List<HRSHotelAvailHotelOffer> hotelAvailHotelOffers, Integer maxHotelLocationDistance, List<HRSEvent> events, List<HRSLocation> locations, int mask, DefaultConstructorMarker marker) {
        // The three list bits (0x80 offers, 0x200 events, 0x400 locations) replace their arguments
        // with new empty ArrayLists. This lets the non-null checks pass even when null was passed
        // in. For example, mask 0x680 supplies three empty lists and keeps the eight scalar
        // arguments. Bit 0x100 is written with == 0 but still means set gives null.
        this((mask & 1) != 0 ? null : pageNumber, (mask & 2) != 0 ? null : maxPageNumber, (mask & 4) != 0 ? null : hotelAvailHotelOfferCount,
                (mask & 8) != 0 ? null : primaryClusterResults, (mask & 0x10) != 0 ? null : from, (mask & 0x20) != 0 ? null : to,
                (mask & 0x40) != 0 ? null : exclusiveRatePercent, (mask & 0x80) != 0 ? new ArrayList<HRSHotelAvailHotelOffer>() : hotelAvailHotelOffers,
                (mask & 0x100) == 0 ? maxHotelLocationDistance : null, (mask & 0x200) != 0 ? new ArrayList<HRSEvent>() : events,
                (mask & 0x400) != 0 ? new ArrayList<HRSLocation>() : locations);
    }

    public BaseHRSHotelAvailResponse() {
        // Mask 2047 is 0x7FF, so all eleven bits are set: the eight scalar fields start null and
        // each list starts as its own new empty ArrayList.
        this(null, null, null, null, null, null, null, null, null, null, null, 2047, null);
    }
}
