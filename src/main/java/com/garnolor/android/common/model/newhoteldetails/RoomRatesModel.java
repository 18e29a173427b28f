/*
 * Holds one hotel room and the rate offers available for it as a Serializable value tree.
 * RoomRatesModel pairs a RoomModel, which carries its ChildAccommodationModel variants, with a
 * list of RoomRateModel offers, and each offer breaks down into RateModel entries and
 * OptionalRebateModel lists. All fields are public and mutable and are filled through setters or
 * direct access. Values not yet set are marked by sentinels: null through emptyString, -1 for ids
 * and counts, Double.NaN for percentages, Price.UNASSIGNED, TimeOfDay.UNSET and epochDate. Every
 * class defines value-based equals and hashCode over its fields, comparing nested objects and
 * lists through their own equals. The styled displayTexts list of an offer is kept out of default
 * serialization, written by hand as strings and rebuilt when read.
 */
package com.garnolor.android.common.model.newhoteldetails;

import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;

import com.garnolor.android.common.model.Price;
import com.garnolor.android.common.model.TimeOfDay;
import com.garnolor.android.common.model.myhrs.Rebate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.HtmlHelper;

/**
 * Top-level value pairing one room with its offers; equality and hashing cover both the room and
 * the ordered offer list.
 */
public class RoomRatesModel implements Serializable {

    /**
     * Holds null, not an empty text, so every String field initialised from it starts out null;
     * this is why each equals method tests a String for null before calling equals on it.
     */
    public static final String emptyString = null;
    /**
     * Fixes the stream identity of RoomRatesModel itself only; a nested class that declares no
     * serialVersionUID of its own gets one computed by the serialization runtime from its
     * structure, so adding or removing its fields changes which earlier streams it accepts.
     */
    public static final long serialVersionUID = 1L;
    /**
     * Shared default for RateModel.from and RateModel.to at millisecond zero; two rates whose
     * periods were never set compare equal because Date equality compares the millisecond values.
     */
    public static final Date epochDate = new Date(0L);

    /**
     * Starts null and is replaced only through setRoom or direct assignment; equals and hashCode
     * both handle the null case.
     */
    public RoomModel room;
    /**
     * Has no setter: callers fill it through getRoomRates, which hands out this same list
     * instance.
     */
    public ArrayList<RoomRateModel> roomRates = new ArrayList<>();

    /**
     * May return null until a room has been assigned.
     */
    public RoomModel getRoom() {
        return room;
    }

    /**
     * Returns the live list rather than a copy, so additions made by the caller change this model
     * and its equals and hashCode results.
     */
    public ArrayList<RoomRateModel> getRoomRates() {
        return roomRates;
    }

    /**
     * Accepts null, which equals and hashCode treat as a distinct value that matches only another
     * null room.
     */
    public void setRoom(RoomModel room) {
        this.room = room;
    }

    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
     * RoomRatesModel. The offer lists are compared with ArrayList.equals, which is
     * order-sensitive: the same offers in another order make two models unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        RoomRatesModel that = (RoomRatesModel) o;

