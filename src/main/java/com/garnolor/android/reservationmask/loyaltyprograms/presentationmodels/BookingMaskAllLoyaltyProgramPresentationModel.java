/*
 * Presentation model for the outer loyalty section, which wraps an HRS subsection and a chain
 * subsection. Two enable flags derive the section's visibility, title, section sub-titles and
 * "new" label, while the check mark and jalousie state are stored directly. Each setter notifies
 * every bound property name that depends on the changed field, so bound views re-read their
 * getters. The LoyaltyProgramSectionContract methods forward to the Host in value and fall back to
 * null, false or a no-op when no host is set.
 */
package com.garnolor.android.reservationmask.loyaltyprograms.presentationmodels;

import com.garnolor.android.R;
import com.garnolor.android.common.model.loyaltyprogram.BonusCard;
import com.garnolor.android.common.model.loyaltyprogram.ChainBonusCard;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import unnamed.BindingAnnotations;
import unnamed.LoyaltyProgramSectionContract;

public final class BookingMaskAllLoyaltyProgramPresentationModel extends PresentationModel<BookingMaskAllLoyaltyProgramPresentationModel.Host>
        implements LoyaltyProgramSectionContract {
    public boolean isCheckMarkVisible;

    /**
     * These two flags alone decide every visibility and title below.
     */
    public boolean isHRSLoyaltyEnabled;
    public boolean isChainLoyaltyEnabled;
    public boolean isLoyaltyProgramJalousieExpanded;

    public void setCheckMarkVisible(final boolean checkMarkVisible) {
        isCheckMarkVisible = checkMarkVisible;
        notifyPropertyChanged("checkMarkVisibility");
    }

    /**
     * Notifies each property derived from isHRSLoyaltyEnabled; the strings must match the property
     * names in the binding annotations for the views to refresh.
     */
    public void setHRSLoyaltyEnabled(final boolean enabled) {
        isHRSLoyaltyEnabled = enabled;
        notifyPropertyChanged("loyaltyProgramVisibility");
        notifyPropertyChanged("hrsLoyaltyProgramVisibility");
        notifyPropertyChanged("loyaltyProgramVisibility");
        notifyPropertyChanged("loyaltyProgramTitle");
        notifyPropertyChanged("hrsLoyaltySectionTitleVisibility");
        notifyPropertyChanged("chainLoyaltySectionTitleVisibility");
    }

    /**
     * Notifies newLabelVisibility as well, because the "new" label depends only on the chain flag.
     */
    public void setChainLoyaltyEnabled(final boolean enabled) {
        isChainLoyaltyEnabled = enabled;
        notifyPropertyChanged("loyaltyProgramVisibility");
        notifyPropertyChanged("chainLoyaltyProgramVisibility");
        notifyPropertyChanged("newLabelVisibility");
        notifyPropertyChanged("loyaltyProgramTitle");
        notifyPropertyChanged("hrsLoyaltySectionTitleVisibility");
        notifyPropertyChanged("chainLoyaltySectionTitleVisibility");
    }

    /**
     * Getter and setter carry the same id and property, so the jalousie's expanded state is read
     * and written through this pair, with animation.
     */
    @BindingAnnotations.BooleanProperty(
            id = R.id.loyalty_program_jalousie,
            property = "loyaltyProgramJalousieExpanded",
            withAnimation = true)
    public boolean isLoyaltyProgramJalousieExpanded() {
        return isLoyaltyProgramJalousieExpanded;
    }

    @BindingAnnotations.BooleanProperty(
            id = R.id.loyalty_program_jalousie,
            property = "loyaltyProgramJalousieExpanded",
            withAnimation = true)
    public void setLoyaltyProgramJalousieExpanded(final boolean extended) {
        isLoyaltyProgramJalousieExpanded = extended;
        notifyPropertyChanged("loyaltyProgramJalousieExpanded");
    }

    @BindingAnnotations.Visibility(
            id = R.id.loyalty_program_jalousie,
            property = "loyaltyProgramVisibility")
    public boolean isLoyaltySectionVisible() {
        // The whole section is hidden only when both flags are false.
        return isHRSLoyaltyEnabled || isChainLoyaltyEnabled;
    }

    @BindingAnnotations.Visibility(
            id = R.id.jolo_bookingmask_loyaltyprogram_new,
            property = "newLabelVisibility")
    public boolean isNewLabelVisible() {
        return isChainLoyaltyEnabled;
    }

    @BindingAnnotations.Text(
            id = R.id.loyalty_program_title,
            property = "loyaltyProgramTitle")
    public String sectionTitleText() {
        // Both enabled gives the generic title and only HRS gives the HRS title. Every other case,
        // including both false while the section is hidden, gives the chain title.
        if (isHRSLoyaltyEnabled && isChainLoyaltyEnabled) {
            return host.getString(R.string.LoyaltyProgram_Title);
        } else if (isHRSLoyaltyEnabled) {
            return host.getString(R.string.LoyaltyProgram_HRSBonusProgramTitle);
        } else {
            return host.getString(R.string.LoyaltyProgram_ChainLoyaltyProgramTitle);
        }
    }

    @BindingAnnotations.Visibility(
            id = R.id.chain_loyalty_visibility_container,
            property = "chainLoyaltyProgramVisibility")
    public boolean isChainLoyaltySectionVisible() {
        return isChainLoyaltyEnabled;
    }

    @BindingAnnotations.Visibility(
            id = R.id.hrs_loyalty_visibility_container,
            property = "hrsLoyaltyProgramVisibility")
    public boolean isHRSLoyaltySectionVisible() {
        return isHRSLoyaltyEnabled;
    }

    @BindingAnnotations.Visibility(
            id = R.id.chain_loyalty_title_container,
            property = "chainLoyaltySectionTitleVisibility")
    public boolean isChainSectionTitleVisible() {
        // The two sub-titles show only when both subsections do; with one subsection the section
        // title above already names it.
        return isHRSLoyaltyEnabled && isChainLoyaltyEnabled;
    }

    @BindingAnnotations.Visibility(
            id = R.id.hrs_loyalty_title_container,
            property = "hrsLoyaltySectionTitleVisibility")
    public boolean isHRSSectionTitleVisible() {
        return isHRSLoyaltyEnabled && isChainLoyaltyEnabled;
    }

    @BindingAnnotations.Visibility(id = R.id.jolo_bookingmask_loyaltyprogram_checkmark, property = "checkMarkVisibility")
    public boolean isCheckMarkVisible() {
        return isCheckMarkVisible;
    }

    @Override
    public BonusCard getActiveHRSBonusCard() {
        // Returns null when no host is set.
        if (this.value != null) {
            return this.value.getActiveHRSBonusCard();
        }

        return null;
    }

    @Override
    public boolean validateUserInput(final boolean focusFirstInvalidField) {
        // false when no host is set; otherwise the host's answer.
        return this.value != null && value.validateUserInput(focusFirstInvalidField);
    }

    @Override
    public void setSavedBonusCards(@NotNull final List<? extends BonusCard> bonusCards, @NotNull final String preselectedBonusCardType) {
        if (this.value != null) {
            this.value.setSavedBonusCards(bonusCards, preselectedBonusCardType);
        }
    }

    @Override
    public void saveLoyaltyCard() {
        if (this.value != null) {
            this.value.saveLoyaltyCard();
        }
    }

    @Override
    public ChainBonusCard getActiveChainBonusCard() {
        return this.value != null ? this.value.getActiveChainBonusCard() : null;
    }

    /**
     * Operations this model forwards to its host for the LoyaltyProgramSectionContract methods.
     */
    public interface Host {
        void setSavedBonusCards(final List<? extends BonusCard> bonusCards, final String preselectedBonusCardType);

        void saveLoyaltyCard();

        BonusCard getActiveHRSBonusCard();

        ChainBonusCard getActiveChainBonusCard();

        boolean validateUserInput(final boolean focusFirstInvalidField);
    }
}
