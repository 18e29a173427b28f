/*
 * Builds a reservation modification request: the inherited request elements, then the escaped
 * modification subject and the profile type's value, each skipped when null, inside optional
 * wrapper tags.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSMyHRSHotelReservationModificationRequest extends HRSRequest {

    public String modificationSubject;

    public HRSMyHRSHotelReservationProfileType myHRSHotelReservationProfileType;

    @Override
    public List<String> getXmlRepresentation(final String elementName) {
        List<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        if (modificationSubject != null) {
            result.add("<modificationSubject>" + escapeXml(modificationSubject) + "</modificationSubject>");
        }

        if (myHRSHotelReservationProfileType != null) {
            // The profile type object itself is not serialized. Its value field becomes the
            // element's text directly, with no value child element.
            result.add("<myHRSHotelReservationProfileType>" + myHRSHotelReservationProfileType.value + "</myHRSHotelReservationProfileType>");
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }

    /**
     * Ampersand goes first, so the later entities are not escaped twice.
     */
    private static String escapeXml(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
