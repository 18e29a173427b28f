/*
 * Serializable holder for a saved reservation profile: orderer contact data, a guest list, billing
 * address, card fields, wishes, confirmation targets and company settings, plus the nested Guest
 * type. Fields are public and the accessors only read or assign them, with no validation. copy()
 * builds a new profile whose guest list and predefined-wishes list are new lists, while the custom
 * booking attribute list and the Strings are shared with the source. guests and
 * predefinedReservationWishes start as empty lists, and copy() relies on neither being null.
 */
package com.garnolor.android.common.model;

import com.garnolor.android.common.corporate.model.CustomBookingAttributeValueModel;

import java.io.Serializable;
import java.util.ArrayList;

public class MyHrsReservationProfile implements Serializable {

    /**
     * Explicit stream id; it matches Guest's id, which has no effect because each class is
     * versioned on its own.
     */
    public static final long serialVersionUID = 23747239742L;

    /**
     * Primitive int, so a profile whose id was never set reports 0.
     */
    public int id;
    public String profileName;
    public String ordererFirstName;
    public String ordererLastName;
    public String ordererEmail;
    public String ordererPhone;
    /**
     * Starts empty rather than null so copy() can iterate it; setGuests(null), or a null element
     * in the list, makes copy() throw NullPointerException.
     */
    public ArrayList<Guest> guests = new ArrayList<Guest>();
    public String billingFirstName;
    public String billingLastName;
    public String billingCompany;
    public String billingCity;
    public String billingStreet;
    public String billingZip;
    public String billingCountry;
    /**
     * Card data is held as Strings; hasCcData is a separate flag that nothing here keeps in step
     * with ccNumber or ccKey.
     */
    public String ccNumber;
    public String ccType;
    public String ccHolder;
    public String ccValidUntil;
    public String reservationWishes;
    /**
     * Also starts empty; copy() passes it to the ArrayList copy constructor, which throws
     * NullPointerException if the field has been set to null.
     */
    public ArrayList<String> predefinedReservationWishes = new ArrayList<String>();
    public String confirmationSmsNumber;
    public String confirmationEmailAddress;
    /**
     * These flags are primitives and default to false.
     */
    public boolean isDefaultProfile;
    public boolean hasCcData;
    public String ccKey;
    public String costCenterId;
    public boolean isCompanyProfile;
    public String mainCustomerKey;
    /**
     * Unlike the other lists this one has no initializer, so it is null until set, and copy()
     * shares it with the source instead of duplicating it.
     */
    public ArrayList<CustomBookingAttributeValueModel> customBookingAttributeValueModels;

    public String getReservationWishes() {
        return this.reservationWishes;
    }

    public boolean isCompanyProfile() {
        return this.isCompanyProfile;
    }

    public boolean isDefaultProfile() {
        return this.isDefaultProfile;
    }

    public boolean hasCcData() {
        return this.hasCcData;
    }

    public void setCompanyProfile(boolean isCompanyProfile) {
        this.isCompanyProfile = isCompanyProfile;
    }

    /**
     * Returns the live list, so callers adding wishes change this profile directly.
     */
    public ArrayList<String> getPredefinedReservationWishes() {
        return this.predefinedReservationWishes;
    }

    public void setPredefinedReservationWishes(final ArrayList<String> predefinedReservationWishes) {
        this.predefinedReservationWishes = predefinedReservationWishes;
    }

    public String getBillingFirstName() {
        return this.billingFirstName;
    }

    public void setBillingFirstName(final String billingFirstName) {
        this.billingFirstName = billingFirstName;
    }

    public String getBillingLastName() {
        return this.billingLastName;
    }

    public String getBillingStreet() {
        return this.billingStreet;
    }

    public String getBillingZip() {
        return this.billingZip;
    }

    public String getCcHolder() {
        return this.ccHolder;
    }

    public String getCcNumber() {
        return this.ccNumber;
    }

    public void setCcNumber(final String ccNumber) {
        this.ccNumber = ccNumber;
    }

    public String getCcType() {
        return this.ccType;
    }

    public String getCcValidUntil() {
        return this.ccValidUntil;
    }

    public String getConfirmationSmsNumber() {
        return this.confirmationSmsNumber;
    }

    public void setConfirmationSmsNumber(final String confirmationSmsNumber) {
        this.confirmationSmsNumber = confirmationSmsNumber;
    }

    public String getCostCenterId() {
        return this.costCenterId;
    }

