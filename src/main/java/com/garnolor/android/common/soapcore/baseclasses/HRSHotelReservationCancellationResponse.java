/*
 * Turns a reservation cancellation response into XML lines: an optional wrapper, the inherited
 * HRSResponse fields, then one cancellationStatus element for each status entry.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelReservationCancellationResponse extends HRSResponse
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

        if (this.cancellationStatus != null)
        {
            // Statuses are written in list order, each under the tag cancellationStatus, so three
            // entries give three sibling elements; a null list writes nothing.
            for (final HRSHotelReservationCancellationStatus reservationCancellationStatus : this.cancellationStatus)
            {
                result.addAll(reservationCancellationStatus.getXmlRepresentation("cancellationStatus"));
            }
        }

        if (tagName != null)
        {
            result.add("</" + tagName + ">");
        }

        return result;
    }

    public ArrayList<HRSHotelReservationCancellationStatus> cancellationStatus;
}
