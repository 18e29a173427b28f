/*
 * Models a payment-options response: a payment mode, two lists of HRSCIPaymentOption (general
 * options and credit cards), the selected choice and configuration ids, two Boolean display flags
 * and a billing-address handling object. Simple XML maps each field and treats each as optional.
 * The two lists are read as inline repeated elements named paymentOptions and creditCards. The
 * no-argument constructor starts both lists empty and every other field null. The list setters
 * refuse null, but the other setters and the primary constructor accept it.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSCIBillingAddressHandling;
import com.garnolor.android.common.soapcore.baseclasses.HRSCIPaymentOption;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSCIPaymentOptionsResponse extends HRSResponse {
    
    public String paymentMode;
    
    /**
     * Inline means each item is its own paymentOptions element directly inside the response, with
     * no wrapping element around the group.
     */
    @ElementList(entry = "paymentOptions", inline = true, required = false)
    public List<HRSCIPaymentOption> paymentOptions;
    
    public String selectedPaymentChoice;
    
    public String selectedPaymentConfigurationId;
    
    /**
     * Boxed, so the flag has three states: true, false or null. Unboxing a null value throws
     * NullPointerException.
     */
    public Boolean showCreditCardSelection;
    
    public Boolean showCreditCardFields;
    
    /**
     * Holds the same element type as paymentOptions but is read from repeated creditCards
     * elements.
     */
    @ElementList(entry = "creditCards", inline = true, required = false)
    public List<HRSCIPaymentOption> creditCards;
    
    /**
     * Kept apart from selectedPaymentConfigurationId, and nothing in this class keeps the two in
     * step.
     */
    public String selectedPaymentConfigurationIdForCreditCard;
    
    public HRSCIBillingAddressHandling billingAddressHandling;
    
    /**
     * Assigns every field as passed, lists included. A null list given here stays null, even
     * though setCreditCards and setPaymentOptions would reject it.
     */
    public HRSCIPaymentOptionsResponse(String paymentMode, List<HRSCIPaymentOption> paymentOptions, String selectedPaymentChoice, String selectedPaymentConfigurationId, Boolean showCreditCardSelection, Boolean showCreditCardFields, List<HRSCIPaymentOption> creditCards, String selectedPaymentConfigurationIdForCreditCard, HRSCIBillingAddressHandling billingAddressHandling) {
        super(null, null, null, null, null, 31, null);
        this.paymentMode = paymentMode;
        this.paymentOptions = paymentOptions;
        this.selectedPaymentChoice = selectedPaymentChoice;
        this.selectedPaymentConfigurationId = selectedPaymentConfigurationId;
        this.showCreditCardSelection = showCreditCardSelection;
        this.showCreditCardFields = showCreditCardFields;
        this.creditCards = creditCards;
        this.selectedPaymentConfigurationIdForCreditCard = selectedPaymentConfigurationIdForCreditCard;
        this.billingAddressHandling = billingAddressHandling;
    }
    
    public final HRSCIBillingAddressHandling getBillingAddressHandling() {
        return this.billingAddressHandling;
    }
    
    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * response.
     */
    public final List<HRSCIPaymentOption> getCreditCards() {
        return this.creditCards;
    }
    
    public final String getPaymentMode() {
        return this.paymentMode;
    }
    
    public final List<HRSCIPaymentOption> getPaymentOptions() {
        return this.paymentOptions;
    }
    
    public final String getSelectedPaymentChoice() {
        return this.selectedPaymentChoice;
    }
    
    public final String getSelectedPaymentConfigurationId() {
        return this.selectedPaymentConfigurationId;
    }
    
    public final String getSelectedPaymentConfigurationIdForCreditCard() {
        return this.selectedPaymentConfigurationIdForCreditCard;
    }
    
    public final Boolean getShowCreditCardFields() {
        return this.showCreditCardFields;
    }
    
    public final Boolean getShowCreditCardSelection() {
        return this.showCreditCardSelection;
    }
    
    public final void setBillingAddressHandling(HRSCIBillingAddressHandling billingAddressHandling) {
        this.billingAddressHandling = billingAddressHandling;
    }
    
    /**
     * Kotlin's Intrinsics check throws on null before the field changes, so clearing the cards
     * means passing an empty list.
     */
    public final void setCreditCards(List<HRSCIPaymentOption> creditCards) {
        Intrinsics.checkNotNullParameter(creditCards, "<set-?>");
        this.creditCards = creditCards;
    }
    
    public final void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }
    
    /**
     * Same null rule as setCreditCards: the field keeps its old list if null is passed, because
     * the check throws first.
     */
    public final void setPaymentOptions(List<HRSCIPaymentOption> paymentOptions) {
        Intrinsics.checkNotNullParameter(paymentOptions, "<set-?>");
        this.paymentOptions = paymentOptions;
    }
    
    public final void setSelectedPaymentChoice(String selectedPaymentChoice) {
        this.selectedPaymentChoice = selectedPaymentChoice;
    }
    
    public final void setSelectedPaymentConfigurationId(String selectedPaymentConfigurationId) {
        this.selectedPaymentConfigurationId = selectedPaymentConfigurationId;
    }
    
    public final void setSelectedPaymentConfigurationIdForCreditCard(String selectedPaymentConfigurationIdForCreditCard) {
        this.selectedPaymentConfigurationIdForCreditCard = selectedPaymentConfigurationIdForCreditCard;
    }
    
    public final void setShowCreditCardFields(Boolean showCreditCardFields) {
        this.showCreditCardFields = showCreditCardFields;
    }
    
    public final void setShowCreditCardSelection(Boolean showCreditCardSelection) {
        this.showCreditCardSelection = showCreditCardSelection;
    }
    
    public HRSCIPaymentOptionsResponse(String paymentMode, List paymentOptions, String selectedPaymentChoice, String selectedPaymentConfigurationId, Boolean showCreditCardSelection, Boolean showCreditCardFields, List creditCards, String selectedPaymentConfigurationIdForCreditCard, HRSCIBillingAddressHandling billingAddressHandling, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit k of mask (1, 2, 4 … 256) replaces the k-th argument with its default. Scalars become
        // null, while paymentOptions (bit 2) and creditCards (bit 64) get a fresh ArrayList. Each
        // instance owns its lists, so changing one response's list leaves another's alone.
        this((mask & 1) != 0 ? null : paymentMode, (mask & 2) != 0 ? new ArrayList() : paymentOptions, (mask & 4) != 0 ? null : selectedPaymentChoice, (mask & 8) != 0 ? null : selectedPaymentConfigurationId, (mask & 16) != 0 ? null : showCreditCardSelection, (mask & 32) != 0 ? null : showCreditCardFields, (mask & 64) != 0 ? new ArrayList() : creditCards, (mask & 128) != 0 ? null : selectedPaymentConfigurationIdForCreditCard, (mask & 256) != 0 ? null : billingAddressHandling);
    }
    
    /**
     * Mask 511 is 1+2+4+…+256, so all nine bits are set and every argument takes its default.
     * paymentOptions and creditCards become new empty ArrayLists, and the other seven fields
     * become null.
     */
    public HRSCIPaymentOptionsResponse() {
        this(null, null, null, null, null, null, null, null, null, 511, null);
    }
}
