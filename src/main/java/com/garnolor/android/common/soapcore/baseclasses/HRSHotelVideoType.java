/*
 * Holds a video type value and writes it as a value element inside optional wrapper tags, escaping
 * XML special characters.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelVideoType {

    public String value;

    public ArrayList<String> getXmlRepresentation(final String elementName) {
        ArrayList<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        if (value != null) {
            result.add("<value>" + escapeXml(value) + "</value>");
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }

    /**
     * Ampersand is replaced first so the entities produced by the later replacements are not
     * escaped again; a double quote becomes &quot;.
     */
    private static String escapeXml(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
