/*
 * Holds one string value that is serialized as XML lines; a null tag name or a null value omits
 * the matching lines.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelRatingTextType {
	
	public String value;

    /**
     * Example: a null tagName with value "ok" gives the single line "<value>ok</value>"; the value
     * is inserted as given.
     */
    public ArrayList<String> getXmlRepresentation(String tagName) {
        ArrayList<String> xmlRepresentation = new ArrayList<String>();
        if (tagName != null) {
        	xmlRepresentation.add("<" + tagName + ">");
        }
        if (value != null) {
        	xmlRepresentation.add("<value>" + value + "</value>");
        }
        if (tagName != null) {
        	xmlRepresentation.add("</" + tagName + ">");
        }
        return xmlRepresentation;
    }
	
}
