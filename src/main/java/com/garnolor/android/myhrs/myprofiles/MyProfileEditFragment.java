/*
 * Edits a single stored profile, or starts a new one, by keeping every form field in sync with a
 * serializable EditProfileModel. onCreate restores or creates the model and starts a cursor
 * loader, and onLoadFinished copies the loaded row into the model once. onViewCreated fills the
 * spinners and binds each view to a model property both ways through one shared change listener,
 * and onPropertyChanged forwards every model change to that listener. The model drives dialogs,
 * focus, navigation and save, update or delete requests through the callback methods here, and
 * worker fragments report back through the success, failure and cancel methods, whose status codes
 * pass through mapStatus first.
 */
package com.garnolor.android.myhrs.myprofiles;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvalix.jalousie.LinearLayoutJalousie;
import com.garnolor.android.common.app.BaseSideMenuFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.myhrs.ProgressDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.AccountActionListener;
import unnamed.BillingCityModelToView;
import unnamed.BillingCityViewToModel;
import unnamed.BillingCompanyModelToView;
import unnamed.BillingCompanyViewToModel;
import unnamed.BillingCountryModelToView;
import unnamed.BillingCountryViewToModel;
import unnamed.BillingFirstnameModelToView;
import unnamed.BillingFirstnameViewToModel;
import unnamed.BillingLastnameModelToView;
import unnamed.BillingLastnameViewToModel;
import unnamed.BillingStreetModelToView;
import unnamed.BillingStreetViewToModel;
import unnamed.BillingZipModelToView;
import unnamed.BillingZipViewToModel;
import unnamed.CcNumberErrorModelToView;
import unnamed.CcNumberModelToView;
import unnamed.CcNumberViewToModel;
import unnamed.CcOwnerErrorModelToView;
import unnamed.CcOwnerModelToView;
import unnamed.CcOwnerViewToModel;
import unnamed.CcTypeErrorModelToView;
import unnamed.CcTypeModelToView;
import unnamed.CcTypeViewToModel;
import unnamed.CcValidUntilErrorModelToView;
import unnamed.CcValidUntilModelToView;
import unnamed.CcValidUntilViewToModel;
import unnamed.ConfirmationEmailAddressEnabledModelToView;
import unnamed.ConfirmationEmailAddressErrorModelToView;
import unnamed.ConfirmationEmailAddressModelToView;
import unnamed.ConfirmationEmailAddressViewToModel;
import unnamed.ConfirmationMailModelToView;
import unnamed.ConfirmationMailViewToModel;
import unnamed.ConfirmationSmsModelToView;
import unnamed.ConfirmationSmsNumberEnabledModelToView;
import unnamed.ConfirmationSmsNumberModelToView;
import unnamed.ConfirmationSmsNumberViewToModel;
import unnamed.ConfirmationSmsViewToModel;
import unnamed.CountrySelectionHelper;
import androidx.loader.content.CursorLoader;
import unnamed.FocusAfterExpandListener;
import unnamed.FoldJalousieListener;
import unnamed.GuestFirstnameModelToView;
import unnamed.GuestFirstnameViewToModel;
import unnamed.GuestLastNameModelToView;
import unnamed.GuestLastNameViewToModel;
import androidx.loader.content.Loader;
import unnamed.OrdererEmailErrorModelToView;
import unnamed.OrdererEmailModelToView;
import unnamed.OrdererEmailViewToModel;
import unnamed.OrdererFirstnameErrorModelToView;
import unnamed.OrdererFirstnameModelToView;
import unnamed.OrdererFirstnameViewToModel;
import unnamed.OrdererLastnameErrorModelToView;
import unnamed.OrdererLastnameModelToView;
import unnamed.OrdererLastnameViewToModel;
import unnamed.OrdererPhoneErrorModelToView;
import unnamed.OrdererPhoneModelToView;
import unnamed.OrdererPhoneViewToModel;
import unnamed.ProfileNameErrorModelToView;
import unnamed.ProfileNameModelToView;
import unnamed.ProfileNameViewToModel;
import unnamed.ProfileSaveRequest;
import unnamed.PropertyBinder;
import unnamed.QueryBuilder;
import unnamed.ResourceStringResolver;
import unnamed.SaveButtonAction;
import unnamed.ScrollViewHelper;
import unnamed.WishesModelToView;
import unnamed.WishesViewToModel;

