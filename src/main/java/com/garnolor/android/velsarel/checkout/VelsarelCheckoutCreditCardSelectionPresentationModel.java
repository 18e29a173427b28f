/*
 * Holds the state behind the private and business card choices and derives every value the
 * fragment's views show from it. Each state change notifies a named property so the binder can
 * update the matching view. Selection is exclusive: choosing one slot clears the other. Continue
 * is enabled only while the selected slot has non-empty digits. The model is Serializable so it
 * survives recreation, but its listeners and string provider are transient and must be set again
 * after deserialization. User actions leave through the Listener interface as requests to add a
 * card or to continue with a card id.
 */
package com.garnolor.android.velsarel.checkout;

import com.garnolor.android.R;
import java.io.Serializable;

import unnamed.PropertyListener;
import unnamed.StringProvider;

class VelsarelCheckoutCreditCardSelectionPresentationModel implements Serializable {

    private static final long serialVersionUID = 7800184535105091964L;

    /**
     * Transient so the host can serialize the model; after restore these are null until the host
     * sets them again.
     */
    private transient Listener listener;
    private transient PropertyListener propertyListener;
    private transient StringProvider resourceProvider;

    private String privateCreditCardLastFourDigits;
    private String businessCreditCardLastFourDigits;

    private String privateCreditCardId;
    private String businessCreditCardId;

    private boolean privateCreditCardSelected;
    private boolean businessCreditCardSelected;

    /**
     * True until digits arrive, so the add icon shows for an empty slot.
     */
    private boolean privateCreditCardAddVisible = true;
    private boolean businessCreditCardAddVisible = true;

    private boolean continueEnabled;

