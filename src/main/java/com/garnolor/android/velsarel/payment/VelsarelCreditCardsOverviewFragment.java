/*
 * Shows the user's private and business credit cards and sends taps on them to a details screen,
 * or to a step that continues into settings. onCreate restores or builds the presentation model,
 * applies the arguments and starts a loader. onLoadFinished hands the card list to the model. The
 * model's property notifications come back through onPropertyChanged to the binder that bindViews
 * filled, which updates the subtitles, the save button and the progress layout. The model also
 * calls this fragment's ActionListener methods to start activities. A successful return from the
 * details screen restarts the loader so the subtitles show the edited card.
 */
package com.garnolor.android.velsarel.payment;

import com.garnolor.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnolor.android.common.app.BaseFragment;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.common.widget.ProgressIndicatorLayout;
import com.garnolor.android.velsarel.account.VelsarelAccountHeaderFragment;
import com.garnolor.android.velsarel.model.VelsarelCreditCard;
import com.garnolor.android.velsarel.settings.VelsarelSettingsActivity;

import java.util.List;

import unnamed.ClickListenerFactory;
import unnamed.ConichiCreditCardsLoader;
import unnamed.ConichiManager;
import unnamed.ConichiTrackingHelper;
import unnamed.StringProvider;
import unnamed.ConichiErrorHandler;
import unnamed.ActivityNavigator;
import unnamed.ListCreditCardData;
import androidx.loader.content.Loader;
import unnamed.PropertyListener;
import unnamed.PropertyBinding;
import unnamed.PropertyChangeNotifier;
import unnamed.ConichiResult;

public class VelsarelCreditCardsOverviewFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>>, View.OnClickListener, VelsarelCreditCardsOverviewPresentationModel.ActionListener, PropertyListener {

    /**
     * Request code shared by the launches for viewing and for adding a card; onActivityResult
     * matches it to decide whether to reload.
     */
    private static final int CREDIT_CARD_DETAILS_REQUEST_CODE = 442;
    /**
     * Bundle key under which the serialized presentation model is kept across recreation.
     */
    private static final String KEY_VELSAREL_CREDIT_CARDS_OVERVIEW_PRESENTATION_MODEL = "key_velsarel_credit_cards_overview_presentation_model";

    /**
     * initLoader in onCreate and restartLoader in onActivityResult both use this id, so both refer
     * to the same loader.
     */
    private static final int VELSAREL_CREDIT_CARDS_LOADER_ID = 1;

    /**
     * Optional boolean argument that decides whether the save button is shown and whether save
     * continues to settings or finishes the host activity.
     */
    public static final String ARG_IS_IN_VELSAREL_FLOW = "arg_is_in_velsarel_flow";

    /**
     * onCreateLoader hands this manager to each new loader; the tracking helper below is used by
     * every tracking call in this fragment.
     */
    public ConichiManager velsarelManager;
    public ConichiTrackingHelper velsarelTrackingHelper;
    private VelsarelCreditCardsOverviewPresentationModel presentationModel;
    private PropertyBinding.PropertyBinder changeListener;

    public static final String VELSAREL_ACCOUNT_HEADER_FRAGMENT_TAG = "velsarel_account_header_fragment_tag";

    public VelsarelCreditCardsOverviewFragment() {
    }

    @Override
    public void onAttach(final Context context) {
        // Injection runs before super.onAttach, so velsarelManager is already set when onCreate
        // starts the loader and onCreateLoader uses it.
        inject();
        super.onAttach(context);
    }

    /**
     * The arguments are stored as given and are read by applyArguments on first creation.
     */
    public static VelsarelCreditCardsOverviewFragment newInstance(final Bundle arguments) {
        final VelsarelCreditCardsOverviewFragment velsarelCreditCardsOverviewFragment = new VelsarelCreditCardsOverviewFragment();
        velsarelCreditCardsOverviewFragment.setArguments(arguments);
        return velsarelCreditCardsOverviewFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model has to exist before applyArguments writes the flow flag into it and before the
        // loader can deliver results.
        initPresentationModel(savedInstanceState);
        applyArguments(savedInstanceState);

        // Results come back through onLoadFinished, which passes them to the model.
        ConichiCreditCardsLoader.initLoader(getActivity(), VELSAREL_CREDIT_CARDS_LOADER_ID, this);
    }

