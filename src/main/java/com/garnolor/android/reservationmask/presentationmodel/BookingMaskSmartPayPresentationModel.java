/*
 * Holds SmartPay state for the booking mask: a feature flag, per-hotel availability, the main
 * toggle, the digital-invoice toggle and a new label. setPaymentOptions stores the options and
 * marks the hotel available only if findPersonalCreditCardOption finds an entry; the two option
 * getters rerun that search on the stored lists. The layout is visible only when the flag and
 * availability are both true. setSmartPayEnabled(true) must come before setPaymentOptions, because
 * options arriving while disabled are neither stored nor examined. Main toggle changes are
 * reported to the listener, and initPaymentOptionsForSmartPay is forwarded to it.
 */
package com.garnolor.android.reservationmask.presentationmodel;

import com.garnolor.android.R;
import com.garnolor.android.common.corporate.dao.CorporatePaymentOption;
import com.garnolor.android.common.corporate.dao.CorporatePaymentOptions;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.util.List;

import unnamed.BindingAnnotations;
import unnamed.SmartPayProvider;

/**
 * The SmartPay layout shows only when the feature is enabled and setPaymentOptions found a
 * personal credit card option. smartPayAvailableForHotel goes back to false when later options
 * have no such option.
 */
public class BookingMaskSmartPayPresentationModel extends PresentationModel<BookingMaskSmartPayPresentationModel.SmartPayListener> implements SmartPayProvider {
    public boolean smartPayEnabled;
    public boolean newLabelVisible;
    /**
     * Written only by setPaymentOptions.
     */
    public boolean smartPayAvailableForHotel;
    public boolean smartPayToggledOn;
    public boolean smartPayDigitalInvoiceToggledOn;

    /**
     * The last options accepted while enabled; null after null options arrive.
     */
    public CorporatePaymentOptions paymentOptions;

    /**
     * Disabling leaves smartPayAvailableForHotel as it was, so re-enabling shows the layout again
     * if earlier options held a match.
     */
    public void setSmartPayEnabled(boolean smartPayEnabled) {
        this.smartPayEnabled = smartPayEnabled;
        notifyPropertyChanged("smartPayLayoutVisibility");
    }

    public void setNewLabelVisible(boolean newLabelVisible) {
        this.newLabelVisible = newLabelVisible;
        notifyPropertyChanged("smartPayNewLabelVisibility");
    }

    @Override
    @BindingAnnotations.Visibility(id = R.id.smartPayLayout, property = "smartPayLayoutVisibility")
    public boolean isSmartPayEnabled() {
        return smartPayEnabled && smartPayAvailableForHotel;
    }

    @BindingAnnotations.Visibility(id = R.id.smartPayDigitalInvoiceSection, property = "smartPayDigitalInvoiceSection")
    public boolean isSmartPayDigitalInvoiceSectionExpanded() {
        return smartPayToggledOn;
    }

    @BindingAnnotations.Visibility(id = R.id.smartPayNewLabel, property = "smartPayNewLabelVisibility")
    public boolean isSmartPayNewLabelVisible() {
        return newLabelVisible;
    }

    @Override
    @BindingAnnotations.Switch(id = R.id.smartPayToggle, property = "smartPayToggle")
    public boolean isSmartPayToggledOn() {
        return smartPayToggledOn;
    }

    @Override
    @BindingAnnotations.Switch(id = R.id.smartPayDigitalInvoiceToggle, property = "smartPayDigitalInvoiceToggle")
    public boolean isSmartPayDigitalInvoiceToggledOn() {
        return smartPayDigitalInvoiceToggledOn;
    }

    @BindingAnnotations.Switch(id = R.id.smartPayToggle, property = "smartPayToggle")
    public void setSmartPayToggle(boolean smartPayToggle) {
        // Order: store, announce the switch and the dependent section, then report the new value
        // to the listener; this runs even when the value is unchanged.
        smartPayToggledOn = smartPayToggle;

        notifyPropertyChanged("smartPayToggle");
        notifyPropertyChanged("smartPayDigitalInvoiceSection");
        value.onSmartPayStatusChanged(smartPayToggledOn);
    }