        // Two null rooms match; one null and one set room do not, and two set rooms are compared
        // with RoomModel.equals.
        if (room != null ? !room.equals(that.room) : that.room != null)
            return false;
        return roomRates != null ? roomRates.equals(that.roomRates) : that.roomRates == null;

    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals uses with the 31 multiplier, so equal models always
        // get equal hash codes; a null field contributes 0. For example, a null room with the
        // default empty offer list gives 31 * 0 + 1 = 1, since an empty ArrayList hashes to 1.
        int result = room != null ? room.hashCode() : 0;
        result = 31 * result + (roomRates != null ? roomRates.hashCode() : 0);
        return result;
    }

    // helper model class
    public static class ChildAccommodationModel implements Serializable {

        /**
         * -1 marks an age that has not been set.
         */
        public int childAge = -1;
        /**
         * Starts null through emptyString until setChildAccommodation replaces it.
         */
        public String childAccommodation = emptyString;

        public void setChildAge(int childAge) {
            this.childAge = childAge;
        }

        public void setChildAccommodation(String childAccommodation) {
            this.childAccommodation = childAccommodation;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            ChildAccommodationModel that = (ChildAccommodationModel) o;

            // The int age is checked first; the accommodation text follows with the usual
            // null-safe comparison, where two nulls match.
            if (childAge != that.childAge)
                return false;
            return childAccommodation != null ? childAccommodation.equals(that.childAccommodation) : that.childAccommodation == null;

        }

        @Override
        public int hashCode() {
            // Seeds the hash with the age and folds in the text hash; for example, age 5 with a
            // null text gives 31 * 5 + 0 = 155, and the unset default -1 with a null text gives
            // -31.
            int result = childAge;
            result = 31 * result + (childAccommodation != null ? childAccommodation.hashCode() : 0);
            return result;
        }
    }

    /** Class representing hotel room. */
    public static class RoomModel implements Serializable {

        /**
         * -1 until setRoomId is called.
         */
        public int roomId = -1;
        public String roomType = emptyString;
        /**
         * Has no initialiser, so it starts null like the fields set from emptyString.
         */
        public String displayRoomType;
        /**
         * Not part of equals or hashCode, so two rooms that differ only in this flag compare equal
         * and hash alike.
         */
        public boolean foundRoomImage = false;
        /**
         * Initialised to an empty list and has no setter; getChildAccommodations returns this same
         * instance for callers to fill.
         */
        public ArrayList<ChildAccommodationModel> childAccommodations = new ArrayList<>();

        /**
         * Leaves every field at its declared default: id -1, null texts, false flag and an empty
         * child list.
         */
        public RoomModel() {

        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setRoomType(String roomType) {
            this.roomType = roomType;
        }

        public int getRoomId() {
            return roomId;
        }

        public String getRoomType() {
            return roomType;
        }

        public boolean isFoundRoomImage() {
            return foundRoomImage;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            RoomModel roomModel = (RoomModel) o;

            if (roomId != roomModel.roomId)
                return false;
            if (roomType != null ? !roomType.equals(roomModel.roomType) : roomModel.roomType != null)
                return false;
            // The child variants are compared element by element in list order through
            // ChildAccommodationModel.equals, so the same variants in another order make two rooms
            // unequal.
            if (childAccommodations != null ? !childAccommodations.equals(roomModel.childAccommodations) : roomModel.childAccommodations != null)
                return false;
            return displayRoomType != null ? displayRoomType.equals(roomModel.displayRoomType) : roomModel.displayRoomType == null;

        }

        @Override
        public int hashCode() {
            // Folds the same four fields equals checks, in the same order; for example, id 7 with
            // the other three fields null gives ((7 * 31) * 31) * 31 = 208537, because each null
            // adds 0.
            int result = roomId;
            result = 31 * result + (roomType != null ? roomType.hashCode() : 0);
            result = 31 * result + (childAccommodations != null ? childAccommodations.hashCode() : 0);
            result = 31 * result + (displayRoomType != null ? displayRoomType.hashCode() : 0);
            return result;
        }

        /** Returns the child based accommodation variations of this room.
         *
         * @return list of {@link ChildAccommodationModel}, empty by default.
         */
        public ArrayList<ChildAccommodationModel> getChildAccommodations() {
            // Hands out the live list, so changes by the caller alter this room's equality and
            // hash.
            return childAccommodations;
        }

        public String getDisplayRoomType() {
            return displayRoomType;
        }

        /**
         * The display type counts in equals and hashCode, so changing it after the room is placed
         * in a hash-based collection changes its hash.
         */
        public void setDisplayRoomType(String displayRoomType) {
            this.displayRoomType = displayRoomType;
        }

        public void setFoundRoomImage(boolean foundRoomImage) {
            this.foundRoomImage = foundRoomImage;
        }
    }

    /** Info about one rate which can be applied to the booking. */
    public static class RoomRateModel implements Serializable {

        /**
         * Declared here as well because RoomRateModel has its own readObject and writeObject; its
         * stream carries one extra object after the default fields, and any reader must expect
         * that layout.
         */
        public static final long serialVersionUID = 1L;

        /**
         * Most String fields of the offer start null through emptyString and are compared
         * null-safely in equals.
         */
        public String offerKey = emptyString;
        public String differentRoomType = emptyString;
        public String crsType = emptyString;
        public boolean customerContract;
        public String ratePackage = emptyString;
        public String ratePackageDescription = emptyString;
        /**
         * Empty list with no setter; filled through getRoomDescriptions and compared in order in
         * equals.
         */
        public ArrayList<BaseRoomDescriptionModel> roomDescriptions = new ArrayList<>();
        /**
         * Price fields start at Price.UNASSIGNED and are compared and hashed through Price.equals
         * and Price.hashCode.
         */
        public Price averageRoomPriceHotel = Price.UNASSIGNED;
        public Price averageRoomPriceCustomer = Price.UNASSIGNED;
        public String breakfastType = emptyString;
        public Price averageBreakfastPriceHotel = Price.UNASSIGNED;
        public Price averageBreakfastPriceCustomer = Price.UNASSIGNED;
        public Price averageCalculativeBreakfastPriceHotel = Price.UNASSIGNED;
        public Price averageCalculativeBreakfastPriceCustomer = Price.UNASSIGNED;
        public Price totalPriceHotel = Price.UNASSIGNED;
        public Price totalPriceCustomer = Price.UNASSIGNED;

        public String includedRebateType = emptyString;
        /**
         * NaN marks an unset percentage; equals uses Double.compare, under which NaN equals NaN,
         * so two offers with unset percentages still match where a plain == test on the doubles
         * would fail.
         */
        public double includedRebatePercent = Double.NaN;
        /**
         * -1 until setIncludedRebateFreeNights is called.
         */
        public int includedRebateFreeNights = -1;
        /**
         * Empty list with no setter; filled through getOptionalRebates.
         */
        public ArrayList<OptionalRebateModel> optionalRebates = new ArrayList<>();
        public double averagePrepaymentPercent = Double.NaN;
        public double averageCancellationFeePercent = Double.NaN;
        /**
         * Holds the RateModel entries of this offer; empty until filled through getRates, and
         * compared in list order.
         */
        public ArrayList<RateModel> rates = new ArrayList<>();
        public boolean restrictedRate = false;
        public boolean seniorRate = false;
        public boolean prepayRate = false;
        public boolean depositRate = false;
        public boolean nonRefundableRate = false;
        public boolean cancelable = false;
        /**
         * Has no initialiser, so it starts null until setCancellationDeadline is called.
         */
        public String cancellationDeadline;
        public boolean creditCardReservationOnly = false;
        public boolean guaranteedReservationOnly = false;
        public boolean negotiatedRate = false;
        public boolean corporateClubRate = false;
        public boolean hotDeal = false;
        public boolean flexOffer = false;
        /**
         * Has no setter or getter in this class; it is read and written through the public field
         * and still takes part in equals and hashCode.
         */
        public boolean basicOffer = false;
        public boolean exclusiveRate = false;
        public boolean hrsDeal = false;
        public boolean economyRoom = false;
        /**
         * -1 until setRoomsLeft is called.
         */
        public int roomsLeft = -1;
        public boolean creditCardSecurityCodeRequired;

        /**
         * Starts at TimeOfDay.UNSET and is compared through TimeOfDay.equals.
         */
        public TimeOfDay checkInLatest = TimeOfDay.UNSET;

        public String soapOfferId;
        public String displayName;
        public Rebate rebate;
        public String displayBreakfastInfo;
        public String displayBreakfastInfoAllCurrencies;
        /**
         * Transient so default serialization skips it, since the CharSequence interface does not
         * extend Serializable; writeObject and readObject carry it as a list of strings instead.
         */
        public transient List<CharSequence> displayTexts; // serialized manually as HTML strings
        public String displayImage;
        public String displayReservationType;
        public String displayRateDetails;
        public String displayCancellationText;
        public String displayPaymentText;
        /**
         * An int with no sentinel initialiser, so it starts at 0 and is compared directly in
         * equals.
         */
        public int displayRateLabel;

        public void setOfferKey(String offerKey) {
            this.offerKey = offerKey;
        }

        public void setCrsType(String crsType) {
            this.crsType = crsType;
        }

        public void setDifferentRoomType(String differentRoomType) {
            this.differentRoomType = differentRoomType;
        }

        public void setCustomerContract(boolean customerContract) {
            this.customerContract = customerContract;
        }

        public void setRatePackage(String ratePackage) {
            this.ratePackage = ratePackage;
        }

        public void setRatePackageDescription(String ratePackageDescription) {
            this.ratePackageDescription = ratePackageDescription;
        }

        public void setBreakfastType(String breakfastType) {
            this.breakfastType = breakfastType;
        }

        public void setIncludedRebateType(String includedRebateType) {
            this.includedRebateType = includedRebateType;
        }

        public void setIncludedRebatePercent(double includedRebatePercent) {
            this.includedRebatePercent = includedRebatePercent;
        }

        public void setIncludedRebateFreeNights(int includedRebateFreeNights) {
            this.includedRebateFreeNights = includedRebateFreeNights;
        }

        public void setAverageCancellationFeePercent(double averageCancellationFeePercent) {
            this.averageCancellationFeePercent = averageCancellationFeePercent;
        }

        public void setRestrictedRate(boolean restrictedRate) {
            this.restrictedRate = restrictedRate;
        }

        public void setSeniorRate(boolean seniorRate) {
            this.seniorRate = seniorRate;
        }

        public void setPrepayRate(boolean prepayRate) {
            this.prepayRate = prepayRate;
        }

        public void setDepositRate(boolean depositRate) {
            this.depositRate = depositRate;
        }

        public void setNonRefundableRate(boolean nonRefundableRate) {
            this.nonRefundableRate = nonRefundableRate;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setCancellationDeadline(String cancellationDeadline) {
            this.cancellationDeadline = cancellationDeadline;
        }

        public void setCreditCardReservationOnly(boolean creditCardReservationOnly) {
            this.creditCardReservationOnly = creditCardReservationOnly;
        }

        public void setGuaranteedReservationOnly(boolean guaranteedReservationOnly) {
            this.guaranteedReservationOnly = guaranteedReservationOnly;
        }

        public void setNegotiatedRate(boolean negotiatedRate) {
            this.negotiatedRate = negotiatedRate;
        }

        public void setCorporateClubRate(boolean corporateClubRate) {
            this.corporateClubRate = corporateClubRate;
        }

        public void setHotDeal(boolean hotDeal) {
            this.hotDeal = hotDeal;
        }

        public void setFlexOffer(boolean flexOffer) {
            this.flexOffer = flexOffer;
        }

        public void setExclusiveRate(boolean exclusiveRate) {
            this.exclusiveRate = exclusiveRate;
        }

        public void setHrsDeal(boolean hrsDeal) {
            this.hrsDeal = hrsDeal;
        }

        public void setEconomyRoom(boolean economyRoom) {
            this.economyRoom = economyRoom;
        }

        public void setCreditCardSecurityCodeRequired(boolean creditCardSecurityCodeRequired) {
            this.creditCardSecurityCodeRequired = creditCardSecurityCodeRequired;
        }

        public void setRoomsLeft(int roomsLeft) {
            this.roomsLeft = roomsLeft;
        }

        public void setSoapOfferId(String soapOfferId) {
            this.soapOfferId = soapOfferId;
        }

        public Price getAverageBreakfastPriceCustomer() {
            return averageBreakfastPriceCustomer;
        }

        public void setAverageBreakfastPriceCustomer(Price averageBreakfastPriceCustomer) {
            this.averageBreakfastPriceCustomer = averageBreakfastPriceCustomer;
        }

        public void setAverageCalculativeBreakfastPriceCustomer(Price averageCalculativeBreakfastPriceCustomer) {
            this.averageCalculativeBreakfastPriceCustomer = averageCalculativeBreakfastPriceCustomer;
        }

        public void setDisplayBreakfastInfo(String displayBreakfastInfo) {
            this.displayBreakfastInfo = displayBreakfastInfo;
        }

        public void setAverageRoomPriceCustomer(Price averageRoomPriceCustomer) {
            this.averageRoomPriceCustomer = averageRoomPriceCustomer;
        }

        public void setAverageRoomPriceHotel(Price averageRoomPriceHotel) {
            this.averageRoomPriceHotel = averageRoomPriceHotel;
        }

        public void setTotalPriceCustomer(Price totalPriceCustomer) {
            this.totalPriceCustomer = totalPriceCustomer;
        }

        public void setTotalPriceHotel(Price totalPriceHotel) {
            this.totalPriceHotel = totalPriceHotel;
        }

        public void setDisplayImage(String displayImage) {
            this.displayImage = displayImage;
        }

        public void setDisplayPaymentText(String displayPaymentText) {
            this.displayPaymentText = displayPaymentText;
        }

        public boolean isCustomerContract() {
            return customerContract;
        }

        public boolean isPrepayRate() {
            return prepayRate;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isCreditCardReservationOnly() {
            return creditCardReservationOnly;
        }

        public boolean isGuaranteedReservationOnly() {
            return guaranteedReservationOnly;
        }

        public boolean isNegotiatedRate() {
            return negotiatedRate;
        }

        public boolean isCorporateClubRate() {
            return corporateClubRate;
        }

        public boolean isHotDeal() {
            return hotDeal;
        }

        public boolean isFlexOffer() {
            return flexOffer;
        }

        public boolean isExclusiveRate() {
            return exclusiveRate;
        }

        public boolean isHrsDeal() {
            return hrsDeal;
        }

        public String getOfferKey() {
            return offerKey;
        }

        public ArrayList<BaseRoomDescriptionModel> getRoomDescriptions() {
            return roomDescriptions;
        }

        public ArrayList<RateModel> getRates() {
            return rates;
        }

        public String getCrsType() {
            return crsType;
        }

        public String getDifferentRoomType() {
            return differentRoomType;
        }

        public void setAverageBreakfastPriceHotel(Price averageBreakfastPriceHotel) {
            this.averageBreakfastPriceHotel = averageBreakfastPriceHotel;
        }

        public void setAverageCalculativeBreakfastPriceHotel(Price averageCalculativeBreakfastPriceHotel) {
            this.averageCalculativeBreakfastPriceHotel = averageCalculativeBreakfastPriceHotel;
        }

       public Price getTotalPriceHotel() {
            return totalPriceHotel;
        }

        public Price getTotalPriceCustomer() {
            return totalPriceCustomer;
        }

        public double getIncludedRebatePercent() {
            return includedRebatePercent;
        }

        public Price getAverageRoomPriceCustomer() {
            return averageRoomPriceCustomer;
        }

        public String getIncludedRebateType() {
            return includedRebateType;
        }

        public String getBreakfastType() {
            return breakfastType;
        }

        public ArrayList<OptionalRebateModel> getOptionalRebates() {
            return optionalRebates;
        }

        public int getRoomsLeft() {
            return roomsLeft;
        }

        public Price getAverageBreakfastPriceHotel() {
            return averageBreakfastPriceHotel;
        }

        public String getDisplayBreakfastInfo() {
            return displayBreakfastInfo;
        }

        public String getDisplayBreakfastInfoAllCurrencies() {
            return displayBreakfastInfoAllCurrencies;
        }

        public String getCancellationDeadline() {
            return cancellationDeadline;
        }

        public void setDisplayName(String name) {
            this.displayName = name;
        }

        public void setDisplayRateLabel(int displayRateLabel) {
            this.displayRateLabel = displayRateLabel;
        }

        public void setRebate(Rebate rebate) {
            this.rebate = rebate;
        }

        /**
         * The method name differs from the field it sets: it assigns
         * displayBreakfastInfoAllCurrencies, which getDisplayBreakfastInfoAllCurrencies reads
         * back.
         */
        public void setDisplayBreakfastInfoAllCurrenciesHotel(String displayBreakfastInfoAllCurrencies) {
            this.displayBreakfastInfoAllCurrencies = displayBreakfastInfoAllCurrencies;
        }

        public Rebate getRebate() {
            return rebate;
        }

        public void setDisplayReservationType(String displayReservationType) {
            this.displayReservationType = displayReservationType;
        }

        public String getDisplayReservationType() {
            return displayReservationType;
        }

        public void setDisplayRateDetails(String displayRateDetails) {
            this.displayRateDetails = displayRateDetails;
        }

        public void setAveragePrepaymentPercent(double averagePrepaymentPercent) {
            this.averagePrepaymentPercent = averagePrepaymentPercent;
        }

        public double getAveragePrepaymentPercent() {
            return averagePrepaymentPercent;
        }

        /**
         * Passing null replaces the UNSET default with null, which equals and hashCode both
         * handle.
         */
        public void setCheckInLatest(TimeOfDay checkInLatest) {
            this.checkInLatest = checkInLatest;
        }

        public boolean isCreditCardSecurityCodeRequired() {
            return creditCardSecurityCodeRequired;
        }

        public int getDisplayRateLabel() {
            return displayRateLabel;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getDisplayImage() {
            return displayImage;
        }

        /**
         * Returns the stored list as it is, which is null when none was set or when the serialized
         * stream held null in its place.
         */
        public List<CharSequence> getDisplayTexts() {
            return displayTexts;
        }

        public String getDisplayPaymentText() {
            return displayPaymentText;
        }

        public String getDisplayRateDetails() {
            return displayRateDetails;
        }

        /**
         * Stores the caller's list by reference, so later changes to that list show up in equals,
         * hashCode and the next serialization of this offer.
         */
        public void setDisplayTexts(List<CharSequence> displayTexts) {
            this.displayTexts = displayTexts;
        }

        /**
         * Mirrors writeObject: reads the default fields first, then the single extra object, in
         * the same order they were written; reading them in another order would misassign the
         * stream contents. The unchecked cast relies on writeObject having stored either an
         * ArrayList of String or null.
         */
        @SuppressWarnings("unchecked")
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            // Restores every non-transient field; displayTexts is still null at this point because
            // it is transient.
            in.defaultReadObject();

            // A null here stands for a list that was null when written, and in that case
            // displayTexts stays null.
            ArrayList<String> el = (ArrayList<String>) in.readObject();
            if (el != null) {
                // Each stored string, whether it came from Html.toHtml or from plain toString,
                // goes through HtmlHelper.fromHtml, so the restored entries are its results rather
                // than the original objects; an empty stored list yields an empty list.
                displayTexts = new ArrayList<>();
                for (String s : el) {
                    displayTexts.add(HtmlHelper.fromHtml(s));
                }
            }
        }

        /**
         * Writes the default fields first, then exactly one more object, the converted text list
         * or null, which readObject consumes at the same position.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();

            // Writing null explicitly when there is no list keeps the stream layout fixed, so
            // readObject can always read one object after the default fields.
            if (displayTexts != null) {
                ArrayList<String> el = new ArrayList<>();
                for (CharSequence c : this.displayTexts) {
                    // Spannable extends Spanned, so the cast always succeeds; a Spanned that is
                    // not Spannable takes the plain branch below and is stored by its characters
                    // alone, without markup.
                    if (c instanceof Spannable) {
                        el.add(Html.toHtml((Spanned) c));
                    } else {
                        // Plain text is stored unchanged here, but on reading it still passes
                        // through HtmlHelper.fromHtml like the converted entries.
                        el.add(c.toString());
                    }
                }
                // The ArrayList of String is serializable itself, so the default mechanism writes
                // it as one object.
                out.writeObject(el);
            } else {
                out.writeObject(null);
            }
        }

        /**
         * Tests primitive fields first, then reference fields, returning false at the first
         * difference; every field takes part, including basicOffer and displayCancellationText.
         * Doubles use Double.compare, under which NaN equals NaN but 0.0 and -0.0 differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            RoomRateModel that = (RoomRateModel) o;

            if (offerKey != null ? !offerKey.equals(that.offerKey) : that.offerKey != null)
                return false;
            if (customerContract != that.customerContract)
                return false;
            // For example, two offers both at the NaN default pass this check, as do two offers
            // both at 10.0, while 10.0 against NaN fails.
            if (Double.compare(that.includedRebatePercent, includedRebatePercent) != 0)
                return false;
            if (includedRebateFreeNights != that.includedRebateFreeNights)
                return false;
            if (Double.compare(that.averagePrepaymentPercent, averagePrepaymentPercent) != 0)
                return false;
            if (Double.compare(that.averageCancellationFeePercent, averageCancellationFeePercent) != 0)
                return false;
            if (restrictedRate != that.restrictedRate)
                return false;
            if (seniorRate != that.seniorRate)
                return false;
            if (prepayRate != that.prepayRate)
                return false;
            if (depositRate != that.depositRate)
                return false;
            if (nonRefundableRate != that.nonRefundableRate)
                return false;
            if (cancelable != that.cancelable)
                return false;
            if (creditCardReservationOnly != that.creditCardReservationOnly)
                return false;
            if (guaranteedReservationOnly != that.guaranteedReservationOnly)
                return false;
            if (negotiatedRate != that.negotiatedRate)
                return false;
            if (corporateClubRate != that.corporateClubRate)
                return false;
            if (hotDeal != that.hotDeal)
                return false;
            if (flexOffer != that.flexOffer)
                return false;
            if (basicOffer != that.basicOffer)
                return false;
            if (exclusiveRate != that.exclusiveRate)
                return false;
            if (hrsDeal != that.hrsDeal)
                return false;
            if (economyRoom != that.economyRoom)
                return false;
            if (roomsLeft != that.roomsLeft)
                return false;
            if (creditCardSecurityCodeRequired != that.creditCardSecurityCodeRequired)
                return false;
            if (displayRateLabel != that.displayRateLabel)
                return false;
            if (differentRoomType != null ? !differentRoomType.equals(that.differentRoomType) : that.differentRoomType != null)
                return false;
            if (crsType != null ? !crsType.equals(that.crsType) : that.crsType != null)
                return false;
            if (ratePackage != null ? !ratePackage.equals(that.ratePackage) : that.ratePackage != null)
                return false;
            if (ratePackageDescription != null ? !ratePackageDescription.equals(that.ratePackageDescription) : that.ratePackageDescription != null)
                return false;
            // The description list, and below it the optional rebate and rate lists, are compared
            // element by element in order through their elements' equals.
            if (roomDescriptions != null ? !roomDescriptions.equals(that.roomDescriptions) : that.roomDescriptions != null)
                return false;
            if (averageRoomPriceHotel != null ? !averageRoomPriceHotel.equals(that.averageRoomPriceHotel) : that.averageRoomPriceHotel != null)
                return false;
            if (averageRoomPriceCustomer != null ? !averageRoomPriceCustomer.equals(that.averageRoomPriceCustomer) : that.averageRoomPriceCustomer != null)
                return false;
            if (breakfastType != null ? !breakfastType.equals(that.breakfastType) : that.breakfastType != null)
                return false;
            if (averageBreakfastPriceHotel != null ? !averageBreakfastPriceHotel.equals(that.averageBreakfastPriceHotel) : that.averageBreakfastPriceHotel != null)
                return false;
            if (averageBreakfastPriceCustomer != null ? !averageBreakfastPriceCustomer.equals(that.averageBreakfastPriceCustomer) : that.averageBreakfastPriceCustomer != null)
                return false;
            if (averageCalculativeBreakfastPriceHotel != null ? !averageCalculativeBreakfastPriceHotel.equals(that.averageCalculativeBreakfastPriceHotel) : that.averageCalculativeBreakfastPriceHotel != null)
                return false;
            if (averageCalculativeBreakfastPriceCustomer != null ? !averageCalculativeBreakfastPriceCustomer.equals(that.averageCalculativeBreakfastPriceCustomer) : that.averageCalculativeBreakfastPriceCustomer != null)
                return false;
            if (totalPriceHotel != null ? !totalPriceHotel.equals(that.totalPriceHotel) : that.totalPriceHotel != null)
                return false;
            if (totalPriceCustomer != null ? !totalPriceCustomer.equals(that.totalPriceCustomer) : that.totalPriceCustomer != null)
                return false;
            if (includedRebateType != null ? !includedRebateType.equals(that.includedRebateType) : that.includedRebateType != null)
                return false;
            if (optionalRebates != null ? !optionalRebates.equals(that.optionalRebates) : that.optionalRebates != null)
                return false;
            if (rates != null ? !rates.equals(that.rates) : that.rates != null)
                return false;
            if (cancellationDeadline != null ? !cancellationDeadline.equals(that.cancellationDeadline) : that.cancellationDeadline != null)
                return false;
            // Two offers still at TimeOfDay.UNSET match through TimeOfDay.equals; null on one side
            // only makes them unequal.
            if (checkInLatest != null ? !checkInLatest.equals(that.checkInLatest) : that.checkInLatest != null)
                return false;
            if (soapOfferId != null ? !soapOfferId.equals(that.soapOfferId) : that.soapOfferId != null)
                return false;
            if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null)
                return false;
            // Rebate is null until setRebate is called; two null rebates match.
            if (rebate != null ? !rebate.equals(that.rebate) : that.rebate != null)
                return false;
            if (displayBreakfastInfo != null ? !displayBreakfastInfo.equals(that.displayBreakfastInfo) : that.displayBreakfastInfo != null)
                return false;
            // display texts are compared by their plain string content
            if (displayTexts != null) {
                // A null list on only one side makes the offers unequal, so an empty list and a
                // null list never match.
                if (that.displayTexts == null) {
                    return false;
                }
                // Converting both sides to plain strings drops any spans, so a styled text and a
                // plain text with the same characters count as equal.
                List<String> texts = new ArrayList<>();
                List<String> otherTexts = new ArrayList<>();
                for (CharSequence oS : this.displayTexts) {
                    texts.add(oS.toString());
                }
                for (CharSequence nS : that.displayTexts) {
                    otherTexts.add(nS.toString());
                }
                // List.equals on the converted strings also requires the same number of entries in
                // the same order.
                if (!texts.equals(otherTexts)) {
                    return false;
                }
            } else {
                if (that.displayTexts != null) {
                    return false;
                }
            }
            if (displayImage != null ? !displayImage.equals(that.displayImage) : that.displayImage != null)
                return false;
            if (displayReservationType != null ? !displayReservationType.equals(that.displayReservationType) : that.displayReservationType != null)
                return false;
            if (displayRateDetails != null ? !displayRateDetails.equals(that.displayRateDetails) : that.displayRateDetails != null)
                return false;
            if (displayCancellationText != null ? !displayCancellationText.equals(that.displayCancellationText) : that.displayCancellationText != null)
                return false;
            if (displayPaymentText != null ? !displayPaymentText.equals(that.displayPaymentText) : that.displayPaymentText != null)
                return false;
            // The last field is compared directly as the return value, using the same null
            // handling as the checks above.
            return displayBreakfastInfoAllCurrencies != null ? displayBreakfastInfoAllCurrencies.equals(that.displayBreakfastInfoAllCurrencies) : that.displayBreakfastInfoAllCurrencies == null;

        }

        /**
         * Follows equals field by field, so equal offers hash alike; the suppression only silences
         * a static-analysis warning and has no runtime effect.
         */
        @SuppressWarnings("ConstantConditions")
        @Override
        public int hashCode() {
            int result;
            long temp;
            result = offerKey != null ? offerKey.hashCode() : 0;
            result = 31 * result + (differentRoomType != null ? differentRoomType.hashCode() : 0);
            result = 31 * result + (crsType != null ? crsType.hashCode() : 0);
            result = 31 * result + (customerContract ? 1 : 0);
            result = 31 * result + (ratePackage != null ? ratePackage.hashCode() : 0);
            result = 31 * result + (ratePackageDescription != null ? ratePackageDescription.hashCode() : 0);
            result = 31 * result + (roomDescriptions != null ? roomDescriptions.hashCode() : 0);
            result = 31 * result + (averageRoomPriceHotel != null ? averageRoomPriceHotel.hashCode() : 0);
            result = 31 * result + (averageRoomPriceCustomer != null ? averageRoomPriceCustomer.hashCode() : 0);
            result = 31 * result + (breakfastType != null ? breakfastType.hashCode() : 0);
            result = 31 * result + (averageBreakfastPriceHotel != null ? averageBreakfastPriceHotel.hashCode() : 0);
            result = 31 * result + (averageBreakfastPriceCustomer != null ? averageBreakfastPriceCustomer.hashCode() : 0);
            result = 31 * result + (averageCalculativeBreakfastPriceHotel != null ? averageCalculativeBreakfastPriceHotel.hashCode() : 0);
            result = 31 * result + (averageCalculativeBreakfastPriceCustomer != null ? averageCalculativeBreakfastPriceCustomer.hashCode() : 0);
            result = 31 * result + (totalPriceHotel != null ? totalPriceHotel.hashCode() : 0);
            result = 31 * result + (totalPriceCustomer != null ? totalPriceCustomer.hashCode() : 0);
            result = 31 * result + (includedRebateType != null ? includedRebateType.hashCode() : 0);
            // Doubles are folded through their bit pattern, as Double.hashCode does: the upper and
            // lower 32 bits are XORed and truncated to int. For 10.0 the bits are
            // 0x4024000000000000, XOR with 0x40240000 leaves 0x40240000 in the low word.
            // doubleToLongBits maps every NaN to one pattern, so unset percentages always hash
            // alike, matching Double.compare in equals.
            temp = Double.doubleToLongBits(includedRebatePercent);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            result = 31 * result + includedRebateFreeNights;
            result = 31 * result + (optionalRebates != null ? optionalRebates.hashCode() : 0);
            temp = Double.doubleToLongBits(averagePrepaymentPercent);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(averageCancellationFeePercent);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            result = 31 * result + (rates != null ? rates.hashCode() : 0);
            result = 31 * result + (restrictedRate ? 1 : 0);
            result = 31 * result + (seniorRate ? 1 : 0);
            result = 31 * result + (prepayRate ? 1 : 0);
            result = 31 * result + (depositRate ? 1 : 0);
            result = 31 * result + (nonRefundableRate ? 1 : 0);
            result = 31 * result + (cancelable ? 1 : 0);
            result = 31 * result + (cancellationDeadline != null ? cancellationDeadline.hashCode() : 0);
            result = 31 * result + (creditCardReservationOnly ? 1 : 0);
            result = 31 * result + (guaranteedReservationOnly ? 1 : 0);
            result = 31 * result + (negotiatedRate ? 1 : 0);
            result = 31 * result + (corporateClubRate ? 1 : 0);
            result = 31 * result + (hotDeal ? 1 : 0);
            result = 31 * result + (flexOffer ? 1 : 0);
            result = 31 * result + (basicOffer ? 1 : 0);
            result = 31 * result + (exclusiveRate ? 1 : 0);
            result = 31 * result + (hrsDeal ? 1 : 0);
            result = 31 * result + (economyRoom ? 1 : 0);
            result = 31 * result + roomsLeft;
            result = 31 * result + (checkInLatest != null ? checkInLatest.hashCode() : 0);
            result = 31 * result + (creditCardSecurityCodeRequired ? 1 : 0);
            result = 31 * result + (soapOfferId != null ? soapOfferId.hashCode() : 0);
            result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
            result = 31 * result + displayRateLabel;
            result = 31 * result + (rebate != null ? rebate.hashCode() : 0);
            result = 31 * result + (displayBreakfastInfo != null ? displayBreakfastInfo.hashCode() : 0);
            // Reproduces List.hashCode over the string forms so the hash agrees with the
            // plain-string comparison in equals: a null list adds 0, an empty list adds 1, and a
            // list holding just "a" adds 31 * 1 + 97 = 128.
            int textsHash = 0;
            if (displayTexts != null) {
                textsHash = 1;
                for (CharSequence c : displayTexts) {
                    // Uses the string form of each entry, ignoring spans, exactly as equals
                    // compares them.
                    textsHash = 31 * textsHash + (c != null ? c.toString().hashCode() : 0);
                }
            }
            result = 31 * result + textsHash;
            result = 31 * result + (displayImage != null ? displayImage.hashCode() : 0);
            result = 31 * result + (displayReservationType != null ? displayReservationType.hashCode() : 0);
            result = 31 * result + (displayRateDetails != null ? displayRateDetails.hashCode() : 0);
            result = 31 * result + (displayCancellationText != null ? displayCancellationText.hashCode() : 0);
            result = 31 * result + (displayPaymentText != null ? displayPaymentText.hashCode() : 0);
            result = 31 * result + (displayBreakfastInfoAllCurrencies != null ? displayBreakfastInfoAllCurrencies.hashCode() : 0);
            return result;
        }

    }

    /**
     * Pricing for one period between from and to within an offer: room and breakfast prices,
     * prepayment and cancellation percentages and its own optional rebates; RoomRateModel keeps
     * these in its rates list.
     */
    public static class RateModel implements Serializable {

        public String rateKey = emptyString;
        public String rateLabel = emptyString;
        public String ratePackage = emptyString;
        public String ratePackageDescription = emptyString;
        /**
         * Both ends start as the shared epochDate instance until setFrom and setTo replace them.
         */
        public Date from = epochDate;
        public Date to = epochDate;
        public String roomPriceType = emptyString;
        public String priceComment = emptyString;
        public Price roomPriceHotel = Price.UNASSIGNED;
        public Price roomPriceCustomer = Price.UNASSIGNED;
        public String breakfastType = emptyString;
        public Price breakfastPriceHotel = Price.UNASSIGNED;
        public Price breakfastPriceCustomer = Price.UNASSIGNED;
        public Price calculativeBreakfastPriceHotel = Price.UNASSIGNED;
        public Price calculativeBreakfastPriceCustomer = Price.UNASSIGNED;
        /**
         * NaN until set, compared with Double.compare like the offer-level percentages, so unset
         * values on both sides match.
         */
        public double prepaymentPercent = Double.NaN;
        public double cancellationFeePercent = Double.NaN;
        /**
         * Empty list with no setter; filled through getOptionalRebates and compared in order.
         */
        public ArrayList<OptionalRebateModel> optionalRebates = new ArrayList<>();

        public void setRateKey(String rateKey) {
            this.rateKey = rateKey;
        }

        public void setRateLabel(String rateLabel) {
            this.rateLabel = rateLabel;
        }

        public void setRatePackage(String ratePackage) {
            this.ratePackage = ratePackage;
        }

        public void setRatePackageDescription(String ratePackageDescription) {
            this.ratePackageDescription = ratePackageDescription;
        }

        public void setFrom(Date from) {
            this.from = from;
        }

        public void setTo(Date to) {
            this.to = to;
        }

        public void setRoomPriceType(String roomPriceType) {
            this.roomPriceType = roomPriceType;
        }

        public void setPriceComment(String priceComment) {
            this.priceComment = priceComment;
        }

        public void setRoomPriceHotel(Price roomPriceHotel) {
            this.roomPriceHotel = roomPriceHotel;
        }

        public void setRoomPriceCustomer(Price roomPriceCustomer) {
            this.roomPriceCustomer = roomPriceCustomer;
        }

        public void setBreakfastType(String breakfastType) {
            this.breakfastType = breakfastType;
        }

        public void setBreakfastPriceHotel(Price breakfastPriceHotel) {
            this.breakfastPriceHotel = breakfastPriceHotel;
        }

        public void setBreakfastPriceCustomer(Price breakfastPriceCustomer) {
            this.breakfastPriceCustomer = breakfastPriceCustomer;
        }

        public void setCalculativeBreakfastPriceHotel(Price calculativeBreakfastPriceHotel) {
            this.calculativeBreakfastPriceHotel = calculativeBreakfastPriceHotel;
        }

        public void setCalculativeBreakfastPriceCustomer(Price calculativeBreakfastPriceCustomer) {
            this.calculativeBreakfastPriceCustomer = calculativeBreakfastPriceCustomer;
        }

        public void setPrepaymentPercent(double prepaymentPercent) {
            this.prepaymentPercent = prepaymentPercent;
        }

        public void setCancellationFeePercent(double cancellationFeePercent) {
            this.cancellationFeePercent = cancellationFeePercent;
        }

        public ArrayList<OptionalRebateModel> getOptionalRebates() {
            return optionalRebates;
        }

        public String getPriceComment() {
            return priceComment;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            RateModel rateModel = (RateModel) o;

            // Compares the two percentages first, then every reference field null-safely; from and
            // to match when their millisecond values are equal.
            if (Double.compare(rateModel.prepaymentPercent, prepaymentPercent) != 0)
                return false;
            if (Double.compare(rateModel.cancellationFeePercent, cancellationFeePercent) != 0)
                return false;
            if (rateKey != null ? !rateKey.equals(rateModel.rateKey) : rateModel.rateKey != null)
                return false;
            if (rateLabel != null ? !rateLabel.equals(rateModel.rateLabel) : rateModel.rateLabel != null)
                return false;
            if (ratePackage != null ? !ratePackage.equals(rateModel.ratePackage) : rateModel.ratePackage != null)
                return false;
            if (ratePackageDescription != null ? !ratePackageDescription.equals(rateModel.ratePackageDescription) : rateModel.ratePackageDescription != null)
                return false;
            if (from != null ? !from.equals(rateModel.from) : rateModel.from != null)
                return false;
            if (to != null ? !to.equals(rateModel.to) : rateModel.to != null)
                return false;
            if (roomPriceType != null ? !roomPriceType.equals(rateModel.roomPriceType) : rateModel.roomPriceType != null)
                return false;
            if (roomPriceHotel != null ? !roomPriceHotel.equals(rateModel.roomPriceHotel) : rateModel.roomPriceHotel != null)
                return false;
            if (roomPriceCustomer != null ? !roomPriceCustomer.equals(rateModel.roomPriceCustomer) : rateModel.roomPriceCustomer != null)
                return false;
            if (priceComment != null ? !priceComment.equals(rateModel.priceComment) : rateModel.priceComment != null)
                return false;
            if (breakfastType != null ? !breakfastType.equals(rateModel.breakfastType) : rateModel.breakfastType != null)
                return false;
            if (calculativeBreakfastPriceHotel != null ? !calculativeBreakfastPriceHotel.equals(rateModel.calculativeBreakfastPriceHotel) : rateModel.calculativeBreakfastPriceHotel != null)
                return false;
            if (breakfastPriceHotel != null ? !breakfastPriceHotel.equals(rateModel.breakfastPriceHotel) : rateModel.breakfastPriceHotel != null)
                return false;
            if (breakfastPriceCustomer != null ? !breakfastPriceCustomer.equals(rateModel.breakfastPriceCustomer) : rateModel.breakfastPriceCustomer != null)
                return false;
            if (calculativeBreakfastPriceCustomer != null ? !calculativeBreakfastPriceCustomer.equals(rateModel.calculativeBreakfastPriceCustomer) : rateModel.calculativeBreakfastPriceCustomer != null)
                return false;
            return optionalRebates != null ? optionalRebates.equals(rateModel.optionalRebates) : rateModel.optionalRebates == null;

        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            // Folds every field equals checks, in the same order, so equal rates always hash
            // alike.
            result = rateKey != null ? rateKey.hashCode() : 0;
            result = 31 * result + (rateLabel != null ? rateLabel.hashCode() : 0);
            result = 31 * result + (ratePackage != null ? ratePackage.hashCode() : 0);
            result = 31 * result + (ratePackageDescription != null ? ratePackageDescription.hashCode() : 0);
            result = 31 * result + (from != null ? from.hashCode() : 0);
            result = 31 * result + (to != null ? to.hashCode() : 0);
            result = 31 * result + (roomPriceType != null ? roomPriceType.hashCode() : 0);
            result = 31 * result + (roomPriceHotel != null ? roomPriceHotel.hashCode() : 0);
            result = 31 * result + (roomPriceCustomer != null ? roomPriceCustomer.hashCode() : 0);
            result = 31 * result + (priceComment != null ? priceComment.hashCode() : 0);
            result = 31 * result + (breakfastType != null ? breakfastType.hashCode() : 0);
            result = 31 * result + (calculativeBreakfastPriceHotel != null ? calculativeBreakfastPriceHotel.hashCode() : 0);
            result = 31 * result + (breakfastPriceHotel != null ? breakfastPriceHotel.hashCode() : 0);
            result = 31 * result + (breakfastPriceCustomer != null ? breakfastPriceCustomer.hashCode() : 0);
            result = 31 * result + (calculativeBreakfastPriceCustomer != null ? calculativeBreakfastPriceCustomer.hashCode() : 0);
            // Both percentages are folded through doubleToLongBits, so the NaN defaults give the
            // same contribution on every instance.
            temp = Double.doubleToLongBits(prepaymentPercent);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(cancellationFeePercent);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            result = 31 * result + (optionalRebates != null ? optionalRebates.hashCode() : 0);
            return result;
        }

        public Price getRoomPriceHotel() {
            return roomPriceHotel;
        }

        public Price getRoomPriceCustomer() {
            return roomPriceCustomer;
        }

        public String getRateLabel() {
            return rateLabel;
        }

        public String getBreakfastType() {
            return breakfastType;
        }

        public Date getFrom() {
            return from;
        }

        public Date getTo() {
            return to;
        }

        public Price getBreakfastPriceHotel() {
            return breakfastPriceHotel;
        }

        public Price getBreakfastPriceCustomer() {
            return breakfastPriceCustomer;
        }

    }

    /** OptionalRebate HotelRate model class */
    public static class OptionalRebateModel implements Serializable {

        public String optionalRebateType = emptyString;
        /**
         * -1 marks a minimum age that has not been set.
         */
        public int minimumAge = -1;
        /**
         * NaN until setRebatePercent is called.
         */
        public double rebatePercent = Double.NaN;
        public String description = emptyString;

        public void setOptionalRebateType(String optionalRebateType) {
            this.optionalRebateType = optionalRebateType;
        }

        public void setMinimumAge(int minimumAge) {
            this.minimumAge = minimumAge;
        }

        public void setRebatePercent(double rebatePercent) {
            this.rebatePercent = rebatePercent;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            OptionalRebateModel that = (OptionalRebateModel) o;

            // Age is checked first, then the percentage with Double.compare so two unset NaN
            // values match, then the type and description texts null-safely.
            if (minimumAge != that.minimumAge)
                return false;
            if (Double.compare(that.rebatePercent, rebatePercent) != 0)
                return false;
            if (optionalRebateType != null ? !optionalRebateType.equals(that.optionalRebateType) : that.optionalRebateType != null)
                return false;
            return description != null ? description.equals(that.description) : that.description == null;

        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            // Combines type, age, percentage bits and description with the 31 multiplier, the same
            // fields equals checks; int overflow simply wraps, which keeps the result
            // deterministic.
            result = optionalRebateType != null ? optionalRebateType.hashCode() : 0;
            result = 31 * result + minimumAge;
            temp = Double.doubleToLongBits(rebatePercent);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            result = 31 * result + (description != null ? description.hashCode() : 0);
            return result;
        }
    }

}
