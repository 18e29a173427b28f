/*
 * Backs the loyalty-program section of the booking mask: it holds the active programs, the
 * selected spinner position, the bonus card being edited and its three field errors, and exposes
 * them through binding annotations tied to view ids. A binding is refreshed by calling
 * notifyPropertyChanged with its property name. Picking a program, either from the spinner via
 * setSelectedLoyaltyProgram or by type through setSavedBonusCards, decides which saved or new
 * BonusCard the name and number fields edit. The earned-points message is built from
 * earnedPointsValue and the program names, with bold spans. User actions are forwarded to the
 * Callbacks held in value, and each forward is skipped when value is null.
 */
package com.garnolor.android.reservationmask.loyaltyprograms.presentationmodels;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.garnolor.android.R;
import com.garnolor.android.common.loyaltyprogram.HRSLoyaltyProgramPromotion;
import com.garnolor.android.common.model.loyaltyprogram.BonusCard;
import com.garnolor.android.common.model.loyaltyprogram.HRSLoyaltyProgram;
import com.garnolor.android.common.presentationmodel.PresentationModel;
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingAnnotations;
import unnamed.BonusCardNumberValidator;
import android.util.Pair;

import unnamed.BonusCardValidation;
import unnamed.BookingMaskUtils;
import unnamed.StringUtils;

public class BookingMaskHRSLoyaltyProgramPresentationModel extends PresentationModel<BookingMaskHRSLoyaltyProgramPresentationModel.Callbacks> {

    /**
     * Stays null until setSavedBonusCards or updateActiveBonusCard fills it. updateActiveBonusCard
     * appends one new card for each program type that is picked and has no saved card yet.
     */
    public List<BonusCard> savedBonusCards;
    /**
     * The three text bindings read and write this card directly. When it is taken from
     * savedBonusCards, edits change that saved entry in place.
     */
    public BonusCard activeBonusCard = new BonusCard();

    public String cardNumberError;
    public String firstNameError;
    public String lastNameError;
    public String earnedPointsValue;

    public List<HRSLoyaltyProgram> activeLoyaltyPrograms;
    public HRSLoyaltyProgramPromotion loyaltyProgramPromotion;
    /**
     * Spinner position, not a list index. 0 is the "no program" placeholder, program i sits at i +
     * 1, and the trailing "choose" placeholder sits at size + 1.
     */
    public int selectedLoyaltyProgramIndex;
    /**
     * Set to true only in setSavedBonusCards and never reset here. It picks the logged-in or
     * not-logged-in layout and message.
     */
    public boolean isUserLoggedIn;

    public interface Callbacks {

        boolean validateUserInput(final boolean automaticTransition);

        void notifyCheckMarkVisibility();

        void saveBonusCardToAccount();

        void onLoginButtonClicked();

        void onInfoButtonClicked();
    }

    /**
     * All four promotion bindings depend on the promotion, so each is refreshed.
     */
    public void setLoyaltyProgramPromotion(final HRSLoyaltyProgramPromotion promotion) {
        loyaltyProgramPromotion = promotion;
        notifyPropertyChanged("loyaltyPromotionContentVisibility");
        notifyPropertyChanged("loyaltyPromotionTitleVisibility");
        notifyPropertyChanged("loyaltyPromotionContent");
        notifyPropertyChanged("loyaltyPromotionTitle");
    }

    public void setActiveLoyaltyPrograms(final List<HRSLoyaltyProgram> loyaltyPrograms) {
        activeLoyaltyPrograms = loyaltyPrograms;

        notifyPropertyChanged("loyaltyProgramLogoCount");

        notifyPropertyChanged("loyaltyProgramsEarnedPointsMessage");

        // With exactly one program, position 1 (the first real entry after the placeholder) is
        // preselected. This only fires loyaltyProgramItem and does not call updateActiveBonusCard.
        if (loyaltyPrograms != null && loyaltyPrograms.size() == 1) {
            setSelectedLoyaltyProgramIndex(1);
        }
    }

