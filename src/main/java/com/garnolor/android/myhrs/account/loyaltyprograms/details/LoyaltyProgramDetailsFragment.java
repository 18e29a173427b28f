/*
 * Edits one loyalty program card, identified by the program type string in the arguments, inside
 * the loyalty programs activity. On view creation it seeds the presentation model with the
 * matching card from the current account profile and binds the views. The model calls back through
 * LoyaltyProgramDetailsHost when the user saves. Saving merges the card into a copy of the profile
 * and runs the save use case, whose result arrives in saveFinished; a relogin error keeps the
 * pending profile in the model so onRelogin can send it again. Back presses with unsaved edits
 * raise a discard dialog, and page views and save outcomes go to the tracking manager.
 */
package com.garnolor.android.myhrs.account.loyaltyprograms.details;

import android.content.Context;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.model.loyaltyprogram.BonusCard;
import com.garnolor.android.common.myhrs.SaveMyHrsAccountUseCase;
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.myhrs.account.loyaltyprograms.LoyaltyProgramsActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackPressHandler;
import unnamed.CallResult;
import androidx.fragment.app.FragmentManager;
import unnamed.LoyaltyProgramDetailsHost;
import unnamed.MyHrsAccountManager;
import unnamed.PropertyBinding;
import unnamed.ReloginListener;
import unnamed.TrackingManager;
import unnamed.UseCaseExecutor;
import unnamed.UserSessionManager;
import unnamed.ViewUtils;

