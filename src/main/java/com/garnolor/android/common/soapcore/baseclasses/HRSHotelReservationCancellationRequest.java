/*
 * Builds the XML lines of a reservation cancellation request and can blank out its personal data.
 * getXmlRepresentation writes the optional wrapper, the inherited HRSRequest fields, the escaped
 * process key and password, then one customerNotifications element for each notification.
 * removePersonalData first lets the superclass clear its part, then masks the key and password
 * through ListUtils.maskValue and passes the call on to each notification. The order of elements
 * in the output follows the order of the steps in the method, not the order in which the fields
 * are declared.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;

public class HRSHotelReservationCancellationRequest extends HRSRequest
{

    @Override
    public List<String> getXmlRepresentation(final String tagName)
    {
        final List<String> result = new ArrayList<String>();

        if (tagName != null)
        {
            result.add("<" + tagName + ">");
        }

        // Inherited fields are written first, ahead of the process key; null is passed as their
        // tag name.
        result.addAll(super.getXmlRepresentation(null));

        if (this.reservationProcessKey != null)
        {
            // Key and password go through escapeXml, so a password such as "p<w" is written as
            // "p&lt;w" and cannot break the element structure.
            result.add("<reservationProcessKey>" + escapeXml(this.reservationProcessKey) + "</reservationProcessKey>");
        }

        if (this.reservationProcessPassword != null)
        {
            result.add("<reservationProcessPassword>" + escapeXml(this.reservationProcessPassword)
                       + "</reservationProcessPassword>");
        }

        // Each notification becomes its own customerNotifications element, so a list of two gives
        // two sibling elements. An empty list writes nothing, and a null entry in the list would
        // throw on the call below.
        if (this.customerNotifications != null)
        {
            for (final HRSHotelCustomerNotification customerNotification : this.customerNotifications)
            {
                result.addAll(customerNotification.getXmlRepresentation("customerNotifications"));
            }
        }

        if (tagName != null)
        {
            result.add("</" + tagName + ">");
        }

        return result;
    }

    /**
     * Replaces &, < and > with entity references, so "a<b&c" becomes "a&lt;b&amp;c". Quotes pass
     * through unchanged, since values here go only into element content. The value must be
     * non-null because its length is read at once.
     */
    private static String escapeXml(final String value)
    {
        // The builder starts at the input length and grows past it when entities are appended,
        // since each entity is longer than the character it replaces.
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

    public List<HRSHotelCustomerNotification> customerNotifications;

    public String reservationProcessKey;

    public String reservationProcessPassword;

    @Override
    public void removePersonalData()
    {
        // The superclass clears its own fields first, then this class handles its own.
        super.removePersonalData();

        // Both fields are reassigned from ListUtils.maskValue even when they are null, so null
        // handling is left to that helper.
        this.reservationProcessKey = ListUtils.maskValue(this.reservationProcessKey);
        this.reservationProcessPassword = ListUtils.maskValue(this.reservationProcessPassword);

        // isEmpty guards the loop against a missing or empty list; each notification masks its own
        // data in place.
        if (!ListUtils.isEmpty(this.customerNotifications))
        {
            for (final HRSHotelCustomerNotification cnt : this.customerNotifications)
            {
                cnt.removePersonalData();
            }
        }

    }
}
