/*
 * Holds one favorite type value and writes it as an escaped value element inside optional wrapper
 * tags named by the caller.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSMyHRSHotelFavoriteType {

    public String value;

    public ArrayList<String> getXmlRepresentation(final String elementName) {
        ArrayList<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        // With elementName "type" and value "x<y", the list is <type>, <value>x&lt;y</value>,
        // </type>, in that order.
        if (value != null) {
            result.add("<value>" + escapeXml(value) + "</value>");
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }

    /**
     * Replacing & first keeps "a<b" as "a&lt;b" instead of "a&amp;lt;b".
     */
    private static String escapeXml(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
