/*
 * Builds a profile delete request: the inherited request elements, then the profile type's value
 * and the escaped profile name, each left out when null, inside optional tags named elementName.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSMyHRSHotelReservationProfileDeleteRequest extends HRSRequest {

    public HRSMyHRSHotelReservationProfileType myHRSHotelReservationProfileType;

    public String profileName;

    @Override
    public List<String> getXmlRepresentation(final String elementName) {
        List<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        if (myHRSHotelReservationProfileType != null) {
            // The type object contributes only its value field, placed as the element text.
            result.add("<myHRSHotelReservationProfileType>" + myHRSHotelReservationProfileType.value + "</myHRSHotelReservationProfileType>");
        }

        if (profileName != null) {
            result.add("<profileName>" + escapeXml(profileName) + "</profileName>");
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }

    /**
     * Replacement order matters: & goes first, so the entities made for <, >, quotes and
     * apostrophes are not turned into &amp; sequences.
     */
    private static String escapeXml(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
