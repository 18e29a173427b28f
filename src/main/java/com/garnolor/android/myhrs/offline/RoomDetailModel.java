/*
 * Carries the offer details of one hotel room: prices, breakfast, cancellation terms, rate flags,
 * guests, rebate, room descriptions, rates and offer conditions. Every field has a plain getter
 * and setter with no checks and no copying, so the objects and lists passed in are stored and
 * handed back as the same references. Boolean flags start false, and object fields start null
 * until a setter runs.
 */
package com.garnolor.android.myhrs.offline;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRate;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationPerson;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomDescription;
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;
import com.garnolor.android.common.util.Gsonable;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains many details regarding a hotel room.
 */
public class RoomDetailModel implements Gsonable {

    /**
     * These three averages start null like the other object fields. Nothing here derives them from
     * the totals or the rates, so each must be set on its own.
     */
    private HRSPrice averageRoomPriceCustomer = null;
    private HRSPrice averageBreakfastPriceCustomer = null;
    private HRSPrice averageBreakfastPriceHotel = null;
    /**
     * This is a free string, checked against no list of allowed values.
     */
    private String breakfastType;
    /**
     * Nothing ties the deadline to this flag, so a deadline can be set while cancelable is false,
     * and the reverse.
     */
    private boolean cancelable;
    private String cancellationDeadline;
    /**
     * The rate flags are primitive booleans, so an unset flag reads as false and cannot be told
     * apart from an explicit "no".
     */
    private boolean corporateClubRate;
    private boolean customerContract;
    private boolean exclusiveRate;
    /**
     * Declared as ArrayList rather than List, so setGuests accepts only an ArrayList.
     */
    private ArrayList<HRSHotelReservationPerson> guests;
    private boolean hotDeal;
    /**
     * May hold a Rebate whose type is null, when its SOAP name was not in Rebate's table, and
     * whose percent is 0 or null.
     */
    private Rebate includedRebate;
    private boolean negotiatedRate;
    private String offerKey;
    private boolean prepayRate;
    /**
     * A boxed Double, so unlike the flags it can be null when unknown; no range such as 0 to 100
     * is enforced.
     */
    private Double averagePrepaymentPercent;
    /**
     * Both lists are kept by reference and may be null. An empty list and a missing one remain
     * distinct.
     */
    private List<HRSHotelRoomDescription> roomDescriptions;
    private List<HRSHotelRate> rates;
    /**
     * Four independent totals: inclusive or not, each for customer and hotel. None is computed
     * from another or from the averages, so they stay consistent only if every one is set.
     */
    private HRSPrice totalPriceInclusiveCustomer;
    private HRSPrice totalPriceInclusiveHotel;
    private HRSPrice totalPriceCustomer;
    private HRSPrice totalPriceHotel;
    /**
     * This is a free string with no check. The rebate type lives separately in includedRebate.
     */
    private String type;
    /**
     * This list can be null when no conditions were set, so callers should check before iterating.
     */
    private List<String> localizedOfferConditions;
    /**
     * This works like the other flags and defaults to false; its accessors come last.
     */
    private boolean hrsDeal;

    public HRSPrice getAverageRoomPriceCustomer() {
        return averageRoomPriceCustomer;
    }

    public void setAverageRoomPriceCustomer(final HRSPrice averageRoomPriceCustomer) {
        this.averageRoomPriceCustomer = averageRoomPriceCustomer;
    }

    public HRSPrice getAverageBreakfastPriceCustomer() {
        return averageBreakfastPriceCustomer;
    }

    public void setAverageBreakfastPriceCustomer(final HRSPrice averageBreakfastPriceCustomer) {
        this.averageBreakfastPriceCustomer = averageBreakfastPriceCustomer;
    }

    public HRSPrice getAverageBreakfastPriceHotel() {
        return averageBreakfastPriceHotel;
    }

    public void setAverageBreakfastPriceHotel(final HRSPrice averageBreakfastPriceHotel) {
        this.averageBreakfastPriceHotel = averageBreakfastPriceHotel;
    }

    public String getBreakfastType() {
        return breakfastType;
    }

