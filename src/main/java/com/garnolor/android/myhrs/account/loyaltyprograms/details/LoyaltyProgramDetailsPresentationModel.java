/*
 * Holds the state of the loyalty card edit form: the trimmed card number and holder names, one
 * error flag per field, a loading flag, the card loaded from the profile and a profile awaiting
 * save. Annotated getters and setters tie each value to a view id and property name, and
 * notifyPropertyChanged with those names refreshes the bound views. A save click hides the
 * keyboard and then gives the host null for empty or unchanged input, a built card when validation
 * passes, or a failure callback.
 */
package com.garnolor.android.myhrs.account.loyaltyprograms.details;

import com.garnolor.android.R;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.model.loyaltyprogram.BonusCard;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;
import unnamed.BonusCardValidation;
import unnamed.BonusCardNumberValidator;
import unnamed.LoyaltyProgramDetailsHost;
import unnamed.StringUtils;

public class LoyaltyProgramDetailsPresentationModel extends PresentationModel<LoyaltyProgramDetailsHost> {

    public boolean isLoadingVisible = false;

    public String bonusCardNumber;

    public String bonusCardFirstName;

    public String bonusCardLastName;

    /**
     * Card loaded from the profile; null when the profile had none of this type, which makes any
     * non-empty input count as changed.
     */
    public BonusCard initialBonusCard;

    /**
     * Profile handed to the save use case, kept until the save settles so a relogin can resend it.
     */
    public MyHrsProfile profileToSave;

    public String bonusCardType;

    public boolean hasBonusCardError;

    public boolean hasBonusCardLastNameError;

    public boolean hasBonusCardFirstNameError;

    public LoyaltyProgramDetailsPresentationModel() {
    }

    //region Binding getters and setters

    @BindingAnnotations.Text(id = R.id.loyalty_card_number_input, property = "loyaltyCardNumber")
    public String getBonusCardNumber() {
        return bonusCardNumber;
    }

    @BindingAnnotations.Error(id = R.id.loyalty_card_number_layout, property = "hasBonusCardError")
    public String getBonusCardError() {
        return getErrorIfSet(hasBonusCardError, R.string.LoyaltyProgram_CardNumber_Error);
    }

    /**
     * Each focus getter returns its field's error flag, so a field with an error is the one asked
     * to take focus when validateInput notifies the focus properties.
     */
    @BindingAnnotations.Focus(id = R.id.loyalty_card_number_input, property = "loyaltyCardNumberFocus")
    public boolean hasCardNumberFocus() {
        return hasBonusCardError;
    }

    @BindingAnnotations.Text(id = R.id.loyalty_card_first_name_input, property = "loyaltyCardFirstName")
    public String getBonusCardFirstName() {
        return bonusCardFirstName;
    }

    @BindingAnnotations.Error(id = R.id.loyalty_card_first_name_layout, property = "hasBonusCardFirstNameError")
    public String getBonusCardFirstNameError() {
        return getErrorIfSet(hasBonusCardFirstNameError, R.string.General_Error_FirstName);
    }

    @BindingAnnotations.Focus(id = R.id.loyalty_card_first_name_input, property = "loyaltyCardFirstNameFocus")
    public boolean hasCardFirstNameFocus() {
        return hasBonusCardFirstNameError;
    }

    @BindingAnnotations.Text(id = R.id.loyalty_card_last_name_input, property = "loyaltyCardLastName")
    public String getBonusCardLastName() {
        return bonusCardLastName;
    }

    @BindingAnnotations.Error(id = R.id.loyalty_card_last_name_layout, property = "getBonusCardLastNameError")
    public String getBonusCardLastNameError() {
        return getErrorIfSet(hasBonusCardLastNameError, R.string.General_Error_LastName);
    }

    @BindingAnnotations.Focus(id = R.id.loyalty_card_last_name_input, property = "loyaltyCardLastNameFocus")
    public boolean hasCardLastNameFocus() {
        return hasBonusCardLastNameError;
    }

    @BindingAnnotations.Text(id = R.id.loyalty_card_first_name_input, property = "loyaltyCardFirstName")
    public void setBonusCardFirstName(String bonusFirstName) {
        // Each setter trims its input and then clears all three error flags if the card is now
        // empty, so wiping the form removes stale errors.
        this.bonusCardFirstName = normalizeValue(bonusFirstName);
        clearErrorsIfEmpty();
    }

    @BindingAnnotations.Text(id = R.id.loyalty_card_last_name_input, property = "loyaltyCardLastName")
    public void setBonusCardLastName(String bonusLastName) {
        this.bonusCardLastName = normalizeValue(bonusLastName);
        clearErrorsIfEmpty();
    }

    @BindingAnnotations.Text(id = R.id.loyalty_card_number_input, property = "loyaltyCardNumber")
    public void setBonusCardNumber(String bonusNumber) {
        this.bonusCardNumber = normalizeValue(bonusNumber);
        clearErrorsIfEmpty();
    }

    /**
     * Trims surrounding whitespace and keeps null as null; for example "  1234 " becomes "1234",
     * so a value typed with extra spaces still compares equal to the loaded one.
     */
    public final String normalizeValue(String value) {
        String result = null;
        if (value != null) {
            result = value.trim();
        }
        return result;
    }

    public final void clearErrorsIfEmpty() {
        BonusCard currentCard = buildBonusCard();
        // Errors are only cleared here, never set; setting them is left to validateInput on save.
        if (BonusCardValidation.isEmpty(currentCard)) {
            setBonusCardError(false);
            setBonusCardFirstNameError(false);
            setBonusCardLastNameError(false);
        }
    }

