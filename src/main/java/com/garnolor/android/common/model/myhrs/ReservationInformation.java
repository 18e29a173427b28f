package com.garnolor.android.common.model.myhrs;

import android.text.TextUtils;

import com.garnolor.android.common.model.loyaltyprogram.BonusCard;
import com.garnolor.android.common.util.Gsonable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Class ReservationInformation represents the information of a reservation.
 */
public class ReservationInformation implements Gsonable {

    /**
     * The Class BillingAddressModel.
     */
    public static class BillingAddressModel implements Gsonable {
        /** The city. */
        public String city;

        /** The company. */
        public String company;

        /** The first name. */
        public String firstName;

        /** The iso3country. */
        public String iso3country;

        /** The last name. */
        public String lastName;

        /** The postal code. */
        public String postalCode;

        /** The street. */
        public String street;

        /**
         * Gets the city.
         * 
         * @return the city
         */
        public String getCity() {
            // All address fields may be null, and nothing here validates them.
            return city;
        }

        /**
         * Gets the company.
         * 
         * @return the company
         */
        public String getCompany() {
            return company;
        }

        /**
         * Gets the first name.
         * 
         * @return the first name
         */
        public String getFirstName() {
            return firstName;
        }

        /**
         * Gets the iso3country.
         * 
         * @return the iso3country
         */
        public String getIso3country() {
            return iso3country;
        }

        /**
         * Gets the last name.
         * 
         * @return the last name
         */
        public String getLastName() {
            return lastName;
        }

        /**
         * Gets the postal code.
         * 
         * @return the postal code
         */
        public String getPostalCode() {
            return postalCode;
        }

        /**
         * Gets the street.
         * 
         * @return the street
         */
        public String getStreet() {
            return street;
        }

        /**
         * Sets the city.
         * 
         * @param city
         *            the city to set
         */
        public void setCity(final String city) {
            this.city = city;
        }

        /**
         * Sets the company.
         * 
         * @param company
         *            the company to set
         */
        public void setCompany(final String company) {
            this.company = company;
        }

        /**
         * Sets the first name.
         * 
         * @param firstName
         *            the first name to set
         */
        public void setFirstName(final String firstName) {
            this.firstName = firstName;
        }

        /**
         * Sets the iso3country.
         * 
         * @param iso3country
         *            the iso3country to set
         */
        public void setIso3country(final String iso3country) {
            this.iso3country = iso3country;
        }

        /**
         * Sets the last name.
         * 
         * @param lastName
         *            the last name to set
         */
        public void setLastName(final String lastName) {
            this.lastName = lastName;
        }

        /**
         * Sets the postal code.
         * 
         * @param postalCode
         *            the postal code to set
         */
        public void setPostalCode(final String postalCode) {
            this.postalCode = postalCode;
        }

        /**
         * Sets the street.
         * 
         * @param street
         *            the street to set
         */
        public void setStreet(final String street) {
            this.street = street;
        }

    }

    /**
     * The Class CreditCardModel.
     */
    public static class CreditCardModel implements Gsonable {

        /** The card holder. */
        public String cardHolder;

        /** The number. */
        public String number;

        /** The organisation value. */
        public String organisationValue;

        /** The valid. */
        public String valid;

        /**
         * Gets the card holder.
         * 
         * @return the card holder
         */
        public String getCardHolder() {
            // All four card values are strings stored as given. The outer hasCreditCardData
            // decides from them whether a card counts as present.
            return cardHolder;
        }

        /**
         * Gets the number.
         * 
         * @return the number
         */
        public String getNumber() {
            return number;
        }

        /**
         * Gets the organisation value.
         * 
         * @return the organisation value
         */
        public String getOrganisationValue() {
            return organisationValue;
        }

        /**
         * Gets the valid.
         * 
         * @return the valid
         */
        public String getValid() {
            return valid;
        }

        /**
         * Sets the card holder.
         * 
         * @param cardHolder
         *            the card holder to set
         */
        public void setCardHolder(final String cardHolder) {
            this.cardHolder = cardHolder;
        }

        /**
         * Sets the number.
         * 
         * @param number
         *            the number to set
         */
        public void setNumber(final String number) {
            this.number = number;
        }