    public void setBreakfastType(final String breakfastType) {
        this.breakfastType = breakfastType;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(final boolean cancelable) {
        this.cancelable = cancelable;
    }

    public String getCancellationDeadline() {
        return cancellationDeadline;
    }

    public void setCancellationDeadline(final String cancellationDeadline) {
        this.cancellationDeadline = cancellationDeadline;
    }

    public boolean isCorporateClubRate() {
        return corporateClubRate;
    }

    public void setCorporateClubRate(final boolean corporateClubRate) {
        this.corporateClubRate = corporateClubRate;
    }

    public boolean isCustomerContract() {
        return customerContract;
    }

    public void setCustomerContract(final boolean customerContract) {
        this.customerContract = customerContract;
    }

    public boolean isExclusiveRate() {
        return exclusiveRate;
    }

    public void setExclusiveRate(final boolean exclusiveRate) {
        this.exclusiveRate = exclusiveRate;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes guests changes this model.
     */
    public ArrayList<HRSHotelReservationPerson> getGuests() {
        return guests;
    }

    public void setGuests(final ArrayList<HRSHotelReservationPerson> guests) {
        this.guests = guests;
    }

    public boolean isHotDeal() {
        return hotDeal;
    }

    public void setHotDeal(final boolean hotDeal) {
        this.hotDeal = hotDeal;
    }

    /**
     * Returns the stored Rebate, so setters called on it change the rebate this room holds.
     */
    public Rebate getIncludedRebate() {
        return includedRebate;
    }

    public void setIncludedRebate(final Rebate includedRebate) {
        this.includedRebate = includedRebate;
    }

    public boolean isNegotiatedRate() {
        return negotiatedRate;
    }

    public void setNegotiatedRate(final boolean negotiatedRate) {
        this.negotiatedRate = negotiatedRate;
    }

    public String getOfferKey() {
        return offerKey;
    }

    public void setOfferKey(final String offerKey) {
        this.offerKey = offerKey;
    }

    public boolean isPrepayRate() {
        return prepayRate;
    }

    public void setPrepayRate(final boolean prepayRate) {
        this.prepayRate = prepayRate;
    }

    public Double getAveragePrepaymentPercent() {
        return averagePrepaymentPercent;
    }

    public void setAveragePrepaymentPercent(final Double averagePrepaymentPercent) {
        this.averagePrepaymentPercent = averagePrepaymentPercent;
    }

    /**
     * Returns the live list, or null if it was never set.
     */
    public List<HRSHotelRoomDescription> getRoomDescriptions() {
        return roomDescriptions;
    }

    public void setRoomDescriptions(final List<HRSHotelRoomDescription> roomDescriptions) {
        this.roomDescriptions = roomDescriptions;
    }

    /**
     * Returns the live list of rates, or null if it was never set.
     */
    public List<HRSHotelRate> getRates() {
        return rates;
    }

    public void setRates(final List<HRSHotelRate> rates) {
        this.rates = rates;
    }

    public HRSPrice getTotalPriceInclusiveCustomer() {
        return totalPriceInclusiveCustomer;
    }

    public void setTotalPriceInclusiveCustomer(final HRSPrice totalPriceInclusiveCustomer) {
        this.totalPriceInclusiveCustomer = totalPriceInclusiveCustomer;
    }

    public HRSPrice getTotalPriceInclusiveHotel() {
        return totalPriceInclusiveHotel;
    }

    public void setTotalPriceInclusiveHotel(final HRSPrice totalPriceInclusiveHotel) {
        this.totalPriceInclusiveHotel = totalPriceInclusiveHotel;
    }

    public HRSPrice getTotalPriceCustomer() {
        return totalPriceCustomer;
    }

    public void setTotalPriceCustomer(final HRSPrice totalPriceCustomer) {
        this.totalPriceCustomer = totalPriceCustomer;
    }

    public HRSPrice getTotalPriceHotel() {
        return totalPriceHotel;
    }

    public void setTotalPriceHotel(final HRSPrice totalPriceHotel) {
        this.totalPriceHotel = totalPriceHotel;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    /**
     * Returns the live list, or null if it was never set.
     */
    public List<String> getLocalizedOfferConditions() {
        return localizedOfferConditions;
    }

    public void setLocalizedOfferConditions(final List<String> localizedOfferConditions) {
        this.localizedOfferConditions = localizedOfferConditions;
    }

    public void setHrsDeal(final boolean hrsDeal) {
        this.hrsDeal = hrsDeal;
    }

    public boolean isHrsDeal() {
        return hrsDeal;
    }
}