    /**
     * True only when card number, first name and last name are all empty.
     */
    public final boolean isBonusCardEmpty() {
        return StringUtils.isEmpty(getCardNumber()) && StringUtils.isEmpty(getFirstName())
                && StringUtils.isEmpty(getLastName());
    }

    /**
     * Picks the spinner position whose program type equals cardType. For "unknown" or an unmatched
     * type it falls back to the saved-card priority in selectProgramForSavedCards. The loop does
     * not break, so if several programs share the type the last one wins. Example: programs [A, B]
     * with cardType B select position 2.
     */
    public final void selectProgramByType(final String cardType) {
        if (StringUtils.isEmpty(activeLoyaltyPrograms)) {
            return;
        }
        if ("unknown".equals(cardType)) {
            selectProgramForSavedCards(savedBonusCards);
            return;
        }
        boolean programFound = false;
        for (int i = 0; i < activeLoyaltyPrograms.size(); i++) {
            HRSLoyaltyProgram program = activeLoyaltyPrograms.get(i);
            if (program.getProgramType().equals(cardType)) {
                setSelectedLoyaltyProgramIndex(i + 1);
                programFound = true;
            }
        }

        if (!programFound) {
            selectProgramForSavedCards(savedBonusCards);
        }
    }

    public final void setCardNumberError(final String error) {
        cardNumberError = error;
        notifyPropertyChanged("cardNumberError");
    }

    public final void setFirstNameError(final String error) {
        firstNameError = error;
        notifyPropertyChanged("firstNameError");
    }

    /**
     * Builds the spinner entries. For two programs the list is [no-program, P1, P2, choose], so
     * the real entries sit at positions 1 and 2, which matches selectedLoyaltyProgramIndex.
     * activeLoyaltyPrograms must be non-null here because addAll throws on null.
     */
    public List<HRSLoyaltyProgram> buildProgramsWithPlaceholders() {
        final List<HRSLoyaltyProgram> list = new ArrayList<>();

        list.add(createUnknownProgram(host.getString(R.string.LoyaltyProgram_NoLoyaltyProgram)));
        list.addAll(activeLoyaltyPrograms);
        list.add(createUnknownProgram(host.getString(R.string.LoyaltyProgram_ChooseBonusProgram)));

        return list;
    }

    /**
     * Returns null unless a real program is selected, at least one card field is filled and the
     * card is not a placeholder type.
     */
    public BonusCard getActiveHRSBonusCard() {
        if (hasValidSelection() && !"unknown".equals(activeBonusCard.getCardType())) {
            return activeBonusCard;
        }
        return null;
    }

    @BindingAnnotations.Text(property = "cardNumber", id = R.id.BM_LoyaltyProgramCard_CardNumberEditText)
    public String getCardNumber() {
        return activeBonusCard.getCardNumber();
    }

    @BindingAnnotations.ErrorText(property = "cardNumberError", id = R.id.BM_LoyaltyProgramCard_CardNumberInputLayout)
    public String getCardNumberError() {
        return cardNumberError;
    }

    @BindingAnnotations.Text(property = "firstName", id = R.id.BM_LoyaltyProgramCard_FirstNameEditText)
    public String getFirstName() {
        return activeBonusCard.getFirstName();
    }

    @BindingAnnotations.ErrorText(property = "firstNameError", id = R.id.BM_LoyaltyProgramCard_FirstNameInputLayout)
    public String getFirstNameError() {
        return firstNameError;
    }

    @BindingAnnotations.Text(property = "lastName", id = R.id.BM_LoyaltyProgramCard_LastNameEditText)
    public String getLastName() {
        return activeBonusCard.getLastName();
    }

    @BindingAnnotations.ErrorText(property = "lastNameError", id = R.id.BM_LoyaltyProgramCard_LastNameInputLayout)
    public String getLastNameError() {
        return lastNameError;
    }

