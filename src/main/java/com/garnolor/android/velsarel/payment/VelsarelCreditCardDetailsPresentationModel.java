/*
 * Holds the state of the card details screen: a working VelsarelCreditCard, edit flags, field
 * error texts and progress state. Setters write into the card, record whether card or address data
 * changed, and report changes to a PropertyListener by string property ids. User actions are
 * validated here and turned into calls on a CreditCardDetailsView, which reports results back
 * through the on*Succeeded and on*Failed methods. A non-null wantedCreditCardId switches the model
 * from creating a card to editing an existing one. The listener, string provider and view are
 * transient, so they must be set again after deserialization.
 */
package com.garnolor.android.velsarel.payment;

import com.garnolor.android.R;
import com.garnolor.android.common.payment.CreditCardManager;
import com.garnolor.android.velsarel.model.VelsarelAddress;
import com.garnolor.android.velsarel.model.VelsarelCreditCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.CardNumberValidator;
import unnamed.PropertyListener;
import unnamed.StringProvider;

class VelsarelCreditCardDetailsPresentationModel implements Serializable {
    private static final long serialVersionUID = 4073956050526000805L;
    
    // brand codes in display order: VISA, MASTER, AMEX
    private static final int[] cardTypeOrder = {
            2,
            1,
            0
    };

    /**
     * Non-null means edit mode. isEditingExistingCard, masking, validation, saving and the cancel
     * dialog all branch on it.
     */
    private String wantedCreditCardId;
    /**
     * Filled by buildValidUntilValues. Index 0 is the prompt entry, and later entries are "MM/yy"
     * strings that selectValidUntil splits.
     */
    private String[] validUntilValues;


    /**
     * May be null. notifyPropertyChanged skips the call in that case, so changes made before a
     * listener is attached are not reported.
     */
    private transient PropertyListener propertyChangeListener;


    /**
     * Used without a null check in validateInput and the on*Failed methods, so it must be set
     * before these run.
     */
    private transient StringProvider stringProvider;

    /**
     * Also serves as the lock object in the address-type, load and address methods. The plain
     * field setters and getters do not lock it.
     */
    private final VelsarelCreditCard creditCard = new VelsarelCreditCard();

    private transient CreditCardDetailsView view;

    /**
     * Card-field edits count toward the cancel dialog only for new cards, while address edits
     * count in both modes; see tryShowCancelEditingDialog.
     */
    private boolean cardDataEdited;
    private boolean addressDataEdited;

    private boolean showingProgress;


    /**
     * Chooses the progress text in getProgressMessage. Changing it sends no notification, so it is
     * set before setShowingProgress triggers a refresh.
     */
    private boolean savingInProgress;

    private String cardNumberError;
    private String cardHolderError;
    private String cardCvvError;
    private String validUntilError;

    /**
     * Called after programmatic fills (loadWantedCard, applyAddresses), so loaded data does not
     * count as a user edit.
     */
    void resetEditedFlags() {
        cardDataEdited = false;
        addressDataEdited = false;
    }

    public void setPropertyChangeListener(PropertyListener propertyChangeListener) {
        this.propertyChangeListener = propertyChangeListener;
    }

    public void setView(CreditCardDetailsView view) {
        this.view = view;
    }

    public void setStringProvider(StringProvider stringProvider) {
        this.stringProvider = stringProvider;
    }

    private void notifyPropertyChanged(String id) {
        if (propertyChangeListener != null) {
            propertyChangeListener.onPropertyChanged(id);
        }
    }

    public void refreshAll() {
        notifyCardPropertiesChanged();
    }

    /**
     * Notifies every card, address, deletable and error property. This is the full refresh used
     * after a card is loaded.
     */
    void notifyCardPropertiesChanged() {
        notifyPropertyChanged("property_header_title");

        notifyPropertyChanged("property_card_number");
        notifyPropertyChanged("property_card_number_enabled");
        notifyPropertyChanged("property_card_brand");
        notifyPropertyChanged("property_card_brand_enabled");
        notifyPropertyChanged("property_card_holder");
        notifyPropertyChanged("property_card_cvv");
        notifyPropertyChanged("property_card_valid_until");

        notifyAddressPropertiesChanged();

        notifyPropertyChanged("property_card_additional_data");

        notifyPropertyChanged("deletable");

        notifyErrorPropertiesChanged();
    }

