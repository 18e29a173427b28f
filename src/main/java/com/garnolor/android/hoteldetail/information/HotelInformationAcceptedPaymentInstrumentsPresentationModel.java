/*
 * Turns a PaymentMethods value into two display columns. One holds the credit card types, sorted,
 * plus an optional electronic cash slot. The other holds the other payment methods, headed by
 * smart pay when it is enabled. setPaymentMethods and setSmartPayEnabled both recompute the
 * divider between the columns from the shared state, so either call order gives the same divider.
 * The binding layer reads the annotated getters per index, up to the counts returned by
 * getCreditCardsCount and getOtherPaymentsCount.
 */
package com.garnolor.android.hoteldetail.information;

import com.garnolor.android.R;
import com.garnolor.android.common.payment.CreditCardManager;
import com.garnolor.android.common.payment.PaymentMethods;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import unnamed.BindingAnnotations;
import unnamed.StringUtils;

public class HotelInformationAcceptedPaymentInstrumentsPresentationModel extends PresentationModel {
    public static final long serialVersionUID = 7213221473739874578L;
    /**
     * True when the device_sw_type integer resource equals 1. In that case credit card labels are
     * blank and only icons show.
     */
    public boolean isPhone;
    public boolean isSmartPayEnabled;
    /**
     * Cached result of the divider rule, exposed through isVerticalDividerVisible.
     */
    public boolean verticalDividerVisible;
    /**
     * Not serialized, and rebuilt by setPaymentMethods.
     */
    public transient ArrayList<CreditCardManager.CreditCardType> creditCardTypes;
    public transient PaymentMethods paymentMethods;

    public void setSmartPayEnabled(boolean enabled) {
        this.isSmartPayEnabled = enabled;
        if (this.paymentMethods != null) {
            // Recomputed only once payment methods exist, because the credit card list is built
            // together with them. Example: smart pay on, no other methods and two cards gives true
            // && true, so the divider shows.
            setVerticalDividerVisible((enabled || this.paymentMethods.getOtherPaymentMethods().size() > 0) && (this.creditCardTypes.size() > 0 || this.paymentMethods.isSupportsElectronicCashPayments()));
        }
        // The credit card count does not depend on smart pay, so only these two properties are
        // refreshed.
        notifyPropertyChanged("cardVisible");
        notifyPropertyChanged("otherPaymentsCount");
    }

    public void setVerticalDividerVisible(boolean visible) {
        this.verticalDividerVisible = visible;
        notifyPropertyChanged("verticalDividerVisible");
    }

    @BindingAnnotations.ContentDescription(property = "creditCardContentDescription", id = R.id.credit_card)
    public String getCreditCardContentDescription(int i) {
        if (!this.host.isAccessibilityEnabled()) {
            return "";
        }
        // An index equal to the card list size is the electronic cash slot that
        // getCreditCardsCount appends at the end.
        return i == this.creditCardTypes.size() ? "ec" : this.creditCardTypes.get(i).name();
    }

    @BindingAnnotations.ImageResource(property = "creditCardIconRes", id = R.id.credit_card)
    public int getCreditCardIconRes(int i) {
        // With three card types and electronic cash the count is 4. Indices 0 to 2 map to card
        // icons and index 3 to the electronic cash icon.
        if (i == this.creditCardTypes.size()) {
            return R.drawable.ico_ec;
        }
        switch (this.creditCardTypes.get(i)) {
            case VISA:
                return R.drawable.ico_visa;
            case MASTER:
                return R.drawable.ico_mastercard;
            case AMEX:
                return R.drawable.ico_american_express;
            case DINERS:
                return R.drawable.ico_diners;
            case JCB:
                return R.drawable.ico_jcb;
            case CUP:
                return R.drawable.ico_unionpay;
            default:
                // Card types not listed here get a transparent divider drawable, which fills the
                // slot without showing a logo.
                return R.drawable.transparent_horizontal_divider_small;
        }
    }

