/*
 * Serializes the add-reservation response, which has no fields of its own, as the inherited
 * response fragments inside elementName tags, or with no tags when the name is null. It returns
 * List rather than ArrayList.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSMyHRSHotelReservationProfileAddReservationResponse extends HRSResponse {

    @Override
    public List<String> getXmlRepresentation(final String elementName) {
        List<String> result= new ArrayList<String>();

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
