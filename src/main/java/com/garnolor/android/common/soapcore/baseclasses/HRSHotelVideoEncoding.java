/*
 * Holds a single video encoding value and writes it as XML fragments, escaping the text so markup
 * characters in it cannot break the surrounding document.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelVideoEncoding {

    public String value;

    public ArrayList<String> getXmlRepresentation(final String elementName) {
        ArrayList<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        // A null value yields only the wrapper tags, or an empty list if elementName is also null.
        if (value != null) {
            result.add("<value>" + escapeXml(value) + "</value>");
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }

    /**
     * & must be replaced first, or the &lt; made from "a<b" would turn into &amp;lt;.
     */
    private static String escapeXml(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
