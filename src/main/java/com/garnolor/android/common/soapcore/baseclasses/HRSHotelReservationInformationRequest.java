/*
 * Serializes a request for reservation information into XML lines and supports masking its
 * credentials. The output consists of the optional wrapper, the inherited HRSRequest fields, and
 * the escaped reservationProcessKey and reservationProcessPassword, each present only when
 * non-null. removePersonalData delegates to the superclass and then replaces both credentials with
 * the result of ListUtils.maskValue.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;

public class HRSHotelReservationInformationRequest extends HRSRequest
{

    @Override
    public List<String> getXmlRepresentation(final String tagName)
    {
        final List<String> result = new ArrayList<String>();

        if (tagName != null)
        {
            result.add("<" + tagName + ">");
        }

        // The inherited lines come first, with null given as their tag name.
        result.addAll(super.getXmlRepresentation(null));

        // The key is escaped; a key such as "k&1" is written as
        // <reservationProcessKey>k&amp;1</reservationProcessKey>.
        if (this.reservationProcessKey != null)
        {
            result.add("<reservationProcessKey>" + escapeXml(this.reservationProcessKey) + "</reservationProcessKey>");
        }

        if (this.reservationProcessPassword != null)
        {
            result.add("<reservationProcessPassword>" + escapeXml(this.reservationProcessPassword)
                       + "</reservationProcessPassword>");
        }

        if (tagName != null)
        {
            result.add("</" + tagName + ">");
        }

        return result;
    }

    /**
     * Turns &, < and > into entities, so "1<2" becomes "1&lt;2". Other characters are copied as
     * they are. A null value is never passed because each call is guarded.
     */
    private static String escapeXml(final String value)
    {
        // The loop visits every character once, so the result length equals the input length plus
        // the extra characters added by entities.
        final StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            final char c = value.charAt(i);
            switch (c)
            {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    public String reservationProcessKey;

    public String reservationProcessPassword;

    @Override
    public void removePersonalData()
    {
        // The superclass masks its share first.
        super.removePersonalData();

        // Both credentials are reassigned from maskValue, whatever their current value, including
        // null.
        this.reservationProcessKey = ListUtils.maskValue(this.reservationProcessKey);
        this.reservationProcessPassword = ListUtils.maskValue(this.reservationProcessPassword);

    }
}
