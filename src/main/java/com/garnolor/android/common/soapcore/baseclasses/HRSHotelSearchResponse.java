/*
 * Holds a hotel search result and serializes it to XML lines: paging data, the hotel count, the
 * collected hotels, the maximum location distance and the locations. Hotels are gathered through
 * addHrsHotelSearchHotel, which skips nulls and entries that are equal to one already held, and
 * the serializer reads the same list while holding the lock on this object that the synchronized
 * methods use. Scalar fields are written as their decimal text only when non-null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelSearchResponse extends HRSResponse
{
    @Override
    public ArrayList<String> getXmlRepresentation(final String tagName)
    {
        final ArrayList<String> result = new ArrayList<String>();

        if (tagName != null)
        {
            result.add("<" + tagName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        // Page number, maximum page number and hotel count each appear only when set, in that
        // order.
        if (this.pageNumber != null)
        {
            result.add("<pageNumber>" + this.pageNumber + "</pageNumber>");
        }

        if (this.maxPageNumber != null)
        {
            result.add("<maxPageNumber>" + this.maxPageNumber + "</maxPageNumber>");
        }

        if (this.searchHotelCount != null)
        {
            result.add("<searchHotelCount>" + this.searchHotelCount + "</searchHotelCount>");
        }

        // The loop holds the same monitor as addHrsHotelSearchHotel, so no hotel is added while
        // the list is being walked. searchHotels starts as an empty list, is private and has no
        // setter here, so the loop needs no null check.
        synchronized (this)
        {
            for (final HRSHotelSearchHotel hotel : this.searchHotels)
            {
                result.addAll(hotel.getXmlRepresentation("searchHotels"));
            }
        }

        if (this.maxHotelLocationDistance != null)
        {
            result.add("<maxHotelLocationDistance>" + this.maxHotelLocationDistance + "</maxHotelLocationDistance>");
        }

        // Locations are written after the hotels, each under the tag locations; a null list writes
        // nothing.
        if (this.locations != null)
        {
            for (final HRSLocation location : this.locations)
            {
                result.addAll(location.getXmlRepresentation("locations"));
            }
        }

        if (tagName != null)
        {
            result.add("</" + tagName + ">");
        }

        return result;
    }

    public ArrayList<HRSLocation> locations;

    public Integer maxHotelLocationDistance;

    public Integer maxPageNumber;

    public Integer pageNumber;

    public Integer searchHotelCount;

    /**
     * Initialized at construction so that the list exists before any hotel is added or the
     * response is serialized.
     */
    private ArrayList<HRSHotelSearchHotel> searchHotels = new ArrayList<HRSHotelSearchHotel>();

    /**
     * Returns the list held by this object, so changes made through the returned reference show up
     * in the next serialization.
     */
    public synchronized ArrayList<HRSHotelSearchHotel> getSearchHotels()
    {
        return this.searchHotels;
    }

    public synchronized void addHrsHotelSearchHotel(final HRSHotelSearchHotel hotel)
    {
        // contains uses the equals method of HRSHotelSearchHotel, so a hotel equal to one already
        // held is dropped and null is ignored; adding A, B, A in turn leaves [A, B].
        if (hotel != null && !this.searchHotels.contains(hotel))
        {
            this.searchHotels.add(hotel);
        }
    }
}