    private void notifyErrorPropertiesChanged() {
        notifyPropertyChanged("property_card_number_error");
        notifyPropertyChanged("property_card_holder_error");
        notifyPropertyChanged("property_card_cvv_error");
        notifyPropertyChanged("property_card_valid_until_error");
    }

    void notifyAddressPropertiesChanged() {
        notifyPropertyChanged("property_card_address_type");
        notifyPropertyChanged("property_company_visible");
        notifyPropertyChanged("property_company");
        notifyPropertyChanged("property_street");
        notifyPropertyChanged("property_zip_code");
        notifyPropertyChanged("property_city");
        notifyPropertyChanged("property_country_code");
    }

    /**
     * Only the additional-data property is notified. Other edit-mode-dependent properties refresh
     * only on a later full refresh.
     */
    public void setWantedCreditCardId(String wantedCreditCardId) {
        this.wantedCreditCardId = wantedCreditCardId;
        notifyPropertyChanged("property_card_additional_data");
    }

    public boolean isEditingExistingCard() {
        return wantedCreditCardId != null;
    }

    public boolean isCreatingNewCard() {
        return !isEditingExistingCard();
    }

    public boolean isBusinessAddressType() {
        // 1 is the business address type
        return 1 == getCardAddressType();
    }

    public boolean shouldHideDeleteButton() {
        return !isEditingExistingCard();
    }

    public boolean shouldHideAddressSection() {
        return !isEditingExistingCard();
    }

    public boolean shouldShowDeleteButton() {
        return isEditingExistingCard();
    }

    public void requestDeleteConfirmation() {
        if (view != null) {
            view.showDeleteConfirmationDialog();
        }
    }

    /**
     * savingInProgress is cleared before progress is shown, so getProgressMessage returns the
     * delete message during the request.
     */
    public void deleteCard() {
        if (view != null) {
            setSavingInProgress(false);
            setShowingProgress(true);
            view.deleteCreditCard(creditCard);
        }
    }

    public void dismissDeleteConfirmation() {
        if (view != null) {
            view.closeDeleteConfirmationDialog();
        }
    }

    public void onDeleteSucceeded() {
        setShowingProgress(false);

        if (view != null) {
            view.goBackToTheCardsOverview();
        }
    }

    public void onDeleteFailed(int errorCode) {
        setShowingProgress(false);
        // The progress indicator is hidden first. The title depends on the operation, and the
        // message depends on the error code.
        showErrorDialog(errorCode, stringProvider.getString(R.string.edit_profile_error_delete_title));
    }

    public void onUpdateSucceeded() {
        setShowingProgress(false);

        if (view != null) {
            view.goBackToTheCardsOverview();
        }
    }

    public void onUpdateFailed(int errorCode) {
        setShowingProgress(false);
        showErrorDialog(errorCode, stringProvider.getString(R.string.edit_profile_error_update_title));
    }

    public void onCreateSucceeded() {
        setShowingProgress(false);

        if (view != null) {
            view.goBackToTheCardsOverview();
        }
    }

    public void onCreateFailed(int errorCode) {
        setShowingProgress(false);
        showErrorDialog(errorCode, stringProvider.getString(R.string.edit_profile_error_create_title));
    }

    /**
     * Codes 1 to 4 each select a specific message resource. Any other code falls to the
     * unknown-error message. With no view, nothing is shown.
     */
    void showErrorDialog(int errorCode, String dialogTitle) {
        if (view != null) {
            switch (errorCode) {

                case 1:
                    view.showModalError(dialogTitle, stringProvider.getString(R.string.Dialog_Error_CreditCard_Error));
                    break;
                case 2:
                    view.showModalError(dialogTitle, stringProvider.getString(R.string.Dialog_Error_CreditCard_CardNumber_Invalid_Message));
                    break;
                case 3:
                    view.showModalError(dialogTitle, stringProvider.getString(R.string.Dialog_Error_CreditCardCVC));
                    break;
                case 4:
                    view.showModalError(dialogTitle, stringProvider.getString(R.string.Dialog_Error_Network_NoConnection));
                    break;
                default:
                    view.showModalError(dialogTitle, stringProvider.getString(R.string.edit_profile_error_unknown_error));
                    break;
            }
        }
    }

