/*
 * Builds the XML fragments for saving a hotel favorite: the inherited request elements, then the
 * favorite type and hotel key as escaped text and the favorite flag as a boolean. Each is left out
 * when null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSMyHRSHotelFavoriteSaveRequest extends HRSRequest {

    public Boolean favorite;

    public String hotelKey;

    public String myHRSHotelFavoriteType;

    @Override
    public List<String> getXmlRepresentation(final String elementName) {
        List<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        // The output order is type, key, flag, which differs from the field declaration order.
        if (myHRSHotelFavoriteType != null) {
            result.add("<myHRSHotelFavoriteType>" + escapeXml(myHRSHotelFavoriteType) + "</myHRSHotelFavoriteType>");
        }

        if (hotelKey != null) {
            result.add("<hotelKey>" + escapeXml(hotelKey) + "</hotelKey>");
        }

        if (favorite != null) {
            // A Boolean prints as true or false, so Boolean.TRUE gives <favorite>true</favorite>.
            result.add("<favorite>" + favorite + "</favorite>");
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }

    /**
     * & must go first, otherwise "&lt;" from a "<" would become "&amp;lt;".
     */
    private static String escapeXml(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