    @BindingAnnotations.ListItemImage(property = "loyaltyProgramLogo", id = R.id.BM_LoyaltyProgram_Logo)
    public int getLoyaltyLogo(final int position) {
        return activeLoyaltyPrograms.get(position).getIconResId();
    }

    @BindingAnnotations.ListItemCount(property = "loyaltyProgramLogoCount", id = R.id.BM_LoyaltyProgram_Logos)
    public int getLoyaltyLogoCount() {
        // The logo list shows 0 items when StringUtils reports the program list empty.
        return StringUtils.isEmpty(activeLoyaltyPrograms) ? 0 : activeLoyaltyPrograms.size();
    }

    @BindingAnnotations.Text(property = "loyaltyProgramsEarnedPointsMessage", id = R.id.BM_LoyaltyProgram_EarnedPointsTypeMessageLabel)
    public CharSequence getLoyaltyProgramEarnedPointsMessage() {
        if (isUserLoggedIn) {
            return getLoggedInMessage();
        } else {
            return getNotLoggedInMessage();
        }
    }

    @BindingAnnotations.Text(property = "loyaltyPromotionContent", id = R.id.BM_LoyaltyProgram_PromotionContent)
    public String getLoyaltyPromotionContent() {
        if (loyaltyProgramPromotion != null && loyaltyProgramPromotion.isActive()) {
            return loyaltyProgramPromotion.getPromotionContent();
        }
        return null;
    }

    @BindingAnnotations.Text(property = "loyaltyPromotionTitle", id = R.id.BM_LoyaltyProgram_PromotionTitle)
    public String getLoyaltyPromotionTitle() {
        if (loyaltyProgramPromotion != null && loyaltyProgramPromotion.isActive()) {
            return loyaltyProgramPromotion.getPromotionTitle();
        }
        return null;
    }

    @BindingAnnotations.SpinnerSelection(property = "loyaltyProgramItem", id = R.id.loyalty_program_spinner)
    public Integer getSelectedLoyaltyProgramPosition() {
        return selectedLoyaltyProgramIndex;
    }

    public boolean hasValidSelection() {
        return isProgramSelected() && !isBonusCardEmpty();
    }

    /**
     * The upper bound excludes the trailing "choose" placeholder. Example: with 3 programs,
     * position 4 gives 4 - 1 < 3, which is false.
     */
    public boolean isProgramSelected() {
        // Position 0 of the spinner is the "no loyalty program" placeholder
        return activeLoyaltyPrograms != null && selectedLoyaltyProgramIndex >= 1
                && selectedLoyaltyProgramIndex - 1 < activeLoyaltyPrograms.size();
    }

    @BindingAnnotations.Visibility(property = "loggedInVisibility", id = R.id.BM_LoyaltyProgram_LoggedInContainer)
    public boolean isLoggedInLayoutVisible() {
        return isUserLoggedIn;
    }

    @BindingAnnotations.Visibility(property = "loyaltyCardVisibility", id = R.id.BM_LoyaltyProgramCard_Container)
    public boolean isLoyaltyCardLayoutVisible() {
        return isProgramSelected();
    }

    @BindingAnnotations.Visibility(property = "loyaltyPromotionContentVisibility", id = R.id.BM_LoyaltyProgram_PromotionContent)
    public boolean isLoyaltyPromotionContentVisible() {
        return loyaltyProgramPromotion != null && loyaltyProgramPromotion.isActive()
                && !StringUtils.isEmpty(loyaltyProgramPromotion.getPromotionContent());
    }

    @BindingAnnotations.Visibility(property = "loyaltyPromotionTitleVisibility", id = R.id.BM_LoyaltyProgram_PromotionTitle)
    public boolean isLoyaltyPromotionTitleVisible() {
        return loyaltyProgramPromotion != null && loyaltyProgramPromotion.isActive()
                && !StringUtils.isEmpty(loyaltyProgramPromotion.getPromotionTitle());
    }