    public void requestFinish() {
        if (view != null) {
            view.finishScreen();
        }
    }

    public void dismissCancelEditingDialog() {
        if (view != null) {
            view.closeCancelEditingDialog();
        }
    }

    public void setShowingProgress(boolean showingProgress) {
        this.showingProgress = showingProgress;
        notifyPropertyChanged("showing_progress");
    }

    public boolean isShowingProgress() {
        return showingProgress;
    }

    private void setSavingInProgress(boolean savingInProgress) {
        this.savingInProgress = savingInProgress;
    }

    /**
     * Returns null when no string provider is set.
     */
    public String getProgressMessage() {
        if (stringProvider != null) {
            if (savingInProgress) {
                return stringProvider.getString(R.string.MyHRS_Account_Edit_Save_Button_Processing_Text);
            } else {
                return stringProvider.getString(R.string.velsarel_preferences_payment_delete_creditcard_in_progress_message);
            }
        }
        return null;
    }

    public void showCvvInfo() {
        if (view != null) {
            view.showCvvInfoDialog();
        }
    }


    public String getCardNumberError() {
        return cardNumberError;
    }

    public String getCardHolderError() {
        return cardHolderError;
    }

    public String getValidUntilError() {
        return validUntilError;
    }

    public String getCardCvvError() {
        return cardCvvError;
    }

    void setCardNumberError(String cardNumberError) {
        this.cardNumberError = cardNumberError;
        notifyPropertyChanged("property_card_number_error");
    }

    void setCardHolderError(String cardHolderError) {
        this.cardHolderError = cardHolderError;
        notifyPropertyChanged("property_card_holder_error");
    }

    void setCardCvvError(String cardCvvError) {
        this.cardCvvError = cardCvvError;
        notifyPropertyChanged("property_card_cvv_error");
    }

    void setValidUntilError(String validUntilError) {
        this.validUntilError = validUntilError;
        notifyPropertyChanged("property_card_valid_until_error");
    }

    /**
     * Validate the input data but always return true for existing cards
     *
     * @return true if no user input errors exist
     */
    boolean validateInput() {
        // In edit mode getCardNumber returns a masked string, and the other card fields are not
        // entered, so the checks below are skipped.
        if (isEditingExistingCard()) {
            return true;
        }

        boolean hasErrors = false;

        // Covers both an empty number and one rejected by CardNumberValidator. The message may be
        // replaced below.
        if (isBlank(getCardNumber()) || !CardNumberValidator.isValid(getCardNumber())) {
            setCardNumberError(stringProvider.getString(R.string.edit_profile_error_cc_number_invalid));
            hasErrors = true;
        }
        if (isBlank(getCardHolder())) {
            setCardHolderError(stringProvider.getString(R.string.edit_profile_error_cc_holder_required));
            hasErrors = true;
        }
        if (isBlank(getCardCvv())) {
            setCardCvvError(stringProvider.getString(R.string.Reservation_Error_CreditCard_CVC));
            hasErrors = true;
        }
        // One error covers both parts, so it is set if either the month or the year is missing.
        if (isBlank(getValidUntilMonth()) || isBlank(getValidUntilYear())) {
            setValidUntilError(stringProvider.getString(R.string.edit_profile_error_cc_valid_until_required));
            hasErrors = true;
        }

        if (isBlank(getCardNumber()) && (!isBlank(getCardHolder()) || !isBlank(getValidUntilMonth()) || !isBlank(getValidUntilYear()))) {
            // a missing number gets the "required" message instead of the "invalid" one
            setCardNumberError(stringProvider.getString(R.string.edit_profile_error_cc_number_required));
            hasErrors = true;
        }

        // Errors set here are cleared later only by the field setters or selectValidUntil, never
        // by this method.
        if (hasErrors && view != null) {
            view.focusFirstErrorView();
        }

        return !hasErrors;
    }

    /**
     * Returns true only when the dialog was shown, so the caller knows the back action was taken
     * over. With a null view it always returns false.
     */
    public boolean tryShowCancelEditingDialog() {
        if (view != null && (((!isEditingExistingCard()) && cardDataEdited) || addressDataEdited)) {
            view.showCancelEditingDialog();
            return true;
        } else { // no data was changed
            return false;
        }
    }