public class LoyaltyProgramDetailsFragment extends BasicFragmentWithPresentationModel<LoyaltyProgramDetailsPresentationModel>
        implements LoyaltyProgramDetailsHost, BackPressHandler, SimpleDialogFragment.ButtonClickListener, ReloginListener {

    /**
     * Argument key for the program type; newInstance sets it and onCreate and onViewCreated read
     * it, so the fragment must be created through newInstance.
     */
    public static final String PROGRAM_TYPE_KEY = "programTypeKey";
    public static final String EDIT_DIALOG_TAG = "edit.dialog.confirmation.tag";

    /**
     * Passed to the relogin dialog when a save needs a fresh login; onRelogin retries the save
     * only when this action is among the previous intents.
     */
    public static final String ACTION_SAVE_BONUS_CARDS = "ACTION_SAVE_BONUS_CARDS";

    public UseCaseExecutor.Builder useCaseExecutorBuilder;

    public UseCaseExecutor useCaseExecutor;

    public ReloginBroadcastReceiver reloginBroadcastReceiver;

    public SaveMyHrsAccountUseCase saveMyHrs;

    public MyHrsAccountManager myHrsAccountManager;

    public static LoyaltyProgramDetailsFragment newInstance(String type) {
        LoyaltyProgramDetailsFragment fragment = new LoyaltyProgramDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PROGRAM_TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_loyalty_program_details;
    }

    @Override
    public LoyaltyProgramDetailsPresentationModel createPresentationModel() {
        return new LoyaltyProgramDetailsPresentationModel();
    }

    @Override
    public void initPresentationModel(Bundle savedInstanceState) {
        super.initPresentationModel(savedInstanceState);
        // Hands this fragment to the model as its host, which the model reaches as value when the
        // save button is clicked.
        presentationModel.setValue(this);
    }

    @Override
    public void onAttach(Context context) {
        // inject fills the executor builder and use case fields, so it must run before they are
        // used to register saveFinished as the callback for saveMyHrs.
        inject();
        super.onAttach(context);
        useCaseExecutorBuilder
                .addUseCase(saveMyHrs, result -> saveFinished(result));
        useCaseExecutor = useCaseExecutorBuilder.build(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reloginBroadcastReceiver = new ReloginBroadcastReceiver(getActivity());
        setTransition();
        trackBonusCardView(getArguments().getString(PROGRAM_TYPE_KEY));
    }

    private void setTransition() {
        setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(R.transition.bonus_card_details_transition));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyHrsProfile profile = myHrsAccountManager.getProfile();
        String bonusCardType = getArguments().getString(PROGRAM_TYPE_KEY);

        // Gives the shared element a per-type transition name so the transition from the list can
        // pair it with the tapped view.
        ViewUtils.setTransitionName(view.findViewById(R.id.shared_element),
                String.format(getString(R.string.transition_bonus_card), bonusCardType));

        if (getActivity() instanceof LoyaltyProgramsActivity) {
            ((LoyaltyProgramsActivity) getActivity()).setToolbarTitle(getProgramName(bonusCardType));
        }

        // The type is set first so a program with no saved card still builds and validates cards
        // of the right type; loadBonusCard sets it again from the card when one matches.
        presentationModel.setBonusCardType(bonusCardType);

        if (profile != null) {
            // Only the first card of the matching type is loaded; with no match or no profile the
            // fields stay empty and initialBonusCard stays null, which later counts as having no
            // earlier card.
            for (BonusCard bonusCard : profile.getBonusCards()) {
                if (bonusCard.getCardType().equals(bonusCardType)) {
                    presentationModel.loadBonusCard(bonusCard);
                    break;
                }
            }
        }

        PropertyBinding.PropertyBinder bindingBuilder = new PropertyBinding.PropertyBinder();
        bindViewsToModel(view, bindingBuilder);

        // Registered as the model's property listener so the model's notifyPropertyChanged calls
        // reach the bound views; refreshAll then fills the views from the values loaded above.
        presentationModel.setPropertyListener(bindingBuilder);

        bindingBuilder.refreshAll();
    }

    @Override
    public void saveBonusCard(BonusCard newBonusCard) {
        if (newBonusCard != null) {
            // With no profile in the account manager nothing is saved and the screen stays open.
            MyHrsProfile profile = myHrsAccountManager.getProfile();
            if (profile != null) {
                // Edits go to profile.copy(). A card of the same type gets its names and number
                // overwritten, otherwise the new card is appended; the break means at most one
                // card per type is touched.
                MyHrsProfile profileToSave = profile.copy();
                List<BonusCard> bonusCards = profileToSave.getBonusCards();
                boolean existsAlready = false;
                for (BonusCard card : bonusCards) {
                    if (card.getCardType().equals(newBonusCard.getCardType())) {
                        card.setLastName(newBonusCard.getLastName());
                        card.setFirstName(newBonusCard.getFirstName());
                        card.setCardNumber(newBonusCard.getCardNumber());
                        existsAlready = true;
                        break;
                    }
                }
                if (!existsAlready) {
                    bonusCards.add(newBonusCard);
                }
                profileToSave.setBonusCards(bonusCards);
                saveProfile(profileToSave);
            }
        } else {
            // Empty or unchanged bonus card => just close the edit fragment
            closeEditFragment();
        }
    }

    @Override
    public void onSaveBonusCardFailed() {
        // Invalid input is only tracked here; the error flags set by validateInput already show
        // the problem in the form.
        trackBonusCardError(presentationModel.getBonusCardType());
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getActivity() != null && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public boolean handleOnBackPressed() {
        // Returning false lets the activity pop back to the list; true keeps the screen and shows
        // the discard dialog instead.
        if (presentationModel.isBonusCardEmptyOrUnchanged()) {
            return false;
        } else {
            displayExitDialog();
            return true;
        }
    }

    private void displayExitDialog() {
        final FragmentManager fragmentManager = getFragmentManager();
        // Looking the dialog up by tag first keeps repeated back presses from stacking a second
        // dialog, including one the fragment manager restored after a configuration change.
        SimpleDialogFragment dialog = (SimpleDialogFragment) fragmentManager.findFragmentByTag(EDIT_DIALOG_TAG);
        if (dialog == null) {
            dialog = new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.MyHRS_Account_Edit_Dialog_Title))
                    .setMessage(getString(R.string.MyHRS_Account_Edit_Dialog_Text))
                    .setPositiveButtonText(getString(R.string.edit_profile_cancel_edit_button_close))
                    .setNegativeButtonText(getString(R.string.edit_profile_cancel_edit_button_cancel))
                    .enableWrapContent()
                    .build();
            // This fragment becomes the dialog's target; it implements the dialog's
            // ButtonClickListener.
            dialog.setTargetFragment(this, 0);
            dialog.show(fragmentManager, EDIT_DIALOG_TAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration with this fragment as relogin listener lasts only while resumed and is
        // paired with unregister in onPause.
        reloginBroadcastReceiver.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        reloginBroadcastReceiver.unregister();
    }

    @Override
    public void onPositiveButtonClick(SimpleDialogFragment dialog) {
        dialog.dismiss();
        // Positive means discard: closing through navigateBack bypasses handleOnBackPressed, so
        // the dialog does not return for the same unsaved edits.
        closeEditFragment();
    }

    @Override
    public void onNegativeButtonClick(SimpleDialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onRelogin(ArrayList<String> previousIntents) {
        // profileToSave is non-null only while a save is pending or awaiting relogin; saveFinished
        // clears it on success and on other errors, so a relogin after those does not resend.
        if ((previousIntents.contains(ACTION_SAVE_BONUS_CARDS)) && presentationModel.getProfileToSave() != null) {
            saveProfile(presentationModel.getProfileToSave());
        }
    }

    @Override
    public void onLogout(ArrayList<String> previousIntents) {
        // Hands result code 7 to the caller and finishes the whole loyalty programs activity after
        // a logout.
        getActivity().setResult(7);
        getActivity().finish();
    }

    private void trackBonusCardError(final String bonusCardProgramType) {
        int reservationsCount = UserSessionManager.getInstance().getReservationsCount();
        Bundle bundle = createLoyaltyTrackingBundle(bonusCardProgramType, reservationsCount);
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.ACCOUNT_SAVE_WITH_INVALID_BONUS_CARD, bundle);
    }

    private void trackBonusCardSuccess(final String bonusCardProgramType) {
        int reservationsCount = UserSessionManager.getInstance().getReservationsCount();
        Bundle bundle = createLoyaltyTrackingBundle(bonusCardProgramType, reservationsCount);
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.ACCOUNT_SAVE_WITH_VALID_BONUS_CARD, bundle);
    }

    /**
     * Bundles the session's reservation count, the program type under the bonusCardNumberUsed key,
     * and whether a card of this type was loaded from the profile; success and error events share
     * this bundle.
     */
    private Bundle createLoyaltyTrackingBundle(String bonusCardProgramType, int reservationsCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("reservationsCount", reservationsCount);
        bundle.putString("bonusCardNumberUsed", bonusCardProgramType);
        bundle.putBoolean("anotherBonusCardOfSameTypeIsInHrsAccount", presentationModel.hasInitialBonusCard());
        return bundle;
    }

    private void trackBonusCardView(final String bonusCardProgramType) {
        String title = null;
        // Only two of the three listed types produce a page title; the third and any unknown type
        // track nothing. A null type throws NullPointerException from this switch, so the argument
        // must be set.
        switch (bonusCardProgramType) {
            case "BAHN_BONUS":
                title = "MyHRS Edit Loyalty Programs: Bahn_bonus";
                break;
            case "MILES_AND_MORE":
                title = "MyHRS Edit Loyalty Programs: Miles_and_More";
                break;
            case "EUROWINGS":
                // Eurowings is not tracked
                title = null;
                break;
        }
        if (title != null) {
            TrackingManager.getInstance().trackPage(title, getActivity());
        }
    }

    private void saveProfile(MyHrsProfile profileToSave) {
        // Showing loading also disables the save button through the model; the profile is stored
        // in the model so onRelogin can resend exactly this profile.
        presentationModel.setLoadingVisible(true);
        presentationModel.setProfileToSave(profileToSave);
        // The result is delivered to saveFinished, the callback registered for saveMyHrs in
        // onAttach.
        useCaseExecutor.execute(saveMyHrs, profileToSave);
    }

    private void saveFinished(CallResult<Boolean, HRSException> saveResult) {
        // Loading is hidden for both outcomes before either branch runs, which also re-enables the
        // save button.
        presentationModel.setLoadingVisible(false);

        saveResult
                .handle(ret -> {
                            trackBonusCardSuccess(presentationModel.getBonusCardType());
                            // Saving was successful => finish the fragment
                            Toast.makeText(getContext(), R.string.MyHRS_Account_Edit_Save_Success, Toast.LENGTH_SHORT).show();
                            closeEditFragment();
                            // Cleared so a later relogin broadcast does not save this profile
                            // again.
                            presentationModel.setProfileToSave(null);
                        },
                        error -> {
                            // Error code -7000 requires a relogin before saving again
                            if (error.getCode() != null && error.getCode() == -7000) {
                                // profileToSave is kept in this branch so onRelogin can retry
                                // after the relogin dialog, tagged with ACTION_SAVE_BONUS_CARDS,
                                // completes.
                                ReloginDialogFragment.showReloginDialog(ACTION_SAVE_BONUS_CARDS, getFragmentManager(), getActivity());
                            } else {
                                // Saving failed => reset profile to save
                                presentationModel.setProfileToSave(null);
                                Toast.makeText(getContext(), R.string.MyHRS_Account_Edit_Save_Failure, Toast.LENGTH_SHORT).show();
                            }
                        }
                );
    }

    private String getProgramName(String bonusCardType) {
        // Unknown types fall through to null, which then becomes the toolbar title; a null type
        // throws NullPointerException here as in trackBonusCardView.
        switch (bonusCardType) {
            case "BAHN_BONUS":
                return getString(R.string.LoyaltyProgram_BahnBonus);
            case "MILES_AND_MORE":
                return getString(R.string.LoyaltyProgram_MilesAndMore);
            case "EUROWINGS":
                return getString(R.string.LoyaltyProgram_BoomerangEurowings);
        }
        return null;
    }

    private void closeEditFragment() {
        // Does nothing when hosted by another activity, so the screen then stays open after saving
        // or discarding.
        if (getActivity() instanceof LoyaltyProgramsActivity) {
            ((LoyaltyProgramsActivity) getActivity()).navigateBack();
        }
    }
}
