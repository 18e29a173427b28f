/*
 * Serializes the modification response, which adds no fields, as the inherited response fragments,
 * wrapped in elementName tags only when that name is not null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSMyHRSHotelReservationModificationResponse extends HRSResponse {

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
