/*
 * Serializable holder of supported card types mapped to strings, other payment method names, and
 * an electronic cash flag with its description. The getters hand out the live map and list, so
 * callers that modify them change this object. copy() gives an independent instance whose
 * collections are new but whose elements are shared.
 */
package com.garnolor.android.common.payment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentMethods  implements Serializable {

    /**
     * Fixed so that serialized instances stay readable as long as the class remains compatible.
     */
    public static final long serialVersionUID = -3328623580010848176L;

    public Map<CreditCardManager.CreditCardType, String> supportedCreditCards = new HashMap<>();

    public List<String> otherPaymentMethods = new ArrayList<>();

    public boolean supportsElectronicCashPayments;

    public String electronicCashPaymentDescription;

    public void setSupportsElectronicCashPayments(boolean supportsElectronicCashPayments) {
        this.supportsElectronicCashPayments = supportsElectronicCashPayments;
    }

    public List<String> getOtherPaymentMethods() {
        return otherPaymentMethods;
    }

    public Map<CreditCardManager.CreditCardType, String> getSupportedCreditCards() {
        return supportedCreditCards;
    }

    public boolean isSupportsElectronicCashPayments() {
        return supportsElectronicCashPayments;
    }

    public PaymentMethods copy() {
        PaymentMethods paymentMethods = new PaymentMethods();
        paymentMethods.supportsElectronicCashPayments = supportsElectronicCashPayments;
        paymentMethods.electronicCashPaymentDescription = electronicCashPaymentDescription;
        // Shallow copies: adding or removing entries on the copy leaves the original untouched.
        paymentMethods.supportedCreditCards = new HashMap<>(supportedCreditCards);
        paymentMethods.otherPaymentMethods = new ArrayList<>(otherPaymentMethods);
        return paymentMethods;
    }

    public String getElectronicCashPaymentDescription() {
        return electronicCashPaymentDescription;
    }

    public void setElectronicCashPaymentDescription(String electronicCashPaymentDescription) {
        this.electronicCashPaymentDescription = electronicCashPaymentDescription;
    }
}
