/*
 * Carries the result of a hotel reservation request: the process key and password, a status entry
 * per reserved room, and the external and hotel payment configurations. Simple XML sets the public
 * fields directly and requires none of them. The no-argument constructor passes mask 31 to the
 * defaulting constructor, which forwards to the full constructor. The full constructor initialises
 * HRSResponse with nulls and 31, then assigns the five fields.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSExternalPaymentConfiguration;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPaymentConfiguration;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationRoomStatus;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelReservationResponse extends HRSResponse {
    public HRSExternalPaymentConfiguration externalPaymentConfiguration;
    public HRSHotelPaymentConfiguration paymentConfiguration;
    public String reservationProcessKey;
    public String reservationProcessPassword;
    /**
     * Read from reservationRoomStatus elements that appear directly under the response, one list
     * entry per element.
     */
    @ElementList(entry = "reservationRoomStatus", inline = true, required = false)
    public List<HRSHotelReservationRoomStatus> reservationRoomStatus;

    public HRSHotelReservationResponse() {
        // 31 sets bits 1 through 16, which covers all five parameters: the room status list
        // becomes an empty ArrayList and the other four fields become null.
        this(null, null, null, null, null, 31, null);
    }

    public final HRSExternalPaymentConfiguration getExternalPaymentConfiguration() {
        return this.externalPaymentConfiguration;
    }

    public final HRSHotelPaymentConfiguration getPaymentConfiguration() {
        return this.paymentConfiguration;
    }

    public final String getReservationProcessKey() {
        return this.reservationProcessKey;
    }

    public final String getReservationProcessPassword() {
        return this.reservationProcessPassword;
    }

    public final List<HRSHotelReservationRoomStatus> getReservationRoomStatus() {
        return this.reservationRoomStatus;
    }

    public final void setExternalPaymentConfiguration(HRSExternalPaymentConfiguration externalPaymentConfiguration) {
        this.externalPaymentConfiguration = externalPaymentConfiguration;
    }

    public final void setPaymentConfiguration(HRSHotelPaymentConfiguration paymentConfiguration) {
        this.paymentConfiguration = paymentConfiguration;
    }

    public final void setReservationProcessKey(String reservationProcessKey) {
        this.reservationProcessKey = reservationProcessKey;
    }

    public final void setReservationProcessPassword(String reservationProcessPassword) {
        this.reservationProcessPassword = reservationProcessPassword;
    }

    public final void setReservationRoomStatus(List<HRSHotelReservationRoomStatus> reservationRoomStatus) {
        this.reservationRoomStatus = reservationRoomStatus;
    }

    /**
     * Assigns the arguments unchanged, keeping the caller's list reference and any nulls.
     */
    public HRSHotelReservationResponse(String reservationProcessKey, String reservationProcessPassword, List<HRSHotelReservationRoomStatus> reservationRoomStatus, HRSExternalPaymentConfiguration externalPaymentConfiguration, HRSHotelPaymentConfiguration paymentConfiguration) {
        super(null, null, null, null, null, 31, null);
        this.reservationProcessKey = reservationProcessKey;
        this.reservationProcessPassword = reservationProcessPassword;
        this.reservationRoomStatus = reservationRoomStatus;
        this.externalPaymentConfiguration = externalPaymentConfiguration;
        this.paymentConfiguration = paymentConfiguration;
    }

    // Replaces each argument whose bit is set in the mask with its default value.
    public HRSHotelReservationResponse(String reservationProcessKey, String reservationProcessPassword, List reservationRoomStatus, HRSExternalPaymentConfiguration externalPaymentConfiguration, HRSHotelPaymentConfiguration paymentConfiguration, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is the key, 2 the password, 4 the room status list, 8 the external payment
        // configuration and 16 the hotel payment configuration. For example, mask 8 nulls only
        // externalPaymentConfiguration and keeps the other four arguments.
        this((mask & 1) != 0 ? null : reservationProcessKey, (mask & 2) != 0 ? null : reservationProcessPassword, (mask & 4) != 0 ? new ArrayList() : reservationRoomStatus, (mask & 8) != 0 ? null : externalPaymentConfiguration, (mask & 16) != 0 ? null : paymentConfiguration);
    }
}
