/*
 * Runs an Android screen where a credit card's number, holder, brand, CVV, expiry and billing
 * address are entered, then added, updated or removed through three use cases. onAttach registers
 * each use case with an executor whose success and error callbacks go to private handlers, and
 * those handlers report back to the presentation model. onCreate restores or creates that model,
 * applies the arguments only on a first creation, and starts one of two loaders depending on
 * whether an existing card is being edited. onCreateView binds each widget to a named model
 * property, and onPropertyChanged forwards every change the model fires to those bindings. The
 * model then calls back through the view interface to show dialogs, run the use cases or close the
 * activity.
 */
package com.garnolor.android.velsarel.payment;

import com.garnolor.android.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnolor.android.common.app.BaseSideMenuFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.common.payment.CreditCardManager;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.velsarel.account.VelsarelAccountHeaderFragment;
import com.garnolor.android.velsarel.model.VelsarelCreditCard;
import com.garnolor.android.velsarel.model.VelsarelUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AddCreditCardUseCase;
import unnamed.ClickListenerFactory;
import unnamed.ComponentRegistry;
import unnamed.ConichiCreditCardsLoader;
import unnamed.ConichiErrorHandler;
import unnamed.ConichiManager;
import unnamed.ConichiTrackingHelper;
import unnamed.ConichiUserLoader;
import unnamed.CountriesAdapter;
import unnamed.CountrySelectionHelper;
import unnamed.CardTypeMapper;
import unnamed.EditCreditCardUseCase;
import unnamed.ImagePlusTextSpinnerAdapter;
import unnamed.ListUtils;
import unnamed.ConichiResult;
import unnamed.LocaleUtils;
import unnamed.PropertyListener;
import unnamed.PropertyBinding;
import unnamed.PropertyChangeNotifier;
import unnamed.RemoveCreditCardUseCase;
import unnamed.SafeCaller;
import unnamed.StringProvider;
import unnamed.TrackingManager;
import unnamed.UseCaseExecutor;

/**
 * Screen for adding a new velsarel credit card or editing an existing one. All state lives in the
 * presentation model, and this fragment only renders it. The model calls back through
 * CreditCardDetailsView, and property changes reach the bound views through onPropertyChanged.
 */