    /**
     * Shares the "loggedInVisibility" property with isLoggedInLayoutVisible, so a single
     * notification updates both containers at once.
     */
    @BindingAnnotations.Visibility(property = "loggedInVisibility", id = R.id.BM_LoyaltyProgram_NotLoggedInContainer)
    public boolean isNotLoggedInLayoutVisible() {
        return !isUserLoggedIn;
    }

    /**
     * Asks the callbacks to recompute the check mark, and does nothing when no callbacks are
     * attached.
     */
    public final void notifyCheckMarkChanged() {
        if (value != null) {
            value.notifyCheckMarkVisibility();
        }
    }

    /**
     * Without a real selection the active card becomes a blank card that is not stored in
     * savedBonusCards. Otherwise it reuses the first saved card whose type matches the selected
     * program, or creates and stores a card of that type. Switching back to a program therefore
     * restores what was typed for it. The three field bindings are refreshed at the end.
     */
    public final void updateActiveBonusCard() {
        if (!isProgramSelected()) {
            activeBonusCard = new BonusCard();
            return;
        }

        if (savedBonusCards == null) {
            savedBonusCards = new ArrayList<>();
        }

        boolean bonusCardExists = false;

        // Subtracts 1 to skip the leading placeholder. isProgramSelected above guarantees this
        // index is in range.
        final HRSLoyaltyProgram selectedProgram = activeLoyaltyPrograms
                .get(selectedLoyaltyProgramIndex - 1);
        for (final BonusCard currentBonusCard : savedBonusCards) {
            if (currentBonusCard.getCardType().equals(selectedProgram.getProgramType())) {
                activeBonusCard = currentBonusCard;
                bonusCardExists = true;
                break;
            }
        }

        if (!bonusCardExists) {
            activeBonusCard = new BonusCard(selectedProgram.getProgramType());

            // The new card is stored, so later lookups for this program find it instead of
            // creating another one.
            savedBonusCards.add(activeBonusCard);
        }

        notifyPropertyChanged("firstName");
        notifyPropertyChanged("lastName");
        notifyPropertyChanged("cardNumber");
    }

    public void saveBonusCard() {
        if (value != null) {
            value.saveBonusCardToAccount();
        }
    }

    /**
     * Each validator either sets its error text or clears it with null, so running all three also
     * clears errors that were fixed.
     */
    public void validateAll() {
        validateFirstName();
        validateLastName();
        validateCardNumber();
    }

    public final void validateCardNumber() {
        // The card type is passed along, so which numbers pass depends on the selected program.
        if (!BonusCardNumberValidator.isValid(activeBonusCard.getCardNumber(), activeBonusCard.getCardType())) {
            setCardNumberError(host.getString(R.string.LoyaltyProgram_CardNumber_Error));
        } else {
            setCardNumberError(null);
        }
    }

    public final void validateFirstName() {
        if (!BonusCardValidation.isValidName(activeBonusCard.getFirstName())) {
            setFirstNameError(host.getString(R.string.Reservation_Error_FirstName));
        } else {
            setFirstNameError(null);
        }
    }

    @BindingAnnotations.OnClick(id = R.id.BM_LoyaltyProgram_InfoButton, singleClickOnly = true)
    public void onInfoButtonClicked() {
        if (value != null) {
            value.onInfoButtonClicked();
        }
    }

    @BindingAnnotations.OnClick(id = R.id.BM_LoyaltyProgram_LoginButton, singleClickOnly = true)
    public void onLoginClicked() {
        if (value != null) {
            value.onLoginButtonClicked();
        }
    }

    public final void validateLastName() {
        if (!BonusCardValidation.isValidName(activeBonusCard.getLastName())) {
            setLastNameError(host.getString(R.string.Reservation_Error_LastName));
        } else {
            setLastNameError(null);
        }
    }

    @BindingAnnotations.Text(property = "cardNumber", id = R.id.BM_LoyaltyProgramCard_CardNumberEditText)
    public void setCardNumber(final String cardNumber) {
        activeBonusCard.setCardNumber(cardNumber);
        notifyCheckMarkChanged();
    }

