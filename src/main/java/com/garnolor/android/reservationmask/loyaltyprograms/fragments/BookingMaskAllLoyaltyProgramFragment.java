/*
 * Hosts the HRS and chain loyalty sections of the booking mask as child fragments, and answers for
 * both as the model's Host and as their LoyaltyProgramsCallback. onCreateView adds each enabled
 * child into its container, or reuses a restored one, and keeps that child's presentation model.
 * The card, save, validation and check-mark methods then delegate to those models, skipping any
 * that are null. onViewCreated hands the fragment to its own model and enables each section only
 * when its manager is enabled and its program list is not empty. The two managers must be set
 * before the view is created, or their getters throw.
 */
package com.garnolor.android.reservationmask.loyaltyprograms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garnolor.android.R;
import com.garnolor.android.common.model.loyaltyprogram.BonusCard;
import com.garnolor.android.common.model.loyaltyprogram.ChainBonusCard;
import com.garnolor.android.reservationmask.fragments.BookingMaskBaseFragment;
import com.garnolor.android.reservationmask.loyaltyprograms.presentationmodels.BookingMaskAllLoyaltyProgramPresentationModel;
import com.garnolor.android.reservationmask.loyaltyprograms.presentationmodels.BookingMaskChainLoyaltyProgramPresentationModel;
import com.garnolor.android.reservationmask.loyaltyprograms.presentationmodels.BookingMaskHRSLoyaltyProgramPresentationModel;

import java.util.List;

import unnamed.ChainLoyaltyProgramsManager;
import unnamed.LoyaltyProgramsManager;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LoyaltyProgramsCallback;
import unnamed.StringUtils;

public final class BookingMaskAllLoyaltyProgramFragment extends BookingMaskBaseFragment<BookingMaskAllLoyaltyProgramPresentationModel> implements BookingMaskAllLoyaltyProgramPresentationModel.Host, LoyaltyProgramsCallback {
    public ChainLoyaltyProgramsManager chainLoyaltyProgramsManager;
    public LoyaltyProgramsManager hrsLoyaltyProgramsManager;

    /**
     * Each model stays null while its manager is disabled, and every method that uses one checks
     * for null first.
     */
    public BookingMaskHRSLoyaltyProgramPresentationModel hrsLoyaltyProgramPresentationModel;
    public BookingMaskChainLoyaltyProgramPresentationModel chainLoyaltyProgramPresentationModel;