    @BindingAnnotations.Text(property = "creditCardText", id = R.id.credit_card)
    public String getCreditCardText(int i) {
        if (this.isPhone) {
            return "";
        }
        // Labels are looked up in the supported-cards map by the sorted type, so label order
        // follows icon order.
        return i == this.creditCardTypes.size() ? this.paymentMethods.getElectronicCashPaymentDescription() : this.paymentMethods.getSupportedCreditCards().get(this.creditCardTypes.get(i));
    }

    @BindingAnnotations.ItemCount(property = "creditCardsCount", id = R.id.credit_cards)
    public int getCreditCardsCount() {
        return this.creditCardTypes.size() + (this.paymentMethods.isSupportsElectronicCashPayments() ? 1 : 0);
    }

    @BindingAnnotations.Text(property = "otherPaymentLine", id = R.id.other_payment)
    public String getOtherPaymentText(int i) {
        if (this.isSmartPayEnabled) {
            // Smart pay takes index 0 and shifts the list by one. With two other methods and smart
            // pay the count is 3: index 0 is the smart pay name and index 1 reads list item 0.
            return i == 0 ? this.host.getString(R.string.SmartPay_FeatureName) : this.paymentMethods.getOtherPaymentMethods().get(i - 1);
        }
        return this.paymentMethods.getOtherPaymentMethods().get(i);
    }

    @BindingAnnotations.ItemCount(property = "otherPaymentsCount", id = R.id.other_payments)
    public int getOtherPaymentsCount() {
        return this.paymentMethods.getOtherPaymentMethods().size() + (this.isSmartPayEnabled ? 1 : 0);
    }

    @BindingAnnotations.Visibility(property = "cardVisible", id = R.id.card_container)
    public boolean isCardVisible() {
        // Smart pay alone is enough to show the card. Otherwise the card is hidden when there are
        // no payment methods, or when the supported cards and other methods are both empty and
        // electronic cash is unsupported.
        if (this.isSmartPayEnabled) {
            return true;
        }
        PaymentMethods currentPaymentMethods = this.paymentMethods;
        if (currentPaymentMethods == null) {
            return false;
        }
        return (StringUtils.isEmpty(currentPaymentMethods.getSupportedCreditCards()) && StringUtils.isEmpty(this.paymentMethods.getOtherPaymentMethods()) && !this.paymentMethods.isSupportsElectronicCashPayments()) ? false : true;
    }

    @BindingAnnotations.Visibility(property = "verticalDividerVisible", id = R.id.vertical_divider)
    public boolean isVerticalDividerVisible() {
        return this.verticalDividerVisible;
    }

    public void setPaymentMethods(PaymentMethods value) {
        this.paymentMethods = value;
        // A new list is built on each call, so card types from an earlier value do not carry over.
        creditCardTypes = new ArrayList<>();
        for (Map.Entry entry : value.getSupportedCreditCards().entrySet()) {
            ((ArrayList) creditCardTypes).add(entry.getKey());
        }
        // Sorting by enum ordinal gives a fixed display order, whatever order the map iterates in.
        Collections.sort(creditCardTypes, (type, otherType) -> type.ordinal() - otherType.ordinal());
        boolean dividerVisible = false;
        isPhone = host.getInteger(R.integer.device_sw_type) == 1;
        // Uses the smart pay flag as it stands now. A later setSmartPayEnabled recomputes the
        // divider with the new flag.
        boolean hasOtherPayments = isSmartPayEnabled || value.getOtherPaymentMethods().size() > 0;
        boolean hasCardPayments = creditCardTypes.size() > 0 || value.isSupportsElectronicCashPayments();
        // The divider separates the two columns, so it shows only when both have at least one
        // entry.
        if (hasOtherPayments && hasCardPayments) {
            dividerVisible = true;
        }
        setVerticalDividerVisible(dividerVisible);
        notifyPropertyChanged("otherPaymentsCount");
        notifyPropertyChanged("creditCardsCount");
        notifyPropertyChanged("cardVisible");
    }
}
