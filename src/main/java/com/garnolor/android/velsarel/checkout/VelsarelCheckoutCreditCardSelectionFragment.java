/*
 * Lets the user pick a private or a business credit card for checkout and passes the choice on. A
 * presentation model holds the state. bindViews links each view to a model property through a
 * PropertyBinder, so model changes reach the views by property name and view events reach the
 * model. A loader fetches the saved cards, and onLoadFinished copies them into the model. The
 * model calls back through its Listener to add a card or to continue. Adding opens the card
 * details screen for a result and reloads the cards on success. Continuing opens the checkout
 * screen with the deliverables stored in the arguments.
 */
package com.garnolor.android.velsarel.checkout;

import com.garnolor.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garnolor.android.common.app.BaseFragment;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.account.VelsarelAccountHeaderFragment;
import com.garnolor.android.velsarel.model.VelsarelCreditCard;
import com.garnolor.android.velsarel.model.VelsarelDeliverableItem;
import com.garnolor.android.velsarel.payment.VelsarelCreditCardDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConichiManager;
import unnamed.ConichiResult;
import unnamed.StringProvider;
import unnamed.ConichiCreditCardsLoader;
import unnamed.ConichiErrorHandler;
import unnamed.ActivityNavigator;
import unnamed.PropertyListener;
import unnamed.PropertyBinding.PropertyBinder;

import static unnamed.PropertyChangeNotifier.bindButtonClick;
import static unnamed.PropertyChangeNotifier.bindChecked;
import static unnamed.PropertyChangeNotifier.bindCheckedChange;
import static unnamed.PropertyChangeNotifier.bindClick;
import static unnamed.PropertyChangeNotifier.bindEnabled;
import static unnamed.PropertyChangeNotifier.bindText;
import static unnamed.PropertyChangeNotifier.bindVisibility;

