/*
 * Holds a location type value, implements Serializable so it can be stored through Java
 * serialization, and writes itself as an escaped value element inside optional wrapper tags.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.io.Serializable;
import java.util.ArrayList;

public class HRSLocationType implements Serializable {

    public String value;

    public ArrayList<String> getXmlRepresentation(final String elementName) {
        ArrayList<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        // Example: "A&B" is written as <value>A&amp;B</value>. A null value writes nothing here.
        if (value != null) {
            result.add("<value>" + escapeXml(value) + "</value>");
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }

    /**
     * & first, so the &lt; produced for "<" is not re-escaped to &amp;lt;.
     */
    private static String escapeXml(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