        /**
         * Sets the organisation value.
         * 
         * @param organisationValue
         *            the organisation value to set
         */
        public void setOrganisationValue(final String organisationValue) {
            this.organisationValue = organisationValue;
        }

        /**
         * Sets the valid.
         * 
         * @param valid
         *            the valid to set
         */
        public void setValid(final String valid) {
            this.valid = valid;
        }
    }

    /**
     * The Class CustomerNotification.
     */
    public static class CustomerNotification implements Gsonable {

        /** The address. */
        public String address;

        /** The type. */
        public String type;

        /**
         * Gets the address.
         * 
         * @return the address
         */
        public String getAddress() {
            // Address and type are free strings; nothing here ties an address format to its type.
            return address;
        }

        /**
         * Gets the type.
         * 
         * @return the type
         */
        public String getType() {
            return type;
        }

        /**
         * Sets the address.
         * 
         * @param address
         *            the address to set
         */
        public void setAddress(final String address) {
            this.address = address;
        }

        /**
         * Sets the type.
         * 
         * @param type
         *            the type to set
         */
        public void setType(final String type) {
            this.type = type;
        }
    }

    /**
     * The Class DatesModel.
     */
    public static class DatesModel implements Gsonable {

        /** The end date. */
        public Date endDate;

        /** The start date. */
        public Date startDate;

        /**
         * Unlike the two Date fields, bookingDate is kept as a string and is never parsed here.
         */
        public String bookingDate;

        /**
         * The Date setters and getters pass the object itself, so changing a returned Date changes
         * this model.
         */
        public void setEndDate(final Date endDate) {
            this.endDate = endDate;
        }

        public void setStartDate(final Date startDate) {
            this.startDate = startDate;
        }

        public Date getStartDate() {
            return startDate;
        }

        public String getBookingDate() {
            return bookingDate;
        }

        public Date getEndDate() {
            return endDate;
        }

        public void setBookingDate(final String bookingDate) {
            this.bookingDate = bookingDate;
        }
    }