public class VelsarelCreditCardDetailsFragment extends BaseSideMenuFragment implements View.OnClickListener,
        SimpleDialogFragment.ButtonClickListener, VelsarelCreditCardDetailsPresentationModel.CreditCardDetailsView,
        PropertyListener {

    /**
     * Key under which this fragment is registered in ComponentRegistry, but only between onResume
     * and onPause, so nothing stays registered while the screen is paused.
     */
    public static final String COMPONENT_TAG = "VelsarelCreditCardDetailsFragment-DeleteCreditCard-ComponentTag";
    public static final String ARG_KEY_VELSAREL_CREDIT_CARD_ID = "arg_key_velsarel_credit_card_id";
    public static final String ARG_KEY_VELSAREL_CREDIT_CARD_TYPE = "arg_key_velsarel_credit_card_type";
    public static final String VELSAREL_ACCOUNT_HEADER_FRAGMENT_TAG = "velsarel_account_header_fragment_tag";
    /**
     * Bundle key for the serialized presentation model, which holds all screen state across
     * recreation; the model must be Serializable for putSerializable to accept it.
     */
    private static final String KEY_VELSAREL_CREDIT_CARD_DETAILS_PRESENTATION_MODEL = "key_velsarel_credit_card_details_presentation_model";
    /**
     * Each dialog tag serves twice: to find an already shown dialog so a second one is not
     * stacked, and, for the two confirmation dialogs, to tell in the button callbacks which dialog
     * was clicked.
     */
    private static final String ERROR_DIALOG_TAG = "error_dlg_fragment";
    private static final String PROGRESS_DIALOG_FRAGMENT_TAG = "progress_dlg_fragment";
    private static final String CVC_INFO_ALERT_DIALOG_TAG = "cvc_info_alert_dialog_tag";
    private static final String CONFIRM_DELETE_DIALOG_TAG = "cnfrm_delete_dlg_fragment";
    private static final String CONFIRM_CANCEL_EDIT_DIALOG_TAG = "cnfrm_cancel_dlg_fragment";
    /**
     * The two loader ids differ so the card list loader and the user loader never share a slot in
     * the loader manager.
     */
    private static final int VELSAREL_CREDIT_CARDS_LOADER_ID = 2;
    private static final int VELSAREL_USER_LOADER_ID = 3;
    /**
     * The group id toggles the delete item's visibility in onPrepareOptionsMenu; the item id
     * recognises its click in onOptionsItemSelected.
     */
    private static final int DELETE_OPTIONS_GROUP = 0;
    private static final int MENU_ITEM_DELETE_ID = 1;
    /**
     * These public collaborators must be set by the time onAttach registers the use cases, which
     * happens right after inject() and super.onAttach.
     */
    public ConichiTrackingHelper velsarelTrackingHelper;
    public UseCaseExecutor.Builder useCaseExecutorBuilder;
    public ConichiManager velsarelManager;
    public EditCreditCardUseCase editCreditCard;
    public AddCreditCardUseCase addCreditCard;
    public RemoveCreditCardUseCase removeCreditCard;
    public CountrySelectionHelper countrySelectionHelper;
    /**
     * Null until onCreate, which is why the menu, back-press, dialog and loader callbacks check it
     * before use.
     */
    private VelsarelCreditCardDetailsPresentationModel presentationModel;
    /**
     * Rebuilt by every bindViews call; null before the first view is created, so onPropertyChanged
     * only forwards to it when it exists.
     */
    private PropertyBinding.PropertyBinder changeListener;
    private UseCaseExecutor useCaseExecutor;
    /**
     * Filled in on-screen order by bindViews, so findFirstErrorView focuses the topmost field with
     * an error; cleared on each rebind so views of an older layout do not linger.
     */
    private List<View> possibleErrorViews = new ArrayList<View>();

    /**
     * The optional arguments are ARG_KEY_VELSAREL_CREDIT_CARD_ID, which selects edit mode, and
     * ARG_KEY_VELSAREL_CREDIT_CARD_TYPE.
     */
    public static VelsarelCreditCardDetailsFragment newInstance(Bundle arguments) {
        VelsarelCreditCardDetailsFragment screen = new VelsarelCreditCardDetailsFragment();
        screen.setArguments(arguments);
        return screen;
    }

    @Override
    public void onAttach(final Context activity) {
        // Runs before super.onAttach and before the executor is built, because the builder and the
        // three use cases are read immediately below.
        inject();

        super.onAttach(activity);
        final VelsarelCreditCardDetailsFragment view = this;
        // Each register call pairs one use case with its success and error handler; view is only
        // an alias for this fragment, so the results land in the private methods further down.
        useCaseExecutor = useCaseExecutorBuilder.register(addCreditCard, config -> {
            config.handle(result -> view.creditCardSuccessfullyAdded(),
                    error -> view.creditCardNotAdded(error));
        }).register(editCreditCard, config -> {
            config.handle(card -> view.editCreditCardSuccessful(),
                    error -> view.editCreditCardFailed(error));
        }).register(removeCreditCard, config -> {
            config.handle(result -> view.creditCardSuccessfullyRemoved(),
                    error -> view.creditCardNotRemoved(error));
        }).build(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: applyArguments writes into the model and initLoaders reads
        // isEditingExistingCard, so the model has to exist first.
        initPresentationModel(savedInstanceState);
        applyArguments(savedInstanceState);
        initLoaders(savedInstanceState);
    }

    private void initPresentationModel(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A restored bundle without this key yields null here, which falls through to a fresh
            // model below.
            presentationModel = (VelsarelCreditCardDetailsPresentationModel) savedInstanceState.getSerializable(
                    KEY_VELSAREL_CREDIT_CARD_DETAILS_PRESENTATION_MODEL);
        }
        if (presentationModel == null) {
            presentationModel = new VelsarelCreditCardDetailsPresentationModel();
        }
        // Listener, view and string provider are set on every creation, restored or new, so the
        // model calls back into this fragment instance and its current context.
        presentationModel.setPropertyChangeListener(this);
        presentationModel.setView(this);
        presentationModel.setStringProvider(new StringProvider(getContext()));
    }

    private void applyArguments(Bundle savedInstanceState) {
        // Arguments are applied only on a first creation; after a restore the model already
        // carries the card id and address type, and applying them again would overwrite the
        // restored values.
        if (getArguments() != null && savedInstanceState == null) {
            if (getArguments().containsKey(ARG_KEY_VELSAREL_CREDIT_CARD_ID)) {
                presentationModel.setWantedCreditCardId(getArguments().getString(ARG_KEY_VELSAREL_CREDIT_CARD_ID));
            }
            if (getArguments().containsKey(ARG_KEY_VELSAREL_CREDIT_CARD_TYPE)) {
                // Only the value 1 maps to address type 1; any other int, for example 2, is stored
                // as 0.
                if (getArguments().getInt(ARG_KEY_VELSAREL_CREDIT_CARD_TYPE) == 1) {
                    //Type 1 stands for a business credit card
                    presentationModel.setCardAddressType(1);
                } else {
                    presentationModel.setCardAddressType(0);
                }
            }
        }
    }

    private void initLoaders(final Bundle savedInstanceState) {
        // Loaders are initialised on every creation so that a running loader reports to this
        // instance. With a card id set, the card list is loaded to find that card. Without one,
        // the user is loaded to prefill the addresses for a new card.
        if (presentationModel.isEditingExistingCard()) {
            ConichiCreditCardsLoader.init(getActivity(), VELSAREL_CREDIT_CARDS_LOADER_ID,
                    createCreditCardsLoaderListener());
        } else {
            ConichiUserLoader.init(getActivity(), VELSAREL_USER_LOADER_ID, createVelsarelUserLoaderListener());
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole model goes into the bundle, so field contents, errors and dialog flags survive
        // rotation and process death and come back in initPresentationModel.
        outState.putSerializable(KEY_VELSAREL_CREDIT_CARD_DETAILS_PRESENTATION_MODEL, presentationModel);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.velsarel_credit_card_details_fragment, container,
                false);
        bindViews(view);
        //Push the current values to the freshly bound views
        presentationModel.refreshAll();
        return view;

    }

    private void bindViews(View view) {
        // A fresh binder per view hierarchy, so bindings made for a destroyed layout are no longer
        // notified.
        changeListener = new PropertyBinding.PropertyBinder();
        possibleErrorViews.clear();

        //Extra data
        View container = view.findViewById(R.id.velsarelCreditCardAdditionalData);
        // Property names are plain strings that must match what the model fires, since
        // onPropertyChanged passes the name straight to the binder; this section is visible only
        // while a new card is being created.
        PropertyChangeNotifier.bindVisibility(container, "property_card_additional_data",
                presentationModel::isCreatingNewCard, changeListener);

        //Card number
        EditText numberEntry = (EditText) view.findViewById(R.id.velsarelCreditCardNumber);
        // Two-way binding under one name: bindTextChanges pushes typed text into the model setter,
        // and bindText writes the getter's value back into the field whenever that property fires.
        PropertyChangeNotifier.bindTextChanges(numberEntry, "property_card_number", presentationModel::setCardNumber,
                changeListener);
        PropertyChangeNotifier.bindText(numberEntry, "property_card_number", presentationModel::getCardNumber,
                changeListener);
        PropertyChangeNotifier.bindEnabled(numberEntry, "property_card_number_enabled",
                presentationModel::shouldHideDeleteButton, changeListener);
        container = view.findViewById(R.id.velsarelCreditCardNumberContainer);
        // The error is shown on the surrounding container, and that container is what
        // findFirstErrorView later inspects and focuses.
        PropertyChangeNotifier.bindError(container, "property_card_number_error",
                presentationModel::getCardNumberError, changeListener);
        possibleErrorViews.add(container);

        //Card holder
        EditText holderEntry = (EditText) view.findViewById(R.id.velsarelCreditCardHolder);
        PropertyChangeNotifier.bindTextChanges(holderEntry, "property_card_holder", presentationModel::setCardHolder,
                changeListener);
        PropertyChangeNotifier.bindText(holderEntry, "property_card_holder", presentationModel::getCardHolder,
                changeListener);
        container = view.findViewById(R.id.velsarelCreditCardHolderContainer);
        PropertyChangeNotifier.bindError(container, "property_card_holder_error",
                presentationModel::getCardHolderError, changeListener);
        possibleErrorViews.add(container);

        //Card brand
        Spinner brandSpinner = (Spinner) view.findViewById(R.id.velsarelCreditCardBrandSpinner);
        PropertyChangeNotifier.bindEnabled(brandSpinner, "property_card_brand_enabled",
                presentationModel::shouldHideAddressSection, changeListener);
        // The adapter is set before the selection bindings, so the index returned by
        // getCardBrandIndex selects among entries that already exist.
        brandSpinner.setAdapter(createSupportedCreditCardsAdapter());
        PropertyChangeNotifier.bindSelectionChanges(brandSpinner, "property_card_brand",
                presentationModel::setCardBrandByIndex, changeListener);
        PropertyChangeNotifier.bindSelection(brandSpinner, "property_card_brand",
                presentationModel::getCardBrandIndex, changeListener);

        //Card CVV
        EditText cvvEntry = (EditText) view.findViewById(R.id.velsarelCreditCardCvv);
        PropertyChangeNotifier.bindTextChanges(cvvEntry, "property_card_cvv", presentationModel::setCardCvv,
                changeListener);
        PropertyChangeNotifier.bindText(cvvEntry, "property_card_cvv", presentationModel::getCardCvv,
                changeListener);
        container = view.findViewById(R.id.velsarelCreditCardCvvContainer);
        PropertyChangeNotifier.bindError(container, "property_card_cvv_error", presentationModel::getCardCvvError,
                changeListener);
        possibleErrorViews.add(container);
        //Card CVV info
        ImageButton buttonInfo = (ImageButton) view.findViewById(
                R.id.velsarelCreditCardCvvInfoButton);
        // The CVV info button goes through ClickListenerFactory, while the save button below uses
        // this fragment directly.
        buttonInfo.setOnClickListener(ClickListenerFactory.create(this));

        //Expiration year
        final Spinner validUntilSpinner = (Spinner) view.findViewById(
                R.id.velsarelCreditCardValidUntil);
        // The entries come from buildValidUntilValues, so selectValidUntil and getValidUntilIndex
        // work with positions in that same list.
        validUntilSpinner.setAdapter(createValidUntilAdapter());
        PropertyChangeNotifier.bindSelectionChanges(validUntilSpinner, "property_card_valid_until",
                presentationModel::selectValidUntil, changeListener);
        PropertyChangeNotifier.bindSelection(validUntilSpinner, "property_card_valid_until",
                presentationModel::getValidUntilIndex, changeListener);
        // Unlike the other fields, the expiry error sits on its own view rather than a text input
        // container; findFirstErrorView handles both kinds.
        container = view.findViewById(R.id.velsarelCreditCardValidUntilError);
        PropertyChangeNotifier.bindError(container, "property_card_valid_until_error",
                presentationModel::getValidUntilError, changeListener);
        possibleErrorViews.add(container);

        //Business/Private address fields
        PropertyChangeNotifier.bindText(
                (TextView) view.findViewById(R.id.velsarelCreditCardAddressType),
                "property_card_address_type", presentationModel::getAddressTitle, changeListener);
        // The company field shows only while isBusinessAddressType is true; street, zip code and
        // city below are bound for both address types.
        TextInputLayout inputLayout = (TextInputLayout) view.findViewById(
                R.id.velsarelCreditCardAddressCompanyLayout);
        PropertyChangeNotifier.bindVisibility(inputLayout, "property_company_visible",
                presentationModel::isBusinessAddressType, changeListener);
        EditText nameEntry = (EditText) view.findViewById(R.id.velsarelCreditCardAddressCompany);
        PropertyChangeNotifier.bindTextChanges(nameEntry, "property_company", presentationModel::setCompany,
                changeListener);
        PropertyChangeNotifier.bindText(nameEntry, "property_company", presentationModel::getCompany,
                changeListener);
        nameEntry = (EditText) view.findViewById(R.id.velsarelCreditCardAddressStreet);
        PropertyChangeNotifier.bindTextChanges(nameEntry, "property_street", presentationModel::setStreet,
                changeListener);
        PropertyChangeNotifier.bindText(nameEntry, "property_street", presentationModel::getStreet,
                changeListener);
        nameEntry = (EditText) view.findViewById(R.id.velsarelCreditCardAddressZipCode);
        PropertyChangeNotifier.bindTextChanges(nameEntry, "property_zip_code", presentationModel::setZipCode,
                changeListener);
        PropertyChangeNotifier.bindText(nameEntry, "property_zip_code", presentationModel::getZipCode,
                changeListener);
        nameEntry = (EditText) view.findViewById(R.id.velsarelCreditCardAddressCity);
        PropertyChangeNotifier.bindTextChanges(nameEntry, "property_city", presentationModel::setCity,
                changeListener);
        PropertyChangeNotifier.bindText(nameEntry, "property_city", presentationModel::getCity,
                changeListener);

        final Spinner countrySpinner = (Spinner) view.findViewById(
                R.id.velsarelCreditCardAddressCountry);
        final CountriesAdapter countriesAdapter = CountriesAdapter.create(getContext(), countrySelectionHelper);
        countrySpinner.setAdapter(countriesAdapter);
        // The initial selection follows the device locale's country; once the model fires
        // property_country_code, the binding below replaces it with the model's code.
        countrySpinner.setSelection(
                countriesAdapter.getCountryPosition(LocaleUtils.getCountryCode(Locale.getDefault())));

        // The model stores a country code while the spinner works with positions, so the adapter
        // converts in both directions: code to position here, selected item to code below.
        PropertyChangeNotifier.bindSelection(countrySpinner, "property_country_code", () -> {
            String code = presentationModel.getCountryCode();
            return countriesAdapter.getCountryPosition(code);
        }, changeListener);
        // Only the second element of the reported pair is used to look up the country code stored
        // in the model.
        PropertyChangeNotifier.bindSelectedItemChanges(countrySpinner, "property_country_code",
                pair -> presentationModel.setCountryCode(countriesAdapter.findCountryCode(pair.second)),
                changeListener);

        //Save button
        Button save = (Button) view.findViewById(R.id.saveButton);
        // The save button uses this fragment as its listener directly; onClick tells it apart from
        // the CVV info button by view id.
        save.setOnClickListener(this);
    }

    private ImagePlusTextSpinnerAdapter createSupportedCreditCardsAdapter() {
        // The spinner lists only the model's card types that CreditCardManager.filterAccepted
        // keeps, shown with image and text rows.
        CreditCardManager creditCardManager = new CreditCardManager(getResources());
        List<CreditCardManager.CreditCardType> types = presentationModel.getCardTypes();
        ImagePlusTextSpinnerAdapter adapter = new ImagePlusTextSpinnerAdapter(getActivity().getLayoutInflater(),
                R.layout.jolo_view_image_plus_text_spinner_item,
                R.id.image, R.id.text,
                creditCardManager.filterAccepted(types));
        // The dropdown gets its own row layout, with the same image and text ids as the closed
        // spinner.
        adapter.setDropDownViewResources(R.layout.jolo_view_image_plus_text_spinner_dropdown_item,
                R.id.image, R.id.text);
        return adapter;
    }

    private ArrayAdapter<String> createValidUntilAdapter() {
        final ArrayAdapter<String> validUntilAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.jolo_view_simple_spinner_item, presentationModel.buildValidUntilValues());
        // Only the dropdown rows use the platform's stock layout; the closed spinner keeps the
        // app's own item layout.
        validUntilAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return validUntilAdapter;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The account header is a child fragment found by tag; when it is present its upload is
        // disabled on this screen, and when it is absent nothing happens.
        final FragmentManager fragmentManager = getChildFragmentManager();
        VelsarelAccountHeaderFragment accountHeaderFragment = (VelsarelAccountHeaderFragment) fragmentManager.findFragmentByTag(
                VELSAREL_ACCOUNT_HEADER_FRAGMENT_TAG);

        if (accountHeaderFragment != null) {
            accountHeaderFragment.disableUpload();
        }
    }

    @Override
    public void focusFirstErrorView() {
        // Returns quietly when no field shows an error.
        View view = findFirstErrorView();
        if (view != null) {
            view.requestFocus();
        }
    }

    @Override
    public int getCreditCardBrandSuggestion(String number) {

        // The number is turned into a type code string and mapped to an index: "VISA" gives 2,
        // "AMEX" 0 and "MASTER" 1. Any other code, including null since equals is called on the
        // literal, gives -1.
        final String franchise = CardTypeMapper.toTypeCode(number);
        if ("VISA".equals(franchise)) {
            return 2;
        } else if ("AMEX".equals(franchise)) {
            return 0;
        } else if ("MASTER".equals(franchise)) {
            return 1;
        }
        return -1;
    }

    public View findFirstErrorView() {
        // Checks views in insertion order. A view counts as having an error only when getError is
        // non-empty, so null and "" are both treated as no error; views of any other class are
        // skipped.
        for (View view : possibleErrorViews) {
            if (view instanceof TextInputLayout) {
                if (TextUtils.isEmpty(((TextInputLayout) view).getError())) {
                    continue;
                }
            } else if (view instanceof TextView) {
                if (TextUtils.isEmpty(((TextView) view).getError())) {
                    continue;
                }
            } else {
                continue;
            }
            return view;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and removed in onPause under the same tag, so the registry only
        // holds this fragment while it is in the foreground.
        ComponentRegistry.register(COMPONENT_TAG, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ComponentRegistry.unregister(COMPONENT_TAG);
    }

    @Override
    public void onClick(View view) {
        // Tracking runs only when the host is VelsarelCreditCardDetailsActivity; under any other
        // host the save still goes through, just without the tracked action.
        int viewId = view.getId();
        if (viewId == R.id.saveButton) {
            if (getActivity() instanceof VelsarelCreditCardDetailsActivity) {
                ((VelsarelCreditCardDetailsActivity) getActivity()).trackAction("Save");
            }
            presentationModel.saveCard();
        } else if (viewId == R.id.velsarelCreditCardCvvInfoButton) {
            presentationModel.showCvvInfo();
        }
    }

    @Override
    public void onPropertyChanged(final String propertyName) {
        // The progress and deletable properties get extra handling here, but every property, these
        // two included, is still forwarded to the view bindings below.
        if ("showing_progress".equals(propertyName)) {
            if (presentationModel.isShowingProgress()) {
                showProgressDialog(presentationModel.getProgressMessage());
            } else {
                hideProgressDialog();
            }
        } else if ("deletable".equals(propertyName)) {
            // Invalidating the menu makes the framework call onPrepareOptionsMenu again, which
            // re-reads shouldShowDeleteButton.
            getActivity().invalidateOptionsMenu();
        }
        // Before onCreateView has run there are no bindings, so only the dialog and menu handling
        // above take effect.
        if (changeListener != null) {
            changeListener.onPropertyChanged(propertyName);
        }
    }

    @Override
    public void onClearAddedFragments() {

    }

    /**
     * Used in edit mode: the loaded card list is handed to the model, which picks out the card
     * whose id it was given.
     */
    private LoaderManager.LoaderCallbacks<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>> createCreditCardsLoaderListener() {
        return new LoaderManager.LoaderCallbacks<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>>() {
            @Override
            public Loader<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>> onCreateLoader(
                    int loaderId,
                    Bundle bundle) {
                return new ConichiCreditCardsLoader(getContext(), velsarelManager);
            }

            @Override
            public void onLoadFinished(
                    Loader<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>> loader,
                    ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException> result) {
                // Both a missing model and a null result are ignored; in either case nothing is
                // loaded into the form.
                if (presentationModel != null && result != null) {
                    try {
                        // get either returns the list or rethrows the load failure as a
                        // VelsarelManagerException, which goes to the shared error handler instead
                        // of the model.
                        List<VelsarelCreditCard> creditCards = result.get();
                        presentationModel.loadWantedCard(creditCards);
                    } catch (VelsarelManagerException e) {
                        ConichiErrorHandler.handleError(getActivity(), e, true);
                    }
                }
            }

            @Override
            public void onLoaderReset(
                    Loader<ConichiResult<List<VelsarelCreditCard>, VelsarelManagerException>> loader) {
            }
        };
    }

    /**
     * Used when a new card is created: the loaded user supplies the private and business addresses
     * that prefill the form.
     */
    private LoaderManager.LoaderCallbacks<ConichiResult<VelsarelUser, VelsarelManagerException>> createVelsarelUserLoaderListener() {
        return new LoaderManager.LoaderCallbacks<ConichiResult<VelsarelUser, VelsarelManagerException>>() {
            @Override
            public Loader<ConichiResult<VelsarelUser, VelsarelManagerException>> onCreateLoader(
                    int loaderId,
                    Bundle bundle) {
                return new ConichiUserLoader(getContext(), velsarelManager);
            }

            @Override
            public void onLoadFinished(
                    Loader<ConichiResult<VelsarelUser, VelsarelManagerException>> loader,
                    ConichiResult<VelsarelUser, VelsarelManagerException> result) {
                if (presentationModel != null && result != null) {
                    try {
                        VelsarelUser user = result.get();
                        // Both addresses are passed together, so the model can choose between them
                        // by the current address type.
                        presentationModel.applyAddresses(user.getAddress(), user.getBusinessAddress());
                    } catch (VelsarelManagerException e) {
                        ConichiErrorHandler.handleError(getActivity(), e, true);
                    }
                }
            }

            @Override
            public void onLoaderReset(
                    Loader<ConichiResult<VelsarelUser, VelsarelManagerException>> loader) {
            }
        };
    }

    @Override
    public void saveAddressData(VelsarelCreditCard card) {
        // Starts the edit use case; the outcome arrives later in editCreditCardSuccessful or
        // editCreditCardFailed, as registered in onAttach.
        useCaseExecutor.execute(editCreditCard, card);
    }

    private void editCreditCardSuccessful() {
        presentationModel.onUpdateSucceeded();
        trackAddOrSaveCreditCardSuccess();
    }

    private void trackAddOrSaveCreditCardSuccess() {
        // Both flags start false, and a failure to read the card list leaves them false, yet the
        // event below is still sent.
        boolean hasPrivateCreditCard = false;
        boolean hasBusinessCreditCard = false;
        try {
            List<VelsarelCreditCard> velsarelCreditCards = velsarelManager.getCreditCards();
            if(!ListUtils.isEmpty(velsarelCreditCards)){
                for (VelsarelCreditCard creditCard : velsarelCreditCards) {
                     // Card type 1 sets the business flag and type 0 sets the private flag; with
                     // cards of types 0 and 1 both flags end up true, and other type values change
                     // nothing.
                     if(creditCard.getCardType() == 1) {
                         hasBusinessCreditCard = true;
                     }
                     if(creditCard.getCardType() == 0) {
                         hasPrivateCreditCard = true;
                     }
                }
            }
        } catch (VelsarelManagerException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("velsarel_has_private_credit_card", hasPrivateCreditCard);
        bundle.putBoolean("velsarel_has_business_credit_card", hasBusinessCreditCard);
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.VELSAREL_PAYMENT_DETAILS, bundle);
    }

    private void editCreditCardFailed(VelsarelManagerException exception) {
        // The manager exception is reduced to a numeric status before the model sees it; the same
        // mapping serves add, edit and delete failures.
        presentationModel.onUpdateFailed(mapExceptionToPresentationModelErrorStatus(exception));

    }

    @Override
    public void addNewCreditCard(VelsarelCreditCard creditCard) {
        // Starts the add use case; the outcome arrives in creditCardSuccessfullyAdded or
        // creditCardNotAdded.
        useCaseExecutor.execute(addCreditCard, creditCard);
    }

    private void creditCardSuccessfullyAdded() {
        // A successful add sends the same tracking event as a successful edit.
        presentationModel.onCreateSucceeded();
        trackAddOrSaveCreditCardSuccess();
    }

    private void creditCardNotAdded(VelsarelManagerException exception) {
        presentationModel.onCreateFailed(mapExceptionToPresentationModelErrorStatus(exception));
    }

    @Override
    public void showCvvInfoDialog() {
        // An information dialog with only an OK button; no target fragment is set on it, and its
        // tag matches neither branch in the button callbacks.
        final FragmentManager fragmentManager = getFragmentManager();
        final SimpleDialogFragment fragment = new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.Reservation_Information_CreditCard_CVC))
                .setMessage(getString(R.string.Reservation_CreditCard_CVC_Description))
                .setPositiveButtonText(getString(R.string.Dialog_okButton)).build();

        fragment.show(fragmentManager, CVC_INFO_ALERT_DIALOG_TAG);
    }

    @Override
    public void showDeleteConfirmationDialog() {

        if (getActivity() instanceof VelsarelCreditCardDetailsActivity) {
            ((VelsarelCreditCardDetailsActivity) getActivity()).trackAction("Delete");
        }

        final FragmentManager fragmentManager = getFragmentManager();
        // An already shown confirmation is reused rather than stacked; a new one targets this
        // fragment, whose button callbacks identify it by its tag.
        SimpleDialogFragment fragment = (SimpleDialogFragment) fragmentManager.findFragmentByTag(
                CONFIRM_DELETE_DIALOG_TAG);
        if (fragment == null) {
            fragment = new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.velsarel_credit_card_delete_confirmation_dialog_message_title))
                    .setMessage(getString(R.string.velsarel_credit_card_delete_confirmation_dialog_message_text))
                    .setPositiveButtonText(getString(R.string.edit_profile_delete_confirmation_button_delete))
                    .setNegativeButtonText(getString(R.string.edit_profile_delete_confirmation_button_cancel)).build();
            fragment.setTargetFragment(this, 0);
            fragment.show(fragmentManager, CONFIRM_DELETE_DIALOG_TAG);
        }
    }

    @Override
    public void deleteCreditCard(VelsarelCreditCard creditCard) {
        // Starts the remove use case; only the model is told of the outcome, and no tracking event
        // is sent.
        useCaseExecutor.execute(removeCreditCard, creditCard);
    }

    private void creditCardSuccessfullyRemoved() {
        presentationModel.onDeleteSucceeded();
    }

    private void creditCardNotRemoved(VelsarelManagerException exception) {
        presentationModel.onDeleteFailed(mapExceptionToPresentationModelErrorStatus(exception));
    }

    @Override
    public void closeDeleteConfirmationDialog() {
        // Dismisses by tag, so it does nothing when the dialog was never shown or is already gone.
        final FragmentManager fragmentManager = getFragmentManager();
        final SimpleDialogFragment fragment = (SimpleDialogFragment) fragmentManager.findFragmentByTag(
                CONFIRM_DELETE_DIALOG_TAG);
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    @Override
    public void showCancelEditingDialog() {
        final FragmentManager fragmentManager = getFragmentManager();
        // Same pattern as the delete confirmation: reuse the dialog if it is shown, otherwise
        // create it with this fragment as target.
        SimpleDialogFragment fragment = (SimpleDialogFragment) fragmentManager.findFragmentByTag(
                CONFIRM_CANCEL_EDIT_DIALOG_TAG);
        if (fragment == null) {
            fragment = new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.edit_profile_cancel_edit_title))
                    .setMessage(getString(R.string.edit_profile_cancel_edit_message))
                    .setPositiveButtonText(getString(R.string.edit_profile_cancel_edit_button_close))
                    .setNegativeButtonText(getString(R.string.edit_profile_cancel_edit_button_cancel)).build();
            fragment.setTargetFragment(this, 0);
            fragment.show(fragmentManager, CONFIRM_CANCEL_EDIT_DIALOG_TAG);
        }
    }

    @Override
    public void closeCancelEditingDialog() {
        final FragmentManager fragmentManager = getFragmentManager();
        final SimpleDialogFragment fragment = (SimpleDialogFragment) fragmentManager.findFragmentByTag(
                CONFIRM_CANCEL_EDIT_DIALOG_TAG);
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    @Override
    @SuppressLint("AlwaysShowAction")
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item is added on every menu creation and kept in its own group, so visibility can be
        // switched for the whole group at once.
        final MenuItem deleteOption = menu.add(DELETE_OPTIONS_GROUP, MENU_ITEM_DELETE_ID, 1,
                R.string.edit_profile_delete_option);
        deleteOption.setIcon(R.drawable.icon_ab_trash);
        // 2 is the value of MenuItem.SHOW_AS_ACTION_ALWAYS, which is what the AlwaysShowAction
        // lint suppression above refers to.
        deleteOption.setShowAsActionFlags(2);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (presentationModel != null) {
            // Without a model the group keeps its default visibility.
            menu.setGroupVisible(DELETE_OPTIONS_GROUP, presentationModel.shouldShowDeleteButton());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The result is held in a one-element array because a lambda can only capture effectively
        // final locals, so the flag cannot be a plain boolean.
        final VelsarelCreditCardDetailsFragment view = this;
        // The branch result is kept in handled and returned by this method.
        final boolean[] handled = new boolean[1];
        SafeCaller.call(() -> {
            if (item.getItemId() == MENU_ITEM_DELETE_ID) {
                view.presentationModel.requestDeleteConfirmation();
                handled[0] = true;
                return true;
            }
            // Goes through the helper below; calling view.onOptionsItemSelected instead would
            // re-enter this override.
            handled[0] = view.superOnOptionItemSelected(item);
            return handled[0];
        });
        return handled[0];
    }

    /**
     * Exposes the base-class menu handling so the lambda above can reach it through the view
     * alias.
     */
    private boolean superOnOptionItemSelected(final MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onHandleBackPressed() {
        // Returns true, consuming the back press, only when the model decides to show the
        // cancel-editing dialog; with no model it returns false.
        return presentationModel != null && presentationModel.tryShowCancelEditingDialog();
    }

    @Override
    public void onPositiveButtonClick(final SimpleDialogFragment fragment) {
        if (presentationModel != null) {
            // Dispatches by tag: the positive button of the cancel dialog finishes the screen and
            // that of the delete dialog deletes the card; any other tag, such as the error or CVC
            // dialogs, is ignored.
            if (CONFIRM_CANCEL_EDIT_DIALOG_TAG.equals(fragment.getTag())) {
                presentationModel.requestFinish();
            } else if (CONFIRM_DELETE_DIALOG_TAG.equals(fragment.getTag())) {
                presentationModel.deleteCard();
            }
        }
    }

    @Override
    public void onNegativeButtonClick(final SimpleDialogFragment fragment) {
        if (presentationModel != null) {
            // Negative buttons only tell the model that the matching dialog was dismissed; the
            // card and the form stay as they are.
            if (CONFIRM_CANCEL_EDIT_DIALOG_TAG.equals(fragment.getTag())) {
                presentationModel.dismissCancelEditingDialog();
            } else if (CONFIRM_DELETE_DIALOG_TAG.equals(fragment.getTag())) {
                presentationModel.dismissDeleteConfirmation();
            }
        }
    }

    private void showProgressDialog(final String message) {
        final FragmentManager fragmentManager = getFragmentManager();
        SimpleProgressDialogFragment dialogFragment = (SimpleProgressDialogFragment) fragmentManager.findFragmentByTag(
                PROGRESS_DIALOG_FRAGMENT_TAG);
        // If a progress dialog is already shown it is kept as it is, so a new message is not
        // applied to it.
        if (dialogFragment == null) {
            dialogFragment = new SimpleProgressDialogFragment.Builder().setMessage(message).build();
            dialogFragment.show(getFragmentManager(), PROGRESS_DIALOG_FRAGMENT_TAG);
        }
    }

    void hideProgressDialog() {
        final FragmentManager fragmentManager = getFragmentManager();
        final SimpleProgressDialogFragment fragment = (SimpleProgressDialogFragment) fragmentManager.findFragmentByTag(
                PROGRESS_DIALOG_FRAGMENT_TAG);
        // Does nothing when no progress dialog is shown, so repeated hide notifications are
        // harmless.
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    @Override
    public void showModalError(String title, String errorMessage) {
        showError(title, errorMessage);
    }

    private void showError(String title, String errorMessage) {
        final FragmentManager fragmentManager = getFragmentManager();
        SimpleDialogFragment fragment = (SimpleDialogFragment) fragmentManager.findFragmentByTag(ERROR_DIALOG_TAG);
        // Only one error dialog exists at a time; an error reported while one is open is not
        // shown.
        if (fragment == null) {
            fragment = new SimpleDialogFragment.Builder().setTitle(title).setMessage(errorMessage)
                    .setPositiveButtonText(getContext().getString(R.string.Dialog_Button_Close))
                    .build();
            fragment.show(fragmentManager, ERROR_DIALOG_TAG);
        }
    }

    @Override
    public void goBackToTheCardsOverview() {
        final Activity activity = getActivity();
        if (activity != null) {
            // The result is set before finish so the launching screen receives RESULT_OK; when the
            // fragment is already detached nothing happens.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void finishScreen() {
        final Activity activity = getActivity();
        // Closes the activity without setting a result, unlike goBackToTheCardsOverview.
        activity.finish();
    }

    private int mapExceptionToPresentationModelErrorStatus(VelsarelManagerException exception) {
        // Maps error codes to the model's statuses: 11, 14 and 15 give 1, 12 gives 2, 13 gives 3,
        // 1, 9 and 10 give 4, 16 gives 5 and 17 gives 6. Any other code breaks out of the switch,
        // so code 14 returns 1 while code 2 returns 7.
        switch (exception.getErrorCode()) {
            case 11:
            case 14:
            case 15:
                return 1;
            case 12:
                return 2;
            case 13:
                return 3;
            case 1:
            case 9:
            case 10:
                return 4;
            case 16:
                return 5;
            case 17:
                return 6;
            default:
                break;
        }
        return 7;
    }
}
