/*
 * Shows the chain loyalty programs in a spinner and keeps the chosen chain card in
 * ChainLoyaltyStorage. The parent fragment's LoyaltyProgramsCallback, if the parent has one, is
 * found in onCreate and told when the check mark may change. On first creation, stored cards are
 * loaded into the presentation model; on recreation they are not. Saving builds the active card
 * from the model and writes it to storage, and the info button opens a simple dialog.
 */
package com.garnolor.android.reservationmask.loyaltyprograms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.reservationmask.fragments.BookingMaskBaseFragment;
import com.garnolor.android.reservationmask.loyaltyprograms.presentationmodels.BookingMaskChainLoyaltyProgramPresentationModel;

import java.util.List;

import unnamed.ChainLoyaltyProgramsManager;
import unnamed.ChainLoyaltyStorage;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LoyaltyProgramsCallback;
import unnamed.SimpleSpinnerAdapter;

public final class BookingMaskChainLoyaltyProgramFragment extends BookingMaskBaseFragment<BookingMaskChainLoyaltyProgramPresentationModel> implements BookingMaskChainLoyaltyProgramPresentationModel.Host {
    public ChainLoyaltyProgramsManager chainLoyaltyProgramsManager;
    public ChainLoyaltyStorage chainLoyaltyStorage;

    /**
     * Stays null when the parent is missing or does not implement the callback; onCreate sets it.
     */
    public LoyaltyProgramsCallback loyaltyProgramsCallback;

    public ChainLoyaltyProgramsManager getChainLoyaltyProgramsManager() {
        // The call throws an UninitializedPropertyAccessException naming the field, so only a set
        // manager is returned.
        if (chainLoyaltyProgramsManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chainLoyaltyProgramsManager");
            throw null;
        }
        return chainLoyaltyProgramsManager;
    }

    public ChainLoyaltyStorage getChainLoyaltyStorage() {
        // As with the manager, an unset storage throws here instead of returning null.
        if (chainLoyaltyStorage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chainLoyaltyStorage");
            throw null;
        }
        return chainLoyaltyStorage;
    }

    public void setChainLoyaltyProgramsManager(ChainLoyaltyProgramsManager chainLoyaltyProgramsManager) {
        // Null is rejected, so a manager set through here is never null.
        Intrinsics.checkNotNullParameter(chainLoyaltyProgramsManager, "<set-?>");
        this.chainLoyaltyProgramsManager = chainLoyaltyProgramsManager;
    }

    public void setChainLoyaltyStorage(ChainLoyaltyStorage chainLoyaltyStorage) {
        Intrinsics.checkNotNullParameter(chainLoyaltyStorage, "<set-?>");
        this.chainLoyaltyStorage = chainLoyaltyStorage;
    }

    @Override
    public void saveChainLoyaltyNumberToPrefs() {
        // The card is built from the model at call time, so what is saved is the current selection
        // and number.
        getChainLoyaltyStorage().save(presentationModel.buildActiveBonusCard());
    }

    @Override
    public void notifyCheckMarkVisibility() {
        // Without a parent callback the notification is dropped.
        if (loyaltyProgramsCallback != null) {
            loyaltyProgramsCallback.notifyCheckMarkVisibility();
        }
    }

    @Override
    public void onInfoButtonClicked() {
        // A new dialog is built on each click and shown through the child fragment manager; its
        // button dismisses it.
        new SimpleDialogFragment.Builder().setTitle(getString(R.string.LoyaltyProgram_ChainLoyaltyProgramTitle))
                .setMessageResourceId(R.string.LoyaltyProgram_ChainLoyaltyProgram_InfoText)
                .setPositiveButtonText(getString(R.string.ok))
                .setRootViewId(R.id.loyalty_programs_description_dialog)
                .enableDismissOnButtonPress()
                .build().show(getChildFragmentManager(), "chainLoyaltyProgramsDialogTag");
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // inject runs before super.onAttach, so the manager and storage are set before the view is
        // built.
        inject();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a parent that implements the callback is notified
        Fragment parentFragment = getParentFragment();
        if (!(parentFragment instanceof LoyaltyProgramsCallback)) {
            parentFragment = null;
        }
        // Casting null gives null, so loyaltyProgramsCallback is either the parent or null.
        loyaltyProgramsCallback = (LoyaltyProgramsCallback) parentFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated, so the views are already bound when the model
        // receives this fragment.
        presentationModel.setValue(this);
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue((Object) context, "requireContext()");
        // The manager's program list feeds the spinner adapter with the simple spinner item
        // layout.
        List programs = getChainLoyaltyProgramsManager().getPrograms();

        SimpleSpinnerAdapter adapter = new SimpleSpinnerAdapter(context, R.layout.jolo_view_simple_spinner_item, programs);
        Spinner spinnerContainer = getView().findViewById(R.id.chain_loyalty_program_spinner);
        // If the layout lacks the spinner, this check throws instead of failing later at
        // setAdapter.
        Intrinsics.checkNotNullExpressionValue((Object) spinnerContainer, "chain_loyalty_program_spinner");
        spinnerContainer.setAdapter(adapter);
        // Stored cards are loaded only on a fresh start; a recreated fragment skips the reload.
        if (savedInstanceState == null) {
            presentationModel.replaceBonusCards(getChainLoyaltyStorage().load());

        }
    }

    @Override
    public void onDestroyView() {
        // Nothing beyond the base behaviour is done here.
        super.onDestroyView();
    }

    @Override
    public BookingMaskChainLoyaltyProgramPresentationModel createPresentationModel() {
        return new BookingMaskChainLoyaltyProgramPresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.jolo_booking_mask_chain_loyalty_programs_layout;
    }
}
