/*
 * Shows the account's name, email, header status and corporate state at the top of the drawer,
 * driven by an AccountHeaderPresentationModel. onCreate reuses a model kept on a headless retained
 * fragment or creates one, registers this fragment as its listener and fills it from the account
 * manager; onSaveInstanceState stores it back so the next instance picks it up. The model reports
 * changes by property name to onPropertyChanged, which copies the new value into views bound in
 * onViewCreated. Local broadcasts about login and account status push new data into the model, and
 * button actions are forwarded to the host activity as a NavigationDrawerController.
 */
package com.garnolor.android.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.corporatesetup.CorporateConfigurationProcessManager;

import unnamed.AccountActionListener;
import unnamed.AccountDropDownVariation;
import unnamed.AccountDropDownVariationListener;
import unnamed.AccountHeaderPresentationModel;
import unnamed.AccountManager;
import unnamed.AccountSettingsClickListener;
import unnamed.LoginClickListener;
import unnamed.VariationManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Fragment which represents the header content of the drawer. Its presentation model is kept across
 * configuration changes by a {@link DrawerHeaderFragmentRetainedDataFragment}.
 */
public class DrawerHeaderFragment extends Fragment implements AccountActionListener, AccountHeaderPresentationModel.AccountHeaderListener {

    /**
     * Interface for controlling some navigation drawer actions
     */
    public interface NavigationDrawerController {
        void showLogin();

        void showAccountSettings();

        void showAccount();
    }

    /**
     * Accessor for the application managed account
     */
    private AccountManager accountManager;

    /**
     * Attached user/profile icon
     */
    public ImageView accountIndicator;

    /**
     * The presentation model of this view.
     */
    public AccountHeaderPresentationModel accountHeaderContentPresentationModel;

    /**
     * User email
     */
    private TextView email;

    /**
     * User first name
     */
    private TextView userFirstName;

    /**
     * User last name
     */
    private TextView userLastName;

    /**
     * The account header container
     */
    private View accountHeaderView;

    /**
     * The account header status container
     */
    private View accountHeaderStatusView;

    /**
     * TextView for corporate process status
     */
    private TextView corporateProcessStateView;

    /**
     * The account indicator only follows rotation changes of the presentation model if this variable is true (default: true).
     */
    public boolean honorAccountIconRotation = true;

    /**
     * Built in onCreate; the account filter is reused for each registration in onResume.
     */
    private IntentFilter loginStateChangedIntentFilter;
    private IntentFilter accountStateChangedIntentFilter;

    /**
     * Created with the fragment, so the same instances that are registered are later unregistered.
     */
    private LoginStateChangedReceiver loginStateChangedReceiver = new LoginStateChangedReceiver();
    private AccountStateChangedReceiver accountStateChangedReceiver = new AccountStateChangedReceiver();

    /**
     * Helper variable to communicate with the navigation drawer controller.
     */
    private NavigationDrawerController navigationDrawerController;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement NavigationDrawerController; any other activity makes
        // this cast throw a ClassCastException.
        this.navigationDrawerController = (NavigationDrawerController) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the null check: after a recreation it assigns the model kept on the
        // retained fragment, so only a first start creates a new one.
        DrawerHeaderFragment.getRetainedData(this);
        if (this.accountHeaderContentPresentationModel == null) {
            this.accountHeaderContentPresentationModel = new AccountHeaderPresentationModel();
        }

        // A retained model had its listeners cleared in the previous instance's onDestroy, so they
        // are set again on every creation.
        this.accountHeaderContentPresentationModel.setAccountHeaderListener(this);
        this.accountHeaderContentPresentationModel.setAccountActionListener(this);

        // Needs the model to exist, hence placed after it is created or restored.
        addCorporateProfileName(getActivity());

        this.accountManager = HRSAppImpl.from(getActivity().getApplicationContext()).getServiceLocator().get(AccountManager.class);
        // Seeds the model with the current login state, account and corporate status and name,
        // since the receivers registered below only react to later broadcasts.
        this.accountHeaderContentPresentationModel.updateAccount(this.accountManager.isLoggedIn(), this.accountManager.getAccount(),
                CorporateConfigurationProcessManager.getCorporateProcessStatus(getContext()), CorporateConfigurationProcessManager.getCorporateName(getContext()));