    void setPropertyListener(PropertyListener propertyListener) {
        this.propertyListener = propertyListener;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void setResourceProvider(StringProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    void setBusinessCreditCardLastFourDigits(String lastFourDigits) {
        businessCreditCardLastFourDigits = lastFourDigits;
        notifyPropertyChanged("prop_business_card_last_four_digits");
        // For example, null or "" makes the add icon visible, while "1234" hides it.
        setBusinessCardAddVisible(lastFourDigits == null || lastFourDigits.length() == 0);
        // Re-applies the current selection so continueEnabled is recalculated from the new digits.
        // For example, if business is selected and the digits become "1234", continue turns on.
        setBusinessCardSelected(isBusinessCardSelected());
    }

    void setPrivateCreditCardLastFourDigits(String lastFourDigits) {
        privateCreditCardLastFourDigits = lastFourDigits;
        notifyPropertyChanged("prop_private_card_last_four_digits");
        setPrivateCardAddVisible(lastFourDigits == null || lastFourDigits.length() == 0);
        setPrivateCardSelected(isPrivateCardSelected());
    }

    void setPrivateCreditCardId(String id) {
        privateCreditCardId = id;
    }

    void setBusinessCreditCardId(String id) {
        businessCreditCardId = id;
    }

    /**
     * Leaves an existing choice alone. For example, with no private id and business id "b1", the
     * business card is selected; with both ids set, private wins.
     */
    void selectDefaultCard() {
        if (!privateCreditCardSelected && !businessCreditCardSelected) {
            if (privateCreditCardId != null) {
                setPrivateCardSelected(true);
            } else if (businessCreditCardId != null) {
                setBusinessCardSelected(true);
            }
        }
    }

    private void setContinueEnabled(boolean enabled) {
        continueEnabled = enabled;
        notifyPropertyChanged("prop_continue_enabled");
    }

    boolean isContinueEnabled() {
        return continueEnabled;
    }

    private void setPrivateCardAddVisible(boolean visible) {
        privateCreditCardAddVisible = visible;
        notifyPropertyChanged("prop_private_card_add_visible");
    }

    private void setBusinessCardAddVisible(boolean visible) {
        businessCreditCardAddVisible = visible;
        notifyPropertyChanged("prop_business_card_add_visible");
    }

    boolean isPrivateCardAddVisible() {
        return privateCreditCardAddVisible;
    }

    boolean isBusinessCardAddVisible() {
        return businessCreditCardAddVisible;
    }

    /**
     * Selecting one slot clears the other first. The nested call passes false, so it does not call
     * back into this method. For example, selecting private clears business and recomputes
     * continue, then sets private and recomputes continue again.
     */
    void setPrivateCardSelected(boolean selected) {
        if (selected) {
            setBusinessCardSelected(false);
        }
        privateCreditCardSelected = selected;
        notifyPropertyChanged("prop_private_card_selected");
        updateContinueEnabled();
    }

    void setBusinessCardSelected(boolean selected) {
        if (selected) {
            setPrivateCardSelected(false);
        }
        businessCreditCardSelected = selected;
        notifyPropertyChanged("prop_business_card_selected");
        updateContinueEnabled();
    }

    /**
     * Continue depends only on the selected slot. For example, private selected with digits ""
     * gives false, and with "5678" gives true; with no selection it is always false.
     */
    private void updateContinueEnabled() {
        if (privateCreditCardSelected) {
            setContinueEnabled(privateCreditCardLastFourDigits != null && privateCreditCardLastFourDigits.length() > 0);
        } else if (businessCreditCardSelected) {
            setContinueEnabled(businessCreditCardLastFourDigits != null && businessCreditCardLastFourDigits.length() > 0);
        } else {
            setContinueEnabled(false);
        }
    }

    boolean isBusinessCardSelected() {
        return businessCreditCardSelected;
    }

    boolean isPrivateCardSelected() {
        return privateCreditCardSelected;
    }

    /**
     * Without a property listener, as while a restored model has not yet been bound to a view,
     * changes are stored but not announced.
     */
    private void notifyPropertyChanged(String property) {
        if (propertyListener != null) {
            propertyListener.onPropertyChanged(property);
        }
    }

    /**
     * The id passed on is null when neither slot is selected.
     */
    void onContinueClick() {
        if (listener != null) {
            final String cardId = getSelectedCardId();
            listener.continueWithCheckout(cardId);
        }
    }

    private String getSelectedCardId() {
        if (isPrivateCardSelected()) {
            return privateCreditCardId;
        } else if (isBusinessCardSelected()) {
            return businessCreditCardId;
        } else {
            return null;
        }
    }

    void onPrivateEditClick() {
        if (listener != null) {
            // Null or empty digits open the add screen. Otherwise the card is selected.
            if (privateCreditCardLastFourDigits == null || privateCreditCardLastFourDigits.length() == 0) {
                listener.addNewPrivateCreditCard();
            } else {
                setPrivateCardSelected(true);
            }
        }
    }

    void onBusinessEditClick() {
        if (listener != null) {
            if (businessCreditCardLastFourDigits == null || businessCreditCardLastFourDigits.length() == 0) {
                listener.addNewBusinessCreditCard();
            } else {
                setBusinessCardSelected(true);
            }
        }
    }

    /**
     * Only null digits fall back to the prompt text; an empty string is still passed to the mask
     * pattern.
     */
    String getPrivateSubtitle() {
        if (privateCreditCardLastFourDigits != null) {
            return formatMaskedNumber(privateCreditCardLastFourDigits);
        } else if (resourceProvider != null) {
            return resourceProvider.getString(R.string.velsarel_add_or_select_credit_card_subtitle);
        } else {
            return null;
        }
    }

    String getBusinessSubtitle() {
        if (businessCreditCardLastFourDigits != null) {
            return formatMaskedNumber(businessCreditCardLastFourDigits);
        } else if (resourceProvider != null) {
            return resourceProvider.getString(R.string.velsarel_add_or_select_credit_card_subtitle);
        } else {
            return null;
        }
    }

    /**
     * The digits are the only argument to the mask pattern resource; without a string provider the
     * result is null.
     */
    private String formatMaskedNumber(String lastFourDigits) {
        if (resourceProvider != null) {
            return resourceProvider.formatString(R.string.credit_card_twelve_stars_prefix_pattern, new Object[]{lastFourDigits});
        } else {
            return null;
        }
    }

    /**
     * Implemented by the selection fragment, which opens the add-card screen or the checkout
     * screen.
     */
    interface Listener {

        void addNewPrivateCreditCard();

        void addNewBusinessCreditCard();

        void continueWithCheckout(String cardId);
    }
}