    /**
     * Edit mode sends only address data, and only when it was edited. Otherwise it goes straight
     * back. With a null view, a valid card is neither saved nor left.
     */
    public void saveCard() {
        if (!validateInput()) {
            return;
        }

        if (view != null) {
            if (isEditingExistingCard()) {
                if (addressDataEdited) {
                    setSavingInProgress(true);
                    setShowingProgress(true);
                    view.saveAddressData(creditCard);
                } else {
                    view.goBackToTheCardsOverview();
                }
            } else {
                setSavingInProgress(true);
                setShowingProgress(true);
                view.addNewCreditCard(creditCard);
            }
        }
    }


    public void setCardAddressType(int value) {
        synchronized (creditCard) {
            creditCard.setAddressType(value);
            notifyPropertyChanged("property_card_address_type");
            notifyPropertyChanged("property_company_visible");
        }
    }

    public int getCardAddressType() {
        synchronized (creditCard) {
            return creditCard.getAddressType();
        }
    }

    public String getAddressTitle() {
        if (stringProvider != null) {
            return getCardAddressType() == 1
                    ? stringProvider.getString(R.string.Guest_Card_Business_Address)
                    : stringProvider.getString(R.string.velsarel_credit_card_private_address_title);
        }
        return null;
    }

    /**
     * Loads only while a card id is wanted and the working card's id is still blank. The loop does
     * not break, so with duplicate ids the last match is copied.
     */
    public void loadWantedCard(List<VelsarelCreditCard> creditCards) {
        synchronized (creditCard) {
            if (!isBlank(wantedCreditCardId) && isBlank(creditCard.getId())) {
                for (VelsarelCreditCard card : creditCards) {
                    if (wantedCreditCardId.equals(card.getId())) {
                        creditCard.copyFrom(card);
                        resetEditedFlags();
                        notifyCardPropertiesChanged();
                    }
                }
            }
        }
    }


    /**
     * Maps codes 2, 1, 0 to VISA, MASTER, AMEX, giving the list in the same order as the brand
     * indexes used by setCardBrandByIndex and getCardBrandIndex.
     */
    public List<CreditCardManager.CreditCardType> getCardTypes() {
        return toCardTypes(cardTypeOrder);
    }

    /**
     * Codes other than 0, 1 and 2 are skipped, so the list can be shorter than the input.
     */
    private List<CreditCardManager.CreditCardType> toCardTypes(int[] cardTypes) {
        List<CreditCardManager.CreditCardType> list = new ArrayList<>();
        for (int cardType : cardTypes) {
            if (cardType == 0)
                list.add(CreditCardManager.CreditCardType.AMEX);
            else if (cardType == 2)
                list.add(CreditCardManager.CreditCardType.VISA);
            else if (cardType == 1)
                list.add(CreditCardManager.CreditCardType.MASTER);
        }
        return list;
    }

    /**
     * An index at or past the table length is ignored, leaving the brand unchanged.
     */
    public void setCardBrandByIndex(int index) {
        if (index < cardTypeOrder.length) {
            setCardBrand(cardTypeOrder[index]);
        }
    }

    void setCardBrand(int value) {
        creditCard.setBrand(value);
        notifyPropertyChanged("property_card_brand");
    }

