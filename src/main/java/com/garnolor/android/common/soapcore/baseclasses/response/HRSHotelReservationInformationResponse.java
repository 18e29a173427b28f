/*
 * Carries the result of a reservation information request: process key and password, per-room
 * details, external and hotel payment configurations, an account id, and a price-limit violation
 * reason as both text and number. Simple XML writes straight into the public fields
 * (DefaultType.FIELD), none of them required, and the getters and setters only read and assign
 * them. The no-argument constructor goes through the mask constructor to the full constructor.
 * That constructor first calls HRSResponse with null values and 31, then assigns all eight fields.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSExternalPaymentConfiguration;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPaymentConfiguration;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationInformationRoomDetail;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelReservationInformationResponse extends HRSResponse {
    public HRSExternalPaymentConfiguration externalPaymentConfiguration;
    public String myHRSAccountId;
    public HRSHotelPaymentConfiguration paymentConfiguration;
    /**
     * Boxed Short rather than short, so a reply without a reason number leaves this null instead
     * of zero.
     */
    public Short priceLimitViolationReasonNumber;
    public String priceLimitViolationReasonText;
    /**
     * Entries are read from reservationInformationRoomDetails elements placed directly in the
     * response, with no enclosing list element.
     */
    @ElementList(entry = "reservationInformationRoomDetails", inline = true, required = false)
    public List<HRSHotelReservationInformationRoomDetail> reservationInformationRoomDetails;
    public String reservationProcessKey;
    public String reservationProcessPassword;

    public HRSHotelReservationInformationResponse() {
        // 255 has all eight low bits set, so every argument is replaced: seven fields become null
        // and the room detail list becomes a new empty ArrayList.
        this(null, null, null, null, null, null, null, null, 255, null);
    }

    public final HRSExternalPaymentConfiguration getExternalPaymentConfiguration() {
        return this.externalPaymentConfiguration;
    }

    public final String getMyHRSAccountId() {
        return this.myHRSAccountId;
    }

    public final HRSHotelPaymentConfiguration getPaymentConfiguration() {
        return this.paymentConfiguration;
    }

    public final Short getPriceLimitViolationReasonNumber() {
        return this.priceLimitViolationReasonNumber;
    }

    public final String getPriceLimitViolationReasonText() {
        return this.priceLimitViolationReasonText;
    }

    public final List<HRSHotelReservationInformationRoomDetail> getReservationInformationRoomDetails() {
        return this.reservationInformationRoomDetails;
    }

    public final String getReservationProcessKey() {
        return this.reservationProcessKey;
    }

    public final String getReservationProcessPassword() {
        return this.reservationProcessPassword;
    }

    public final void setExternalPaymentConfiguration(HRSExternalPaymentConfiguration externalPaymentConfiguration) {
        this.externalPaymentConfiguration = externalPaymentConfiguration;
    }

    public final void setMyHRSAccountId(String myHRSAccountId) {
        this.myHRSAccountId = myHRSAccountId;
    }

    public final void setPaymentConfiguration(HRSHotelPaymentConfiguration paymentConfiguration) {
        this.paymentConfiguration = paymentConfiguration;
    }

    public final void setPriceLimitViolationReasonNumber(Short priceLimitViolationReasonNumber) {
        this.priceLimitViolationReasonNumber = priceLimitViolationReasonNumber;
    }

    public final void setPriceLimitViolationReasonText(String priceLimitViolationReasonText) {
        this.priceLimitViolationReasonText = priceLimitViolationReasonText;
    }

    public final void setReservationInformationRoomDetails(List<HRSHotelReservationInformationRoomDetail> reservationInformationRoomDetails) {
        this.reservationInformationRoomDetails = reservationInformationRoomDetails;
    }

    public final void setReservationProcessKey(String reservationProcessKey) {
        this.reservationProcessKey = reservationProcessKey;
    }

    public final void setReservationProcessPassword(String reservationProcessPassword) {
        this.reservationProcessPassword = reservationProcessPassword;
    }

    /**
     * Stores each argument exactly as passed, with no null checks and no copy of the list, so the
     * caller and this object share the same list instance.
     */
    public HRSHotelReservationInformationResponse(String reservationProcessKey, String reservationProcessPassword, List<HRSHotelReservationInformationRoomDetail> reservationInformationRoomDetails, HRSExternalPaymentConfiguration externalPaymentConfiguration, HRSHotelPaymentConfiguration paymentConfiguration, String myHRSAccountId, String priceLimitViolationReasonText, Short priceLimitViolationReasonNumber) {
        super(null, null, null, null, null, 31, null);
        this.reservationProcessKey = reservationProcessKey;
        this.reservationProcessPassword = reservationProcessPassword;
        this.reservationInformationRoomDetails = reservationInformationRoomDetails;
        this.externalPaymentConfiguration = externalPaymentConfiguration;
        this.paymentConfiguration = paymentConfiguration;
        this.myHRSAccountId = myHRSAccountId;
        this.priceLimitViolationReasonText = priceLimitViolationReasonText;
        this.priceLimitViolationReasonNumber = priceLimitViolationReasonNumber;
    }

    // Replaces each argument whose bit is set in the mask with its default value.
    public HRSHotelReservationInformationResponse(String reservationProcessKey, String reservationProcessPassword, List reservationInformationRoomDetails, HRSExternalPaymentConfiguration externalPaymentConfiguration, HRSHotelPaymentConfiguration paymentConfiguration, String myHRSAccountId, String priceLimitViolationReasonText, Short priceLimitViolationReasonNumber, int mask, DefaultConstructorMarker marker) {
        // Bits follow parameter order, from 1 for reservationProcessKey to 128 for
        // priceLimitViolationReasonNumber. For example, mask 6 (2 + 4) turns the password into
        // null and the room details into a new empty list, and keeps the other six arguments.
        this((mask & 1) != 0 ? null : reservationProcessKey, (mask & 2) != 0 ? null : reservationProcessPassword, (mask & 4) != 0 ? new ArrayList() : reservationInformationRoomDetails, (mask & 8) != 0 ? null : externalPaymentConfiguration, (mask & 16) != 0 ? null : paymentConfiguration, (mask & 32) != 0 ? null : myHRSAccountId, (mask & 64) != 0 ? null : priceLimitViolationReasonText, (mask & 128) != 0 ? null : priceLimitViolationReasonNumber);
    }
}
