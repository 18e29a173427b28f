/*
 * Runs the booking-mask section where the user picks a loyalty program from a spinner and enters a
 * name and card number. onAttach injects the dependencies and builds the use case executor, with a
 * callback that hands a fetched promotion to the presentation model. onViewCreated links the model
 * to this fragment and fills it from the program manager, the logged-in profile and the activity's
 * rate manager. It then sets up the spinner and starts the promotion fetch, so the executor from
 * onAttach must exist by then. The model calls back through the Callbacks methods for info, login,
 * check mark and saving the card, and validateUserInput reports and focuses the first invalid
 * field.
 */
package com.garnolor.android.reservationmask.loyaltyprograms.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.domainutil.HotelDetailRateManager;
import com.garnolor.android.common.loyaltyprogram.HRSLoyaltyProgramPromotion;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.model.loyaltyprogram.BonusCard;
import com.garnolor.android.common.model.loyaltyprogram.HRSLoyaltyProgram;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetail;
import com.garnolor.android.common.tracking.TrackingConstants.Event;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;
import com.garnolor.android.reservationmask.JoloBookingMaskActivity;
import com.garnolor.android.reservationmask.fragments.BookingMaskBaseFragment;
import com.garnolor.android.reservationmask.loyaltyprograms.presentationmodels.BookingMaskHRSLoyaltyProgramPresentationModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BonusCardUtils;
import unnamed.FetchLoyaltyPromotionUseCase;
import unnamed.ImagePlusTextSpinnerAdapter;
import unnamed.LoyaltyProgramsCallback;
import unnamed.LoyaltyProgramsManager;
import unnamed.MyHrsAccountManager;
import unnamed.SaveHrsBonusCardUseCase;
import unnamed.SearchParameterPersister.SearchParameterPersisterFactory;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;
import unnamed.UseCaseExecutor;
import unnamed.UserSessionManager;

public class BookingMaskHRSLoyaltyProgramFragment extends BookingMaskBaseFragment<BookingMaskHRSLoyaltyProgramPresentationModel> implements BookingMaskHRSLoyaltyProgramPresentationModel.Callbacks {
    /**
     * Tag under which the description dialog is shown in the child fragment manager.
     */
    public static final String LOYALTY_PROGRAMS_DESCRIPTION_DIALOG_TAG = "frgmt_loyalty_programs_dialog";

    
    public LoyaltyProgramsManager loyaltyProgramsManager;

    
    public MyHrsAccountManager accountManager;

    
    public FetchLoyaltyPromotionUseCase fetchLoyaltyPromotion;

    
    public SaveHrsBonusCardUseCase saveHrsBonusCardUseCase;

    
    public TrackingManager trackingManager;

    
    public TrackingBundleFactory trackingUtil;

    
    public SearchParameterPersisterFactory searchParameterPersisterFactory;

    /**
     * Set in onCreate only when the parent fragment implements LoyaltyProgramsCallback; otherwise
     * it stays null, and every use below checks for null.
     */
    public LoyaltyProgramsCallback loyaltyProgramsCallback;

    public UseCaseExecutor useCaseExecutor;

    
    /**
     * Receives the promotion callback in onAttach before build() turns it into useCaseExecutor.
     */
    public UseCaseExecutor.Builder useCaseExecutorBuilder;

    /**
     * Looked up at the end of onViewCreated and used only to choose which field validateUserInput
     * focuses.
     */
    public View firstNameInput;
    public View lastNameInput;
    public View cardNumberInput;

    public static BookingMaskHRSLoyaltyProgramFragment newInstance() {
        return new BookingMaskHRSLoyaltyProgramFragment();
    }

    @Override
    public BookingMaskHRSLoyaltyProgramPresentationModel createPresentationModel() {
        return new BookingMaskHRSLoyaltyProgramPresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.jolo_booking_mask_hrs_loyalty_programs_layout;
    }

