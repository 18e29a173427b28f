package unnamed;

import com.garnolor.android.common.corporate.dao.CorporatePaymentOption;
import com.garnolor.android.common.corporate.dao.CorporatePaymentOptions;

/**
 * The SmartPay choice of the booking mask: whether it is on, and the payment options the booking
 * is sent with.
 */
public interface SmartPayProvider {
    boolean isSmartPayEnabled();

    boolean isSmartPayToggledOn();

    boolean isSmartPayDigitalInvoiceToggledOn();

    void initPaymentOptionsForSmartPay();

    void setPaymentOptions(CorporatePaymentOptions paymentOptions);

    CorporatePaymentOption getSmartPayPaymentOption();

    CorporatePaymentOption getSmartPayCreditCardOption();
}
