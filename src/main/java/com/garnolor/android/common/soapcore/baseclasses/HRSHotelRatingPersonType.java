/*
 * Holds one string value and serializes it as a list of XML lines, with the wrapper tags and the
 * value element each left out when null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelRatingPersonType {

    public String value;

    /**
     * Example: tagName "person" with a null value gives just ["<person>", "</person>"]; the value
     * is concatenated as given.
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
