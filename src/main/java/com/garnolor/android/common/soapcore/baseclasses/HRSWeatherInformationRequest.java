/*
 * A request holding a hotel key and a location id that serializes to XML lines. The order is an
 * optional wrapper tag, then the superclass's lines, then the hotelKey and locationId elements
 * when non-null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSWeatherInformationRequest extends HRSRequest {

    public String hotelKey;
    public Integer locationId;

    @Override
    public ArrayList<String> getXmlRepresentation(String tagName) {
        ArrayList<String> xmlRepresentation = new ArrayList<String>();
        if (tagName != null) {
            xmlRepresentation.add("<" + tagName + ">");
        }
        // The superclass is called with null so that its lines nest inside this wrapper instead of
        // adding a wrapper of their own.
        xmlRepresentation.addAll(super.getXmlRepresentation(null));
        if (hotelKey != null) {
            xmlRepresentation.add("<hotelKey>" + hotelKey + "</hotelKey>");
        }
        if (locationId != null) {
            // For example, a locationId of 42 becomes "<locationId>42</locationId>"; a null id
            // adds no line.
            xmlRepresentation.add("<locationId>" + String.valueOf(locationId) + "</locationId>");
        }
        if (tagName != null) {
            xmlRepresentation.add("</" + tagName + ">");
        }
        return xmlRepresentation;
    }
}