    public String getOrdererEmail() {
        return this.ordererEmail;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show up in
     * this profile.
     */
    public void setGuests(ArrayList<Guest> guests) {
        this.guests = guests;
    }

    /**
     * Returns the live list; copy() is the way to get a guest list independent of this profile.
     */
    public ArrayList<Guest> getGuests() {
        return this.guests;
    }

    public String getOrdererFirstName() {
        return this.ordererFirstName;
    }

    public String getOrdererLastName() {
        return this.ordererLastName;
    }

    public String getOrdererPhone() {
        return this.ordererPhone;
    }

    public String getProfileName() {
        return this.profileName;
    }

    /**
     * Copy current object
     *
     * @return new copy
     */
    public MyHrsReservationProfile copy() {
        // The new profile's guests and predefinedReservationWishes already hold fresh empty lists
        // from their initializers, so the loop below fills a list that only the copy owns.
        final MyHrsReservationProfile copy = new MyHrsReservationProfile();
        copy.isDefaultProfile = isDefaultProfile;
        copy.id = id;
        copy.profileName = profileName;
        copy.ordererFirstName = ordererFirstName;
        copy.ordererLastName = ordererLastName;
        copy.ordererEmail = ordererEmail;
        copy.ordererPhone = ordererPhone;
        // Each guest is cloned through Guest.copy, so changing a guest's name in the copy leaves
        // the source unchanged; a profile with two guests yields a copy with two new Guest objects
        // carrying the same names.
        for (Guest guest : guests) {
            copy.guests.add(guest.copy());
        }
        copy.billingFirstName = billingFirstName;
        copy.billingLastName = billingLastName;
        copy.billingCompany = billingCompany;
        copy.billingCity = billingCity;
        copy.billingStreet = billingStreet;
        copy.billingZip = billingZip;
        copy.billingCountry = billingCountry;
        copy.ccNumber = ccNumber;
        copy.ccType = ccType;
        copy.ccHolder = ccHolder;
        copy.ccValidUntil = ccValidUntil;
        copy.reservationWishes = reservationWishes;
        // New list with the same String elements; because Strings are immutable, adding or
        // removing wishes on either profile does not affect the other.
        copy.predefinedReservationWishes = new ArrayList<String>(this.predefinedReservationWishes);
        copy.confirmationSmsNumber = confirmationSmsNumber;
        copy.confirmationEmailAddress = confirmationEmailAddress;
        copy.hasCcData = hasCcData;
        copy.ccKey = ccKey;
        copy.costCenterId = costCenterId;
        copy.isCompanyProfile = isCompanyProfile;
        copy.mainCustomerKey = mainCustomerKey;
        // Only the reference is copied, so both profiles share one attribute list and its
        // elements, and a null stays null.
        copy.customBookingAttributeValueModels = customBookingAttributeValueModels;
        return copy;
    }

    public void setBillingCity(final String billingCity) {
        this.billingCity = billingCity;
    }

    public void setBillingCompany(final String billingCompany) {
        this.billingCompany = billingCompany;
    }

    public void setBillingCountry(final String billingCountry) {
        this.billingCountry = billingCountry;
    }

    public void setBillingLastName(final String billingLastName) {
        this.billingLastName = billingLastName;
    }

    public void setBillingStreet(final String billingStreet) {
        this.billingStreet = billingStreet;
    }

    public void setBillingZip(final String billingZip) {
        this.billingZip = billingZip;
    }

    public void setCcHolder(final String ccHolder) {
        this.ccHolder = ccHolder;
    }

    public void setCcKey(final String ccKey) {
        this.ccKey = ccKey;
    }

    public String getCcKey() {
        return this.ccKey;
    }

    public void setCcType(final String ccType) {
        this.ccType = ccType;
    }

    public void setCcValidUntil(final String ccValidUntil) {
        this.ccValidUntil = ccValidUntil;
    }

    public void setConfirmationEmailAddress(final String confirmationEmailAddress) {
        this.confirmationEmailAddress = confirmationEmailAddress;
    }

    public String getConfirmationEmailAddress() {
        return this.confirmationEmailAddress;
    }

    public void setCostCenterId(final String costCenterId) {
        this.costCenterId = costCenterId;
    }

    public void setHasCcData(final boolean hasCcData) {
        this.hasCcData = hasCcData;
    }

    public void setDefaultProfile(final boolean isDefaultProfile) {
        this.isDefaultProfile = isDefaultProfile;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setMainCustomerKey(final String mainCustomerKey) {
        this.mainCustomerKey = mainCustomerKey;
    }

    public ArrayList<CustomBookingAttributeValueModel> getCustomBookingAttributeValueModels() {
        return this.customBookingAttributeValueModels;
    }

    public void setOrdererEmail(final String ordererEmail) {
        this.ordererEmail = ordererEmail;
    }

    public void setOrdererFirstName(final String ordererFirstName) {
        this.ordererFirstName = ordererFirstName;
    }

    public void setOrdererLastName(final String ordererLastName) {
        this.ordererLastName = ordererLastName;
    }

    public void setOrdererPhone(final String ordererPhone) {
        this.ordererPhone = ordererPhone;
    }

    /**
     * @return the id
     */
    public int getId() {
        return this.id;
    }

    /**
     * @return the mainCustomerKey
     */
    public String getMainCustomerKey() {
        return this.mainCustomerKey;
    }

    public void setProfileName(final String profileName) {
        this.profileName = profileName;
    }

    public void setReservationWishes(final String reservationWishes) {
        this.reservationWishes = reservationWishes;
    }

    /**
     * @return the billingCity
     */
    public String getBillingCity() {
        return this.billingCity;
    }

    /**
     * @return the billingCompany
     */
    public String getBillingCompany() {
        return this.billingCompany;
    }

    /**
     * @return the billingCountry
     */
    public String getBillingCountry() {
        return this.billingCountry;
    }

    public void setCustomBookingAttributeValueModels(ArrayList<CustomBookingAttributeValueModel> customBookingAttributeValueModels) {
        this.customBookingAttributeValueModels = customBookingAttributeValueModels;
    }

    /**
     * Representing a guest with first- and lastname
     */
    public static class Guest implements Serializable {

        /**
         * Same value as the outer class's id; serialization checks it per class, so the match has
         * no effect.
         */
        public static final long serialVersionUID = 23747239742L;

        public String firstName;
        public String lastName;

        public String getFirstName() {
            return this.firstName;
        }

        public void setFirstName(final String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return this.lastName;
        }

        public void setLastName(final String lastName) {
            this.lastName = lastName;
        }

        /**
         * Copies both name references; because Strings are immutable, the new Guest is independent
         * of this one.
         */
        public Guest copy() {
            final Guest copy = new Guest();
            copy.firstName = firstName;
            copy.lastName = lastName;
            return copy;
        }
    }

}
