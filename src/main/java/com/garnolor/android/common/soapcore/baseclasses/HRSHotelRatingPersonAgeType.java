/*
 * Holds one string value and turns it into XML lines. A null tag name drops the wrapper tags, and
 * a null value drops the inner element.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelRatingPersonAgeType {

    public String value;

    /**
     * Example: tagName "age" with value "30" gives ["<age>", "<value>30</value>", "</age>"]; the
     * value is concatenated as given.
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