    /**
     * The Class OrdererModel.
     */
    public static class OrdererModel implements Gsonable {
        /**
         * Contact fields are stored as given, and none is required here.
         */
        public String email;
        public String firstName;
        public String lastName;
        public String telephone;

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(final String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setEmail(final String email) {
            this.email = email;
        }

        public void setTelephone(final String telephone) {
            this.telephone = telephone;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setLastName(final String lastName) {
            this.lastName = lastName;
        }

    }

    /**
     * The Class PricingModel.
     */
    public static class PricingModel implements Gsonable {

        public String currencyCustomer;
        public String currencyHotel;
        /**
         * Totals are primitive doubles that start at 0.0, so an unset price cannot be told apart
         * from a zero price. The currency strings are separate and may be null.
         */
        public double totalPriceCustomerGross = 0.0;
        public double totalPriceHotelGross = 0.0;
        public double totalPriceCustomerNet = 0.0;
        public double totalPriceHotelNet = 0.0;

        public String getCurrencyCustomer() {
            return currencyCustomer;
        }

        public String getCurrencyHotel() {
            return currencyHotel;
        }

        public double getTotalPriceCustomerGross() {
            return totalPriceCustomerGross;
        }

        public double getTotalPriceHotelGross() {
            return totalPriceHotelGross;
        }

        public double getTotalPriceHotelNet() {
            return totalPriceHotelNet;
        }

        public void setCurrencyCustomer(final String currencyCustomer) {
            this.currencyCustomer = currencyCustomer;
        }

        public void setCurrencyHotel(final String currencyHotel) {
            this.currencyHotel = currencyHotel;
        }

        public void setTotalPriceHotelGross(final double totalPriceHotelGross) {
            this.totalPriceHotelGross = totalPriceHotelGross;
        }

        public void setTotalPriceHotelNet(final double totalPriceHotelNet) {
            this.totalPriceHotelNet = totalPriceHotelNet;
        }

        public void setTotalPriceCustomerGross(final double totalPriceCustomerGross) {
            this.totalPriceCustomerGross = totalPriceCustomerGross;
        }

        public void setTotalPriceCustomerNet(final double totalPriceCustomerNet) {
            this.totalPriceCustomerNet = totalPriceCustomerNet;
        }
    }

    public String hotelKey;

    public String customerKey;

    /**
     * orderer, dates, detailModel, creditCard, pricing, billingAddress and bonusCard start null,
     * so callers must check them before use.
     */
    public OrdererModel orderer;

    public String wishes;

    public DatesModel dates;

    public DetailModel detailModel;

    public CreditCardModel creditCard;

    /**
     * Primitive booleans read as false until they are set.
     */
    public boolean guaranteedReservationOnly;

    public boolean bonusCardEnabled;

    /**
     * Starts empty, so a fresh object yields an empty list. setCustomerNotification may still
     * replace it with null.
     */
    public List<CustomerNotification> customerNotification = new ArrayList<CustomerNotification>();

    public PricingModel pricing;

    public String reservationKey;

    public String paymentMode;

    public String reservationMode;

    /**
     * Starts empty. addRoomReservation relies on it being non-null.
     */
    public List<RoomDetailModel> roomReservations = new ArrayList<RoomDetailModel>();

    public BillingAddressModel billingAddress;

    public BonusCard bonusCard;

    /**
     * Skips a model already in the list according to its equals, which costs a scan per add. A
     * null model is added at most once. Throws NullPointerException if the list was set to null
     * through withRoomReservations.
     */
    public void addRoomReservation(final RoomDetailModel model) {
        if (!roomReservations.contains(model)) {
            roomReservations.add(model);
        }
    }

    /**
     * @param hotelKey
     *            the hotelKey to set
     */
    public ReservationInformation withHotelKey(final String hotelKey) {
        // The with* methods return this so that calls can be chained.
        this.hotelKey = hotelKey;
        return this;
    }

    /**
     * @return BonusCard
     */
    public BonusCard getBonusCard() {
        return bonusCard;
    }

    /**
     * Gets the creditcard model.
     * 
     * @return the creditcard model
     */
    public CreditCardModel getCreditCard() {
        // Returns null when all four card fields are null or empty, even if a CreditCardModel
        // object is stored. Use hasCreditCardData rather than a null check on the field.
        return hasCreditCardData() ? creditCard : null;
    }

    /**
     * @return the customerKey
     */
    public String getCustomerKey() {
        return customerKey;
    }

    /**
     * @param wishes
     *            the wishes to set
     */
    public ReservationInformation withWishes(final String wishes) {
        this.wishes = wishes;
        return this;
    }

    /**
     * Gets the detail model date.
     * 
     * @return the date detail model date
     */
    public DatesModel getDates() {
        return dates;
    }

    /**
     * Gets the detail model.
     * 
     * @return the detail model
     */
    public DetailModel getDetailModel() {
        return detailModel;
    }

    /**
     * @return the hotelKey
     */
    public String getHotelKey() {
        return hotelKey;
    }

    /**
     * Gets the orderer model.
     * 
     * @return the orderer model
     */
    public OrdererModel getOrderer() {
        return orderer;
    }

    /**
     * @return the paymentMode
     */
    public String getPaymentMode() {
        return paymentMode;
    }

    /**
     * Gets the pricing model.
     * 
     * @return the pricing model
     */
    public PricingModel getPricing() {
        return pricing;
    }

    /**
     * @return the reservationKey
     */
    public String getReservationKey() {
        return reservationKey;
    }

    /**
     * @return the reservationMode
     */
    public String getReservationMode() {
        return reservationMode;
    }

    /**
     * Gets the room reservations.
     * 
     * @return the room reservations
     */
    public List<RoomDetailModel> getRoomReservations() {
        return roomReservations;
    }

    /**
     * @return the wishes
     */
    public String getWishes() {
        return wishes;
    }

    /**
     * Checks if is bonus card enabled.
     * 
     * @return true, if is bonus card enabled
     */
    public boolean isBonusCardEnabled() {
        return bonusCardEnabled;
    }

    /**
     * Checks if is guaranteed reservation only.
     * 
     * @return true, if is guaranteed reservation only
     */
    public boolean isGuaranteedReservationOnly() {
        return guaranteedReservationOnly;
    }

    public BillingAddressModel getBillingAddress() {
        return billingAddress;
    }

    /**
     * Sets the payment mode.
     * 
     * @param paymentMode
     *            the paymentMode to set
     */
    public void setPaymentMode(final String paymentMode) {
        this.paymentMode = paymentMode;
    }

    /**
     * Sets the reservation mode.
     * 
     * @param reservationMode
     *            the reservationMode to set
     */
    public void setReservationMode(final String reservationMode) {
        this.reservationMode = reservationMode;
    }

    /**
     * @return the customerNotification
     */
    public List<CustomerNotification> getCustomerNotification() {
        return customerNotification;
    }

    /**
     * Sets the room reservations.
     * 
     * @param roomReservationModels
     *            the room reservation models to set
     */
    public ReservationInformation withRoomReservations(final ArrayList<RoomDetailModel> roomReservationModels) {
        // Keeps the caller's list itself rather than a copy, so later edits through either
        // reference affect both. Null is accepted.
        roomReservations = roomReservationModels;
        return this;
    }
    /**
     * Setter for guaranteedReservationOnly.
     * 
     * @param guaranteedReservationOnly
     *            the guaranteedReservationOnly to set
     */
    public void setGuaranteedReservationOnly(final boolean guaranteedReservationOnly) {
        this.guaranteedReservationOnly = guaranteedReservationOnly;
    }

    /**
     * Sets the reservation key.
     * 
     * @param reservationKey
     *            the reservationKey to set
     */
    public void setReservationKey(final String reservationKey) {
        this.reservationKey = reservationKey;
    }

    /**
     * Setter for detail model.
     * 
     * @param detailModel
     *            the detailModel to set
     */
    public void setDetailModel(final DetailModel detailModel) {
        this.detailModel = detailModel;
    }

    /**
     * Sets the billing address.
     * 
     * @param billingAddress
     *            the billingAddress to set
     */
    public void setBillingAddress(final BillingAddressModel billingAddress) {
        this.billingAddress = billingAddress;
    }

    /**
     * Final, so a subclass cannot change what getCreditCard treats as present.
     */
    public final boolean hasCreditCardData() {
        if (creditCard == null) {
            return false;
        }
        // Any single non-empty field counts as card data. TextUtils.isEmpty treats null and ""
        // alike, so a string of spaces still counts.
        return !TextUtils.isEmpty(creditCard.getNumber()) || !TextUtils.isEmpty(creditCard.getCardHolder()) || !TextUtils.isEmpty(creditCard.getOrganisationValue())
                || !TextUtils.isEmpty(creditCard.getValid());
    }

    /**
     * Sets the credit card.
     * 
     * @param creditCard
     *            the creditCard to set
     */
    public void setCreditCard(final CreditCardModel creditCard) {
        this.creditCard = creditCard;
    }

    /**
     * Sets the orderer.
     * 
     * @param orderer
     *            the orderer to set
     */
    public void setOrderer(final OrdererModel orderer) {
        this.orderer = orderer;
    }

    /**
     * Sets the dates.
     * 
     * @param dates
     *            the dates to set
     */
    public void setDates(final DatesModel dates) {
        this.dates = dates;
    }

    /**
     * Setter for pricing.
     * 
     * @param pricing
     *            the pricing to set
     */
    public void setPricing(final PricingModel pricing) {
        this.pricing = pricing;
    }

    /**
     * Sets the customer notification.
     * 
     * @param customerNotification
     *            the customerNotification to set
     */
    public void setCustomerNotification(final List<CustomerNotification> customerNotification) {
        this.customerNotification = customerNotification;
    }

    /**
     * @param bonusCard
     *            the bonusCard to set
     */
    public void setBonusCard(final BonusCard bonusCard) {
        this.bonusCard = bonusCard;
    }

    /**
     * @param bonusCardEnabled
     *            the bonusCardEnabled to set
     */
    public void setBonusCardEnabled(final boolean bonusCardEnabled) {
        this.bonusCardEnabled = bonusCardEnabled;
    }

    /**
     * @param customerKey
     *            the customerKey to set
     */
    public void setCustomerKey(final String customerKey) {
        this.customerKey = customerKey;
    }

}
