/*
 * Holds one payment card of the guest as a mutable, serializable bean. Card type and address type
 * move together: the id constructor sets both from the card type, and setAddressType writes both.
 * The address stays non-null because its field default, the id constructor and setAddress each
 * swap null for a fresh empty address.
 */
package com.garnolor.android.velsarel.model;

import java.io.Serializable;

/**
 * A payment card of the guest: the full number and code only while it is entered, afterwards the
 * last four digits. Card type 0 is private, 1 business; address type 1 is the business address.
 */
public class VelsarelCreditCard implements Serializable {

    private String id;
    private int brand;
    private int cardType;
    private int addressType;
    private String number;
    private String lastFourDigits;
    private String holder;
    private String cvv;
    private String validUntilMonth;
    private String validUntilYear;
    private VelsarelAddress address = new VelsarelAddress();

    public VelsarelCreditCard() {
    }

    public VelsarelCreditCard(String id, int brand, int cardType, String lastFourDigits, VelsarelAddress address) {
        this.id = id;
        this.brand = brand;
        this.cardType = cardType;
        // Example: card type 1 gives address type 1, so a business card starts on the business
        // address.
        this.addressType = cardType;
        this.lastFourDigits = lastFourDigits;
        this.address = address != null ? address : new VelsarelAddress();
    }

    /** Takes over every field of the other card. */
    public void copyFrom(VelsarelCreditCard other) {
        // Each field is overwritten, null included, so copying from a card that only has stored
        // digits clears any entered number and cvv here.
        id = other.id;
        brand = other.brand;
        cardType = other.cardType;
        addressType = other.addressType;
        number = other.number;
        lastFourDigits = other.lastFourDigits;
        holder = other.holder;
        cvv = other.cvv;
        validUntilMonth = other.validUntilMonth;
        validUntilYear = other.validUntilYear;
        // Takes the same address object, not a copy, so later edits through either card's
        // getAddress show on both.
        address = other.address;
    }

    public String getId() {
        return id;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public int getCardType() {
        return cardType;
    }

    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        // There is no card-type setter; choosing address type 1 is what makes the card a business
        // card.
        this.addressType = addressType;
        this.cardType = addressType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    /** The last four digits of the entered number, else those the backend keeps. */
    public String getLastDigits() {
        // Example: number "12345678" gives "5678"; a null number or a short one like "123" falls
        // back to lastFourDigits, which is null on a card from the no-argument constructor.
        return number != null && number.length() >= 4 ? number.substring(number.length() - 4) : lastFourDigits;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getValidUntilMonth() {
        return validUntilMonth;
    }

    public void setValidUntilMonth(String validUntilMonth) {
        this.validUntilMonth = validUntilMonth;
    }

    public String getValidUntilYear() {
        return validUntilYear;
    }

    public void setValidUntilYear(String validUntilYear) {
        this.validUntilYear = validUntilYear;
    }

    public VelsarelAddress getAddress() {
        return address;
    }

    public void setAddress(VelsarelAddress address) {
        this.address = address != null ? address : new VelsarelAddress();
    }
}