        this.loginStateChangedIntentFilter = new IntentFilter("myhrs.loginchanged");
        this.accountStateChangedIntentFilter = new IntentFilter("action_last_known_account_status_changed");


        // Register a receiver which listens on the "logged in" / "not logged in"-status of the account
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(loginStateChangedReceiver, this.loginStateChangedIntentFilter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Hands the model to the retained fragment so the instance created after a configuration
        // change gets the same object in onCreate.
        DrawerHeaderFragment.retainData(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130903230, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only while resumed and paired with onPause, so account status broadcasts sent
        // while paused are not handled by this fragment.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(accountStateChangedReceiver, this.accountStateChangedIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(accountStateChangedReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The login receiver lives from onCreate to onDestroy, so login changes update the model
        // even while the fragment is paused.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(this.loginStateChangedReceiver);

        // The model can outlive this fragment on the retained fragment, so its callbacks into this
        // instance are cleared.
        this.accountHeaderContentPresentationModel.setAccountHeaderListener(null);
        this.accountHeaderContentPresentationModel.setAccountActionListener(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before the model's values are copied in and before property
        // callbacks can reach them.
        bindViews(view);

        // Changes reported before the views existed were skipped by the null checks in
        // onPropertyChanged, so the current values are copied here.
        this.email.setText(this.accountHeaderContentPresentationModel.getEmail());
        this.userFirstName.setText(this.accountHeaderContentPresentationModel.getFirstName());
        this.userLastName.setText(this.accountHeaderContentPresentationModel.getLastName());

        setVisibility(this.accountHeaderView, this.accountHeaderContentPresentationModel.isAccountHeaderVisible());
        setVisibility(this.accountHeaderStatusView, this.accountHeaderContentPresentationModel.isAccountHeaderStatusVisible());

        // Unlike onPropertyChanged, this initial rotation is applied regardless of
        // honorAccountIconRotation.
        this.accountIndicator.setRotation(this.accountHeaderContentPresentationModel.getIndicatorRotation());

        // set information for corporate process
        this.accountHeaderContentPresentationModel.updateCorporateProcessState(CorporateConfigurationProcessManager.getCorporateProcessStatus(getContext()));
        // Done after bindViews so that callbacks for the corporate properties can reach the bound
        // status view.
        this.accountHeaderContentPresentationModel.setCorporateProfileName(CorporateConfigurationProcessManager.getCorporateName(getContext()));
    }

    private void bindViews(View view) {
        this.accountIndicator = (ImageView) view.findViewById(2131690397);
        this.email = (TextView) view.findViewById(2131690396);
        this.userFirstName = (TextView) view.findViewById(2131690393);
        this.userLastName = (TextView) view.findViewById(2131690394);
        this.accountHeaderView = view.findViewById(2131690399);
        this.accountHeaderStatusView = view.findViewById(2131690388);
        this.corporateProcessStateView = (TextView) view.findViewById(2131690395);

        // hook up the login button
        View loginButton = view.findViewById(2131690390);
        loginButton.setOnClickListener(new LoginClickListener(this));

        View settingsButton = view.findViewById(2131690402);
        settingsButton.setOnClickListener(new AccountSettingsClickListener(this));

        // Registers a listener for the drawer account drop-down variation each time the view is
        // created.
        VariationManager.getInstance().register("DrawerAccountDropDownVariation", AccountDropDownVariation.class, new AccountDropDownVariationListener(this));
    }

    /**
     * Only updates the model; views change only if the model reports a property through
     * onPropertyChanged.
     */
    public void setNavigationDrawerClosed(boolean drawerClosed) {
        this.accountHeaderContentPresentationModel.setDrawerClosed(drawerClosed);
    }

    @Override
    public void showLogin() {
        // The controller is set in onAttach, so before attachment these three forwarding methods
        // do nothing.
        if (this.navigationDrawerController != null) {
            this.navigationDrawerController.showLogin();
        }
    }

    @Override
    public void showAccountSettings() {
        if (this.navigationDrawerController != null) {
            this.navigationDrawerController.showAccountSettings();
        }
    }

    @Override
    public void showAccount() {
        if (this.navigationDrawerController != null) {
            this.navigationDrawerController.showAccount();
        }
    }

    @Override
    public void onPropertyChanged(String propertyName) {
        // Each case rereads the value from the model and writes it only if its view is already
        // bound, since the model can change before onViewCreated. Property names with no case are
        // ignored.
        switch (propertyName) {
            case "email":
                if (this.email != null) {
                    this.email.setText(this.accountHeaderContentPresentationModel.getEmail());
                }
                break;
            case "firstName":
                if (this.userFirstName != null) {
                    this.userFirstName.setText(this.accountHeaderContentPresentationModel.getFirstName());
                }
                break;
            case "lastName":
                if (this.userLastName != null) {
                    this.userLastName.setText(this.accountHeaderContentPresentationModel.getLastName());
                }
                break;
            case "isAccountHeaderVisible":
                if (this.accountHeaderView != null) {
                    setVisibility(this.accountHeaderView, this.accountHeaderContentPresentationModel.isAccountHeaderVisible());
                }
                break;
            case "isAccountHeaderStatusVisible":
                if (this.accountHeaderStatusView != null) {
                    setVisibility(this.accountHeaderStatusView, this.accountHeaderContentPresentationModel.isAccountHeaderStatusVisible());
                }
                break;
            case "indicatorRotation":
                // Skipped when honorAccountIconRotation is false, leaving the indicator at
                // whatever rotation it already has.
                if (this.honorAccountIconRotation && this.accountIndicator != null) {
                    this.accountIndicator.setRotation(this.accountHeaderContentPresentationModel.getIndicatorRotation());
                }
                break;
            case "isCorporateProcessStatusVisible":
                if (this.corporateProcessStateView != null) {
                    setVisibility(this.corporateProcessStateView, this.accountHeaderContentPresentationModel.isCorporateProcessStateVisible());
                }
                break;
            case "corporateProcessState":
                if (this.corporateProcessStateView != null) {
                    // A resource id of 0 means no status text and hides the view; otherwise the
                    // string resource is formatted with the model's argument.
                    int stringResId = this.accountHeaderContentPresentationModel.getCorporateProcessStatusResId();
                    if (stringResId != 0) {
                        this.corporateProcessStateView.setText(getString(stringResId,
                                this.accountHeaderContentPresentationModel.getCorporateProcessStatusArg()));
                    } else {
                        // no status text to show, hide the status view
                        this.corporateProcessStateView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    private void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void addCorporateProfileName(Context context) {
        // Only a non-empty profile name is set, so an empty one never overwrites a name already in
        // the model. The check reads through the application context while the value is read
        // through the given context.
        if (!TextUtils.isEmpty(
                CorporateConfigurationProcessManager.getCorporateProfileName(context.getApplicationContext()))) {
            this.accountHeaderContentPresentationModel.setCorporateProfileName(
                    CorporateConfigurationProcessManager.getCorporateProfileName(context));
        }
    }

    /**
     * A retainable fragment that holds the {@link #accountHeaderContentPresentationModel}. This keeps its state by retaining itself
     * after screen rotations.
     */
    public static class DrawerHeaderFragmentRetainedDataFragment extends Fragment {

        /**
         * Tag used to look up the single retained fragment in the activity's support fragment
         * manager.
         */
        private static final String FRAGMENT_TAG = "DrawerHeaderFragmentRetainedDataFragment";

        /**
         * Set by retainData and read by getRetainedData; null until the first save.
         */
        AccountHeaderPresentationModel accountHeaderPresentationModelRetain;

        public DrawerHeaderFragmentRetainedDataFragment() {
            setRetainInstance(true); // it's just a retainable fragment
        }
    }

    /**
     * Store a reference of the {@link #accountHeaderContentPresentationModel} on a {@link DrawerHeaderFragmentRetainedDataFragment} to
     * retain the information after screen rotations.
     *
     * @param fragment The target fragment containing the relevant information
     */
    static void retainData(DrawerHeaderFragment fragment) {
        // A null fragment yields a null retained fragment, so the field access below is only
        // reached with a fragment.
        DrawerHeaderFragmentRetainedDataFragment drawerHeaderFragmentRetainedDataFragment = getRetainedFragment(fragment != null ? fragment.getActivity() : null);
        if (drawerHeaderFragmentRetainedDataFragment != null) {
            drawerHeaderFragmentRetainedDataFragment.accountHeaderPresentationModelRetain = fragment.accountHeaderContentPresentationModel;
        }
    }

    /**
     * Retrieves the {@link #accountHeaderContentPresentationModel} from the {@link DrawerHeaderFragmentRetainedDataFragment} and assigns it to
     * {@code fragment}.
     *
     * @param fragment The target fragment receiving the result of this operation
     */
    static void getRetainedData(DrawerHeaderFragment fragment) {
        DrawerHeaderFragmentRetainedDataFragment drawerHeaderFragmentRetainedDataFragment = getRetainedFragment(fragment != null ? fragment.getActivity() : null);
        // Leaves the field unchanged when nothing was stored yet, so onCreate then creates a new
        // model.
        if (drawerHeaderFragmentRetainedDataFragment != null && drawerHeaderFragmentRetainedDataFragment.accountHeaderPresentationModelRetain != null) {
            fragment.accountHeaderContentPresentationModel = drawerHeaderFragmentRetainedDataFragment.accountHeaderPresentationModelRetain;
        }
    }

    /**
     * Private helper method for getting the retained fragment.
     *
     * @param activity The hosting activity
     * @return The retained fragment
     */
    private static DrawerHeaderFragmentRetainedDataFragment getRetainedFragment(FragmentActivity activity) {
        DrawerHeaderFragmentRetainedDataFragment drawerHeaderFragmentRetainedDataFragment = null;
        // Returns null without an activity, e.g. when called before attachment.
        if (activity != null && activity.getSupportFragmentManager() != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();

            Fragment retainedFragment = supportFragmentManager.findFragmentByTag(DrawerHeaderFragmentRetainedDataFragment.FRAGMENT_TAG);
            // The first call on an activity adds a new retained fragment and returns it at once;
            // it survives configuration changes because it retains its instance.
            if (retainedFragment == null) {
                retainedFragment = new DrawerHeaderFragmentRetainedDataFragment();
                supportFragmentManager.beginTransaction().add(retainedFragment, DrawerHeaderFragmentRetainedDataFragment.FRAGMENT_TAG).commit();
            }

            // Guards against another fragment type registered under the same tag; such a fragment
            // yields null.
            if (retainedFragment instanceof DrawerHeaderFragmentRetainedDataFragment) {
                drawerHeaderFragmentRetainedDataFragment = (DrawerHeaderFragmentRetainedDataFragment) retainedFragment;
            }
        }

        return drawerHeaderFragmentRetainedDataFragment;
    }

    /**
     * Simple receiver implementation for handling login events.
     */
    class LoginStateChangedReceiver extends BroadcastReceiver {

        private LoginStateChangedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as logged out. The account itself is read from the account
            // manager, not from the intent.
            boolean isLoggedIn = intent.getBooleanExtra("myhrs.loginchanged.extra_loggedin",
                    false);
            accountHeaderContentPresentationModel.updateAccount(isLoggedIn,
                    accountManager.getAccount(),
                    CorporateConfigurationProcessManager.getCorporateProcessStatus(getContext()),
                    CorporateConfigurationProcessManager.getCorporateName(getContext()));
        }
    }

    /**
     * Simple receiver implementation for handling account state changes.
     */
    class AccountStateChangedReceiver extends BroadcastReceiver {

        private AccountStateChangedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes the corporate profile name first, then takes the whole account state from
            // the manager, unlike the login receiver, which takes the login flag from the intent.
            addCorporateProfileName(context);

            accountHeaderContentPresentationModel.updateAccount(accountManager.isLoggedIn(),
                    accountManager.getAccount(),
                    CorporateConfigurationProcessManager.getCorporateProcessStatus(getContext()),
                    CorporateConfigurationProcessManager.getCorporateName(getContext()));
        }
    }
}
