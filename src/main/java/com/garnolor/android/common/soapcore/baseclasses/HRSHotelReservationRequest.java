/*
 * Serializes a hotel reservation request into XML lines and can mask the personal data it holds.
 * getXmlRepresentation writes the optional wrapper and the inherited HRSRequest fields, then every
 * non-null field of this class in a fixed order: simple strings are escaped through escapeXml,
 * nested objects render themselves under a fixed child tag, and each list yields one element per
 * entry. removePersonalData runs the superclass step, then calls removePersonalData on the credit
 * card, orderer, billing address, notifications, external payment configuration, bonus cards and
 * reservation criterion, and masks the rating email through ListUtils.maskValue. Changing the
 * order of steps in getXmlRepresentation changes the element order in the output.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;

public class HRSHotelReservationRequest extends HRSRequest
{

    @Override
    public List<String> getXmlRepresentation(final String tagName)
    {
        final List<String> result = new ArrayList<String>();

        if (tagName != null)
        {
            result.add("<" + tagName + ">");
        }

        // The HRSRequest fields come first, written with null as their tag name.
        result.addAll(super.getXmlRepresentation(null));

        // Each string field is escaped before it is concatenated; a payment mode "A&B" would be
        // written as "A&amp;B".
        if (this.paymentMode != null)
        {
            result.add("<paymentMode>" + escapeXml(this.paymentMode) + "</paymentMode>");
        }

        if (this.reservationMode != null)
        {
            result.add("<reservationMode>" + escapeXml(this.reservationMode) + "</reservationMode>");
        }

        // Nested objects receive the element name as their tagName, so they produce their own
        // opening and closing tags.
        if (this.externalPaymentConfiguration != null)
        {
            result.addAll(this.externalPaymentConfiguration.getXmlRepresentation("externalPaymentConfiguration"));
        }

        if (this.paymentConfigurationId != null)
        {
            result.add("<paymentConfigurationId>" + escapeXml(this.paymentConfigurationId) + "</paymentConfigurationId>");
        }

        if (this.ciMainCustomerKey != null)
        {
            result.add("<ciMainCustomerKey>" + escapeXml(this.ciMainCustomerKey) + "</ciMainCustomerKey>");
        }

        // One ciReservationInputFields element per entry in list order; a null list adds nothing,
        // an empty list also adds nothing.
        if (this.ciReservationInputFields != null)
        {
            for (final HRSCIReservationInputField ciReservationInputField : this.ciReservationInputFields)
            {
                result.addAll(ciReservationInputField.getXmlRepresentation("ciReservationInputFields"));
            }
        }

        // Credit card, criterion, orderer and billing address each render only when set, between
        // the input fields and the notifications.
        if (this.creditCard != null)
        {
            result.addAll(this.creditCard.getXmlRepresentation("creditCard"));
        }

        if (this.reservationCriterion != null)
        {
            result.addAll(this.reservationCriterion.getXmlRepresentation("reservationCriterion"));
        }

        if (this.reservationWish != null)
        {
            result.add("<reservationWish>" + escapeXml(this.reservationWish) + "</reservationWish>");
        }

        if (this.orderer != null)
        {
            result.addAll(this.orderer.getXmlRepresentation("orderer"));
        }

        if (this.billingAddress != null)
        {
            result.addAll(this.billingAddress.getXmlRepresentation("billingAddress"));
        }

        if (this.customerNotifications != null)
        {
            for (final HRSHotelCustomerNotification customerNotification : this.customerNotifications)
            {
                result.addAll(customerNotification.getXmlRepresentation("customerNotifications"));
            }
        }

        if (this.ratingEmail != null)
        {
            result.add("<ratingEmail>" + escapeXml(this.ratingEmail) + "</ratingEmail>");
        }

        // Each card is written under the singular tag bonusCard while the field holds the list, so
        // two cards give two bonusCard elements.
        if (this.bonusCards != null)
        {
            for (final HRSBonusCard bonusCard : this.bonusCards)
            {
                result.addAll(bonusCard.getXmlRepresentation("bonusCard"));
            }
        }

        if (this.loyaltyId != null)
        {
            result.add("<loyaltyId>" + escapeXml(this.loyaltyId) + "</loyaltyId>");
        }

        // The Boolean is written as its text, so true gives
        // <triplinkBooking>true</triplinkBooking>; a null Boolean omits the element.
        if (this.triplinkBooking != null)
        {
            result.add("<triplinkBooking>" + this.triplinkBooking + "</triplinkBooking>");
        }

        if (this.freeTextPriceLimitExceptionReason != null)
        {
            result.add("<freeTextPriceLimitExceptionReason>" + escapeXml(this.freeTextPriceLimitExceptionReason)
                       + "</freeTextPriceLimitExceptionReason>");
        }

        // The Integer is written as decimal text without escaping, since digits and an optional
        // minus sign need none.
        if (this.predefinedPriceLimitExceptionReason != null)
        {
            result.add("<predefinedPriceLimitExceptionReason>" + this.predefinedPriceLimitExceptionReason
                       + "</predefinedPriceLimitExceptionReason>");
        }

        if (tagName != null)
        {
            result.add("</" + tagName + ">");
        }

        return result;
    }

    /**
     * Escapes &, < and > for element content, so "A&B <x>" becomes "A&amp;B &lt;x&gt;". Each call
     * site checks for null first.
     */
    private static String escapeXml(final String value)
    {
        // Capacity equals the input length; the builder grows when entities are appended.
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

    public HRSBillingAddress billingAddress;

    public List<HRSBonusCard> bonusCards;

    public String ciMainCustomerKey;

    public ArrayList<HRSCIReservationInputField> ciReservationInputFields;

    public HRSCreditCard creditCard;

    public ArrayList<HRSHotelCustomerNotification> customerNotifications;

    public HRSExternalPaymentConfiguration externalPaymentConfiguration;

    public String freeTextPriceLimitExceptionReason;

    public String loyaltyId;

    public HRSHotelPerson orderer;

    public String paymentConfigurationId;

    public String paymentMode;

    /**
     * Numeric reason code, written as its decimal value next to the free-text reason.
     */
    public Integer predefinedPriceLimitExceptionReason;

    public String ratingEmail;

    public HRSHotelReservationCriterion reservationCriterion;

    public String reservationMode;

    public String reservationWish;

    /**
     * Boxed so that null can mean unset and leave the element out of the output.
     */
    public Boolean triplinkBooking;

    @Override
    public void removePersonalData()
    {
        // The superclass data is masked before any nested object here.
        super.removePersonalData();

        // Each nested object is checked for null and then masks its own data in place; the object
        // reference itself is kept.
        if (this.creditCard != null)
        {
            this.creditCard.removePersonalData();
        }

        if (this.orderer != null)
        {
            this.orderer.removePersonalData();
        }

        if (this.billingAddress != null)
        {
            this.billingAddress.removePersonalData();
        }

        // ListUtils.isEmpty guards the loop against a missing or empty list.
        if (!ListUtils.isEmpty(this.customerNotifications))
        {
            for (final HRSHotelCustomerNotification cnt : this.customerNotifications)
            {
                cnt.removePersonalData();
            }
        }

        // The only field masked directly here; it is reassigned from maskValue even when null.
        this.ratingEmail = ListUtils.maskValue(this.ratingEmail);

        if (this.externalPaymentConfiguration != null)
        {
            this.externalPaymentConfiguration.removePersonalData();
        }

        // Each bonus card masks its own data.
        if (!ListUtils.isEmpty(this.bonusCards))
        {
            for (final HRSBonusCard card : this.bonusCards)
            {
                card.removePersonalData();
            }
        }

        // The reservation criterion is masked last.
        if (this.reservationCriterion != null)
        {
            this.reservationCriterion.removePersonalData();
        }

    }
}