    @Override
    public void onAttach(final Context context) {
        // inject() runs first because the lines below read useCaseExecutorBuilder and
        // fetchLoyaltyPromotion.
        inject();
        super.onAttach(context);

        // The callback is registered before build(), so the built executor routes each promotion
        // that fetchLoyaltyPromotion delivers into the presentation model.
        useCaseExecutorBuilder
                .addCallback(fetchLoyaltyPromotion, (HRSLoyaltyProgramPromotion promotion) -> {
                    presentationModel.setLoyaltyProgramPromotion(promotion);
                });
        useCaseExecutor = useCaseExecutorBuilder.build(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getParentFragment() instanceof LoyaltyProgramsCallback) {
            loyaltyProgramsCallback = (LoyaltyProgramsCallback) getParentFragment();
        }
    }

    /**
     * Fills the model in three steps: active programs, then saved bonus cards, then earned points.
     * Saved cards come from the profile only when logged in, when the profile is non-null and on a
     * first creation, so a recreated view with saved state does not reload them. Earned points
     * need the rate manager and so are set only when the host is a JoloBookingMaskActivity.
     */
    private void populatePresentationModel(final Bundle savedInstanceState) {
        presentationModel.setActiveLoyaltyPrograms(loyaltyProgramsManager.getLoyaltyPrograms());

        if (accountManager.isLoggedIn()) {
            final MyHrsProfile profile = accountManager.getProfile();
            if ((profile != null) && (savedInstanceState == null)) {
                presentationModel.setSavedBonusCards(profile.getBonusCards(), profile.getLastUsedBonusCard());
            }
        }

        if (getActivity() instanceof JoloBookingMaskActivity) {
            final HotelDetailRateManager hotelDetailRateManager = ((JoloBookingMaskActivity) getActivity()).getRateManager();
            presentationModel.updateEarnedPoints(hotelDetailRateManager.getTotalPriceCustomer(), hotelDetailRateManager.getTotalPriceHotel());
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The model gets this fragment as its Callbacks host before the setters in
        // populatePresentationModel run.
        presentationModel.setValue(this);
        populatePresentationModel(savedInstanceState);

        final Spinner spinner = (Spinner) view.findViewById(R.id.loyalty_program_spinner);
        // The list the adapter shows, built by the model and including its placeholder entries;
        // its last index is the fallback selection below.
        final List<HRSLoyaltyProgram> loyaltyPrograms = presentationModel.buildProgramsWithPlaceholders();
        final ImagePlusTextSpinnerAdapter adapter = new ImagePlusTextSpinnerAdapter(getLayoutInflater(), R.layout.loyalty_program_spinner_view_item, R.id.image, R.id.text, loyaltyPrograms);
        adapter.setDropDownViewResources(R.layout.loyalty_program_spinner_dropdown_view_item, R.id.image, R.id.text);
        spinner.setAdapter(adapter);
        // Selection and jalousie state are set only on first creation.
        if (savedInstanceState == null) {
            // With a selected program its position is used, otherwise the last entry. For example,
            // four entries and no selection give position 3.
            spinner.setSelection(presentationModel.isProgramSelected() ? presentationModel.getSelectedLoyaltyProgramPosition() : (loyaltyPrograms.size() - 1));

            // With a callback set, a visible logged-in layout collapses the jalousie, and any other
            // state expands it.
            if (loyaltyProgramsCallback != null && presentationModel.isLoggedInLayoutVisible()) {
                loyaltyProgramsCallback.setJalousieExpanded(false);
            } else if (loyaltyProgramsCallback != null) {
                loyaltyProgramsCallback.setJalousieExpanded(true);
            }
        }

        // Runs on every view creation; the result reaches the model through the callback
        // registered in onAttach.
        useCaseExecutor.execute(fetchLoyaltyPromotion);

        firstNameInput = view.findViewById(R.id.loyalty_program_firstname_input);
        lastNameInput = view.findViewById(R.id.loyalty_program_lastname_input);
        cardNumberInput = view.findViewById(R.id.loyalty_program_card_number_input);
    }

    @Override
    public boolean validateUserInput(final boolean focusFirstInvalidField) {
        if (presentationModel.hasValidSelection()) {
            presentationModel.validateAll();

            View firstInvalidInput = null;

            final BookingMaskHRSLoyaltyProgramPresentationModel pm = presentationModel;
            if (pm.getFirstNameError() != null)
                firstInvalidInput = firstNameInput;
            else if (pm.getLastNameError() != null && firstInvalidInput == null)
                firstInvalidInput = lastNameInput;
            else if (pm.getCardNumberError() != null && firstInvalidInput == null)
                firstInvalidInput = cardNumberInput;

            if (firstInvalidInput != null) {
                trackLoyaltyCardValidationFailed();
                if (focusFirstInvalidField) {
                    firstInvalidInput.requestFocus();
                }
                // true here means invalid input, not success.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInfoButtonClicked() {
        // Opens the program description as a dismissable dialog with one OK button.
        final String dialogTitle = getString(R.string.LoyaltyProgram_DialogTitle);
        final String buttonTitle = getString(R.string.ok);

        new SimpleDialogFragment.Builder()
                .setTitle(dialogTitle)
                .setMessageResourceId(R.string.LoyaltyProgram_DialogText)
                .setPositiveButtonText(buttonTitle)
                .setRootViewId(R.id.loyalty_programs_description_dialog)
                .enableDismissOnButtonPress()
                .build()
                .show(getChildFragmentManager(), LOYALTY_PROGRAMS_DESCRIPTION_DIALOG_TAG);
    }

    @Override
    public void onLoginButtonClicked() {
        startLoginActivity();
    }

    @Override
    public void notifyCheckMarkVisibility() {
        // Forwards to the parent, if it implements the callback.
        if (loyaltyProgramsCallback != null) {
            loyaltyProgramsCallback.notifyCheckMarkVisibility();
        }
    }

    @Override
    public void saveBonusCardToAccount() {
        // Nothing is saved without a valid selection; otherwise the model's active card is passed
        // to the save use case.
        if (!presentationModel.hasValidSelection()) {
            return;
        }
        useCaseExecutor.execute(saveHrsBonusCardUseCase, presentationModel.getActiveHRSBonusCard());
    }

    private void startLoginActivity() {
        final Intent loginIntent = new Intent(getActivity(), MyHrsLoginActivity.class);
        // Asks the login screen for the sync block type via a boolean extra.
        loginIntent.putExtra("extra.login.myhrs.sync.block.type", true);
        ActivityNavigator.startActivityForResult(getActivity(), loginIntent, 42);
    }

    /**
     * Collects one tracking bundle: the active card's type and whether the profile already holds a
     * card of that type, the reservation count, the searched children and the hotel details. It
     * then sends that same bundle for two events.
     */
    private void trackLoyaltyCardValidationFailed() {
        final Bundle info = new Bundle();
        final BonusCard activeBonusCard = presentationModel.getActiveHRSBonusCard();
        // The search parameter comes from a persister created with false.
        final SearchParameter searchParameterBundle = searchParameterPersisterFactory.create(false).getSearchParameter();
        if (activeBonusCard != null) {
            info.putString("bonusCardNumberUsed", activeBonusCard.getCardType());
            info.putBoolean("anotherBonusCardOfSameTypeIsInHrsAccount", BonusCardUtils.findBonusCardOfType(accountManager.getProfile(), activeBonusCard.getCardType()) != null);
        }

        info.putInt("reservationsCount", UserSessionManager.getInstance().getReservationsCount());
        // Copied into an ArrayList because Bundle.putParcelableArrayList only accepts that type.
        info.putParcelableArrayList("extra Children", new ArrayList<>(searchParameterBundle.getChildren()));

        if (getActivity() instanceof JoloBookingMaskActivity) {
            final HotelDetailRateManager hotelDetailRateManager = ((JoloBookingMaskActivity) getActivity()).getRateManager();
            // Hotel fields are added only when the host is a JoloBookingMaskActivity with a rate
            // manager and the offer has a hotel detail; otherwise the events go without them.
            if (hotelDetailRateManager != null) {
                final HRSHotelDetail hotelDetail = hotelDetailRateManager.getHotelOffer().getHotelDetail();
                if (hotelDetail != null) {
                    trackingUtil.putHotelDetails(hotelDetail, info);
                    info.putString("hotelChain", hotelDetail.getHotelChain());
                    info.putString("hotelChainId", hotelDetail.getHotelChainKey());
                }
            }
        }

        trackingManager.trackEvent(Event.BOOKING_WITH_INVALID_BONUS_CARD, info);
        trackingManager.trackEvent(Event.ACCOUNT_SAVE_WITH_INVALID_BONUS_CARD, info);
    }
}
