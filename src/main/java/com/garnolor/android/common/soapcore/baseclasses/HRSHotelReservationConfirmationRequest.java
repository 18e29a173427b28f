/*
 * Builds the XML lines of a reservation confirmation request and can mask its personal data. The
 * serializer emits the optional wrapper, then the HRSRequest fields, then the process key and
 * password escaped by escapeXml, then one element for each customer notification.
 * removePersonalData runs the superclass step, masks key and password with ListUtils.maskValue and
 * calls removePersonalData on each notification. Here the notifications are held as an ArrayList,
 * unlike the List used in the cancellation request.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;

public class HRSHotelReservationConfirmationRequest extends HRSRequest
{

    @Override
    public List<String> getXmlRepresentation(final String tagName)
    {
        final List<String> result = new ArrayList<String>();

        if (tagName != null)
        {
            result.add("<" + tagName + ">");
        }

        // Null as the tag name for the inherited part; those lines precede every field of this
        // class.
        result.addAll(super.getXmlRepresentation(null));

        // Each field is written only when set, so a request without a password produces no
        // reservationProcessPassword element at all.
        if (this.reservationProcessKey != null)
        {
            result.add("<reservationProcessKey>" + escapeXml(this.reservationProcessKey) + "</reservationProcessKey>");
        }

        if (this.reservationProcessPassword != null)
        {
            result.add("<reservationProcessPassword>" + escapeXml(this.reservationProcessPassword)
                       + "</reservationProcessPassword>");
        }

        // One customerNotifications element for each list entry, in list order; for example, two
        // notifications produce two consecutive customerNotifications blocks.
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
     * Escapes &, < and > for element text, so "x&y" becomes "x&amp;y". Quotes and apostrophes are
     * left as they are. Callers pass only non-null values, because length() is read immediately.
     */
    private static String escapeXml(final String value)
    {
        // Only the three listed characters are rewritten; for instance "a>b" yields "a&gt;b", and
        // a string with none of them is copied character by character unchanged.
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

    public ArrayList<HRSHotelCustomerNotification> customerNotifications;

    public String reservationProcessKey;

    public String reservationProcessPassword;

    @Override
    public void removePersonalData()
    {
        // Superclass data is masked before the fields declared here.
        super.removePersonalData();

        // maskValue is applied to key and password whether or not they are set; its result
        // replaces each field.
        this.reservationProcessKey = ListUtils.maskValue(this.reservationProcessKey);
        this.reservationProcessPassword = ListUtils.maskValue(this.reservationProcessPassword);

        // The loop runs only for a non-empty list; each notification masks its own fields.
        if (!ListUtils.isEmpty(this.customerNotifications))
        {
            for (final HRSHotelCustomerNotification cnt : this.customerNotifications)
            {
                cnt.removePersonalData();
            }
        }

    }
}
