package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

/**
 * Has no fields of its own. Output is the base response fields, wrapped only when tagName is
 * non-null.
 */
public class HRSHotelReservationConfirmationResponse extends HRSResponse
{

    @Override
    public ArrayList<String> getXmlRepresentation(final String tagName)
    {
        final ArrayList<String> result = new ArrayList<String>();

        if (tagName != null)
        {
            result.add("<" + tagName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        if (tagName != null)
        {
            result.add("</" + tagName + ">");
        }

        return result;
    }
}