    @BindingAnnotations.Text(property = "firstName", id = R.id.BM_LoyaltyProgramCard_FirstNameEditText)
    public void setFirstName(final String firstName) {
        activeBonusCard.setFirstName(firstName);
    }

    @BindingAnnotations.Text(property = "lastName", id = R.id.BM_LoyaltyProgramCard_LastNameEditText)
    public void setLastName(final String lastName) {
        activeBonusCard.setLastName(lastName);
    }

    /**
     * Builds a fresh list with a new BonusCard made from each given card, so adding to this list
     * does not touch the caller's list. A null list leaves it empty.
     */
    public void setSavedBonusCards(final List<BonusCard> savedBonusCards, final String cardType) {
        this.savedBonusCards = new ArrayList<>();
        if (savedBonusCards != null) {
            for (final BonusCard bonusCard : savedBonusCards) {
                this.savedBonusCards.add(new BonusCard(bonusCard));
            }
        }
        isUserLoggedIn = true;
        // Returns early when activeLoyaltyPrograms is empty, so programs need to be set before
        // this call for a selection to happen.
        selectProgramByType(cardType);
        notifyPropertyChanged("loggedInVisibility");

        notifyPropertyChanged("loyaltyProgramsEarnedPointsMessage");
    }

    @BindingAnnotations.SpinnerSelection(property = "loyaltyProgramItem", id = R.id.loyalty_program_spinner)
    public void setSelectedLoyaltyProgram(final Pair<Integer, HRSLoyaltyProgram> loyaltyProgram) {
        // first is the spinner position, including the placeholder offset. The active card is
        // swapped before the card container visibility and check mark are refreshed.
        selectedLoyaltyProgramIndex = loyaltyProgram.first;
        updateActiveBonusCard();
        notifyPropertyChanged("loyaltyCardVisibility");
        notifyCheckMarkChanged();
    }

    public boolean validateUserInput(final boolean automaticTransition) {
        // Reports false when no callbacks are attached.
        return value != null && value.validateUserInput(automaticTransition);
    }

    /**
     * Placeholders use type "unknown", the same value getActiveHRSBonusCard and
     * selectProgramByType treat as "no real program".
     */
    public final HRSLoyaltyProgram createUnknownProgram(String placeholder) {
        HRSLoyaltyProgram.Builder builder = new HRSLoyaltyProgram.Builder();
        builder.setProgramType("unknown");
        builder.setProgramName(placeholder);
        return builder
                .build();
    }

    public final CharSequence getLoggedInMessage() {
        // A logged-in user without computed points gets an empty message. The not-logged-in branch
        // below shows a no-points prompt instead.
        if (StringUtils.isEmpty(earnedPointsValue)) {
            return "";
        }
        String programNames = getProgramNamesText();
        String message = host.getFormattedString(R.string.LoyaltyProgram_Logged_In_Message,
                earnedPointsValue, programNames);

        return styleProgramNames(message);
    }

    public final CharSequence getNotLoggedInMessage() {
        if (StringUtils.isEmpty(earnedPointsValue)) {
            return host.getString(R.string.LoyaltyProgram_Not_Logged_In_Message_NoPoints);
        }
        String programNames = getProgramNamesText();
        String message = host.getFormattedString(R.string.LoyaltyProgram_Not_Logged_In_Message,
                earnedPointsValue, programNames);

        return styleProgramNames(message);
    }

    public final void setLastNameError(final String error) {
        lastNameError = error;
        notifyPropertyChanged("lastNameError");
    }