    @BindingAnnotations.Visibility(id = R.id.smartPayDigitalInvoiceSection, property = "smartPayDigitalInvoiceSection", withAnimation = true)
    public void setSmartPayDigitalInvoiceSectionExpanded(boolean showDigitalInvoiceToggle) {
        // Expanding or collapsing the section goes through setSmartPayToggle, so it also switches
        // SmartPay and notifies the listener.
        setSmartPayToggle(showDigitalInvoiceToggle);

        notifyPropertyChanged("smartPayDigitalInvoiceSection");
    }

    @BindingAnnotations.Switch(id = R.id.smartPayDigitalInvoiceToggle, property = "smartPayDigitalInvoiceToggle")
    public void setDigitalInvoiceToggle(boolean toggletedOn) {
        // Stores and announces the invoice switch state.
        smartPayDigitalInvoiceToggledOn = toggletedOn;

        notifyPropertyChanged("smartPayDigitalInvoiceToggle");
    }

    @Override
    public void initPaymentOptionsForSmartPay() {
        value.initPaymentOptionsForSmartPay();
    }

    // Smart pay only becomes available when the options contain a personal credit card payment.
    @Override
    public void setPaymentOptions(CorporatePaymentOptions paymentOptions) {
        // While disabled, stored options and availability stay untouched.
        if (!smartPayEnabled) {
            return;
        }

        this.paymentOptions = paymentOptions;

        // Null options and options without a match are treated alike; the layout is announced only
        // when availability flips from true to false.
        if (paymentOptions == null || findPersonalCreditCardOption(paymentOptions.getPaymentOptions()) == null) {
            if (smartPayAvailableForHotel) {
                smartPayAvailableForHotel = false;
                notifyPropertyChanged("smartPayLayoutVisibility");
            }
            return;
        }

        // Announced even when already available, so the layout is re-read on every matching
        // update.
        smartPayAvailableForHotel = true;
        notifyPropertyChanged("smartPayLayoutVisibility");
        // Re-announces the invoice switch with its current value so it shows correctly once the
        // layout appears.
        setDigitalInvoiceToggle(smartPayDigitalInvoiceToggledOn);
    }

    @Override
    public CorporatePaymentOption getSmartPayPaymentOption() {
        if (paymentOptions != null) {
            // Searches the payment options list; null when none are stored or nothing matches.
            return findPersonalCreditCardOption(paymentOptions.getPaymentOptions());
        }
        return null;
    }

    @Override
    public CorporatePaymentOption getSmartPayCreditCardOption() {
        if (paymentOptions != null) {
            // Same criteria as above, applied to the credit card list instead.
            return findPersonalCreditCardOption(paymentOptions.getCreditCards());
        }
        return null;
    }

    /**
     * Returns the first entry whose choice is paymentWithCreditCard and whose configuration type
     * is personalCreditCard; an entry with that choice but another type is skipped. A null list
     * gives null, and comparing from the literal side means a null choice or type simply fails to
     * match.
     */
    public final CorporatePaymentOption findPersonalCreditCardOption(List<CorporatePaymentOption> options) {
        if (options != null) {
            for (CorporatePaymentOption option : options) {
                boolean isPaymentWithCreditCard = "paymentWithCreditCard".equals(option.getPaymentChoice());
                boolean isPaymentConfigurationPersonalCreditCard = "personalCreditCard".equals(option.getPaymentConfigurationType());

                if (isPaymentWithCreditCard && isPaymentConfigurationPersonalCreditCard) {
                    return option;
                }
            }
        }

        return null;
    }

    /**
     * onSmartPayStatusChanged receives the main toggle value; initPaymentOptionsForSmartPay is
     * forwarded from the provider method.
     */
    public interface SmartPayListener {
        void onSmartPayStatusChanged(boolean smartPayEnabled);

        void initPaymentOptionsForSmartPay();
    }
}
