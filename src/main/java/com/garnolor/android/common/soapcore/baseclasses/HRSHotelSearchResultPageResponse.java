/*
 * Serializes a search-result page response as the inherited search-response fragments, wrapped in
 * opening and closing tags only when an element name is given. A null name returns the inner
 * fragments bare.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelSearchResultPageResponse extends HRSHotelSearchResponse {

    @Override
    public ArrayList<String> getXmlRepresentation(final String elementName) {
        ArrayList<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }
}
