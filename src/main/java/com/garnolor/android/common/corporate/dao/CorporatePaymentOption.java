/*
 * Describes one payment option for a reservation: a payment choice string, a display name and an
 * internal name, an optional credit card id and payment configuration fields. All fields are
 * public and have setters and getters. CorporatePaymentOptions keeps instances of this class both
 * in its payment option list and in its credit card list. toString returns only displayName, so
 * any code that shows the object as a string shows that name.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.util.Gsonable;

import java.io.Serializable;

/**
 * Payment option which can be used in reservation process.
 */
public class CorporatePaymentOption implements Gsonable, Serializable {
    /**
     * Known values for paymentChoice; setPaymentChoice stores any string and does not check it
     * against these constants.
     */
    public static final String PAYMENT_CHOICE_PAYMENT_AT_HOTEL = "paymentAtHotel";
    public static final String PAYMENT_CHOICE_PAYMENT_WITH_CREDIT_CARD = "paymentWithCreditCard";
    public static final String PAYMENT_CHOICE_PAYMENT_ON_COMPANY_ACCOUNT = "paymentOnCompanyAccount";
    public static final String PAYMENT_CHOICE_PAYMENT_ON_EXTERNAL_COMPANY_ACCOUNT = "paymentOnExternalCompanyAccount";

    public String creditCardId;
    public String displayName;
    public String name;
    public String paymentChoice;
    public String paymentConfigurationId;
    public String paymentConfigurationType;
    public String paymentMode;
    /**
     * A primitive boolean, so it reads false until setUsePaymentConfigurationIdInReservation sets
     * it.
     */
    public boolean usePaymentConfigurationIdInReservation;

    public void setCreditCardId(String creditCardId) {
        this.creditCardId = creditCardId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentChoice(String paymentChoice) {
        this.paymentChoice = paymentChoice;
    }

    public void setPaymentConfigurationId(String paymentConfigurationId) {
        this.paymentConfigurationId = paymentConfigurationId;
    }

    public void setPaymentConfigurationType(String paymentConfigurationType) {
        this.paymentConfigurationType = paymentConfigurationType;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setUsePaymentConfigurationIdInReservation(boolean usePaymentConfigurationIdInReservation) {
        this.usePaymentConfigurationIdInReservation = usePaymentConfigurationIdInReservation;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPaymentChoice() {
        return paymentChoice;
    }

    public String getPaymentConfigurationType() {
        return paymentConfigurationType;
    }

    public boolean getUsePaymentConfigurationIdInReservation() {
        return usePaymentConfigurationIdInReservation;
    }

    @Override
    public String toString() {
        // Returns the display name alone, which is null when displayName was never set.
        return displayName;
    }

    public String getPaymentConfigurationId() {
        return paymentConfigurationId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getCreditCardId() {
        return creditCardId;
    }
}
