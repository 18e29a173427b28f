/*
 * Holds one string value and renders it as XML lines: an optional opening tag, a <value> element
 * when value is non-null, then the closing tag. With both tagName and value null, the list is
 * empty.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelRebateType
{
    public ArrayList<String> getXmlRepresentation(final String tagName)
    {
        final ArrayList<String> result = new ArrayList<String>();

        if (tagName != null)
        {
            result.add("<" + tagName + ">");
        }

        if (this.value != null)
        {
            result.add("<value>" + this.value + "</value>");
        }

        if (tagName != null)
        {
            result.add("</" + tagName + ">");
        }

        return result;
    }

    public String value;
}
