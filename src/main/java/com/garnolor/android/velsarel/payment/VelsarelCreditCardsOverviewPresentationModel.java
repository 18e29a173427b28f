/*
 * Holds the state and decisions behind the credit cards overview: whether card data has arrived,
 * whether the screen is inside the flow, which subtitle each card row shows, and what a tap on a
 * row or on save should do. The owner attaches a PropertyListener, an ActionListener and a
 * StringProvider. State changes are announced by property name, and decisions are handed back
 * through ActionListener. Serialization keeps only the two flags, so after a restore the owner
 * must attach the transient parts again and supply the card data anew.
 */
package com.garnolor.android.velsarel.payment;

import com.garnolor.android.R;
import java.io.Serializable;

import unnamed.ListCreditCardData;
import unnamed.PropertyListener;
import unnamed.StringProvider;

public class VelsarelCreditCardsOverviewPresentationModel implements Serializable {
    private static final long serialVersionUID = 7800184535105091964L;

    /**
     * These collaborators are null after deserialization. Every use is null-checked, so calls made
     * before they are attached again do nothing.
     */
    private transient PropertyListener listener;
    private transient ActionListener actionListener;
    private transient StringProvider resourceProvider;

    private transient ListCreditCardData creditCardData;
    private boolean isInVelsarelFlow;
    private boolean isDataLoaded;

    public void setListener(final PropertyListener listener) {
        this.listener = listener;
    }

    public void setActionListener(final ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setResourceProvider(final StringProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    private void notifyPropertyChanged(final String propertyName) {
        if (listener != null) {
            listener.onPropertyChanged(propertyName);
        }
    }

    /**
     * Lets the owner push the flow flag to views that were bound after the flag was set.
     */
    public void notifySaveButtonChanged() {
        notifyPropertyChanged("property_save_and_continue_button");
    }

    /**
     * Marks loading as finished and notifies both subtitles and the progress indicator; these
     * names must match the owner's bindings. A null argument still counts as loaded and leaves
     * both subtitles on the fallback text.
     */
    public void setCreditCardData(final ListCreditCardData creditCardData) {
        this.creditCardData = creditCardData;

        isDataLoaded = true;

        notifyPropertyChanged("property_private_credit_card_additional_data");
        notifyPropertyChanged("property_business_credit_card_additional_data");
        notifyPropertyChanged("PROPERTY_INITIAL_PROGRESS_INDICATOR");
    }

    public boolean isLoading() {
        return !isDataLoaded;
    }

    public void setInVelsarelFlow(final boolean isInVelsarelFlow) {
        this.isInVelsarelFlow = isInVelsarelFlow;
    }

    public boolean isInVelsarelFlow() {
        return isInVelsarelFlow;
    }

    public void onSaveAndContinueClicked() {
        if (actionListener != null) {
            if (isInVelsarelFlow) {
                actionListener.continueWithVelsarelFlow();
            } else {
                actionListener.goBackToTheVelsarelSettingsScreen();
            }
        }
    }

    /**
     * Does nothing until card data is set. With a private card on file it opens that card by id,
     * otherwise it starts adding one.
     */
    public void onPrivateCreditCardClicked() {
        if (creditCardData != null && actionListener != null) {
            if (creditCardData.hasPrivateCreditCard()) {
                actionListener.launchPrivateCreditCardDetails(creditCardData.getPrivateCreditCardId());
            } else {
                actionListener.addNewPrivateCreditCard();
            }
        }
    }

    public void onBusinessCreditCardClicked() {
        if (creditCardData != null && actionListener != null) {
            if (creditCardData.hasBusinessCreditCard()) {
                actionListener.launchBusinessCreditCardDetails(creditCardData.getBusinessCreditCardId());
            } else {
                actionListener.addNewBusinessCreditCard();
            }
        }
    }

    /**
     * A private card with a masked number yields that number formatted through the twelve-star
     * prefix pattern. A card without a number, or no card at all, yields the add-or-select text.
     * Without a resource provider the result is null.
     */
    public String getPrivateCreditCardSubtitle() {
        if (creditCardData != null && creditCardData.hasPrivateCreditCard()) {
            final String formattedMaskedNumber = creditCardData.getPrivateCreditCardNumber();
            if (formattedMaskedNumber != null) {
                return formatMaskedNumber(formattedMaskedNumber);
            }
        }
        if (resourceProvider != null) {
            return resourceProvider.getString(R.string.velsarel_add_or_select_credit_card_subtitle);
        }
        return null;
    }

    /**
     * Follows the same rules as the private subtitle, using the business card's fields.
     */
    public String getBusinessCreditCardSubtitle() {
        if (creditCardData != null && creditCardData.hasBusinessCreditCard()) {
            final String formattedMaskedNumber = creditCardData.getBusinessCreditCardNumber();
            if (formattedMaskedNumber != null) {
                return formatMaskedNumber(formattedMaskedNumber);
            }
        }
        if (resourceProvider != null) {
            return resourceProvider.getString(R.string.velsarel_add_or_select_credit_card_subtitle);
        }
        return null;
    }

    private String formatMaskedNumber(final String maskedNumber) {
        if (resourceProvider != null) {
            return resourceProvider.formatString(R.string.credit_card_twelve_stars_prefix_pattern, maskedNumber);
        }
        return null;
    }

    /**
     * Implemented by the overview fragment; each method is one navigation outcome chosen by the
     * click handlers.
     */
    interface ActionListener {
        void continueWithVelsarelFlow();

        void goBackToTheVelsarelSettingsScreen();

        void launchPrivateCreditCardDetails(String exportId);

        void launchBusinessCreditCardDetails(String exportId);

        void addNewPrivateCreditCard();

        void addNewBusinessCreditCard();
    }

    /**
     * Read-only view of the loaded cards. The model checks the has-methods before it calls the id
     * and number getters.
     */
    public interface ListCreditCardData {
        boolean hasPrivateCreditCard();

        boolean hasBusinessCreditCard();

        String getPrivateCreditCardNumber();

        String getBusinessCreditCardNumber();

        String getPrivateCreditCardId();

        String getBusinessCreditCardId();
    }
}
