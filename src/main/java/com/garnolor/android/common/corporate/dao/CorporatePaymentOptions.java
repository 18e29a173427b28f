/*
 * Holds two lists of CorporatePaymentOption, one for payment options and one for credit cards,
 * with a selected entry for each. It also holds two flags for the credit card fields and
 * selection, and the billing address handling. Both lists start empty and grow only through the
 * add methods or through the lists that the getters return. Nothing checks that a selected entry
 * is a member of its list.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.util.Gsonable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Container Class to hold different options for payment on corporate account
 */
public class CorporatePaymentOptions implements Gsonable, Serializable {
    /**
     * Starts as an empty list, so getPaymentOptions does not return null unless the public field
     * is reassigned.
     */
    public ArrayList<CorporatePaymentOption> paymentOptions = new ArrayList<>();
    /**
     * Set separately from paymentOptions, so it may be null or may hold an option that is not in
     * the list.
     */
    public CorporatePaymentOption selectedPaymentChoice;
    public boolean showCreditCardFields;
    public boolean showCreditCardSelection;
    public CorporateBillingAddressHandling billingAddressHandling;
    public ArrayList<CorporatePaymentOption> creditCards = new ArrayList<>();
    public CorporatePaymentOption selectedCreditCard;

    public void setShowCreditCardFields(boolean showCreditCardFields) {
        this.showCreditCardFields = showCreditCardFields;
    }

    public void setShowCreditCardSelection(boolean showCreditCardSelection) {
        this.showCreditCardSelection = showCreditCardSelection;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up in this object.
     */
    public ArrayList<CorporatePaymentOption> getPaymentOptions() {
        return paymentOptions;
    }

    public void setSelectedPaymentChoice(CorporatePaymentOption selectedPaymentChoice) {
        this.selectedPaymentChoice = selectedPaymentChoice;
    }

    public CorporatePaymentOption getSelectedPaymentChoice() {
        return selectedPaymentChoice;
    }

    public boolean getShowCreditCardFields() {
        return showCreditCardFields;
    }

    public boolean getShowCreditCardSelection() {
        return showCreditCardSelection;
    }

    public CorporateBillingAddressHandling getBillingAddressHandling() {
        return billingAddressHandling;
    }

    public ArrayList<CorporatePaymentOption> getCreditCards() {
        return creditCards;
    }

    public void setSelectedCreditCard(CorporatePaymentOption selectedCreditCard) {
        this.selectedCreditCard = selectedCreditCard;
    }

    public CorporatePaymentOption getSelectedCreditCard() {
        return selectedCreditCard;
    }

    public void setBillingAddressHandling(CorporateBillingAddressHandling billingAddressHandling) {
        this.billingAddressHandling = billingAddressHandling;
    }

    /**
     * Appends without checking for duplicates; ArrayList also accepts null.
     */
    public void addPaymentOption(CorporatePaymentOption option) {
        paymentOptions.add(option);
    }

    public void addCreditCard(CorporatePaymentOption option) {
        creditCards.add(option);
    }
}