    /**
     * Example: brand code 1 returns index 1. An unknown brand code returns 0, the VISA position.
     */
    public int getCardBrandIndex() {
        for (int i = 0; i < cardTypeOrder.length; i++) {
            if (cardTypeOrder[i] == creditCard.getBrand()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Business data is used only for address type 1 and a non-empty business address. Otherwise a
     * non-empty hotel address is used. If neither applies, the address is left unchanged. Both
     * edit flags are reset either way.
     */
    public void applyAddresses(VelsarelAddress hotel, VelsarelAddress business) {
        synchronized (creditCard) {
            // prefer the business address for cards with the business address type
            if (creditCard.getAddressType() == 1 && business != null && !business.isEmpty()) {
                // use business address
                creditCard.setAddress(business);
            } else if (hotel != null && !hotel.isEmpty()) {
                // use hotel address
                creditCard.setAddress(hotel);
            }

            resetEditedFlags();

            notifyAddressPropertiesChanged();
        }
    }

    /**
     * Example: if the current month is 11, entries 1 to 3 are "11/yy", "12/yy" and "01/" followed
     * by the next year's two digits. Entry 0 stays null when no string provider is set.
     */
    public String[] buildValidUntilValues() {
        validUntilValues = new String[86]; // a prompt entry, then 85 months starting with the current one

        Calendar currentDate = Calendar.getInstance();
        int month = currentDate.get(Calendar.MONTH) + 1;
        int year = currentDate.get(Calendar.YEAR);

        for (int i = 1; i < validUntilValues.length; i++) {
            validUntilValues[i] = String.format(Locale.getDefault(), "%02d/%02d", month, year % 100);

            if (++month > 12) {
                month = 1;
                year++;
            }
        }

        if (stringProvider != null) {
            validUntilValues[0] = stringProvider.getString(R.string.edit_profile_choose_valid_until);
        }

        return validUntilValues;
    }

    /**
     * Requires buildValidUntilValues to have run first. An entry that does not split into exactly
     * two parts, such as a prompt without a slash, clears the month and year.
     */
    public void selectValidUntil(int index) {
        if (index < validUntilValues.length) {
            String[] splitDate = validUntilValues[index].split("/");
            if (splitDate.length == 2) {
                setValidUntilMonth(splitDate[0]);
                // prefix the two-digit year with the current century digits
                setValidUntilYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) / 100) + splitDate[1]);
                setValidUntilError(null);
            } else {
                setValidUntilMonth(null);
                setValidUntilYear(null);
            }
        }
    }

