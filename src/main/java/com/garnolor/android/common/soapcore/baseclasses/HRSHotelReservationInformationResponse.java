/*
 * Converts a reservation information response into XML lines. After the optional wrapper and the
 * inherited HRSResponse fields it writes the process key and password, one element for each room
 * detail, the payment configuration, the account id and the two price-limit violation reasons,
 * each only when non-null. Nested objects render themselves through their own getXmlRepresentation
 * with a fixed child tag name, and string values are concatenated into the element text as they
 * are.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelReservationInformationResponse extends HRSResponse
{
    @Override
    public ArrayList<String> getXmlRepresentation(final String tagName)
    {
        final ArrayList<String> result = new ArrayList<String>();

        if (tagName != null)
        {
            result.add("<" + tagName + ">");
        }

        // Inherited fields are written first, under no tag of their own.
        result.addAll(super.getXmlRepresentation(null));

        // Key and password are appended as stored, with no escaping step.
        if (this.reservationProcessKey != null)
        {
            result.add("<reservationProcessKey>" + this.reservationProcessKey + "</reservationProcessKey>");
        }

        if (this.reservationProcessPassword != null)
        {
            result.add("<reservationProcessPassword>" + this.reservationProcessPassword
                       + "</reservationProcessPassword>");
        }

        // Each room detail is written as a reservationInformationRoomDetails element in list
        // order; a null list is skipped.
        if (this.reservationInformationRoomDetails != null)
        {
            for (final HRSHotelReservationInformationRoomDetail reservationInformationRoomDetail : this.reservationInformationRoomDetails)
            {
                result.addAll(reservationInformationRoomDetail.getXmlRepresentation("reservationInformationRoomDetails"));
            }
        }

        // The payment configuration renders itself under the tag paymentConfiguration.
        if (this.paymentConfiguration != null)
        {
            result.addAll(this.paymentConfiguration.getXmlRepresentation("paymentConfiguration"));
        }

        // Absent values leave no element, so a response without an account id simply lacks
        // myHRSAccountId.
        if (this.myHRSAccountId != null)
        {
            result.add("<myHRSAccountId>" + this.myHRSAccountId + "</myHRSAccountId>");
        }

        if (this.priceLimitViolationReasonText != null)
        {
            result.add("<priceLimitViolationReasonText>" + this.priceLimitViolationReasonText
                       + "</priceLimitViolationReasonText>");
        }

        // The Short is written as decimal text, so 7 gives
        // <priceLimitViolationReasonNumber>7</priceLimitViolationReasonNumber>.
        if (this.priceLimitViolationReasonNumber != null)
        {
            result.add("<priceLimitViolationReasonNumber>" + this.priceLimitViolationReasonNumber
                       + "</priceLimitViolationReasonNumber>");
        }

        if (tagName != null)
        {
            result.add("</" + tagName + ">");
        }

        return result;
    }

    public String myHRSAccountId;

    public HRSHotelPaymentConfiguration paymentConfiguration;

    public String priceLimitViolationReasonText;

    public Short priceLimitViolationReasonNumber;

    public ArrayList<HRSHotelReservationInformationRoomDetail> reservationInformationRoomDetails;

    public String reservationProcessKey;

    public String reservationProcessPassword;
}
