/*
 * Holds one string value and emits it as XML lines, skipping the wrapper tags or the value element
 * when either is null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelRatingType {
	
	public String value;

    /**
     * Example: tagName "rating" with value "5" gives ["<rating>", "<value>5</value>",
     * "</rating>"].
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