    /**
     * Missing month or year becomes -1, which formats as "-1/-1", matches no entry and returns 0.
     * Example: month "7" and year "2031" give "07/31". A non-numeric stored value makes parseInt
     * throw.
     */
    public int getValidUntilIndex() {
        if (validUntilValues == null) {
            validUntilValues = buildValidUntilValues();
        }

        int month = getValidUntilMonth() != null ? Integer.parseInt(getValidUntilMonth()) : -1;
        int year = getValidUntilYear() != null ? Integer.parseInt(getValidUntilYear()) : -1;

        String dateString = String.format(Locale.getDefault(), "%02d/%02d", month, year % 100);

        for (int i = 0; i < validUntilValues.length; i++) {
            if (dateString.equals(validUntilValues[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The view's brand suggestion is applied only if it is one of the codes in cardTypeOrder. The
     * number error is cleared only for a non-blank value that actually changed.
     */
    public void setCardNumber(String value) {
        boolean hasChanged = hasValueChanged(creditCard.getNumber(), value);
        if (hasChanged) {
            cardDataEdited = true;
        }

        creditCard.setNumber(value);

        if (view != null) {
            int cardType = view.getCreditCardBrandSuggestion(value);
            for (int i = 0; i < cardTypeOrder.length; i++) {
                if (cardTypeOrder[i] == cardType) {
                    setCardBrand(cardType);
                    break;
                }
            }
        }

        if (!isBlank(value) && hasChanged) {
            setCardNumberError(null);
        }
    }

    /**
     * Edit mode shows only the last digits through the masking pattern, so validation and display
     * never see a full stored number.
     */
    public String getCardNumber() {
        if (isEditingExistingCard()) {
            return maskCardNumber(creditCard.getLastDigits());
        } else {
            return creditCard.getNumber();
        }
    }

    /**
     * Returns null when there are no last digits or no string provider.
     */
    private String maskCardNumber(String maskedCardNumber) {
        return isBlank(maskedCardNumber)
                ? null
                : stringProvider == null
                ? null
                : stringProvider.format(R.string.credit_card_twelve_stars_prefix_pattern, new Object[]{maskedCardNumber});
    }

    /**
     * Unlike the card number, the holder error is cleared by any non-blank value, even an
     * unchanged one.
     */
    public void setCardHolder(String value) {
        boolean hasChanged = hasValueChanged(creditCard.getHolder(), value);
        if (hasChanged) {
            cardDataEdited = true;
        }

        creditCard.setHolder(value);

        if (!isBlank(value)) {
            setCardHolderError(null);
        }
    }

    public String getCardHolder() {
        return creditCard.getHolder();
    }

    public void setCardCvv(String value) {
        boolean hasChanged = hasValueChanged(creditCard.getCvv(), value);
        if (hasChanged) {
            cardDataEdited = true;
        }

        creditCard.setCvv(value);

        if (!isBlank(value)) {
            setCardCvvError(null);
        }
    }

    public String getCardCvv() {
        return creditCard.getCvv();
    }

    /**
     * Clears no error itself. selectValidUntil clears the validity error after setting month and
     * year.
     */
    void setValidUntilMonth(String value) {
        if (hasValueChanged(creditCard.getValidUntilMonth(), value)) {
            cardDataEdited = true;
        }

        creditCard.setValidUntilMonth(value);
    }

    String getValidUntilMonth() {
        return creditCard.getValidUntilMonth();
    }

    void setValidUntilYear(String value) {
        if (hasValueChanged(creditCard.getValidUntilYear(), value)) {
            cardDataEdited = true;
        }

        creditCard.setValidUntilYear(value);
    }

    String getValidUntilYear() {
        return creditCard.getValidUntilYear();
    }


    /**
     * The address setters only set addressDataEdited and send no property notification. saveCard
     * uses that flag to decide whether an existing card is sent to saveAddressData.
     */
    public void setCompany(String value) {
        if (hasValueChanged(creditCard.getAddress().getCompanyName(), value)) {
            addressDataEdited = true;
        }

        creditCard.getAddress().setCompanyName(value);
    }

    public String getCompany() {
        return creditCard.getAddress().getCompanyName();
    }

    public void setStreet(String value) {
        if (hasValueChanged(creditCard.getAddress().getStreet(), value)) {
            addressDataEdited = true;
        }

        creditCard.getAddress().setStreet(value);
    }

    public String getStreet() {
        return creditCard.getAddress().getStreet();
    }

    public void setZipCode(String value) {
        if (hasValueChanged(creditCard.getAddress().getZipCode(), value)) {
            addressDataEdited = true;
        }

        creditCard.getAddress().setZipCode(value);
    }

    public String getZipCode() {
        return creditCard.getAddress().getZipCode();
    }

    public void setCity(String value) {
        if (hasValueChanged(creditCard.getAddress().getCity(), value)) {
            addressDataEdited = true;
        }

        creditCard.getAddress().setCity(value);
    }

    public String getCity() {
        return creditCard.getAddress().getCity();
    }

    public void setCountryCode(String value) {
        if (hasValueChanged(creditCard.getAddress().getCountryCode(), value)) {
            addressDataEdited = true;
        }

        creditCard.getAddress().setCountryCode(value);
    }

    public String getCountryCode() {
        return creditCard.getAddress().getCountryCode();
    }

    /**
     * Whitespace-only strings count as blank, the same as null.
     */
    private static boolean isBlank(String value) {
        return (value == null) || value.trim().length() <= 0;
    }

    /**
     * null, "" and "  " all count as equal. Between non-blank values the comparison is exact: "a"
     * to "a " is a change, and null to "  " is not.
     */
    static boolean hasValueChanged(String oldValue, String newValue) {
        if (isBlank(oldValue) && !isBlank(newValue)) {
            return true;
        } else if (!isBlank(oldValue) && isBlank(newValue)) {
            return true;
        } else if (isBlank(oldValue)) {
            return false;
        } else {
            return !oldValue.equals(newValue);
        }
    }

    /**
     * Implemented by the screen. The model checks view for null before each call, so calls made
     * while no view is set are dropped.
     */
    interface CreditCardDetailsView {
        int getCreditCardBrandSuggestion(String cardNumber);

        void showDeleteConfirmationDialog();

        void closeDeleteConfirmationDialog();

        void closeCancelEditingDialog();

        void deleteCreditCard(VelsarelCreditCard creditCard);

        void goBackToTheCardsOverview();

        void saveAddressData(VelsarelCreditCard creditCard);

        void showCancelEditingDialog();

        void finishScreen();

        void focusFirstErrorView();

        void addNewCreditCard(VelsarelCreditCard creditCard);

        void showCvvInfoDialog();

        void showModalError(String title, String message);
    }
}