    private void addChainLoyaltyFragment(View view) {
        if (getChainLoyaltyProgramsManager().isEnabled()) {
            // A child the fragment manager restored after recreation is reused instead of being
            // added again; a missing child also fails the instanceof test.
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.chain_loyalty_programs_container);
            if (!(fragment instanceof BookingMaskChainLoyaltyProgramFragment)) {
                fragment = new BookingMaskChainLoyaltyProgramFragment();
                createAndAddFragment(view, R.id.chain_loyalty_programs_container, fragment);
            }
            // The model is taken from the base getter, which creates it if needed, so it exists
            // even when the replace transaction has not run yet.
            chainLoyaltyProgramPresentationModel = ((BookingMaskChainLoyaltyProgramFragment) fragment).getPresentationModel();
        }
    }

    private void addHRSLoyaltyFragment(View view) {
        if (getHrsLoyaltyProgramsManager().isEnabled()) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.hrs_loyalty_programs_container);
            if (!(fragment instanceof BookingMaskHRSLoyaltyProgramFragment)) {
                fragment = new BookingMaskHRSLoyaltyProgramFragment();
                createAndAddFragment(view, R.id.hrs_loyalty_programs_container, fragment);
            }
            hrsLoyaltyProgramPresentationModel = ((BookingMaskHRSLoyaltyProgramFragment) fragment).getPresentationModel();
        }
    }

    public ChainLoyaltyProgramsManager getChainLoyaltyProgramsManager() {
        if (chainLoyaltyProgramsManager == null) {
            // The call throws an UninitializedPropertyAccessException naming the field, so the
            // return below is reached only for a set field.
            Intrinsics.throwUninitializedPropertyAccessException("chainLoyaltyProgramsManager");
            throw null;
        }
        return chainLoyaltyProgramsManager;
    }

    public LoyaltyProgramsManager getHrsLoyaltyProgramsManager() {
        if (hrsLoyaltyProgramsManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hrsLoyaltyProgramsManager");
            throw null;
        }
        return hrsLoyaltyProgramsManager;
    }

    public void setChainLoyaltyProgramsManager(ChainLoyaltyProgramsManager chainLoyaltyProgramsManager) {
        // Null is rejected, so the getter's uninitialized check can only fail before the first
        // set.
        Intrinsics.checkNotNullParameter(chainLoyaltyProgramsManager, "<set-?>");
        this.chainLoyaltyProgramsManager = chainLoyaltyProgramsManager;
    }

    public void setHrsLoyaltyProgramsManager(LoyaltyProgramsManager hrsLoyaltyProgramsManager) {
        Intrinsics.checkNotNullParameter(hrsLoyaltyProgramsManager, "<set-?>");
        this.hrsLoyaltyProgramsManager = hrsLoyaltyProgramsManager;
    }

    @Override
    public BonusCard getActiveHRSBonusCard() {
        if (hrsLoyaltyProgramPresentationModel != null) {
            return hrsLoyaltyProgramPresentationModel.getActiveHRSBonusCard();
        } else {
            return null;
        }
    }

    @Override
    public ChainBonusCard getActiveChainBonusCard() {
        if (chainLoyaltyProgramPresentationModel != null) {
            // The same buildActiveBonusCard call is used when the chain child saves to its
            // storage.
            return chainLoyaltyProgramPresentationModel.buildActiveBonusCard();
        } else {
            return null;
        }
    }

    @Override
    public void saveLoyaltyCard() {
        // Each present child saves on its own; if neither child exists, nothing is saved.
        if (hrsLoyaltyProgramPresentationModel != null) {
            hrsLoyaltyProgramPresentationModel.saveBonusCard();
        }
        if (chainLoyaltyProgramPresentationModel != null) {
            chainLoyaltyProgramPresentationModel.saveChainLoyaltyNumber();
        }
    }

    @Override
    public boolean validateUserInput(boolean showErrors) {
        // Only the HRS model decides validity. Without an HRS child the result is false, and chain
        // input is never checked here.
        boolean currentDataValid = false;
        if (hrsLoyaltyProgramPresentationModel != null) {
            currentDataValid = hrsLoyaltyProgramPresentationModel.validateUserInput(showErrors);
        }
        // Valid input expands the jalousie, but invalid input does not collapse it.
        if (currentDataValid) {
            presentationModel.setLoyaltyProgramJalousieExpanded(true);
        }
        return currentDataValid;
    }

    @Override
    public void setSavedBonusCards(List<? extends BonusCard> bonusCards, String preselectedBonusCardType) {
        // Both arguments are rejected if null, even when no HRS model exists to receive them.
        Intrinsics.checkNotNullParameter(bonusCards, "bonusCards");
        Intrinsics.checkNotNullParameter(preselectedBonusCardType, "preselectedBonusCardType");
        if (hrsLoyaltyProgramPresentationModel != null) {
            hrsLoyaltyProgramPresentationModel.setSavedBonusCards((List) bonusCards, preselectedBonusCardType);
        }
    }

    @Override
    public void notifyCheckMarkVisibility() {
        // The check mark shows if either child is valid. For example, an invalid HRS selection and
        // a valid chain number give true, and no children give false.
        boolean isValid = false;
        if (hrsLoyaltyProgramPresentationModel != null) {
            isValid |= hrsLoyaltyProgramPresentationModel.hasValidSelection();
        }
        if (chainLoyaltyProgramPresentationModel != null) {
            isValid |= chainLoyaltyProgramPresentationModel.hasValidCardNumber();
        }
        presentationModel.setCheckMarkVisible(isValid);
    }

    @Override
    public void setJalousieExpanded(boolean isExpanded) {
        presentationModel.setLoyaltyProgramJalousieExpanded(isExpanded);
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // inject runs before super.onAttach, so the manager fields are set before the base
        // lifecycle and onCreateView use them.
        inject();
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Intrinsics.checkNotNullExpressionValue((Object) view, "super.onCreateView(infla…iner, savedInstanceState)");
        // The children are added only after super has inflated the layout that holds their
        // containers.
        addHRSLoyaltyFragment(view);
        addChainLoyaltyFragment(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        presentationModel.setValue(this);
        // Each section is enabled only when its manager is enabled and StringUtils.isEmpty reports
        // its program list as not empty.
        presentationModel.setChainLoyaltyEnabled(getChainLoyaltyProgramsManager().isEnabled() && !StringUtils.isEmpty(getChainLoyaltyProgramsManager().getPrograms()));
        presentationModel.setHRSLoyaltyEnabled(getHrsLoyaltyProgramsManager().isEnabled() && !StringUtils.isEmpty(getHrsLoyaltyProgramsManager().getLoyaltyPrograms()));
    }

    @Override
    public void onDestroyView() {
        // Nothing beyond the base behaviour is done here.
        super.onDestroyView();
    }

    @Override
    public BookingMaskAllLoyaltyProgramPresentationModel createPresentationModel() {
        return new BookingMaskAllLoyaltyProgramPresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.jolo_booking_mask_loyalty_program_layout;
    }
}
