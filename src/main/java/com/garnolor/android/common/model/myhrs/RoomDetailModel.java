/*
 * Holds the details of one room as a mutable bean: type strings, customer and hotel prices,
 * cancellation and rate flags, descriptions, guests, rates and an included rebate. Every field is
 * public and also has a getter and a setter that only read or assign, with no validation, copying
 * or derived values, so callers may use either path interchangeably. Nothing here depends on the
 * order of calls, and no value is computed from another field.
 */
package com.garnolor.android.common.model.myhrs;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRate;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationPerson;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomDescription;
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;
import com.garnolor.android.common.util.Gsonable;

import java.util.List;

public class RoomDetailModel implements Gsonable {
    /**
     * differentType and type are independent strings; no code here keeps them consistent with each
     * other.
     */
    public String differentType;
    public String type;

    public String breakfastType;
    /**
     * The customer and hotel totals are separate references; setting one never updates the other,
     * and no conversion between them happens here.
     */
    public HRSPrice totalPriceCustomer;
    public HRSPrice totalPriceHotel;
    /**
     * The explicit null initializers match the Java default, so readers of these three prices must
     * handle null until a setter or direct write assigns them.
     */
    public HRSPrice averageRoomPriceCustomer = null;
    public HRSPrice averageBreakfastPriceCustomer = null;
    public HRSPrice averageBreakfastPriceHotel = null;
    /**
     * Kept as the raw string it was given; nothing here parses or checks its format.
     */
    public String cancellationDeadline;
    public boolean customerContract;
    public String offerKey;
    public boolean hotDeal;
    /**
     * Lists are held by reference and are null until assigned; the getters return the same list
     * object, so changes made through a returned list change this model.
     */
    public List<HRSHotelRoomDescription> roomDescriptions;
    public List<HRSHotelReservationPerson> guests;
    public String crsType;
    public boolean prepayRate;
    /**
     * Boxed so that "not set" (null) stays distinct from 0.0; unboxing the getter's result into a
     * primitive double throws NullPointerException while it is null.
     */
    public Double averagePrepaymentPercent;
    public boolean hrsDeal;
    public boolean cancelable;
    public boolean exclusiveRate;
    public boolean corporateClubRate;
    public boolean negotiatedRate;
    /**
     * The field is named isFlexible while its accessors are isFlexible() and setFlexible(boolean),
     * so field-based reflection sees the name isFlexible and JavaBeans accessor naming sees the
     * property flexible.
     */
    public boolean isFlexible;
    public List<HRSHotelRate> rates;
    public Rebate includedRebate;

    public HRSPrice getAverageBreakfastPriceCustomer() {
        return averageBreakfastPriceCustomer;
    }

    public HRSPrice getAverageBreakfastPriceHotel() {
        return averageBreakfastPriceHotel;
    }

    /**
     * Stores the given reference as is, without copying; passing null returns the field to its
     * initial state.
     */
    public void setAverageRoomPriceCustomer(HRSPrice averageRoomPriceCustomer) {
        this.averageRoomPriceCustomer = averageRoomPriceCustomer;
    }

    public HRSPrice getAverageRoomPriceCustomer() {
        return averageRoomPriceCustomer;
    }

    public String getBreakfastType() {
        return breakfastType;
    }

    public String getCancellationDeadline() {
        return cancellationDeadline;
    }

    public void setHrsDeal(boolean hrsDeal) {
        this.hrsDeal = hrsDeal;
    }

    public void setNegotiatedRate(boolean negotiatedRate) {
        this.negotiatedRate = negotiatedRate;
    }

    public List<HRSHotelReservationPerson> getGuests() {
        return guests;
    }

    public Rebate getIncludedRebate() {
        return includedRebate;
    }

    public String getOfferKey() {
        return offerKey;
    }

    public List<HRSHotelRate> getRates() {
        return rates;
    }

    public List<HRSHotelRoomDescription> getRoomDescriptions() {
        return roomDescriptions;
    }

    public HRSPrice getTotalPriceCustomer() {
        return totalPriceCustomer;
    }

    public HRSPrice getTotalPriceHotel() {
        return totalPriceHotel;
    }

    public String getType() {
        return type;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCorporateClubRate() {
        return corporateClubRate;
    }

    public boolean isCustomerContract() {
        return customerContract;
    }

    public boolean isExclusiveRate() {
        return exclusiveRate;
    }

    public boolean isFlexible() {
        return isFlexible;
    }

    public boolean isHotDeal() {
        return hotDeal;
    }

    public boolean isHrsDeal() {
        return hrsDeal;
    }

    public boolean isNegotiatedRate() {
        return negotiatedRate;
    }

    public boolean isPrepayRate() {
        return prepayRate;
    }

    public void setAverageBreakfastPriceCustomer(HRSPrice averageBreakfastPriceCustomer) {
        this.averageBreakfastPriceCustomer = averageBreakfastPriceCustomer;
    }

    public void setAverageBreakfastPriceHotel(HRSPrice averageBreakfastPriceHotel) {
        this.averageBreakfastPriceHotel = averageBreakfastPriceHotel;
    }

    public void setCustomerContract(boolean customerContract) {
        this.customerContract = customerContract;
    }

    public void setExclusiveRate(boolean exclusiveRate) {
        this.exclusiveRate = exclusiveRate;
    }

    public void setOfferKey(String offerKey) {
        this.offerKey = offerKey;
    }

    public void setHotDeal(boolean hotDeal) {
        this.hotDeal = hotDeal;
    }

    public String getCrsType() {
        return crsType;
    }

    public String getDifferentType() {
        return differentType;
    }

    public void setPrepayRate(boolean prepayRate) {
        this.prepayRate = prepayRate;
    }

    public void setBreakfastType(String breakfastType) {
        this.breakfastType = breakfastType;
    }

    public void setCancellationDeadline(String cancellationDeadline) {
        this.cancellationDeadline = cancellationDeadline;
    }

    /**
     * May return null, because the field is a boxed Double.
     */
    public Double getAveragePrepaymentPercent() {
        return averagePrepaymentPercent;
    }

    public void setTotalPriceCustomer(HRSPrice totalPriceCustomer) {
        this.totalPriceCustomer = totalPriceCustomer;
    }

    public void setTotalPriceHotel(HRSPrice totalPriceHotel) {
        this.totalPriceHotel = totalPriceHotel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCorporateClubRate(boolean corporateClubRate) {
        this.corporateClubRate = corporateClubRate;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show through
     * getRoomDescriptions.
     */
    public void setRoomDescriptions(List<HRSHotelRoomDescription> roomDescriptions) {
        this.roomDescriptions = roomDescriptions;
    }


    public void setDifferentType(String differentType) {
        this.differentType = differentType;
    }

    public void setFlexible(boolean isFlexible) {
        this.isFlexible = isFlexible;
    }

    /**
     * Stores the caller's list reference, without copying.
     */
    public void setGuests(List<HRSHotelReservationPerson> guests) {
        this.guests = guests;
    }

    /**
     * Stores the caller's list reference, without copying.
     */
    public void setRates(List<HRSHotelRate> rates) {
        this.rates = rates;
    }

    public void setCrsType(String crsType) {
        this.crsType = crsType;
    }

    public void setIncludedRebate(Rebate includedRebate) {
        this.includedRebate = includedRebate;
    }

    public void setAveragePrepaymentPercent(Double averagePrepaymentPercent) {
        this.averagePrepaymentPercent = averagePrepaymentPercent;
    }
}