    /**
     * A restored model has lost its transient listeners and string provider, so these are attached
     * on every creation, whether the model came from the bundle or is new.
     */
    private void initPresentationModel(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            presentationModel = (VelsarelCreditCardsOverviewPresentationModel) savedInstanceState.getSerializable(KEY_VELSAREL_CREDIT_CARDS_OVERVIEW_PRESENTATION_MODEL);
        }
        if (presentationModel == null) {
            presentationModel = new VelsarelCreditCardsOverviewPresentationModel();
        }
        presentationModel.setListener(this);
        presentationModel.setActionListener(this);
        presentationModel.setResourceProvider(new StringProvider(getContext()));
    }

    private void applyArguments(final Bundle savedInstanceState) {
        // Runs only on first creation, because after recreation the flag is already inside the
        // deserialized model. A missing key leaves the model's default of false.
        if (getArguments() != null && savedInstanceState == null) {
            if (getArguments().containsKey(ARG_IS_IN_VELSAREL_FLOW)) {
                final boolean isInVelsarelFlow = getArguments().getBoolean(ARG_IS_IN_VELSAREL_FLOW);
                presentationModel.setInVelsarelFlow(isInVelsarelFlow);
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Of the model's state, only the flow flag and the loaded flag survive this; the card data
        // is transient and is not saved.
        outState.putSerializable(KEY_VELSAREL_CREDIT_CARDS_OVERVIEW_PRESENTATION_MODEL, presentationModel);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.velsarel_credit_cards_overview_fragment, container, false);

        bindViews(rootView);
        // The flow flag was set in onCreate, before any binding existed, so this pushes it once to
        // bring the save button's visibility into line.
        presentationModel.notifySaveButtonChanged();

        return rootView;
    }

    /**
     * Each binding registers a property name with changeListener, and these names must match the
     * ones the model passes to notifyPropertyChanged or the view will not update. Both edit
     * buttons use the same child id for their subtitle, so each lookup is scoped to its own
     * button.
     */
    private void bindViews(final View rootView) {
        final View editPrivateCreditCardButton = rootView.findViewById(R.id.editPrivateCreditCardButton);
        editPrivateCreditCardButton.setOnClickListener(ClickListenerFactory.create(this));
        final View editBusinessCreditCardButton = rootView.findViewById(R.id.editBusinessCreditCardButton);
        editBusinessCreditCardButton.setOnClickListener(ClickListenerFactory.create(this));

        changeListener = new PropertyBinding.PropertyBinder();
        PropertyChangeNotifier.bindText((TextView) editPrivateCreditCardButton.findViewById(R.id.additionalDataTextView), "property_private_credit_card_additional_data",
                presentationModel::getPrivateCreditCardSubtitle, changeListener);
        PropertyChangeNotifier.bindText((TextView) editBusinessCreditCardButton.findViewById(R.id.additionalDataTextView), "property_business_credit_card_additional_data",
                presentationModel::getBusinessCreditCardSubtitle, changeListener);

        final Button saveAndContinueButton = (Button) rootView.findViewById(R.id.saveAndContinueButton);
        saveAndContinueButton.setOnClickListener(ClickListenerFactory.create(this));
        PropertyChangeNotifier.bindVisibility(saveAndContinueButton, "property_save_and_continue_button", presentationModel::isInVelsarelFlow, changeListener);

        PropertyChangeNotifier.bindLoading((ProgressIndicatorLayout) rootView.findViewById(R.id.progress_indicator_layout), "PROPERTY_INITIAL_PROGRESS_INDICATOR", (PropertyChangeNotifier.ValueGetter<Boolean>) presentationModel::isLoading, changeListener);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header is looked up among the child fragments by tag and may be absent, in which
        // case nothing is disabled.
        final VelsarelAccountHeaderFragment velsarelAccountHeaderFragment = (VelsarelAccountHeaderFragment) getChildFragmentManager().findFragmentByTag(VELSAREL_ACCOUNT_HEADER_FRAGMENT_TAG);
        if (velsarelAccountHeaderFragment != null) {
            velsarelAccountHeaderFragment.disableUpload();
        }
    }

    @Override
    public void onClick(final View v) {
        // Routes by view id, and ids not listed are ignored. Each branch lets the model choose
        // between viewing, adding or navigating.
        final int viewId = v.getId();
        if (viewId == R.id.editPrivateCreditCardButton) {
            presentationModel.onPrivateCreditCardClicked();
        } else if (viewId == R.id.editBusinessCreditCardButton) {
            presentationModel.onBusinessCreditCardClicked();
        } else if (viewId == R.id.saveAndContinueButton) {
            presentationModel.onSaveAndContinueClicked();
        }
    }

    @Override
    public Loader<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>> onCreateLoader(final int id, final Bundle args) {
        // Each new loader gets the injected manager; the id and args are not used.
        return new ConichiCreditCardsLoader(getContext(), velsarelManager);
    }

    @Override
    public void onLoadFinished(final Loader<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>> loader, final ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException> data) {
        // getResult throws when the load failed. The error is then shown and the model keeps its
        // previous data and loading flag. A null result object is ignored.
        if (presentationModel != null && data != null) {
            try {
                final List<VelsarelCreditCard> listResult = data.getResult();
                presentationModel.setCreditCardData(new ListCreditCardData(listResult));
            } catch (final VelsarelManagerException e) {
                ConichiErrorHandler.showError(getActivity(), e, true);
            }
        }
    }

    @Override
    public void onLoaderReset(final Loader<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>> loader) {
    }

    @Override
    public void onPropertyChanged(final String propertyName) {
        // changeListener is null until bindViews runs, so notifications raised before the view
        // exists are dropped; onCreateView then re-sends the save button state.
        if (changeListener != null) {
            changeListener.onPropertyChanged(propertyName);
        }
    }

    @Override
    public void launchPrivateCreditCardDetails(final String exportId) {
        // 0 marks a private card and 1 a business card for the details activity; addNewCreditCard
        // uses the same codes.
        launchCreditCardDetails(0, exportId);
        velsarelTrackingHelper.trackEvent("member area", "Velsarel Credit Card", "CO:Credit Card - Private", "1", "Click on Private Credit Card");
    }

    @Override
    public void launchBusinessCreditCardDetails(final String exportId) {
        launchCreditCardDetails(1, exportId);
        velsarelTrackingHelper.trackEvent("member area", "Velsarel Credit Card", "CO:Credit Card - Business", "2", "Click on Business Credit Card");
    }

    /**
     * Viewing and adding go through the same request code, so any successful result triggers a
     * reload.
     */
    private void launchCreditCardDetails(final int creditCardType, final String exportId) {
        final Intent intent = VelsarelCreditCardDetailsActivity.createIntentWithId(getContext(), creditCardType, exportId);
        ActivityNavigator.startActivityForResult(this, intent, CREDIT_CARD_DETAILS_REQUEST_CODE);
    }

    @Override
    public void addNewPrivateCreditCard() {
        addNewCreditCard(0);
        velsarelTrackingHelper.trackEvent("member area", "Velsarel Credit Card", "CO:Credit Card - Private", "1", "Click on Private Credit Card");
    }

    @Override
    public void addNewBusinessCreditCard() {
        addNewCreditCard(1);
        velsarelTrackingHelper.trackEvent("member area", "Velsarel Credit Card", "CO:Credit Card - Business", "2", "Click on Business Credit Card");
    }

    private void addNewCreditCard(final int creditCardType) {
        final Intent intent = VelsarelCreditCardDetailsActivity.createIntent(getContext(), creditCardType);
        ActivityNavigator.startActivityForResult(this, intent, CREDIT_CARD_DETAILS_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case CREDIT_CARD_DETAILS_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK reloads; a cancelled details screen leaves the current data
                    // in place.
                    ConichiCreditCardsLoader.restartLoader(getActivity(), VELSAREL_CREDIT_CARDS_LOADER_ID);
                }
                break;
        }
    }


    @Override
    public void continueWithVelsarelFlow() {
        velsarelTrackingHelper.trackEvent("member area", "Velsarel Credit Card", "Save");

        // Started against the host activity with a separate request code, which onActivityResult
        // here does not match.
        final Intent intent = VelsarelSettingsActivity.createIntent(getActivity(), true);
        ActivityNavigator.startActivityForResult(getActivity(), intent, 452);
    }

    @Override
    public void goBackToTheVelsarelSettingsScreen() {
        // Outside the flow, save closes the host activity.
        getActivity().finish();
    }

}