    /**
     * The emptiness check uses the field, but the search runs over the argument; callers pass the
     * field. The first program found in the order MILES_AND_MORE, BAHN_BONUS, EUROWINGS is
     * selected.
     */
    public final void selectProgramForSavedCards(List<BonusCard> savedBonusCards) {
        if (StringUtils.isEmpty(this.savedBonusCards)) {
            return;
        }

        HRSLoyaltyProgram program = findProgramByType(savedBonusCards,
                "MILES_AND_MORE");
        if (program != null) {
            // getProgramIndex is 0-based, so 1 is added for the placeholder. Example: programs
            // [BAHN_BONUS, EUROWINGS] with one saved EUROWINGS card skip the first two types and
            // select position 2.
            setSelectedLoyaltyProgramIndex(1 + getProgramIndex(program));
            return;
        }

        program = findProgramByType(savedBonusCards, "BAHN_BONUS");
        if (program != null) {
            setSelectedLoyaltyProgramIndex(1 + getProgramIndex(program));
            return;
        }

        program = findProgramByType(savedBonusCards, "EUROWINGS");
        if (program != null) {
            setSelectedLoyaltyProgramIndex(1 + getProgramIndex(program));
        }
    }

    /**
     * Bolds the first occurrence of each active program name found after the start of the message.
     * It also bolds the points phrase, formatted from earnedPointsValue with the same resource.
     */
    public final Spannable styleProgramNames(String message) {

        String pointsMessage = host.getFormattedString(R.string.LoyaltyProgram_PointsString,
                earnedPointsValue);
        Spannable spanText = new SpannableString(message);
        if(activeLoyaltyPrograms != null) {
            for (final HRSLoyaltyProgram program : activeLoyaltyPrograms) {
                final int startIndex = message.indexOf(program.getProgramName());
                if (startIndex > 0) {
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
                            startIndex + program.getProgramName().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        final int startIndex = message.indexOf(pointsMessage);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
                startIndex + pointsMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanText;
    }

    /**
     * Joins the names with the two- or three-program format. Any other count, including an empty
     * or null list, yields "".
     */
    public final String getProgramNamesText() {
        if (activeLoyaltyPrograms != null) {
            switch (activeLoyaltyPrograms.size()) {
                case 1:
                    return activeLoyaltyPrograms.get(0).getProgramName();
                case 2:
                    String[] names = new String[activeLoyaltyPrograms.size()];
                    for (int i = 0; i < activeLoyaltyPrograms.size(); i++) {
                        names[i] = activeLoyaltyPrograms.get(i).getProgramName();
                    }
                    return host.getFormattedString(R.string.LoyaltyProgram_TwoPrograms_Format,
                            names);
                case 3:
                    String[] namesOfPrograms = new String[activeLoyaltyPrograms.size()];
                    for (int i = 0; i < activeLoyaltyPrograms.size(); i++) {
                        namesOfPrograms[i] = activeLoyaltyPrograms.get(i).getProgramName();
                    }
                    return host.getFormattedString(R.string.LoyaltyProgram_ThreePrograms_Format,
                            namesOfPrograms);
            }
        }
        return "";
    }

    /**
     * Only stores the position and refreshes the spinner; the active card is not updated here.
     */
    public final void setSelectedLoyaltyProgramIndex(int index) {
        this.selectedLoyaltyProgramIndex = index;
        notifyPropertyChanged("loyaltyProgramItem");
    }

    /**
     * Returns the 0-based position found by List.indexOf, or -1 when the program is not in the
     * list.
     */
    public final int getProgramIndex(HRSLoyaltyProgram program) {
        return activeLoyaltyPrograms.indexOf(program);
    }

    /**
     * Returns the active program of the given type only when at least one of bonusCards has that
     * type. It returns null when no card or no program matches.
     */
    public final HRSLoyaltyProgram findProgramByType(List<BonusCard> bonusCards, String type) {
        for (BonusCard card : bonusCards) {
            if (card.getCardType().equals(type)) {
                for (HRSLoyaltyProgram program : activeLoyaltyPrograms) {
                    if (program.getProgramType().equals(type)) {
                        return program;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Recomputes the points from the full and discounted price and refreshes the message, which
     * both message variants read.
     */
    public void updateEarnedPoints(HRSPrice price, HRSPrice discountPrice) {
        this.earnedPointsValue = BookingMaskUtils.getEarnedPoints(price, discountPrice);
        notifyPropertyChanged("loyaltyProgramsEarnedPointsMessage");
    }
}