    public void setBonusCardError(boolean bonusCardError) {
        this.hasBonusCardError = bonusCardError;
        notifyPropertyChanged("hasBonusCardError");
    }

    public void setBonusCardLastNameError(boolean bonusCardLastNameError) {
        this.hasBonusCardLastNameError = bonusCardLastNameError;
        // The notified name must equal the property in the matching Error annotation; here that is
        // getBonusCardLastNameError.
        notifyPropertyChanged("getBonusCardLastNameError");
    }

    public void setBonusCardFirstNameError(boolean bonusCardFirstNameError) {
        this.hasBonusCardFirstNameError = bonusCardFirstNameError;
        notifyPropertyChanged("hasBonusCardFirstNameError");
    }

    @BindingAnnotations.Visibility(id = R.id.personal_details_save_progress, property = "loadingVisible")
    public boolean isLoadingVisible() {
        return isLoadingVisible;
    }

    @BindingAnnotations.Enabled(id = R.id.loyalty_save_button, property = "saveButtonEnabled")
    public boolean isSaveButtonEnabled() {
        // Disabled while a save is running so the button cannot start a second save.
        return !isLoadingVisible;
    }

    @BindingAnnotations.Click(id = R.id.loyalty_save_button)
    public void bindSaveButtonClicked() {
        value.hideKeyboard();
        // Empty or unchanged input skips validation entirely, so leaving without edits never shows
        // errors.
        if (isBonusCardEmptyOrUnchanged()) {
            value.saveBonusCard(null);
        } else if (validateInput()) {
            value.saveBonusCard(buildBonusCard());
        } else {
            value.onSaveBonusCardFailed();
        }
    }
    //endregion

    public void loadBonusCard(BonusCard bonusCard) {
        initialBonusCard = bonusCard;
        bonusCardType = bonusCard.getCardType();
        // Going through the setters trims the loaded values the same way as typed input, keeping
        // the unchanged check consistent.
        setBonusCardNumber(bonusCard.getCardNumber());
        setBonusCardFirstName(bonusCard.getFirstName());
        setBonusCardLastName(bonusCard.getLastName());
    }

    public void setBonusCardType(String bonusCardType) {
        this.bonusCardType = bonusCardType;
    }

    public String getBonusCardType() {
        return bonusCardType;
    }

    public void setLoadingVisible(boolean loadingVisible) {
        isLoadingVisible = loadingVisible;
        notifyPropertyChanged("loadingVisible");
        // saveButtonEnabled is derived from the same flag, so it is notified too.
        notifyPropertyChanged("saveButtonEnabled");
    }

    public boolean isBonusCardEmptyOrUnchanged() {

        BonusCard currentCard = buildBonusCard();
        // Unchanged means a card was loaded and all three trimmed fields match it; for example a
        // loaded number 123 with the user typing " 123 " still counts as unchanged. With no loaded
        // card, only an empty card passes this method.
        boolean isCurrentCardTheSame = initialBonusCard != null &&
                StringUtils.areEqual(initialBonusCard.getCardNumber(), bonusCardNumber) &&
                StringUtils.areEqual(initialBonusCard.getFirstName(), bonusCardFirstName) &&
                StringUtils.areEqual(initialBonusCard.getLastName(), bonusCardLastName);

        return BonusCardValidation.isEmpty(currentCard) || isCurrentCardTheSame;
    }

    /**
     * Checks the bonus card input and updates the error flags
     *
     * @return whether the bonus card input is free of errors
     */
    public final boolean validateInput() {
        // Fields are assigned directly and then set again through the setters, which send the
        // change notifications.
        hasBonusCardError = !BonusCardNumberValidator.isValid(bonusCardNumber, bonusCardType);
        hasBonusCardFirstNameError = !BonusCardValidation.isValidName(bonusCardFirstName);
        hasBonusCardLastNameError = !BonusCardValidation.isValidName(bonusCardLastName);

        setBonusCardError(hasBonusCardError);
        setBonusCardLastNameError(hasBonusCardLastNameError);
        setBonusCardFirstNameError(hasBonusCardFirstNameError);

        // The focus getters read the same flags, so their properties are notified after the flags
        // change.
        notifyPropertyChanged("loyaltyCardNumberFocus");
        notifyPropertyChanged("loyaltyCardLastNameFocus");
        notifyPropertyChanged("loyaltyCardFirstNameFocus");

        return !hasBonusCardError && !hasBonusCardFirstNameError && !hasBonusCardLastNameError;
    }

    public final BonusCard buildBonusCard() {
        // A new card is built on each call from the current type and field values, so the model
        // holds no card object of its own for the input.
        BonusCard bonusCard = new BonusCard(bonusCardType);
        bonusCard.setCardNumber(bonusCardNumber);
        bonusCard.setFirstName(bonusCardFirstName);
        bonusCard.setLastName(bonusCardLastName);
        return bonusCard;
    }

    public final String getErrorIfSet(boolean showError, int errorMessageId) {
        if (showError) {
            // With the flag off the error text is null; otherwise the message resource is resolved
            // through host.
            return host.getString(errorMessageId);
        }
        return null;
    }

    public void setProfileToSave(MyHrsProfile profileToSave) {
        this.profileToSave = profileToSave;
    }

    public MyHrsProfile getProfileToSave() {
        return profileToSave;
    }

    public boolean hasInitialBonusCard() {
        return initialBonusCard != null;
    }

}
