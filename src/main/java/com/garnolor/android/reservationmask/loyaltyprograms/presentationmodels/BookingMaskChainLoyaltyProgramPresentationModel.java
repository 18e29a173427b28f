/*
 * Presentation model for the chain loyalty subsection, a program spinner plus a card number field.
 * Choosing a program reuses the stored card of that type or appends a new one, and loads its
 * number into the field. Editing the number writes through to that active card, so each type keeps
 * its own number across switches. The number field shows only while a program other than UNKNOWN
 * is selected, and every change asks the Host to refresh the check mark.
 */
package com.garnolor.android.reservationmask.loyaltyprograms.presentationmodels;

import static com.garnolor.android.common.model.loyaltyprogram.ChainLoyaltyProgramType.UNKNOWN;

import com.garnolor.android.R;
import com.garnolor.android.common.model.loyaltyprogram.ChainBonusCard;
import com.garnolor.android.common.model.loyaltyprogram.ChainLoyaltyProgram;
import com.garnolor.android.common.model.loyaltyprogram.ChainLoyaltyProgramType;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import android.util.Pair;

import kotlin.text.StringsKt;
import unnamed.BindingAnnotations;

public final class BookingMaskChainLoyaltyProgramPresentationModel
        extends PresentationModel<BookingMaskChainLoyaltyProgramPresentationModel.Host> {

    /**
     * Starts as an UNKNOWN program, so the number field is hidden until the user picks one.
     */
    public ChainLoyaltyProgram selectedLoyaltyProgram = new ChainLoyaltyProgram(UNKNOWN, null, 2, null);
    /**
     * Card for the selected program type; null until a known program is chosen, and left unchanged
     * when the selection goes back to UNKNOWN.
     */
    public ChainBonusCard activeBonusCard;
    public String cardNumber = "";
    public ArrayList<ChainBonusCard> bonusCards = new ArrayList<>();

    @BindingAnnotations.Visibility(
            id = R.id.chain_loyalty_innerpartial_card_number_container,
            property = "cardNumberVisibility")
    public boolean isCardNumberVisible() {
        return selectedLoyaltyProgram.getProgramType() != UNKNOWN;
    }

    @BindingAnnotations.Click(id = R.id.loyalty_program_help, singleClickOnly = true)
    public void onInfoButtonClicked() {
        if (this.value != null) {
            this.value.onInfoButtonClicked();
        }
    }

    @BindingAnnotations.EditText(
            id = R.id.loyalty_program_card_number,
            property = "cardNumber")
    public String getCardNumber() {
        return cardNumber;
    }

    @BindingAnnotations.EditText(
            id = R.id.loyalty_program_card_number,
            property = "cardNumber")
    public void setCardNumber(final String cardNumber) {
        this.cardNumber = cardNumber;
        if (activeBonusCard != null) {
            activeBonusCard.setCardNumber(cardNumber);
        }
        notifyPropertyChanged("cardNumber");
        refreshCheckMarkVisibility();
    }

    @BindingAnnotations.Selection(
            id = R.id.chain_loyalty_program_spinner,
            property = "spinnerSelection")
    public void setSelectedLoyaltyProgram(@NotNull final Pair<Integer, ChainLoyaltyProgram> value) {

        // A null value.second counts as UNKNOWN.
        final ChainLoyaltyProgram newLoyaltyProgram = value.second != null ? value.second : new ChainLoyaltyProgram(UNKNOWN, null, 2, null);

        if (selectedLoyaltyProgram.getProgramType() == newLoyaltyProgram.getProgramType()) {
            return;
        }

        selectedLoyaltyProgram = newLoyaltyProgram;

        if (selectedLoyaltyProgram.getProgramType() != UNKNOWN) {
            activeBonusCard = findBonusCard(selectedLoyaltyProgram.getProgramType());
            if (activeBonusCard == null) {
                activeBonusCard = new ChainBonusCard(selectedLoyaltyProgram.getProgramType(), null, 2, null);
                bonusCards.add(activeBonusCard);
            }
            // Goes through setCardNumber so the field and the check mark update; a newly created
            // card yields "".
            setCardNumber(activeBonusCard != null && activeBonusCard.getCardNumber() != null ? activeBonusCard.getCardNumber() : "");
        }

        notifyPropertyChanged("cardNumberVisibility");
        refreshCheckMarkVisibility();
    }

    /**
     * The existing list is refilled in place with the given cards, which later selections search.
     */
    public void replaceBonusCards(@NotNull final List<ChainBonusCard> savedBonusCards) {
        bonusCards.clear();
        bonusCards.addAll(savedBonusCards);
    }

    /**
     * Returns the first card in list order with the given type, or null for a null type or no
     * match.
     */
    public ChainBonusCard findBonusCard(final ChainLoyaltyProgramType type) {
        if (type != null) {
            for (final ChainBonusCard card : bonusCards) {
                if (card.getCardType() == type) {
                    return card;
                }
            }
        }
        return null;
    }

    public boolean hasValidCardNumber() {
        // Requires a chosen program and a cardNumber that is not blank.
        return isCardNumberVisible() && !StringsKt.isBlank(cardNumber);
    }

    /**
     * Builds a new card from the selected type and the current number instead of returning
     * activeBonusCard; null when hasValidCardNumber is false.
     */
    public ChainBonusCard buildActiveBonusCard() {
        if (hasValidCardNumber()) {
            return new ChainBonusCard(selectedLoyaltyProgram.getProgramType(), cardNumber);
        } else {
            return null;
        }
    }

    public void saveChainLoyaltyNumber() {
        if (this.value != null) {
            this.value.saveChainLoyaltyNumberToPrefs();
        }
    }

    public void refreshCheckMarkVisibility() {
        if (value != null) {
            value.notifyCheckMarkVisibility();
        }
    }

    public interface Host {
        void onInfoButtonClicked();

        void saveChainLoyaltyNumberToPrefs();

        void notifyCheckMarkVisibility();
    }
}
