/*
 * Wraps the XML lines produced by HRSHotelRatingsResponse in an optional element named by tagName
 * and adds no fields of its own, so a null tagName returns the inherited lines with nothing added.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelRatingsResultPageResponse extends HRSHotelRatingsResponse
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