public class MyProfileEditFragment extends BaseSideMenuFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, AccountActionListener, SimpleDialogFragment.OnButtonClickListener,
        EditProfileModel.Callbacks, MyProfileDeleteWorkerFragment.DeleteCallbacks,
        MyProfileSaveWorkerFragment.SaveCallbacks, MyProfileUpdateWorkerFragment.UpdateListener {

    /**
     * Argument key under which Builder stores the profile id that onCreateLoader later reads back.
     */
    public static final String ARG_PROFILE_ID = "profileId";

    /**
     * Id under which the profile cursor loader is started in onCreate and recognised in
     * onCreateLoader.
     */
    private static final int PROFILE_LOADER_ID = 1;

    /* Saved state key */
    private static final String SAVED_MODEL = "savedModel";

    /* Dialog tags */
    private static final String PROGRESS_DIALOG_FRAGMENT_TAG = "progress_dlg_fragment";

    /**
     * Each dialog tag is used to find an already shown dialog, so that no second copy is added,
     * and to tell in the button callbacks which dialog was clicked.
     */
    private static final String ERROR_DIALOG_TAG = "error_dlg_fragment";
    private static final String CONFIRM_CANCEL_EDIT_DIALOG_TAG = "cnfrm_cancel_dlg_fragment";
    private static final String CONFIRM_DELETE_DIALOG_TAG = "cnfrm_delete_dlg_fragment";

    /*
    The options delete group.
    */
    private static final int DELETE_OPTIONS_GROUP = 0;
    /*
     * The ID of the delete menu item.
     */
    private static final int MENU_ITEM_DELETE_ID = 1;

    /* The credit card valid values count plus one - we need those for the combobox  */
    public static final int CREDIT_CARD_VALIDITY_VALUES_COUNT_PLUS_ONE = 86;
    /* Used for modulo operation  */
    public static final int CENTURY_MODULO = 100;

    /* The application context, used for string resources */
    private Context appCtx;

    /* The Model */
    public EditProfileModel model;

    /* Maps between localized country names and ISO3 codes */
    private CountrySelectionHelper countrySelectionHelper;

    /* The root view  */
    public ViewGroup rootView;

    /* PropertyListener for the binders */
    private PropertyBinder.ChangeListener changeListener;

    /**
     * The hosting activity must implement this, because back() casts the activity to it without a
     * check and a host that lacks it throws a ClassCastException.
     */
    public interface BackNavigator {
        void goBack(int resultCode);
    }

    /**
     * Creates the fragment with its profile id stored in the arguments, which is the only way
     * onCreateLoader learns which row to query.
     */
    public static class Builder {
        /**
         * Left at -1 when setProfileId is never called, the same id that onLoadFinished gives the
         * model when no row is found, so the fragment then edits a new profile.
         */
        private int profileId = -1;

        public Builder setProfileId(int profileId) {
            this.profileId = profileId;
            return this;
        }

        public MyProfileEditFragment build() {
            MyProfileEditFragment editFragment = new MyProfileEditFragment();

            Bundle args = new Bundle();
            args.putInt(MyProfileEditFragment.ARG_PROFILE_ID, profileId);

            editFragment.setArguments(args);

            return editFragment;
        }
    }

    /**
     * The model is attached to this fragment again after every creation, whether it came from the
     * saved bundle or is new. This is because callbacks, string resolver and property listener are
     * set here and not read back from the bundle.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Require app context */
        appCtx = getActivity().getApplicationContext();

        // Restore the editing state
        if (savedInstanceState != null) {
            // Gives back the model written by onSaveInstanceState, so unsaved edits outlive
            // recreation; onLoadFinished then skips the database values if this model reports
            // itself as initialized.
            model = (EditProfileModel) savedInstanceState.getSerializable(SAVED_MODEL);
        }

        // Create fresh model instance
        if (model == null) {
            model = new EditProfileModel();
        }

        // Set fragment on the model
        model.setCallbacks(this);
        model.setStringResolver(new ResourceStringResolver(appCtx));
        model.setPropertyListener(this);

        countrySelectionHelper = new CountrySelectionHelper(appCtx);

        // Started last, after the model and its callbacks exist, because onLoadFinished writes
        // straight into the model.
        getLoaderManager().initLoader(PROFILE_LOADER_ID, null, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(2130903244, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that focusFirstErrorView can search the whole form for a field that shows an
        // error.
        rootView = (ViewGroup) view;

        /* Setting our country spinner */
        final Spinner countries = (Spinner) view.findViewById(2131690425);

        // Position 0 holds a placeholder string ahead of the localized names, so each country sits
        // one place after its index in the helper's array; mapIso3CountryToPosition returns 0 for
        // a null country to select this placeholder.
        List<String> countryList = new ArrayList<>();
        countryList.add(appCtx.getString(2131166191));
        countryList.addAll(Arrays.asList(countrySelectionHelper.getLocalizedCountryNames(appCtx)));

        String[] countryArray = countryList.toArray(new String[countryList.size()]);

        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getActivity(),
                2130903217, countryArray);
        countryAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countries.setAdapter(countryAdapter);


        /* Using the Jalousie thingy */

        final LinearLayoutJalousie billingJalousie =
                (LinearLayoutJalousie) view.findViewById(2131690426);
        // Only the billing section is forced to lay out again; all three sections then share one
        // FoldJalousieListener instance.
        billingJalousie.forceRelayout();
        billingJalousie.invalidate();

        FoldJalousieListener foldTheJalousie = new FoldJalousieListener(this);
        
        billingJalousie.addJalousieListener(foldTheJalousie);

        LinearLayoutJalousie orderersJalousie =
                (LinearLayoutJalousie) view.findViewById(2131690410);
        orderersJalousie.addJalousieListener(foldTheJalousie);

        LinearLayoutJalousie notificationJalousie =
                (LinearLayoutJalousie) view.findViewById(2131690435);
        notificationJalousie.addJalousieListener(foldTheJalousie);


        final Spinner validUntil = (Spinner) view.findViewById(2131690431);

        // The array holds 86 entries: index 0 is a placeholder and indexes 1 to 85 hold 85
        // consecutive months, starting with the current one.
        String[] creditCardValidityValues = new String[CREDIT_CARD_VALIDITY_VALUES_COUNT_PLUS_ONE];

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added to get months 1 to 12 for the "%02d"
        // output.
        int currentMonth = now.get(Calendar.MONTH) + 1;
        int currentYear = now.get(Calendar.YEAR);

        // Each pass writes "MM/YY" and then moves one month on. For example, month 11 gives
        // "11/YY", then "12/YY", and then the month wraps to 1 and the year goes up, giving "01/"
        // with the next two-digit year; the modulo by 100 turns a year ending in 99 into "00"
        // after the wrap.
        for (int i = 1; i < creditCardValidityValues.length; i++) {
            creditCardValidityValues[i] =
                    String.format("%02d/%02d", currentMonth, currentYear % CENTURY_MODULO);
            currentMonth++;
            if (currentMonth > 12) {
                currentMonth = 1;
                currentYear++;
            }
        }

        // The placeholder goes in last at index 0, which the loop skipped;
        // mapCcValidUntilToModelValue maps it to null because it does not start with a digit.
        creditCardValidityValues[0] = appCtx.getString(2131166192);

        ArrayAdapter<String> validUntilAdapter = new ArrayAdapter<>(
                getActivity(),
                2130903217,
                creditCardValidityValues);
        validUntilAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        validUntil.setAdapter(validUntilAdapter);


        // The label list and the value list are built as parallel arrays with one extra leading
        // entry each, a placeholder label paired with a null value. Index i of one array therefore
        // matches index i of the other, but only if the two string arrays from resources have the
        // same length.
        List<String> creditTypesLabelList = new ArrayList<>();
        creditTypesLabelList.add(appCtx.getString(2131166290));
        creditTypesLabelList.addAll(Arrays.asList(getResources().getStringArray(2131558407)));

        String[] creditTypesArray = creditTypesLabelList.toArray(new String[creditTypesLabelList.size()]);

        List<String> creditTypesValueList = new ArrayList<>();
        creditTypesValueList.add(null);
        creditTypesValueList.addAll(Arrays.asList(getResources().getStringArray(2131558406)));

        String[] creditTypesValues = creditTypesValueList.toArray(new String[creditTypesValueList.size()]);

        Spinner creditCardTypeSpinner = (Spinner) view.findViewById(2131690428);
        ArrayAdapter<String> creditCardTypeAdapter = new ArrayAdapter<String>(getActivity(),
                2130903217, creditTypesArray);
        creditCardTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        creditCardTypeSpinner.setAdapter(creditCardTypeAdapter);

        // One listener is shared by every binding below; onPropertyChanged passes each model
        // property name to it, so the name string given with each binding must match the name the
        // model reports.
        changeListener = new PropertyBinder.ChangeListener();

        // binding views to the model
        PropertyBinder.bindTextToModel(view.findViewById(2131690411),
                "profileName", new ProfileNameViewToModel(this),changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690412),
                "ordererFirstname", new OrdererFirstnameViewToModel(this), changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690413),
                "ordererLastname", new OrdererLastnameViewToModel(this), changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690365), "ordererEmail",
                new OrdererEmailViewToModel(this), changeListener);

        PropertyBinder.bindPhoneToModel(view.findViewById(2131690414),
                "ordererPhone", new OrdererPhoneViewToModel(this), changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690416),
                "guestFirstname", new GuestFirstnameViewToModel(this), changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690417),
                "guestLastName", new GuestLastNameViewToModel(this), changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690419),
                "billingCompany", new BillingCompanyViewToModel(this), changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690420),
                "billingFirstname", new BillingFirstnameViewToModel(this), changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690421),
                "billingLastname", new BillingLastnameViewToModel(this), changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690422),
                "billingStreet", new BillingStreetViewToModel(this), changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690423),
                "billingZip", new BillingZipViewToModel(this), changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690424),
                "billingCity", new BillingCityViewToModel(this), changeListener);

        PropertyBinder.bindSelectionToModel(view.findViewById(2131690425),
                "billingCountry", new BillingCountryViewToModel(this), changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690427),
                "ccNumber", new CcNumberViewToModel(this), changeListener);

        // The converter gets the labels and the values, so a chosen label can go back to its
        // stored value through mapLocalizedCreditCardTypeToCreditCardType, where the placeholder
        // label yields null.
        PropertyBinder.bindSelectionToModel(view.findViewById(2131690428),
                "ccType", new CcTypeViewToModel(this, creditTypesArray, creditTypesValues), changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690430),
                "ccOwner", new CcOwnerViewToModel(this), changeListener);

        PropertyBinder.bindSelectionToModel(view.findViewById(2131690431),
                "ccValidUntil", new CcValidUntilViewToModel(this), changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690434),
                "wishes", new WishesViewToModel(this), changeListener);

        PropertyBinder.bindCheckedToModel(view.findViewById(2131690436),
                "confirmationSms", new ConfirmationSmsViewToModel(this), changeListener);

        PropertyBinder.bindPhoneToModel(view.findViewById(2131690437),
                "confirmationSmsNumber",
                new ConfirmationSmsNumberViewToModel(this), changeListener);

        PropertyBinder.bindCheckedToModel(view.findViewById(2131690438),
                "confirmationMail",
                new ConfirmationMailViewToModel(this), changeListener);

        PropertyBinder.bindTextToModel(view.findViewById(2131690439),
                "confirmationEmailAddress",
                new ConfirmationEmailAddressViewToModel(this), changeListener);

        // The save button is bound as a click action under its own name, not as a model value.
        PropertyBinder.bindClick(view.findViewById(2131690440),
                "saveButton",
                new SaveButtonAction(this), changeListener);



        // binding the model to views
        PropertyBinder.bindTextToView(view.findViewById(2131690411),
                "profileName", new ProfileNameModelToView(this),changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690412),
                "ordererFirstname", new OrdererFirstnameModelToView(this), changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690413),
                "ordererLastname", new OrdererLastnameModelToView(this), changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690365), "ordererEmail",
                new OrdererEmailModelToView(this), changeListener);

        PropertyBinder.bindPhoneToView(view.findViewById(2131690414),
                "ordererPhone", new OrdererPhoneModelToView(this), changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690416),
                "guestFirstname", new GuestFirstnameModelToView(this), changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690417),
                "guestLastName", new GuestLastNameModelToView(this), changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690419),
                "billingCompany", new BillingCompanyModelToView(this), changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690420),
                "billingFirstname", new BillingFirstnameModelToView(this), changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690421),
                "billingLastname", new BillingLastnameModelToView(this), changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690422),
                "billingStreet", new BillingStreetModelToView(this), changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690423),
                "billingZip", new BillingZipModelToView(this), changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690424),
                "billingCity", new BillingCityModelToView(this), changeListener);

        // Gets the same adapter that fills the country spinner, so mapIso3CountryToPosition can
        // find a stored ISO3 code in that list.
        PropertyBinder.bindSelectionToView(view.findViewById(2131690425),
                "billingCountry", new BillingCountryModelToView(this, countryAdapter), changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690427),
                "ccNumber", new CcNumberModelToView(this), changeListener);

        PropertyBinder.bindSelectionToView(view.findViewById(2131690428),
                "ccType", new CcTypeModelToView(this, creditTypesValues), changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690430),
                "ccOwner", new CcOwnerModelToView(this), changeListener);

        // Gets the generated month array, so a stored "MM/YY" value can be found by position; a
        // value outside the 85 generated months finds no match and mapValueToPositionInArray
        // returns 0.
        PropertyBinder.bindSelectionToView(view.findViewById(2131690431),
                "ccValidUntil", new CcValidUntilModelToView(this, creditCardValidityValues),changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690434),
                "wishes", new WishesModelToView(this), changeListener);

        PropertyBinder.bindCheckedToView(view.findViewById(2131690436),
                "confirmationSms", new ConfirmationSmsModelToView(this), changeListener);

        PropertyBinder.bindPhoneToView(view.findViewById(2131690437),
                "confirmationSmsNumber",
                new ConfirmationSmsNumberModelToView(this), changeListener);

        PropertyBinder.bindCheckedToView(view.findViewById(2131690438),
                "confirmationMail",
                new ConfirmationMailModelToView(this), changeListener);

        PropertyBinder.bindTextToView(view.findViewById(2131690439),
                "confirmationEmailAddress",
                new ConfirmationEmailAddressModelToView(this), changeListener);
        
        
        
        
        // Bound to the same views as the phone and address bindings above, so these flags switch
        // the confirmation inputs on and off.
        PropertyBinder.bindEnabled(view.findViewById(2131690437),
                "confirmationSmsNumberEnabled",
                new ConfirmationSmsNumberEnabledModelToView(this), changeListener);

        PropertyBinder.bindEnabled(view.findViewById(2131690439),
                "confirmationEmailAddressEnabled",
                new ConfirmationEmailAddressEnabledModelToView(this), changeListener);



        // Errors
        PropertyBinder.bindError(view.findViewById(2131690411),
                "profileNameError",
                new ProfileNameErrorModelToView(this), changeListener);

        PropertyBinder.bindError(view.findViewById(2131690412),
                "ordererFirstnameError",
                new OrdererFirstnameErrorModelToView(this), changeListener);

        PropertyBinder.bindError(view.findViewById(2131690413),
                "ordererLastnameError",
                new OrdererLastnameErrorModelToView(this), changeListener);

        PropertyBinder.bindError(view.findViewById(2131690365),
                "ordererEmailError",
                new OrdererEmailErrorModelToView(this), changeListener);

        PropertyBinder.bindError(view.findViewById(2131690414),
                "ordererPhoneError",
                new OrdererPhoneErrorModelToView(this), changeListener);

        PropertyBinder.bindError(view.findViewById(2131690427),
                "ccNumberError",
                new CcNumberErrorModelToView(this), changeListener);

        PropertyBinder.bindError(view.findViewById(2131690429),
                "ccTypeError",
                new CcTypeErrorModelToView(this), changeListener);

        PropertyBinder.bindError(view.findViewById(2131690430),
                "ccOwnerError",
                new CcOwnerErrorModelToView(this), changeListener);

        PropertyBinder.bindError(view.findViewById(2131690432),
                "ccValidUntilError",
                new CcValidUntilErrorModelToView(this), changeListener);

        PropertyBinder.bindError(view.findViewById(2131690439),
                "confirmationEmailAddressError",
                new ConfirmationEmailAddressErrorModelToView(this), changeListener);

        ScrollViewHelper.configure((ScrollView) view.findViewById(2131689900));
    }

    /* Save model instance */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the model is saved; views are filled from it again through the bindings after
        // recreation.
        outState.putSerializable(SAVED_MODEL, model);
    }

    @Override
    public boolean onHandleBackPressed() {
        // Back is consumed only when the model says so; with no model the press goes on to default
        // handling.
        return (model != null) ? model.requestCancel() : false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A progress dialog fragment can survive recreation on its own, so the model's flag is set
        // to whether one is currently attached.
        FragmentManager fm = getFragmentManager();

        ProgressDialogFragment pdf = (ProgressDialogFragment) fm.findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
        model.setShowingProgress(pdf != null);
    }

    /**
     * A null code gives 0, the placeholder position. Otherwise the code is turned into its
     * localized name and looked up in the adapter, whose getPosition returns -1 when the name is
     * not in the list.
     */
    public Integer mapIso3CountryToPosition(final String iso3Country, ArrayAdapter<String> countryAdapter) {
        return iso3Country == null ? 0
                : countryAdapter.getPosition(countrySelectionHelper.getLocalizedCountryName(appCtx, iso3Country));
    }
    
    /**
     * Returns the index of the first entry equal to the value. A null value, or one with no match,
     * gives 0, which is the placeholder entry in the arrays passed here.
     */
    public Integer mapValueToPositionInArray(final String ccType, final String[] types) {
        if (ccType != null) {
            for (int i = 0; i < types.length; i++) {
                if (ccType.equals(types[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * A null value or one that does not start with a digit gives null; any value that starts with
     * a digit, such as "03/27", is kept as it is.
     */
    public String mapCcValidUntilToModelValue(final String value) {
        // the placeholder entry does not start with a digit and maps to no value
        return value == null
                || !Character.isDigit(value.charAt(0)) ? null : value;
    }

    /**
     * Walks the two parallel arrays and returns the value at the index of the first label that
     * matches. For example, the placeholder label at index 0 returns the null stored at index 0,
     * and an unknown label also returns null.
     */
    public String mapLocalizedCreditCardTypeToCreditCardType(String
                                                                     localeCreditCardType,
                                                             String[] localCreditCardTypes,
                                                             String[] creditCardTypes) {
        for (int i = 0; i < localCreditCardTypes.length; i++) {
            if (localCreditCardTypes[i].equals(localeCreditCardType)) {
                return creditCardTypes[i];
            }
        }
        return null;
    }

    /**
     * The reverse of mapIso3CountryToPosition; the helper turns a localized name back into its
     * ISO3 code.
     */
    public String mapLocalizedCountryToIso3(String localizedCountry) {
        return countrySelectionHelper.getIso3Country(appCtx, localizedCountry);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item goes in its own group so that onPrepareOptionsMenu can show or hide it through
        // the group id alone.
        MenuItem menuItem = menu.add(DELETE_OPTIONS_GROUP, MENU_ITEM_DELETE_ID, 1,
                2131166201);
        menuItem.setIcon(2130837831);
        menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (model != null) {
            // Run again whenever onPropertyChanged sees "deleteable" and invalidates the menu, so
            // the delete item follows the model.
            menu.setGroupVisible(DELETE_OPTIONS_GROUP, model.isDeleteable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        // The delete item only asks the model to show its dialog and then falls through to the
        // superclass. The home item returns early only when the back handling consumed it.
        if (item.getItemId() == MENU_ITEM_DELETE_ID) {
            model.showDeleteDialog();
        } else if (item.getItemId() == android.R.id.home) {
            consumed = onHandleBackPressed();
            if (consumed) {
                return consumed;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClearAddedFragments() {
    }

    /**
     * Two properties act on the fragment itself before every name, these two included, is passed
     * to the binding listener. A change of "showingProgress" shows or hides the dialog, and
     * "deleteable" rebuilds the options menu.
     */
    @Override
    public void onPropertyChanged(String propertyName) {
        if ("showingProgress".equals(propertyName)) {
            if (model.isShowingProgress()) {
                showProgressDialog();
            } else {
                hideProgressDialog();
            }
        } else if ("deleteable".equals(propertyName)) {
            getActivity().invalidateOptionsMenu();
        }

        changeListener.onPropertyChanged(propertyName);
    }


    /**
     * Queries the profiles provider for the row whose _id equals the argument; any other loader id
     * gives null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle bundle) {
        CursorLoader cursorLoader = null;
        if (id == PROFILE_LOADER_ID) {
            int profileId = getArguments().getInt(ARG_PROFILE_ID);
            cursorLoader = QueryBuilder.create().projection(new String[]{"*"})
                    .where("_id")
                    .equalTo(profileId + "")
                    .build()
                    .createCursorLoader(appCtx, MyHrsContentProvider.PROFILES_URI);
        }
        return cursorLoader;
    }


    @Override
    public void onLoadFinished(final Loader<Cursor> loader,
                               final Cursor data) {
        // A model restored from saved state is already initialized, so a reload after recreation
        // does not overwrite the user's edits with stored values.
        if (model.isInitialized()) {
            // Already initialized => keep the restored state instead of the DB values
            return;
        }

        // Only the first row is read; every column is looked up by name with
        // getColumnIndexOrThrow, so a missing column throws instead of being skipped.
        if (data != null && data.moveToFirst()) {
            model.setProfileId(data.getInt(data.getColumnIndexOrThrow("_id")));

            model.setProfileName(data.getString(data
                    .getColumnIndexOrThrow("profile_name")));
            model.setOrdererFirstname(data.getString(data
                    .getColumnIndexOrThrow("orderer_first_name")));
            model.setOrdererLastname(data.getString(data
                    .getColumnIndexOrThrow("orderer_last_name")));
            model.setOrdererEmail(data.getString(data
                    .getColumnIndexOrThrow("orderer_email")));
            model.setOrdererPhone(data.getString(data
                    .getColumnIndexOrThrow("orderer_phone")));
            model.setGuestFirstname(data.getString(data
                    .getColumnIndexOrThrow("guest_first_name")));
            model.setGuestLastName(data.getString(data
                    .getColumnIndexOrThrow("guest_last_name")));
            model.setBillingCompany(data.getString(data
                    .getColumnIndexOrThrow("billing_address_company")));
            model.setBillingFirstname(data.getString(data
                    .getColumnIndexOrThrow("billing_address_first_name")));
            model.setBillingLastname(data.getString(data
                    .getColumnIndexOrThrow("billing_address_last_name")));
            model.setBillingStreet(data.getString(data
                    .getColumnIndexOrThrow("billing_address_street")));
            model.setBillingZip(data.getString(data
                    .getColumnIndexOrThrow("billing_address_postal_code")));
            model.setBillingCity(data.getString(data
                    .getColumnIndexOrThrow("billing_address_city")));
            model.setBillingCountry(data.getString(data
                    .getColumnIndexOrThrow("billing_address_iso3_country")));
            model.setCcNumber(data.getString(data
                    .getColumnIndexOrThrow("credit_card_number")));
            model.setCcOwner(data.getString(data
                    .getColumnIndexOrThrow("credit_card_holder")));
            model.setCcType(data.getString(data
                    .getColumnIndexOrThrow("credit_card_organisation_type")));
            model.setCcValidUntil(data.getString(data
                    .getColumnIndexOrThrow("credit_card_valid")));
            model.setWishes(data.getString(data
                    .getColumnIndexOrThrow("reservation_wish")));

            model.setConfirmationSmsNumber(data.getString(data
                    .getColumnIndexOrThrow("confirmation_sms")));
            model.setConfirmationEmailAddress(data.getString(data
                    .getColumnIndexOrThrow("confirmation_email")));

            // The column is stored as an integer; any value other than 0 counts as the default
            // profile.
            boolean isDefaultProfile = (data.getInt(data
                    .getColumnIndexOrThrow("is_default_profile")) != 0);

            model.setIsDefaultProfile(isDefaultProfile);
        } else {
            // New profile => set empty
            model.setProfileId(-1);

            model.setConfirmationEmailAddress(null);
            model.setConfirmationSmsNumber(null);
        }

        // Called after all setters, on both paths, so the model has its loaded or empty values
        // before it marks itself initialized.
        model.initialize();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void focusFirstErrorView() {
        // One-element array used as an out-parameter: findFirstErrorView puts in it the last
        // LinearLayoutJalousie it entered before it found the error view.
        View jalousieContainingErrorView[] = new View[1];

        View firstErrorView = findFirstErrorView(rootView, jalousieContainingErrorView);

        if (firstErrorView != null) {
            if (jalousieContainingErrorView[0] != null) {
                LinearLayoutJalousie jalousie = (LinearLayoutJalousie) jalousieContainingErrorView[0];

                // A collapsed section is expanded, and a listener is added to move focus once the
                // expansion ends; focus is also requested right away below.
                if (jalousie.isCollapsed()) {
                    jalousie.expand();
                    jalousie.addJalousieListener(new FocusAfterExpandListener(this, jalousie, firstErrorView));
                }
            }

            firstErrorView.requestFocus();
        }
    }

    @Override
    public void finishScreen() {
        getActivity().finish();
    }

    @Override
    public void showCancelEditingDialog() {
        // Looking the dialog up by tag first keeps a second copy from being added if it is already
        // showing, for example after recreation.
        FragmentManager fm = getFragmentManager();
        SimpleDialogFragment dialog =
                (SimpleDialogFragment) fm.findFragmentByTag(CONFIRM_CANCEL_EDIT_DIALOG_TAG);

        if (dialog == null) {
            dialog = new SimpleDialogFragment.Builder()
                    .setTitle(getString(2131166190))
                    .setMessage(getString(2131166189))
                    .setPositiveButtonText(getString(2131166289))
                    .setNegativeButtonText(getString(2131166288))
                    .setNotCancelable()
                    .build();
            // With this fragment as the target, the button clicks reach onPositiveButtonClick and
            // onNegativeButtonClick here.
            dialog.setTargetFragment(this, 0);
            dialog.show(fm, CONFIRM_CANCEL_EDIT_DIALOG_TAG);
        }
    }

    @Override
    public void closeCancelEditingDialog() {
        FragmentManager fm = getFragmentManager();
        SimpleDialogFragment dialog =
                (SimpleDialogFragment) fm.findFragmentByTag(CONFIRM_CANCEL_EDIT_DIALOG_TAG);

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showDeleteConfirmationDialog() {
        FragmentManager fm = getFragmentManager();
        SimpleDialogFragment dialog =
                (SimpleDialogFragment) fm.findFragmentByTag(CONFIRM_DELETE_DIALOG_TAG);

        if (dialog == null) {
            dialog = new SimpleDialogFragment.Builder()
                    .setTitle(getString(2131166200))
                    .setMessage(getString(2131166199))
                    .setPositiveButtonText(getString(2131166198))
                    .setNegativeButtonText(getString(2131166291))
                    .setNotCancelable()
                    .build();
            dialog.setTargetFragment(this, 0);
            dialog.show(fm, CONFIRM_DELETE_DIALOG_TAG);
        }
    }

    @Override
    public void closeDeleteConfirmationDialog() {
        FragmentManager fm = getFragmentManager();
        SimpleDialogFragment dialog =
                (SimpleDialogFragment) fm.findFragmentByTag(CONFIRM_DELETE_DIALOG_TAG);

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The tag tells which dialog was clicked; confirming cancel finishes through the model and
     * confirming delete starts the model's delete.
     */
    @Override
    public void onPositiveButtonClick(final SimpleDialogFragment dialog) {
        if (CONFIRM_CANCEL_EDIT_DIALOG_TAG.equals(dialog.getTag())) {
            model.finish();
        } else if (CONFIRM_DELETE_DIALOG_TAG.equals(dialog.getTag())) {
            model.confirmDelete();
        }
    }

    @Override
    public void onNegativeButtonClick(final SimpleDialogFragment dialog) {
        if (CONFIRM_CANCEL_EDIT_DIALOG_TAG.equals(dialog.getTag())) {
            model.closeCancelDialog();
        } else if (CONFIRM_DELETE_DIALOG_TAG.equals(dialog.getTag())) {
            model.closeDeleteDialog();
        }
    }

    /**
     * Depth-first search over the children of view groups only, so a root that is itself a
     * TextView is not checked. The first TextView child with a non-empty error is returned, and
     * null is returned when none has one.
     */
    private View findFirstErrorView(final View v, final View[] jalousies) {
        if (v instanceof ViewGroup) {
            if (v instanceof LinearLayoutJalousie) {
                jalousies[0] = v;
            }

            int childCount = ((ViewGroup) v).getChildCount();

            for (int i = 0; i < childCount; i++) {
                View cv = ((ViewGroup) v).getChildAt(i);

                if (cv instanceof TextView) {
                    if (!TextUtils.isEmpty((((TextView) cv).getError()))) {
                        return cv;
                    }
                } else if (cv instanceof ViewGroup) {
                    View errorView = findFirstErrorView(cv, jalousies);

                    if (errorView != null) {
                        return errorView;
                    }
                }
            }
        }

        return null;
    }

    /**
     * The save, update and delete requests each go to a worker fragment found by a fixed tag; when
     * no fragment with that tag is attached, nothing happens.
     */
    @Override
    public void saveProfile(ProfileSaveRequest request) {
        MyProfileSaveWorkerFragment workFragment = (MyProfileSaveWorkerFragment) getFragmentManager().findFragmentByTag("saveWorker");
        
        if (workFragment != null) {
            workFragment.createProfile(request);
        }
    }

    @Override
    public void deleteProfile(int profileId) {
        MyProfileDeleteWorkerFragment workFragment = (MyProfileDeleteWorkerFragment) getFragmentManager().findFragmentByTag("deleteWorker");
        if (workFragment != null) {
            workFragment.deleteProfile(profileId);
        }
    }

    @Override
    public void updateProfile(int profileId, ProfileSaveRequest request) {
        MyProfileUpdateWorkerFragment workFragment = (MyProfileUpdateWorkerFragment) getFragmentManager().findFragmentByTag("updateWorker");
        if (workFragment != null) {
            workFragment.updateProfile(profileId, request);
        }
    }

    @Override
    public void back(int resultCode) {
        FragmentActivity parentActivity = getActivity();

        // Does nothing once the fragment is detached and has no activity.
        if (parentActivity != null) {
            BackNavigator manageActivity = (BackNavigator) parentActivity;
            manageActivity.goBack(resultCode);
        }
    }

    @Override
    public void showModalError(String title, String text) {
        showError(title, text);
    }

    /**
     * A title and text arriving while an error dialog is already showing are dropped; the dialog
     * has only a positive button.
     */
    private void showError(String title, String text) {
        FragmentManager fm = getFragmentManager();
        SimpleDialogFragment dlg =
                (SimpleDialogFragment) fm.findFragmentByTag(ERROR_DIALOG_TAG);

        if (dlg == null) {
            // Create and show the dialog.
            dlg = new SimpleDialogFragment.Builder()
                    .setTitle(title)
                    .setMessage(text)
                    .setPositiveButtonText(appCtx.getString(2131166292))
                    .build();
            dlg.show(fm, ERROR_DIALOG_TAG);
        }
    }

    /**
     * The model calls this through onPropertyChanged; the tag check prevents two dialogs when the
     * flag is set twice.
     */
    private void showProgressDialog() {
        FragmentManager fm = getFragmentManager();
        ProgressDialogFragment pdf =
                (ProgressDialogFragment) fm.findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);

        if (pdf == null) {
            ProgressDialogFragment.newInstance().show(fm, PROGRESS_DIALOG_FRAGMENT_TAG);
        }
    }

    void hideProgressDialog() {
        FragmentManager fm = getFragmentManager();
        ProgressDialogFragment pdf =
                (ProgressDialogFragment) fm.findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);

        if (pdf != null) {
            pdf.dismiss();
        }
    }

    /**
     * Delete outcomes: success leaves the screen through the model, and failure passes the worker
     * status through mapStatus first.
     */
    @Override
    public void deleteSuccess() {
        model.cancelAndGoBack();
    }

    @Override
    public void deleteFailed(int errorStatus) {
        model.onDeleteError(mapStatus(errorStatus));
    }

    @Override
    public void deleteCanceled() {
        model.hideProgressAfterLoad();
    }

    /* SaveCallbacks implementation */
    @Override
    public void success() {
        model.goBackToProfiles();
    }

    @Override
    public void failed(int errorStatus) {
        model.onSaveError(mapStatus(errorStatus));
    }

    @Override
    public void canceled() {
        model.hideProgressAfterFailure();
    }

    /* UpdateListener implementation */
    @Override
    public void updateSuccess() {
        model.exitEditing();
    }

    @Override
    public void updateFailed(int errorStatus) {
        model.onOtherError(mapStatus(errorStatus));
    }

    @Override
    public void updateCanceled() {
        model.hideProgressAfterCancel();
    }

    /* Maps a worker status code to the model's status code */
    private int mapStatus(int createStatus) {
        int status;
        switch (createStatus) {
            case 2:
                status = 4;
                break;
            case 3:
                status = 5;
                break;
            case 4:
                status = 2;
                break;
            case 5:
                status = 3;
                break;
            case 6:
                status = 1;
                break;
            case 7:
                status = 7;
                break;
            default:
                status = 6;
                break;
        }
        return status;
    }

}
