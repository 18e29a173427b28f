/*
 * Builds the XML lines of a hotel reservation response: an optional wrapper, the inherited
 * HRSResponse fields, the process key and password as stored, one reservationRoomStatus element
 * for each room status, then the external and the regular payment configuration. Each part is
 * written only when its field is non-null, and nested objects render themselves under a fixed tag.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelReservationResponse extends HRSResponse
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

        // Key and password are concatenated into the element text as they are.
        if (this.reservationProcessKey != null)
        {
            result.add("<reservationProcessKey>" + this.reservationProcessKey + "</reservationProcessKey>");
        }

        if (this.reservationProcessPassword != null)
        {
            result.add("<reservationProcessPassword>" + this.reservationProcessPassword
                       + "</reservationProcessPassword>");
        }

        // Room statuses are written in list order, each under the tag reservationRoomStatus; for
        // example, two rooms give two sibling elements.
        if (this.reservationRoomStatus != null)
        {
            for (final HRSHotelReservationRoomStatus reservationRoomStatus : this.reservationRoomStatus)
            {
                result.addAll(reservationRoomStatus.getXmlRepresentation("reservationRoomStatus"));
            }
        }

        // The external payment configuration precedes the regular one in the output.
        if (this.externalPaymentConfiguration != null)
        {
            result.addAll(this.externalPaymentConfiguration.getXmlRepresentation("externalPaymentConfiguration"));
        }

        if (this.paymentConfiguration != null)
        {
            result.addAll(this.paymentConfiguration.getXmlRepresentation("paymentConfiguration"));
        }

        if (tagName != null)
        {
            result.add("</" + tagName + ">");
        }

        return result;
    }

    public HRSExternalPaymentConfiguration externalPaymentConfiguration;

    public HRSHotelPaymentConfiguration paymentConfiguration;

    public String reservationProcessKey;

    public String reservationProcessPassword;

    public ArrayList<HRSHotelReservationRoomStatus> reservationRoomStatus;
}