public class VelsarelCheckoutCreditCardSelectionFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>>,
        VelsarelCheckoutCreditCardSelectionPresentationModel.Listener, PropertyListener {

    private static final String KEY_VELSAREL_CREDIT_CARDS_OVERVIEW_PRESENTATION_MODEL = "key_velsarel_credit_cards_overview_presentation_model";
    /**
     * Matched in onActivityResult so that only results from the card details screen trigger a
     * reload.
     */
    private static final int CREDIT_CARD_DETAILS_REQUEST_CODE = 442;
    /**
     * The same id is used to init and to restart the loader, so a restart replaces the existing
     * load.
     */
    private static final int VELSAREL_CREDIT_CARDS_LOADER_ID = 1;
    private static final String ARG_DELIVERABLES = "arg_deliverables";

    public static final String VELSAREL_ACCOUNT_HEADER_FRAGMENT_TAG = "velsarel_account_header_fragment_tag";

    /**
     * Filled by inject() in onAttach and handed to the loader in onCreateLoader.
     */
    public ConichiManager velsarelManager;
    private VelsarelCheckoutCreditCardSelectionPresentationModel presentationModel;
    /**
     * Null until the first onCreateView, then replaced by a new binder each time a view is
     * created.
     */
    private PropertyBinder changeListener;

    /**
     * The list must not be null, because the ArrayList copy constructor rejects null. The
     * activity's createIntent guarantees a list for intents it builds.
     */
    public static VelsarelCheckoutCreditCardSelectionFragment newInstance(List<VelsarelDeliverableItem> deliverables){
        final VelsarelCheckoutCreditCardSelectionFragment fragment = new VelsarelCheckoutCreditCardSelectionFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_DELIVERABLES, new ArrayList<>(deliverables));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is set up before the loader is started, because onLoadFinished writes card
        // data into it.
        initPresentationModel(savedInstanceState);
        ConichiCreditCardsLoader.initLoader(getActivity(), VELSAREL_CREDIT_CARDS_LOADER_ID, this);
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so velsarelManager is set before onCreateLoader
        // passes it to the loader.
        inject();
        super.onAttach(context);
    }

    private void initPresentationModel(Bundle savedInstanceState) {
        // If the bundle has no saved model, getSerializable returns null and a fresh model is made
        // below.
        if (savedInstanceState != null) {
            presentationModel = (VelsarelCheckoutCreditCardSelectionPresentationModel)
                    savedInstanceState.getSerializable(KEY_VELSAREL_CREDIT_CARDS_OVERVIEW_PRESENTATION_MODEL);
        }
        if (presentationModel == null) {
            presentationModel = new VelsarelCheckoutCreditCardSelectionPresentationModel();
        }
        // The listener and string provider are transient, so after deserialization they are null
        // and must be attached again on every onCreate.
        presentationModel.setListener(this);
        presentationModel.setResourceProvider(new StringProvider(getContext()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the non-transient card and selection state survives this; the listeners are
        // attached again in initPresentationModel.
        outState.putSerializable(KEY_VELSAREL_CREDIT_CARDS_OVERVIEW_PRESENTATION_MODEL, presentationModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.velsarel_credit_cards_selection_fragment, container, false);

        bindViews(view);
        // bindViews creates a new PropertyBinder for each view, so the model must be pointed at it
        // afterwards.
        presentationModel.setPropertyListener(changeListener);

        return view;
    }

    private void bindViews(View view) {
        // Each view gets its own binder, so bindings for an old view are not carried over to the
        // new one.
        changeListener = new PropertyBinder();

        View privateContainer = view.findViewById(R.id.editPrivateCreditCardButton);
        // Tapping the whole private row goes to the model, which either starts adding a card or
        // selects the existing one.
        bindClick(privateContainer, presentationModel::onPrivateEditClick);
        // Together with the next line this gives a two-way binding: a user toggle calls the model
        // setter, and a model change to this property updates the radio button.
        bindCheckedChange((CompoundButton) privateContainer.findViewById(R.id.radio), "prop_private_card_selected", presentationModel::setPrivateCardSelected, changeListener);
        bindChecked((RadioButton) privateContainer.findViewById(R.id.radio), "prop_private_card_selected", presentationModel::isPrivateCardSelected, changeListener);
        // The add icon shows only while no private card digits are known.
        bindVisibility(privateContainer.findViewById(R.id.iconImageView), "prop_private_card_add_visible", presentationModel::isPrivateCardAddVisible, changeListener);

        View businessContainer = view.findViewById(R.id.editBusinessCreditCardButton);
        bindClick(businessContainer, presentationModel::onBusinessEditClick);
        bindCheckedChange((CompoundButton) businessContainer.findViewById(R.id.radio), "prop_business_card_selected", presentationModel::setBusinessCardSelected, changeListener);
        bindChecked((RadioButton) businessContainer.findViewById(R.id.radio), "prop_business_card_selected", presentationModel::isBusinessCardSelected, changeListener);
        bindVisibility(businessContainer.findViewById(R.id.iconImageView), "prop_business_card_add_visible", presentationModel::isBusinessCardAddVisible, changeListener);

        // The subtitle shows the masked card number, or a prompt to add or select a card when no
        // digits are set.
        TextView privateSubtitle = (TextView) privateContainer.findViewById(R.id.additionalDataTextView);
        bindText(privateSubtitle, "prop_private_card_last_four_digits", presentationModel::getPrivateSubtitle, changeListener);

        TextView businessSubtitle = (TextView) businessContainer.findViewById(R.id.additionalDataTextView);
        bindText(businessSubtitle, "prop_business_card_last_four_digits", presentationModel::getBusinessSubtitle, changeListener);

        Button saveAndContinueButton = (Button) view.findViewById(R.id.saveAndContinueButton);
        bindButtonClick(saveAndContinueButton, presentationModel::onContinueClick);
        // The button is enabled or disabled as the model recalculates prop_continue_enabled after
        // each selection or digits change.
        bindEnabled(saveAndContinueButton, "prop_continue_enabled", presentationModel::isContinueEnabled, changeListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The account header is a child fragment found by its tag; when it is present, its upload
        // feature is turned off on this screen.
        VelsarelAccountHeaderFragment accountHeader = (VelsarelAccountHeaderFragment) getChildFragmentManager().findFragmentByTag(VELSAREL_ACCOUNT_HEADER_FRAGMENT_TAG);
        if (accountHeader != null) {
            accountHeader.disableUpload();
        }
    }

    @Override
    public Loader<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>> onCreateLoader(int id, Bundle args) {
        // Uses the manager injected in onAttach.
        return new ConichiCreditCardsLoader(getContext(), velsarelManager);
    }

    @Override
    public void onLoadFinished(Loader<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>> loader, ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException> data) {
        // Nothing is applied when the result is null or the model is missing.
        if (presentationModel != null && data != null) {
            try {
                // getValue throws VelsarelManagerException for a failed load, and that is shown as
                // an error. When several cards share a type, the last one wins.
                for (VelsarelCreditCard card : data.getValue()) {
                    // card type 0 is a private card, any other type a business card
                    if (card.getCardType() == 0) {
                        presentationModel.setPrivateCreditCardLastFourDigits(card.getLastFourDigits());
                        presentationModel.setPrivateCreditCardId(card.getId());
                    } else {
                        presentationModel.setBusinessCreditCardLastFourDigits(card.getLastFourDigits());
                        presentationModel.setBusinessCreditCardId(card.getId());
                    }
                }
                // Runs after all cards are applied, so the default choice sees both ids. It picks
                // the private card when its id is set, otherwise the business card, and only when
                // nothing is selected yet.
                presentationModel.selectDefaultCard();
                // Pushes every bound property to the views again, so they match the model after
                // the batch of updates.
                changeListener.refreshAll();
            } catch (VelsarelManagerException e) {
                ConichiErrorHandler.showError(getActivity(), e, true);
            }
        }
    }

    @Override
    public void onPropertyChanged(String property) {
        // Forwards to the current view's binder and is ignored before the first view exists.
        if (changeListener != null) {
            changeListener.onPropertyChanged(property);
        }
    }

    @Override
    public void addNewPrivateCreditCard() {
        // Type 0 matches the private check in onLoadFinished; business uses 1, which that check
        // counts as business like any non-zero type.
        addNewCreditCard(0);
    }

    @Override
    public void addNewBusinessCreditCard() {
        addNewCreditCard(1);
    }

    private void addNewCreditCard(int type) {
        ActivityNavigator.startActivityForResult(this, VelsarelCreditCardDetailsActivity.createIntent(getContext(), type), CREDIT_CARD_DETAILS_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CREDIT_CARD_DETAILS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Restarting throws away the old result and loads again, so a newly added card reaches
            // the model through onLoadFinished.
            ConichiCreditCardsLoader.restartLoader(getActivity(), VELSAREL_CREDIT_CARDS_LOADER_ID);
        }
    }

    @Override
    public void continueWithCheckout(String cardId) {
        // Tracking is sent only when the host is the selection activity, which owns
        // trackCheckoutClick.
        if (getActivity() instanceof VelsarelCheckoutCreditCardSelectionActivity) {
            ((VelsarelCheckoutCreditCardSelectionActivity) getActivity()).trackCheckoutClick();
        }
        @SuppressWarnings("unchecked")
        final Intent intent = VelsarelCheckoutPerformCheckoutActivity.createIntent(getActivity(), (List<VelsarelDeliverableItem>) getArguments().getSerializable(ARG_DELIVERABLES), cardId);
        ActivityNavigator.startActivity(getActivity(), intent);
    }

    @Override
    public void onLoaderReset(Loader<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>> loader) {

    }

}
