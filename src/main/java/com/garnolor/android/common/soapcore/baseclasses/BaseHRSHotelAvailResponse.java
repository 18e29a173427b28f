/*
 * Renders a hotel availability response as a list of XML lines: an optional wrapper element, the
 * parent response's lines, each non-null field as a child element, each list item as its own
 * repeated element, and last whatever a subclass adds through addOtherParameter. Null fields and
 * null lists are left out entirely.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class BaseHRSHotelAvailResponse extends HRSResponse {
    public String from;
    public String to;
    public Integer primaryClusterResults;
    public Integer pageNumber;
    public Integer maxPageNumber;
    public Integer hotelAvailHotelOfferCount;
    public ArrayList<HRSHotelAvailHotelOffer> hotelAvailHotelOffers;
    public Double exclusiveRatePercent;
    public Integer maxHotelLocationDistance;
    public ArrayList<HRSEvent> events;
    public ArrayList<HRSLocation> locations;

    @Override
    public ArrayList<String> getXmlRepresentation(final String inputName) {
        final ArrayList<String> xmlLines = new ArrayList<>();
        if (inputName != null) {
            xmlLines.add("<" + inputName + ">");
        }
        // The parent gets null so its lines join this element instead of opening a second wrapper.
        xmlLines.addAll(super.getXmlRepresentation(null));
        // Output order is fixed here and differs from field order; for example pageNumber 2 with
        // inputName "response" yields "<response>", the parent lines, "<pageNumber>2</pageNumber>"
        // and "</response>".
        if (pageNumber != null) {
            xmlLines.add("<pageNumber>" + pageNumber + "</pageNumber>");
        }

        if (maxPageNumber != null) {
            xmlLines.add("<maxPageNumber>" + maxPageNumber + "</maxPageNumber>");
        }

        if (hotelAvailHotelOfferCount != null) {
            xmlLines.add("<hotelAvailHotelOfferCount>" + hotelAvailHotelOfferCount + "</hotelAvailHotelOfferCount>");
        }

        if (primaryClusterResults != null) {
            xmlLines.add("<primaryClusterResults>" + primaryClusterResults + "</primaryClusterResults>");
        }

        if (from != null) {
            xmlLines.add("<from>" + from + "</from>");
        }

        if (to != null) {
            xmlLines.add("<to>" + to + "</to>");
        }

        if (exclusiveRatePercent != null) {
            xmlLines.add("<exclusiveRatePercent>" + exclusiveRatePercent + "</exclusiveRatePercent>");
        }

        // Each offer becomes its own hotelAvailHotelOffers element, so three offers give three
        // sibling elements; events and locations below work the same way.
        if (hotelAvailHotelOffers != null) {
            for(final HRSHotelAvailHotelOffer offer : hotelAvailHotelOffers) {
                xmlLines.addAll(offer.getXmlRepresentation("hotelAvailHotelOffers"));
            }
        }

        if (maxHotelLocationDistance != null) {
            xmlLines.add("<maxHotelLocationDistance>" + maxHotelLocationDistance + "</maxHotelLocationDistance>");
        }

        if (events != null) {
            for (final HRSEvent event : events) {
                xmlLines.addAll(event.getXmlRepresentation("events"));
            }
        }

        if (locations != null) {
            for (final HRSLocation location : locations) {
                xmlLines.addAll(location.getXmlRepresentation("locations"));
            }
        }

        addOtherParameter(xmlLines);

        if (inputName != null) {
            xmlLines.add("</" + inputName + ">");
        }
        return xmlLines;
    }

    /**
     * Empty hook, called after locations and before the closing tag, for subclasses to append
     * extra lines to the given list.
     */
    protected void addOtherParameter(ArrayList<String> xmlLines) {

    }
}
