/*
 * Hosts the app's main screen, a drawer menu beside one content fragment, together with the
 * start-up checks and dialogs that run around it. onCreate pairs injected observables with
 * callbacks in a UseCaseExecutor, and those callbacks open the update, corporate-configuration and
 * remove-email dialogs. It also starts cursor loaders whose counts feed the
 * NavigationDrawerPresentationModel badges, and adds headless login and Smart Lock worker
 * fragments. Drawer taps travel from the presentation model to the inner NavigationActionExecutor,
 * which records a pending NextDrawerAction and runs it from the drawer-closed callback, swapping
 * content through showFragment. Launch deep links are routed in onResume, and all but information
 * links wait until consent handling has set oneTrustHandled. The handled-link, configuration and
 * last-action flags are kept in the saved state, and the presentation model is kept in a retained
 * fragment.
 */
package com.garnolor.android.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.material.navigation.NavigationView;
import com.garnolor.android.R;
import com.garnolor.android.appinfo.InformationActivity;
import com.garnolor.android.common.app.BaseSideMenuFragment;
import com.garnolor.android.common.appinfo.InformationTextActivity;
import com.garnolor.android.common.cognito.AWSCognitoAfterLoginHelper;
import com.garnolor.android.common.components.dialogs.SimpleCheckboxDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.components.dialogs.TransparentDialogActivity;
import com.garnolor.android.common.locale.AppLocaleChangeObservable;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;
import com.garnolor.android.common.navigation.BasicActivityWithNavigation;
import com.garnolor.android.common.onetrust.OneTrustManager;
import com.garnolor.android.common.settings.SettingsChangeObserver;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.tracking.gtm.customwarning.Subsystem;
import com.garnolor.android.corporatesetup.CheckClosedShopActionAsyncWorkerFragment;
import com.garnolor.android.corporatesetup.CheckClosedShopActionFragment;
import com.garnolor.android.corporatesetup.CheckClosedShopAuthorizationRevokedAsyncWorkerFragment;
import com.garnolor.android.corporatesetup.CheckClosedShopAuthorizationRevokedFragment;
import com.garnolor.android.corporatesetup.CorporateConfigurationActivity;
import com.garnolor.android.corporatesetup.CorporateConfigurationProcessManager;
import com.garnolor.android.deeplink.DeepLink;
import com.garnolor.android.home.banner.movement.MovementBannerDialogFragment;
import com.garnolor.android.home.presentationmodel.NavigationDrawerPresentationModel;
import com.garnolor.android.hrsdeals.DealActivity;
import com.garnolor.android.hrsdeals.DealsFragment;
import com.garnolor.android.hrsholidays.HRSHolidaysFragment;
import com.garnolor.android.myhrs.account.MyHRSAccountFragment;
import com.garnolor.android.myhrs.account.googlesmartlock.GoogleSmartLockFragment;
import com.garnolor.android.myhrs.account.googlesmartlock.GoogleSmartLockRetrieveWorkerFragment;
import com.garnolor.android.myhrs.account.googlesmartlock.GoogleSmartLockSaveWorkerFragment;
import com.garnolor.android.myhrs.account.googlesmartlock.GoogleSmartlockLoginAsynctaskFragment;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;
import com.garnolor.android.myhrs.account.login.MyHrsLoginAsyncTaskFragment;
import com.garnolor.android.myhrs.favorites.nonloggedin.MyHrsFavoritesSideMenuHostFragment;
import com.garnolor.android.myhrs.myreservations.MyHrsReservationsAndFindBookingsFragment;
import com.garnolor.android.onboarding.OnboardingActivity;
import com.garnolor.android.search.SearchMaskFragment;
import com.garnolor.android.search.nextreservation.NextReservationFragment;
import com.garnolor.android.settings.SettingsActivity;
import com.garnolor.android.settings.gdpr.GdprDetailsActivity;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Calendar;

import kotlin.Unit;

import unnamed.ActivityNavigator;
import unnamed.AnalyticsHelper;
import unnamed.AppComponentProvider;
import unnamed.AppPreferences;
import unnamed.AppStoreInfo;
import unnamed.AuthObservable;
import unnamed.ItemClickListenerFactory;
import unnamed.CorporateAccountListener;
import unnamed.CorporateDataProvider;
import unnamed.DeepLinkFallbackHandler;
import unnamed.DrawerAdapter;
import unnamed.SelectionListener;
import unnamed.ErrorReporter;
import unnamed.ExecutorProvider;
import unnamed.DealsProvider;
import unnamed.LocaleChangedObserver;
import unnamed.LoginObservable;
import unnamed.Log2;
import unnamed.LoginLogoutListener;

import unnamed.MapObservable;
import unnamed.MapProvider;
import unnamed.MarketIntentFactory;
import unnamed.MarketingObservable;
import unnamed.MovementHelper;
import unnamed.MyHrsAccountManager;
import unnamed.OnboardingHelper;
import unnamed.PackageChecker;
import unnamed.PlayServicesUtil;
import unnamed.PropertyListener;
import unnamed.HolidayProvider;
import unnamed.QueryBuilder;
import unnamed.ReviewPromptHelper;
import unnamed.RootChecker;
import unnamed.SearchCacheListenerHost;
import unnamed.SyncObservable;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;
import unnamed.UpdateCheckObservable;
import unnamed.ResultHandler;
import unnamed.UseCaseExecutor;
import unnamed.UserSessionManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Side menu activity containing navigation view and DrawerLayout.
 */
public class SideMenuActivity extends BasicActivityWithNavigation implements PropertyListener,
        LoaderManager.LoaderCallbacks<Cursor>,
        SimpleDialogFragment.ButtonClickListener,
        SimpleDialogFragment.DismissListener,
        CorporateAccountListener,
        NextReservationFragment.ShowAllBookingsCallback,
        AWSCognitoAfterLoginHelper.LoadingCallback,
        OneTrustManager.CookieStatusListener {

    /**
     * Set once the update check has delivered a result, so it is not started again.
     */
    public static boolean serverUpdateChecked;

    /**
     * The fragment shown in the content container; showFragment sets it, or onCreate looks it up
     * after recreation, and it is null before either happens.
     */
    public BaseSideMenuFragment currentFragment;
    public SettingsChangeObserver settingsObserver;
    public ListView drawerList;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * May be the instance taken over from the retained fragment, so it can outlive this activity
     * object.
     */
    public NavigationDrawerPresentationModel presentationModel;
    public DrawerAdapter drawerAdapter;
    /**
     * Created anew by setupDrawer on every creation, because it is an inner class bound to this
     * activity.
     */
    public NavigationActionExecutor navigationExecutor;
    public OnboardingHelper onboardingChecker;
    public PackageChecker packageChecker;
    public DealsProvider featureChecker;
    public CorporateConfigurationProcessManager corporateConfigManager;
    public SearchCacheListenerHost loginListenerRegistry;
    public AppStoreInfo appStoreInfo;
    public UserSessionManager userSessionManager;
    public MyHrsAccountManager userSession;
    public CorporateDataProvider sessionObserver;
    public TrackingManager tracker;
    public LoginObservable loginObservable;
    public UpdateCheckObservable updateCheckObservable;
    public MapObservable mapObservable;
    public AuthObservable authObservable;
    public MarketingObservable marketingObservable;
    /**
     * Collects observable-to-callback pairs in onCreate; observerHub is what it builds.
     */
    public UseCaseExecutor.Builder observerBuilder;
    public HolidayProvider qrScannerLauncher;
    public ErrorReporter errorReporter;
    public MapProvider playServicesChecker;
    public SyncObservable syncObservable;
    public AppLocaleChangeObservable localeObservable;
    public SelectionListener navigationListener;
    public OneTrustManager oneTrustManager;
    public AWSCognitoAfterLoginHelper cognitoLoginHelper;
    public UseCaseExecutor observerHub;
    public LoginStateListener loginLogoutListener;
    public SyncBroadcastReceiver syncReceiver;
    private SearchResetListener searchResetListener;
    /**
     * True once consent handling is done, through request 235, a consent status callback or
     * restored state; every deep link except information links waits for it.
     */
    public boolean oneTrustHandled = false;
    /**
     * Set by the first back press on non-search content; onStart and showFragment reset it.
     */
    public boolean backPressedOnce = false;
    /**
     * Set once a launch deep link has been acted on, so onResume does not route the same link
     * again; it is saved with the instance state.
     */
    public boolean deepLinkHandled = false;
    /**
     * True once a configuration from device restrictions was started; it suppresses onboarding and
     * further restriction configuration starts.
     */
    public boolean mdmConfigShown = false;
    /**
     * Tells onDismiss that an uninstall banner button has already tracked its choice.
     */
    public boolean uninstallBannerDeferred = false;
    /**
     * Set by a deals deep link so openDeals runs its action at once instead of waiting for the
     * drawer to close.
     */
    public boolean dealsRequested = false;

    //Listener for update check
    public ResultHandler<Integer> updateCheckCallback = resultCode -> {
        // Set before the result code is examined, so later observeUpdateCheck calls in this
        // process skip the request whatever the code was. Code 0 shows nothing, 1 and 3 both show
        // the outdated dialog (3 as the mandatory, non-cancelable variant), 2 shows the movement
        // banner or the plain update dialog, and any other code is ignored.
        serverUpdateChecked = true;
        if (resultCode != 0) {
            if (1 == resultCode) {
                showAppOutdatedDialog(false);
            } else if (3 == resultCode) {
                showAppOutdatedDialog(true);
            } else if (2 == resultCode) {
                showUpdateDialog(MovementHelper.isMovementEnabled() && !MovementHelper.isSystemApp(getApplicationInfo()));
            }
        }
    };

    /**
     * Codes 0 and 1 both open the corporate configuration notice, with 1 choosing the setup
     * wording through showCiConfigDialog(true); code 2 lets the configuration manager offer to
     * resume; other codes do nothing.
     */
    public ResultHandler<Integer> ciConfigCallback = resultCode -> {
        if (resultCode == 0 || resultCode == 1) {
            showCiConfigDialog(resultCode == 1);
        } else if (resultCode == 2) {
            corporateConfigManager.showResumeCiDialog(getSupportFragmentManager(), getApplicationContext());
        }
    };

    /**
     * Receives the login observable's result; only true opens the dialog.
     */
    public ResultHandler<Boolean> removeEmailCallback = emailRemoved -> {
        if (emailRemoved) {
            showRemoveEmailDialog();
        }
    };

    /**
     * A row click only reaches the presentation model, which selects the row and locks the drawer;
     * the navigation itself comes back through NavigationActionExecutor. Without a model the click
     * has no effect.
     */
    public final AdapterView.OnItemClickListener drawerItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NavigationDrawerPresentationModel model = SideMenuActivity.this.presentationModel;
            if (model != null) {
                model.selectAndLockDrawer(position);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The root check runs before anything else. On a rooted device nothing is injected, so
        // every injected field stays null and only the dialog-and-finish branch below may run.
        boolean rootDetected = RootChecker.get(this).isRooted();
        if (!rootDetected) {
            // inject only on devices that are not rooted
            inject2(AppComponentProvider.instance.getComponent());
        }
        // Injection happens before this call, so injected fields are already set when
        // super.onCreate re-attaches fragments restored from saved state.
        super.onCreate(savedInstanceState);

        if (rootDetected) {
            // Shown through a separate transparent activity because this one finishes right away.
            // Finishing inside onCreate skips onStart, onResume and onPause, which is why
            // onDestroy null-checks the fields it uses.
            showRootedDialog();
            finish();
        } else {
            // Called before any view exists; the helper's loading callback is attached only later,
            // in onResume.
            cognitoLoginHelper.maybeHandleAfterLogin();

            // Created here but registered with LocalBroadcastManager only between onResume and
            // onPause.
            syncReceiver = new SyncBroadcastReceiver();

            // Each observable is paired with the callback that receives its result. The
            // observables are run later through observerHub.execute, from observeUpdateCheck,
            // observeLogin, observeAppState and onResume.
            UseCaseExecutor.Builder builder = observerBuilder;
            builder.register(updateCheckObservable, updateCheckCallback);
            builder.register(loginObservable, removeEmailCallback);
            builder.register(syncObservable, ciConfigCallback);

            // The built executor is bound to this activity and also reached by
            // SyncBroadcastReceiver through getObserverHub.
            observerHub = builder.build(this);

            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            setContentView(R.layout.base_drawer_activity);

            if (null == savedInstanceState) {
                // Loaders 102 and 103 are one-shot: they start only on a fresh start and destroy
                // themselves in onLoadFinished after storing the total and canceled reservation
                // counts. The map availability check also runs only on a fresh start.
                getSupportLoaderManager().initLoader(102, null, this);
                getSupportLoaderManager().initLoader(103, null, this);
                checkMapAvailability();
            } else {
                // Restored here rather than in onRestoreInstanceState because handleMdmConfig and
                // openOnboardingIfNeeded read it just below, and onRestoreInstanceState runs only
                // after onStart.
                mdmConfigShown = savedInstanceState.getBoolean("stateMDMConfigShown", false);
            }

            // Runs on every creation, but mdmConfigShown keeps it from starting the configuration
            // a second time.
            handleMdmConfig();

            // Computed once and handed to the onboarding check, so the decision can differ for
            // launches that carry a deep link.
            final boolean appWasStartedByDeeplink = getIntent() != null && getIntent().hasExtra("extra_deeplink");
            // When onboarding opens, this activity finishes and returns before the drawer, loaders
            // and listeners exist; onDestroy tolerates those null fields.
            if (openOnboardingIfNeeded(appWasStartedByDeeplink)) {
                finish();
                return;
            }
            // Built here but added to loginListenerRegistry only in onResume and removed again in
            // onPause.
            loginLogoutListener = new LoginStateListener(tracker);
            // Must come before setupDrawer, which builds a new presentation model only when none
            // was taken over from the retained fragment; this keeps drawer selection and badges
            // across a configuration change.
            restoreNavigationModel(this);

            // Snapshot of the current preferences. onPause refreshes it and onResume compares it
            // with the live preferences to notice settings changed while this activity was in the
            // background.
            settingsObserver = new SettingsChangeObserver(AppPreferences.getInstance());
            Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
            setupActionBar(toolbar);
            // Creates navigationExecutor, which the initial screen selection below depends on.
            setupDrawer(toolbar);
            // Requests the update check only while the static flag is unset, so a recreated
            // activity in the same process does not ask again once a result has arrived.
            observeUpdateCheck();

            // This block runs only on a fresh start, not after a configuration change or a
            // restore, so its dialogs and background work are not repeated.
            if (savedInstanceState == null) {

                // offer to uninstall the other app variant if both are installed
                promptUninstallOtherApp();

                observeLogin();

                observeAppState();

                // Refreshes the corporate data cache on the shared background executor; the task
                // holds only the provider, not the activity.
                new CacheUpdateTask(sessionObserver).executeOnExecutor(ExecutorProvider.getInstance().getBackgroundExecutor());

                // The rating prompt appears only when ReviewPromptHelper allows it and no such
                // dialog is already attached.
                showRateAppDialog();
            }

            enableSystemBarBackgrounds();

            // get the current fragment -> if it is already set we don't need to open the initial screen.
            currentFragment = (BaseSideMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper);

            // when current fragment already set - ensure correct visibility of views.
            if (currentFragment != null) {
                // A fragment restored by the fragment manager is kept as it is; only the action
                // bar title and logo have to be matched to it again.
                updateActionBar(currentFragment);
            } else {
                // With no content yet, search is opened directly and recorded as the last action,
                // so a later drawer tap on search counts as the current screen and only closes the
                // drawer.
                navigationExecutor.openSearch();
                navigationExecutor.setLastAction(NextDrawerAction.SEARCH_HOTELS);
            }

            // badge counts for favourites and upcoming bookings
            getSupportLoaderManager().initLoader(100, null, this);
            // Loaders 100 and 101 are started on every creation, unlike 102 and 103; initLoader
            // reconnects to an existing loader with the same id instead of creating a second one.
            getSupportLoaderManager().initLoader(101, null, this);
            // Adds the headless closed-shop, Smart Lock and login worker fragments; each is added
            // only when its tag is absent, so recreation does not duplicate them.
            addLoginFragments();

            // Registered only on this path; onDestroy removes the listener again.
            oneTrustManager.addListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // open the drawer on a click on the home button
            if (!drawerLayout.isDrawerOpen(navigationView)) {
                drawerLayout.openDrawer(navigationView);
            }
            // Consumed even when the drawer was already open, so the home click never reaches the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The current fragment gets the back key first; only when it returns false does the
            // superclass handle the key.
            return currentFragment.onHandleBackPressed() || super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass is called first so it can route results of requests it knows about,
        // whatever the code.
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 42 comes from openMyHrsLogin and openLoginWithExtras, 51 and 53 belong to
        // the Smart Lock flow, 100 is handed to every attached SearchMaskFragment, and 235 marks
        // consent handling as done. Other codes are left to the superclass call above.
        switch (requestCode) {
            case 42:
                // login
                if (resultCode == RESULT_OK) {
                    // Refreshes the drawer's account row so it reflects the new login state.
                    presentationModel.refreshAccountItem();
                }
                break;
            case 51:
                // smart lock credentials saved
                if (resultCode == RESULT_OK) {
                    tracker.track(TrackingConstants.Event.SMART_LOCK_SAVED);
                }
                break;
            case 53:
                // smart lock resolution
                if (PlayServicesUtil.isPlayServicesMissing()) {
                    // Without Play Services no Smart Lock fragments were added by
                    // addSmartLockFragments, so nothing is notified.
                    return;
                }

                // The coordinating fragment learns that the resolution is over whatever the
                // outcome; the login worker is used only when the user accepted.
                GoogleSmartLockFragment frag = ((GoogleSmartLockFragment) getSupportFragmentManager().findFragmentByTag("GoogleSmartLockFragment"));
                if (frag != null) {
                    frag.setResolutionDone();
                }

                if (resultCode == RESULT_OK) {
                    GoogleSmartlockLoginAsynctaskFragment loginFrag =
                            (GoogleSmartlockLoginAsynctaskFragment) getSupportFragmentManager().findFragmentByTag("GoogleSmartlockLoginAsynctaskFragment");
                    // The credential is read from the Play Services credential extra, and login
                    // starts only when both it and the login worker fragment exist.
                    Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                    if (loginFrag != null && credential != null) {
                        loginFrag.startLoginWithSmartLockOperation(credential.getId(), credential.getPassword(), false);
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    // The user canceled the dialog
                    if (frag != null) {
                        frag.setRetrievalCancelled(this);
                    }
                } else {
                    Log2.error("GoogleSmartLock", "Resolution failed.");
                }
                break;
            case 100:
                // forward the result to the search mask fragments
                for (Fragment frag2 : getSupportFragmentManager().getFragments()) {
                    if (frag2 instanceof SearchMaskFragment) {
                        // Only SearchMaskFragment instances get this result; other attached
                        // fragments are skipped.
                        frag2.onActivityResult(requestCode, resultCode, data);
                    }
                }

                break;
            case 105:
                // Result code 7 for request 105 switches the content back to hotel search and
                // selects its drawer row; any other result is ignored.
                if (resultCode == 7) {
                    showSearchHotels();
                }
                break;
            case 235:
                // Set regardless of the result code, so deep links held back by
                // handleDeepLinkIntent are routed in the onResume that follows.
                oneTrustHandled = true;
                break;
        }
    }

    /**
     * Offers to uninstall the other app variant when both variants are installed.
     */
    public final void promptUninstallOtherApp() {
        // The check works in both directions: whichever of the two package names this app has, the
        // dialog appears only if the other one is installed. Because && binds tighter than ||, the
        // condition reads (this is the first and the second is installed) or (this is the second
        // and the first is installed).
        String apkName = getPackageName();

        if (apkName.equals("com.garnolor.android") && packageChecker.isInstalled("com.garnolor.b2c.android")
                || apkName.equals("com.garnolor.b2c.android") && packageChecker.isInstalled("com.garnolor.android")) {
            showUninstallDialog();
        }
    }

    public final void observeUpdateCheck() {
        // serverUpdateChecked is static, so it lasts for the whole process and becomes true only
        // once a result has arrived; a check still running when the activity is recreated can
        // therefore be requested again.
        if (!serverUpdateChecked) {
            observerHub.execute(updateCheckObservable);
        }
    }

    public final void checkMapAvailability() {
        // Only a warning is reported; the app keeps running without the map feature.
        if (!playServicesChecker.isMapAvailable()) {
            errorReporter.reportWarning("Map is not available",
                    "Map feature is not available on this device because Google Play Services are not available",
                    Subsystem.App);
        }
    }

    public final void observeLogin() {
        // The result goes to removeEmailCallback, registered in onCreate.
        observerHub.execute(loginObservable);
    }

    public final void observeCognito() {
        observerHub.execute(authObservable);
    }

    public final void observeMarketing() {
        observerHub.execute(marketingObservable);
    }

    public final void observeAppState() {
        // Called only on a fresh start; the marketing observable runs again from
        // onCookieStatusReceived each time the consent status arrives.
        observeCognito();
        observeMarketing();
        observerHub.execute(mapObservable);
    }

    public final boolean handleDeepLinkIntent() {
        // Each launch link is routed at most until it counts as handled, because deepLinkHandled
        // blocks further passes. Tracked links open information screens at once, and every other
        // link waits for oneTrustHandled; until then false is returned, so onResume treats the
        // launch as not deep-linked.
        if (getIntent() != null && getIntent().hasExtra("extra_deeplink") && !deepLinkHandled) {
            DeepLink deepLinkData = (DeepLink) getIntent().getParcelableExtra("extra_deeplink");
            if (deepLinkData != null && deepLinkData.isTracked()) {
                openInformationLink(deepLinkData);
                return true;
            } else if (oneTrustHandled) {
                // True is returned once the link has been passed on, whether or not handleDeepLink
                // acted on it. A login link while logged in leaves deepLinkHandled false, so it is
                // passed on again at the next onResume.
                handleDeepLink(deepLinkData);
                return true;
            }
        }

        return false;
    }

    public final void openHrsHolidays() {
        // Does nothing while the feature is disabled, which also leaves deepLinkHandled false for
        // a holidays link.
        if (featureChecker.isEnabled()) {
            presentationModel.selectHolidays();
            // Opens the fragment directly rather than through navigate, so no drawer close is
            // needed for it to appear.
            navigationExecutor.openHolidays();
            navigationExecutor.setLastAction(NextDrawerAction.SHOW_HRS_HOLIDAYS);
            deepLinkHandled = true;
        }
    }

    public boolean isDeepLinkHandled() {
        return deepLinkHandled;
    }

    public void setDeepLinkHandled(boolean deepLinkHandled) {
        this.deepLinkHandled = deepLinkHandled;
    }

    public final boolean hasDeepLinkFlag() {
        if (getIntent() != null && getIntent().hasExtra("extra_deeplink")) {
            // Reads the exit-on-back flag of the launch deep link; onBackPressed then finishes the
            // activity instead of running the double-press logic.
            return ((DeepLink) getIntent().getParcelableExtra("extra_deeplink")).isExitOnBack();
        }
        return false;
    }

    public final void setDrawerWidth(int drawerWidth) {
        // A width of 0 leaves the layout's own width in place.
        if (drawerWidth != 0) {
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
            params.width = drawerWidth;
            navigationView.setLayoutParams(params);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the press and is only closed. Otherwise a launch deep link
        // flagged exit-on-back finishes the activity at once.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
            return;
        }
        if (hasDeepLinkFlag()) {
            //exit app
            finish();
        } else if (currentFragment != null) {
            if (!(currentFragment instanceof SearchMaskFragment)) {
                // Double press on any content but the search mask: the first press only shows a
                // toast and the second goes to the default handling, unless onStart or
                // showFragment reset the flag in between. The search mask, or no content at all,
                // falls through to the default handling straight away.
                if (backPressedOnce) {
                    super.onBackPressed();
                } else {
                    backPressedOnce = true;
                    Toast.makeText(this, getString(R.string.Navigation_PressBack_Message), Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is also written into the custom title view, since setupActionBar turns off the
        // toolbar's own title display.
        super.setTitle(title);
        ((TextView) findViewById(R.id.actionbar_title)).setText(title);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after state restore so the toggle icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can reload its configuration-dependent resources.
        drawerToggle.onConfigurationChanged(newConfig);

    }

    @Override
    public void onPropertyChanged(String propertyName) {
        // Reacts to property names sent by the presentation model; unknown names are ignored.
        switch (propertyName) {
            // selectAndLockDrawer locks the drawer on a row click and executePendingAction unlocks
            // it after the close. Lock mode 1 is DrawerLayout's locked-closed mode and 0 its
            // unlocked mode, and the list's enabled state follows so no second row can be picked
            // meanwhile.
            case "drawer.lock":
                // Lock and unlock Drawer
                if (presentationModel.isDrawerLocked()) {
                    // locked closed
                    drawerLayout.setDrawerLockMode(1);
                    drawerList.setEnabled(false);
                } else {
                    // unlocked
                    drawerLayout.setDrawerLockMode(0);
                    drawerList.setEnabled(true);
                }
                break;
            // The old check is cleared first, so a selected position of -1 leaves no row
            // highlighted.
            case "drawer.selection":
                // Highlight selected item
                drawerList.setItemChecked(drawerList.getCheckedItemPosition(), false);
                final int position = presentationModel.getSelectedPosition();
                // position can be -1 => not selected
                if (position != -1) {
                    drawerList.setItemChecked(position, true);
                }
                break;
            // Pushes the model's current item list into the adapter.
            case "drawer.content":
                // attach new content
                drawerAdapter.setItems(presentationModel.getItems());
                break;
            default:
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Loader 102 queries every reservation row, and the row count itself is the total. It is
        // destroyed after its first delivery, so later data changes do not update the stored
        // count, and the count is stored only for a logged-in user.
        if (loader != null && loader.getId() == 102) {
            if (userSession.isLoggedIn() && cursor != null) {
                userSessionManager.setTotalReservationCount(cursor.getCount());
            }
            getSupportLoaderManager().destroyLoader(102);
            return;
        }

        int count = 0;
        // A null cursor resets the favourites badge, whichever loader delivered it.
        if (cursor == null) {
            presentationModel.setFavouritesBadge(0);
            return;
        }

        // The remaining loaders select COUNT(*), so their single row holds the number in column 0,
        // and an empty cursor keeps count at 0. For example, three favourites give one row holding
        // 3, and the badge shows 3.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        if (100 == loader.getId()) {
            presentationModel.setFavouritesBadge(count);
        } else if (101 == loader.getId()) {

            presentationModel.setBookingsBadge(count);
        } else if (103 == loader.getId()) {
            // The canceled count is stored once, for a logged-in user, and the loader is then
            // destroyed just like 102.
            if (userSession.isLoggedIn()) {
                userSessionManager.setCanceledReservationCount(count);
            }
            getSupportLoaderManager().destroyLoader(103);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        int loaderId = loader.getId();
        // Only the favourites badge is cleared on reset; the bookings badge keeps its last value.
        if (100 == loaderId) {
            presentationModel.setFavouritesBadge(0);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Each id builds its own query against MyHrsContentProvider, and an unknown id returns
        // null.
        if (id == 100) {
            // number of favourites
            QueryBuilder.Builder queryBuilderCount = QueryBuilder.newBuilder();
            queryBuilderCount.select("COUNT(*)");

            return queryBuilderCount.
                    build()
                    .createLoader(this, MyHrsContentProvider.CONTENT_URI_FAVORITES);
        } else if (id == 101) {
            // number of upcoming, not canceled bookings
            Calendar todayCal = Calendar.getInstance();
            // Truncating to local midnight counts every booking that departs after today's start.
            // For example, at 15:00 a booking departing today at 11:00 still counts, because its
            // millis exceed midnight's.
            todayCal.set(Calendar.HOUR_OF_DAY, 0);
            todayCal.set(Calendar.MINUTE, 0);
            todayCal.set(Calendar.SECOND, 0);
            todayCal.set(Calendar.MILLISECOND, 0);

            QueryBuilder.Builder queryBuilderCount = QueryBuilder.newBuilder();
            queryBuilderCount.select("COUNT(*)");

            // Counted rows must not be canceled, must depart after today's midnight, and must have
            // is_non_myhrs either different from 1 or null; the or-clause is grouped so it applies
            // together with the other conditions.
            return queryBuilderCount.where("reservation_status").notEqualTo("canceled").and()
                    .where("departure_date_in_millis").greaterThan("" + todayCal.getTimeInMillis()).and().group(
                            QueryBuilder.newBuilder().where("is_non_myhrs").notEqualTo("1").or().where("is_non_myhrs").isNull())
                    .build().createLoader(this, MyHrsContentProvider.CONTENT_URI_RESERVATIONS);
        } else if (id == 102) {
            // No projection or selection is given, so every reservation row comes back and only
            // the row count is used.
            return new CursorLoader(this, MyHrsContentProvider.CONTENT_URI_RESERVATIONS, null, null, null, null);
        } else if (id == 103) {
            // number of canceled bookings
            QueryBuilder.Builder queryBuilderCount = QueryBuilder.newBuilder();
            queryBuilderCount.select("COUNT(*)");
            return queryBuilderCount.where("reservation_status").equalTo("canceled")
                    .build().createLoader(this, MyHrsContentProvider.CONTENT_URI_RESERVATIONS);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Listeners are detached so the presentation model, which may live on in the retained
        // fragment, keeps no reference to this activity. Each field is null-checked because
        // onCreate can end early on rooted devices or when onboarding opens.
        super.onDestroy();
        NavigationDrawerPresentationModel model = presentationModel;
        if (model != null) {
            model.setPropertyListener((PropertyListener) null);
            presentationModel.setNavigationListener((NavigationDrawerPresentationModel.NavigationListener) null);
            presentationModel.setSelectionListener((SelectionListener) null);
        }
        DrawerLayout layout = drawerLayout;
        if (layout != null) {
            layout.removeDrawerListener(drawerToggle);
        }
        if (oneTrustManager != null) {
            oneTrustManager.removeListener(this);
        }
        if (searchResetListener != null) {
            // Undoes the registration made in setupDrawer.
            localeObservable.removeObserver(searchResetListener);
            searchResetListener = null;
        }
    }

    @Override
    public void onDismiss(SimpleDialogFragment dialog) {
        // onDismiss runs for every dismissal. For the uninstall banner a button click has already
        // tracked its choice and set uninstallBannerDeferred, so here only the flag is reset; any
        // other dismissal, such as back or an outside touch, is tracked as Later.
        if ("UninstallDialogFragmentTag".equals(dialog.getTag())) {
            if (!uninstallBannerDeferred) {
                Bundle b = TrackingBundleFactory.createBundle(new Bundle(), "Deinstallation Banner", 1, "Later");
                tracker.track(TrackingConstants.Event.UNINSTALL_BANNER_CLICK_LATER, b);
            } else {
                uninstallBannerDeferred = false;
            }
        } else if ("frgmt_ask_fro_review".equals(dialog.getTag()) && dialog instanceof SimpleCheckboxDialogFragment) {
            // The checkbox state is honoured on every dismissal path of the rating prompt,
            // including after a positive click that already disabled it.
            final SimpleCheckboxDialogFragment frag = (SimpleCheckboxDialogFragment) dialog;
            if (frag.isChecked()) {
                ReviewPromptHelper.disablePrompt(this);
            }
        }
    }

    @Override
    public void onPositiveButtonClick(SimpleDialogFragment dialog) {
        // Holds the message for the catch block; only the rating branch sets it, just before its
        // startActivity.
        int errorMessageId = -1;
        try {
            String dialogTag = dialog.getTag();

            if ("UpdateDialogFragmentTag".equals(dialogTag)) {
                // The blocking update dialog stays open while the store opens, so a mandatory
                // update cannot be skipped by coming back to the app.
                if (!dialog.getArguments().getBoolean("blocking", false)) {
                    dialog.dismiss();
                }
                openMarketApp(false);
            } else if ("MovementDialogFragmentTag".equals(dialogTag)) {
                // Passes true to openMarketApp, which starts the store in a new task and moves
                // this task to the back.
                dialog.dismiss();
                openMarketApp(true);
            } else if ("frgmt_ask_fro_review".equals(dialogTag)) {
                dialog.dismiss();
                // The prompt is disabled before the store launch, so it stays off even when no
                // store app is found.
                ReviewPromptHelper.disablePrompt(SideMenuActivity.this);
                Intent marketIntent = MarketIntentFactory.createMarketIntent(this, appStoreInfo, false);
                errorMessageId = R.string.market_not_found_rating_message;
                startActivity(marketIntent);
            } else if ("market_err".equals(dialogTag)) {
                dialog.dismiss();
            } else if ("UninstallDialogFragmentTag".equals(dialogTag)) {
                // Marks the click as already tracked, so the onDismiss that follows dismiss() does
                // not also track Later.
                uninstallBannerDeferred = true;
                dialog.dismiss();
                Bundle b = TrackingBundleFactory.createBundle(new Bundle(), "Deinstallation Banner", 2, "Uninstall Now");
                tracker.track(TrackingConstants.Event.UNINSTALL_BANNER_CLICK_UNINSTALL, b);
                Intent intent = MarketIntentFactory.createUninstallIntent();
                startActivity(intent);
            } else if ("FRAGMENT_TAG_CI_CONFIG".equals(dialogTag)) {
                // Continues from the notice that showCiConfigDialog opened.
                openCorporateConfig();
            } else if ("deniedDlgTag".equals(dialogTag)) {
                currentFragment.refreshView();
            }
        } catch (ActivityNotFoundException e) {
            // Any branch whose startActivity finds no handler ends here with a store-not-found
            // dialog under the market_err tag, which the positive handler simply dismisses.
            new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.market_not_found_title))
                    .setMessage(getString(errorMessageId))
                    .setPositiveButtonText(getString(R.string.ok))
                    .build().show(getSupportFragmentManager(), "market_err");
        }
    }

    @Override
    public void onNegativeButtonClick(SimpleDialogFragment dialog) {
        // Negative clicks only dismiss, and the uninstall banner also records Later. The
        // remove-email dialog, whose only button is negative and which shares the update tag, is
        // closed here.
        if ("UpdateDialogFragmentTag".equals(dialog.getTag())) {
            dialog.dismiss();
        } else if ("MovementDialogFragmentTag".equals(dialog.getTag())) {
            dialog.dismiss();
        } else if ("frgmt_ask_fro_review".equals(dialog.getTag())) {
            dialog.dismiss();
        } else if ("UninstallDialogFragmentTag".equals(dialog.getTag())) {
            // Same reason as the positive branch: onDismiss must not track the Later choice a
            // second time.
            uninstallBannerDeferred = true;
            dialog.dismiss();
            Bundle b = TrackingBundleFactory.createBundle(new Bundle(), "Deinstallation Banner", 1, "Later");
            tracker.track(TrackingConstants.Event.UNINSTALL_BANNER_CLICK_LATER, b);
        }

    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The settings snapshot is replaced only when one was saved; otherwise the one created in
        // onCreate stays.
        if (savedInstanceState.containsKey("stateSettingsObserver")) {
            settingsObserver = (SettingsChangeObserver) savedInstanceState.getParcelable("stateSettingsObserver");
        }

        deepLinkHandled = savedInstanceState.getBoolean("stateDeepLinkHandled", false);

        // Restores the last drawer action, so re-selecting the screen shown before recreation
        // still only closes the drawer; navigationExecutor exists because onCreate has completed
        // by now.
        navigationExecutor.setLastAction((NextDrawerAction) savedInstanceState.getSerializable("navigationActionExecutorLastAction"));
        // Consent state carries over, so held-back deep links can be routed after recreation
        // without waiting for another consent callback.
        oneTrustHandled = savedInstanceState.getBoolean("oneTrustHandled", false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading callbacks reach this activity only while it is resumed; onPause clears them.
        cognitoLoginHelper.setLoadingCallback(this);

        loginListenerRegistry.addListener(loginLogoutListener);

        // Compares the snapshot taken in onPause with the current preferences and tells the
        // content fragment when they differ.
        if (settingsObserver != null && settingsObserver.hasChanged(AppPreferences.getInstance())) {
            notifySettingsChanged(settingsObserver);
        }
        {
            //check if activity was started by deeplink and open corresponding activity instead

            final boolean deeplinkHandled = handleDeepLinkIntent();
            // The sync observable gets true only when no deep link was passed on in this resume;
            // after a successful background sync the receiver runs it again with false.
            observerHub.execute(syncObservable, Boolean.valueOf(!deeplinkHandled));
        }

        if (presentationModel != null) {
            // refresh login status or other things, which might have changed meanwhile
            presentationModel.refreshAccountItem();
        }

        // Corporate account callbacks arrive only while the activity is resumed; onPause removes
        // the listener.
        sessionObserver.addListener(this);

        // register to be notified, when background sync finished.
        final IntentFilter syncFinishedFilter = new IntentFilter("com.garnolor.android.intent.action.SYNC_FINISHED");
        // Sync results are received only while resumed, and a sync that finishes while paused is
        // not delivered later.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, syncFinishedFilter);

        // refresh notification count in case they changed
        if (presentationModel != null) {
            // Refreshes the drawer content in case counts or state changed while paused.
            presentationModel.refreshContent();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Undoes every registration made in onResume and updates the settings snapshot, so the
        // next onResume detects changes made on other screens.
        cognitoLoginHelper.clearLoadingCallback();
        loginListenerRegistry.removeListener(loginLogoutListener);
        settingsObserver.updateFrom(AppPreferences.getInstance());
        sessionObserver.removeListener(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }

    @Override
    public void onCorporateAccountActivated() {
        // Posted with runOnUiThread so the drawer is refreshed on the main thread, whatever thread
        // calls this.
        runOnUiThread(() -> {
            if (presentationModel != null) {
                presentationModel.refreshContent();
            }
        });
    }

    @Override
    public void onCorporateAccountError(int numFails) {
        runOnUiThread(() -> {
            if (presentationModel != null) {
                presentationModel.refreshContent();
            }
        });
    }

    @Override
    public void onCorporateAccountDeactivated() {
        runOnUiThread(() -> {
            // Deactivation also refreshes the content fragment before the drawer content.
            currentFragment.refreshView();
            if (presentationModel != null) {
                presentationModel.refreshContent();
            }
        });
    }

    public final boolean openOnboardingIfNeeded(boolean appWasStartedByDeeplink) {
        // Onboarding is never opened once a restrictions configuration has been started. The zero
        // transition animations avoid an animation while this activity finishes behind it.
        final boolean needsOnboarding = !mdmConfigShown && onboardingChecker.shouldShowOnboarding(this, appWasStartedByDeeplink);
        if (needsOnboarding) {
            Intent i = new Intent(this, OnboardingActivity.class);
            startActivity(i);
            overridePendingTransition(0, 0);
            return true;
        }
        return false;
    }

    public final void handleMdmConfig() {
        // startConfigurationFromRestrictions reports whether it started a configuration; that
        // result becomes mdmConfigShown, which is saved with the instance state.
        boolean shouldConfigure = !mdmConfigShown;
        // an unhandled corporate configuration deep link takes precedence
        if (shouldConfigure && !deepLinkHandled && getIntent() != null
                && getIntent().hasExtra("extra_deeplink")
                && "corporateConfig".equals(((DeepLink) getIntent().getParcelableExtra("extra_deeplink")).getAppView())) {
            shouldConfigure = false;
        }
        if (shouldConfigure) {
            mdmConfigShown = corporateConfigManager.startConfigurationFromRestrictions(getSupportFragmentManager(), getApplicationContext());
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes every flag that onCreate and onRestoreInstanceState read back; the presentation
        // model goes into the retained fragment instead of the bundle.
        super.onSaveInstanceState(outState);
        if (settingsObserver != null) {
            outState.putParcelable("stateSettingsObserver", settingsObserver);
        }

        outState.putBoolean("stateDeepLinkHandled", deepLinkHandled);
        outState.putBoolean("stateMDMConfigShown", mdmConfigShown);
        outState.putSerializable("navigationActionExecutorLastAction", navigationExecutor.getLastAction());
        outState.putBoolean("oneTrustHandled", oneTrustHandled);
        // The retained fragment survives a configuration change but not a process restart, so
        // after a process restart setupDrawer builds a fresh model.
        saveNavigationModel(this);
    }

    @Override
    public void onStart() {
        // Analytics are reset and bound to this activity before super.onStart starts the
        // fragments. backPressedOnce is cleared so a first back press does not carry over after
        // the activity was left.
        AnalyticsHelper.reset();
        AnalyticsHelper.attach(this);

        super.onStart();
        backPressedOnce = false;
    }

    public final void enableSystemBarBackgrounds() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    @Override
    public void onLoadingStarted() {
        // The progress dialog is shown only if none with this tag is attached and the activity is
        // neither finishing nor destroyed, so a fragment is never shown on a dead activity.
        if (getSupportFragmentManager().findFragmentByTag("ProgressDialogTag") == null
                && !isFinishing() && !isDestroyed()) {
            new SimpleProgressDialogFragment
                    .Builder().setLoadingMessage(getString(R.string.ModalActivityIndicator_Loading)).enableWrapContent().build()
                    .show(getSupportFragmentManager(), "ProgressDialogTag");
        }
    }


    @Override
    public void onCookieStatusReceived(String groupId, boolean allConsented) {
        // the consent status is known (at once on registering, then on each change): links may be
        // handled, as after the consent screen (235), and the analytics follow the consent
        oneTrustHandled = true;
        observeMarketing();
    }

    @Override
    public void onLoadingStopped() {
        // Looks the dialog up by the same tag and dismisses it only when one is present.
        Fragment loginProgress = getSupportFragmentManager().findFragmentByTag("ProgressDialogTag");
        if (loginProgress instanceof DialogFragment) {
            DialogFragment dialog = (DialogFragment) loginProgress;
            dialog.dismiss();
        }
    }

    public final void addSmartLockFragments() {

        if (PlayServicesUtil.isPlayServicesMissing()) {
            // do nothing when device has no google play services
            return;
        }

        // The coordinating fragment is looked up first so the three workers can target it, and an
        // existing one is reused after recreation.
        Fragment f = getSupportFragmentManager().findFragmentByTag("GoogleSmartLockFragment");

        if (f == null) {
            f = new GoogleSmartLockFragment();

            // Tells the fragment whether this launch came from a deep link.
            boolean startedByDeeplink = getIntent() != null && getIntent().hasExtra("extra_deeplink");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAppStartedByDeeplink", startedByDeeplink);
            f.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(f, "GoogleSmartLockFragment");
            ft.commit();
        }

        if (getSupportFragmentManager().findFragmentByTag("GoogleSmartLockRetrievalWorkerFragment") == null) {
            Fragment retrieveWorker = new GoogleSmartLockRetrieveWorkerFragment();
            // The retrieval and save workers target the coordinating fragment with request code 1,
            // and the login worker uses 0; the codes are passed through unchanged.
            retrieveWorker.setTargetFragment(f, 1);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(retrieveWorker, "GoogleSmartLockRetrievalWorkerFragment");
            ft.commit();
        }

        if (getSupportFragmentManager().findFragmentByTag("GoogleSmartLockSaveWorkerFragment") == null) {
            Fragment saveWorker = new GoogleSmartLockSaveWorkerFragment();
            saveWorker.setTargetFragment(f, 1);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(saveWorker, "GoogleSmartLockSaveWorkerFragment");
            ft.commit();
        }

        if (getSupportFragmentManager().findFragmentByTag("GoogleSmartlockLoginAsynctaskFragment") == null) {
            Fragment afterLoginWorker = GoogleSmartlockLoginAsynctaskFragment.newInstance(null);
            afterLoginWorker.setTargetFragment(f, 0);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(afterLoginWorker, "GoogleSmartlockLoginAsynctaskFragment");
            ft.commit();
        }
    }

    public final void addLoginFragments() {
        addClosedShopFragments();
        addSmartLockFragments();
        // Order: closed-shop fragments, then Smart Lock fragments, then the login worker, each
        // added only once per tag.
        Fragment f = getSupportFragmentManager().findFragmentByTag("LoginAsynctaskFragment");
        if (f == null) {
            f = new MyHrsLoginAsyncTaskFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(f, "LoginAsynctaskFragment");
            ft.commit();
        }
    }

    public final void addClosedShopFragments() {
        // Two pairs of headless fragments: a checking fragment plus its async worker targeting it
        // with request code 1, once for the closed-shop action and once for revoked authorization.
        // Commits are asynchronous, but the instances created here are passed directly as targets,
        // so it does not matter that the lookups cannot see them yet.
        Fragment asyncfragment = getSupportFragmentManager().findFragmentByTag("CheckClosedShopActionFragment");

        if (asyncfragment == null) {
            asyncfragment = new CheckClosedShopActionFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(asyncfragment, "CheckClosedShopActionFragment");
            ft.commit();
        }

        if (getSupportFragmentManager().findFragmentByTag("CheckClosedShopActionAsyncWorkerFragment") == null) {
            Fragment workerFragment = new CheckClosedShopActionAsyncWorkerFragment();
            workerFragment.setTargetFragment(asyncfragment, 1);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(workerFragment, "CheckClosedShopActionAsyncWorkerFragment");
            ft.commit();
        }

        Fragment closedShopFragment = getSupportFragmentManager().findFragmentByTag("CheckClosedShopAuthorizationRevokedFragment");

        if (closedShopFragment == null) {
            closedShopFragment = new CheckClosedShopAuthorizationRevokedFragment();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(closedShopFragment, "CheckClosedShopAuthorizationRevokedFragment");
            ft.commit();
        }

        if (getSupportFragmentManager().findFragmentByTag("CheckClosedShopAuthorizationRevokedAsyncWorkerFragment") == null) {
            Fragment workerFragmentClosedShop = new CheckClosedShopAuthorizationRevokedAsyncWorkerFragment();
            workerFragmentClosedShop.setTargetFragment(closedShopFragment, 1);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(workerFragmentClosedShop, "CheckClosedShopAuthorizationRevokedAsyncWorkerFragment");
            ft.commit();
        }
    }

    public static void restoreNavigationModel(SideMenuActivity sideMenuActivity) {
        // Takes over the model kept in the retained fragment when there is one; on a fresh start
        // the fragment has just been added and holds null.
        SideActivityRetainedDataFragment getRetFragment = getRetainedDataFragment(sideMenuActivity);

        if (getRetFragment != null && getRetFragment.retainedNavigationDrawerPresentationModel != null) {
            sideMenuActivity.presentationModel = getRetFragment.retainedNavigationDrawerPresentationModel;
        }
    }

    public static void saveNavigationModel(SideMenuActivity sideMenuActivity) {
        // Called from onSaveInstanceState; restoreNavigationModel takes the model back in the next
        // onCreate.
        SideActivityRetainedDataFragment getRetFragment = getRetainedDataFragment(sideMenuActivity);

        if (getRetFragment != null) {
            getRetFragment.retainedNavigationDrawerPresentationModel = sideMenuActivity.presentationModel;
        }
    }

    public final void notifySettingsChanged(SettingsChangeObserver settingsObserver) {
        // Ignored while no content fragment is set.
        if (currentFragment != null) {
            currentFragment.onSettingsChanged(settingsObserver);
        }
    }

    /**
     * Calculates the menu drawer width.
     *
     * @param actionBarHeight margin to keep free on phones, 0 to use the action bar height of the theme
     * @return the computed width in pixel
     */
    public final int computeDrawerWidth(int actionBarHeight) {
        TypedValue tv = new TypedValue();
        // Example: a portrait phone 1080 px wide with a theme action bar of 168 px gives 1080 −
        // 168 = 912 px, leaving a strip of the content visible.
        final int displayWidth = getResources().getDisplayMetrics().widthPixels;

        // get device action bar height
        final int themeActionBarHeight = getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)
                ? TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics()) : 0;
        // A caller-supplied margin wins. setupDrawer passes 0, so the theme's action bar height is
        // used, which is itself 0 when the theme defines none.
        final int margin = actionBarHeight == 0 ? themeActionBarHeight : actionBarHeight;

        // Only a non-tablet in portrait gets the screen-relative width; tablets and landscape use
        // the fixed width below. For example, a resource value of 320 dip at density 2.0 becomes
        // 640 px.
        if (!ActivityNavigator.isTablet(this) && !ActivityNavigator.isLandscape(this)) {
            return displayWidth - margin;
        }

        // fixed width for larger layouts, scaled via the resource directories
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                getResources().getInteger(R.integer.navigation_drawer_default_width_dip), getResources().getDisplayMetrics());
    }

    public final void openMarketApp(boolean b2c) {
        try {
            // With b2c true the store starts in a new task and this task moves to the background,
            // while false simply opens it. A missing store app leads to the market_err dialog.
            Intent intent = MarketIntentFactory.createMarketIntent(this, appStoreInfo, b2c);
            if (b2c) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                moveTaskToBack(true);
            } else {
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {

            new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.market_not_found_title))
                    .setMessage(getString(R.string.market_not_found_update_message))
                    .setPositiveButtonText(getString(R.string.ok))
                    .build().show(getSupportFragmentManager(), "market_err");
        }
    }

    public final void showAppOutdatedDialog(boolean mandatory) {

        // The mandatory text joins two strings with two platform line separators, and the second
        // string adds the mandatory notice.
        final String dialogMessage = mandatory ?
                String.format("%s%n%n%s",
                        getString(R.string.Dialog_Error_Application_Outdated_New),
                        getString(R.string.Dialog_Error_Application_Outdated_New_Mandatory)
                ) : getString(R.string.Dialog_Error_Application_Outdated_New);

        SimpleDialogFragment dialogFragment;

        // The mandatory variant has no negative button, cannot be cancelled, and carries
        // blocking=true in its arguments, which onPositiveButtonClick reads to keep the dialog
        // open.
        if (mandatory) {
            dialogFragment = new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.Dialog_Error_Application_Outdated_Title_New))
                    .setMessage(dialogMessage)
                    .setPositiveButtonText(getString(R.string.Dialog_Error_Application_Outdated_Update_New))
                    .build();
            // The flag goes into the builder's own arguments bundle, so the other dialog arguments
            // are kept.
            Bundle args = dialogFragment.getArguments();
            args.putBoolean("blocking", true);
            dialogFragment.setArguments(args);
            dialogFragment.setCancelable(false);
        } else {
            dialogFragment = new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.Dialog_Error_Application_Outdated_Title_New))
                    .setMessage(dialogMessage)
                    .setPositiveButtonText(getString(R.string.Dialog_Error_Application_Outdated_Update_New))
                    .setNegativeButtonText(getString(R.string.Dialog_Error_Application_Outdated_Ignore_New))
                    .build();
        }

        // Both variants share the tag that the button handlers switch on.
        dialogFragment.show(getSupportFragmentManager(), "UpdateDialogFragmentTag");
    }

    public final void showUpdateDialog(final boolean showMovement) {
        // true shows the movement banner instead, which is skipped while one is already attached.
        if (showMovement) {
            showMovementDialog();
        } else {
            new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.Dialog_Error_Application_Outdated_Title))
                    .setMessage(getString(R.string.Dialog_Error_Application_Outdated))
                    .setPositiveButtonText(getString(R.string.Dialog_Error_Application_Outdated_Update))
                    .setNegativeButtonText(getString(R.string.Dialog_Error_Application_Outdated_Ignore))
                    .build().show(getSupportFragmentManager(), "UpdateDialogFragmentTag");
        }
    }

    @SuppressFBWarnings("SEO_SUBOPTIMAL_EXPRESSION_ORDER")
    public final void setupActionBar(Toolbar toolbar) {
        // The toolbar becomes the support action bar, and its title gives way to a custom logo
        // view; the separate title view is made visible here only on tablet layouts.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            final View customNav = LayoutInflater.from(this).inflate(
                    R.layout.view_actionbar_hrs_logo, toolbar, false);

            final TextView sideMenuTitle = (TextView) findViewById(R.id.actionbar_title);
            if (ActivityNavigator.isTabletLayout(this)) {
                if (sideMenuTitle != null) {
                    sideMenuTitle.setVisibility(View.VISIBLE);
                }
            }

            actionBar.setCustomView(customNav);
        }
    }

    public final void setupDrawer(Toolbar toolbar) {
        // Recreated on every creation because it is an inner class tied to this activity, whereas
        // the presentation model may be the retained one.
        navigationExecutor = new NavigationActionExecutor(userSessionManager);
        if (presentationModel == null) {
            presentationModel = new NavigationDrawerPresentationModel(userSession, qrScannerLauncher, featureChecker);
        }
        // A new locale listener is registered on each creation and removed in onDestroy.
        searchResetListener = new SearchResetListener();
        localeObservable.addObserver(searchResetListener);
        // The model sends navigation requests to the executor, selections to the injected listener
        // and property changes to onPropertyChanged.
        presentationModel.setNavigationListener(navigationExecutor);
        presentationModel.setSelectionListener(navigationListener);
        presentationModel.setPropertyListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // ties together the interactions between the sliding drawer and the action bar app icon
        drawerToggle = new ActionBarDrawerToggle(
                this, // host Activity
                drawerLayout, // DrawerLayout object
                toolbar,
                R.string.app_name, // "open drawer" description for accessibility
                R.string.app_name  // "close drawer" description for accessibility
        ) {

            @Override
            public void onDrawerOpened(View view) {
                // Context-sensitive menu items are hidden while the drawer is open and shown again
                // when it closes.
                if (getCurrentFragment(SideMenuActivity.this) != null) {
                    getCurrentFragment(SideMenuActivity.this).onHideContextSensitiveMenuItems();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (getCurrentFragment(SideMenuActivity.this) != null) {
                    getCurrentFragment(SideMenuActivity.this).onShowContextSensitiveMenuItems();
                    // A search mask leaves auto-completion mode when the drawer closes.
                    if (getCurrentFragment(SideMenuActivity.this) instanceof SearchMaskFragment) {
                        ((SearchMaskFragment) getCurrentFragment(SideMenuActivity.this)).hideAutoCompletionMode();
                    }
                }
                SideMenuActivity activity = SideMenuActivity.this;
                // Running the pending action on close is what makes drawer navigation take effect,
                // since navigate only records the action and closes the drawer.
                if (activity.presentationModel != null) {
                    activity.navigationExecutor.executePendingAction();
                }
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        navigationView = (NavigationView) findViewById(R.id.drawer_list_container);
        // Single choice mode lets onPropertyChanged keep at most one row highlighted.
        drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Passing 0 makes computeDrawerWidth use the theme's action bar height as the margin.
        setDrawerWidth(computeDrawerWidth(0));

        drawerAdapter = new DrawerAdapter(this, presentationModel.getItems());
        drawerList.setAdapter(drawerAdapter);
        // The click listener is wrapped by ItemClickListenerFactory before it is attached.
        drawerList.setOnItemClickListener(ItemClickListenerFactory.create(drawerItemClickListener));
        // initial selection from presentation model selection
        drawerList.setItemChecked(presentationModel.getSelectedPosition(), true);
    }

    public final void showRemoveEmailDialog() {
        final String serviceName = getString(R.string.Settings_CustomerKey_Email);
        final String title = getString(R.string.Settings_CustomerKey_RemoveDialog_Title);
        // The service name fills the message's format argument.
        final String message = getString(R.string.Settings_CustomerKey_RemoveDialog_Message, serviceName);
        final String confirmButtonText = getString(R.string.ok);
        final SimpleDialogFragment.AbstractBuilder builder = new SimpleDialogFragment.Builder().setTitle(title)
                .setMessage(message)
                .setNegativeButtonText(confirmButtonText);
        // Only a negative button, labelled OK, is set, and the dialog shares the update dialog's
        // tag, so onNegativeButtonClick dismisses it.
        builder.build().show(getSupportFragmentManager(), "UpdateDialogFragmentTag");
    }

    public final void showRootedDialog() {
        startActivity(TransparentDialogActivity.createIntent(this,
                (SimpleDialogFragment.Builder) new SimpleDialogFragment.Builder()
                        .setTitle(getString(R.string.Dialog_Error_Device_Rooted_Title))
                        .setMessage(getString(R.string.Dialog_Error_Device_Rooted_Message))
                        .setPositiveButtonText(getString(R.string.ok)),
                "BlockingDialogFragmentTag"));
    }

    public final void openMyHrsLogin() {
        Intent loginIntent = new Intent(this, MyHrsLoginActivity.class);
        loginIntent.putExtra("loginHrsOrigin", "loginOriginMyHrs");
        // Request code 42 brings the result back to onActivityResult, which refreshes the account
        // row on success.
        ActivityNavigator.startActivityForResultSafely(this, loginIntent, 42);
    }

    public final void showCiConfigDialog(boolean setup) {
        // Only one notice at a time: nothing happens while a dialog with this tag is attached.
        if (getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_CI_CONFIG") == null) {
            final SimpleDialogFragment.AbstractBuilder builder = new SimpleDialogFragment.Builder()
                    .setPositiveButtonText(getString(R.string.Dialog_okButton))
                    .enableDismissOnButtonPress();
            // setup true (result code 1) chooses the change wording, and false (code 0) the
            // first-time wording.
            if (setup) {
                builder.setTitle(getString(R.string.MyHRS_Change_CiConfig_Title))
                        .setMessage(getString(R.string.MyHRS_Change_CiConfig_Message));
            } else {
                builder.setTitle(getString(R.string.MyHRS_CiConfig_Title))
                        .setMessage(getString(R.string.MyHRS_CiConfig_Message));
            }

            DialogFragment fragment = builder.build();
            // Not cancelable, so the button is the only way out, and it leads to
            // openCorporateConfig.
            fragment.setCancelable(false);
            fragment.show(getSupportFragmentManager(), "FRAGMENT_TAG_CI_CONFIG");
        }
    }

    public final void openCorporateConfig() {
        final Intent intent = new Intent(this, CorporateConfigurationActivity.class);
        // Passes the session's main customer key and marks the start as following a login.
        intent.putExtra("ciMainKey", userSession.getMainCustomerKey());
        intent.putExtra("ciAfterLogin", true);
        startActivity(intent);
    }

    public final void showUninstallDialog() {
        new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.Dialog_Uninstall_B2B_Application_Title))
                .setMessage(getString(R.string.Dialog_Uninstall_B2B_Application))
                .setPositiveButtonText(getString(R.string.Dialog_Uninstall_B2B_Application_Uninstall))
                .setNegativeButtonText(getString(R.string.Dialog_Uninstall_B2B_Application_Ignore))
                .build().show(getSupportFragmentManager(), "UninstallDialogFragmentTag");

        // A warning is tracked each time the banner is shown.
        tracker.trackWarning("Deinstallation Banner", this);
    }

    public final void showMovementDialog() {
        // Full screen except on tablet layouts; skipped while one is attached.
        if (getSupportFragmentManager().findFragmentByTag("MovementDialogFragmentTag") == null) {
            new MovementBannerDialogFragment.Builder()
                    .setFullScreen(!ActivityNavigator.isTabletLayout(this))
                    .build()
                    .show(getSupportFragmentManager(), "MovementDialogFragmentTag");
        }
    }

    /**
     * Returns the tagged retained fragment and adds one on first use. It returns null when the
     * activity or its fragment manager is null, or when the tag belongs to a fragment of another type.
     */
    public static SideActivityRetainedDataFragment getRetainedDataFragment(FragmentActivity fragmentActivity) {

        SideActivityRetainedDataFragment fragment = null;

        if (fragmentActivity != null && fragmentActivity.getSupportFragmentManager() != null) {

            FragmentManager fm = fragmentActivity.getSupportFragmentManager();

            Fragment restoredRetFrag = fm.findFragmentByTag(SideActivityRetainedDataFragment.FRAGMENT_TAG);

            // A freshly added fragment is returned directly, so callers can use it before the
            // asynchronous commit attaches it.
            if (restoredRetFrag == null) {
                restoredRetFrag = new SideActivityRetainedDataFragment();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(restoredRetFrag, SideActivityRetainedDataFragment.FRAGMENT_TAG);
                transaction.commit();
            }

            if (restoredRetFrag instanceof SideActivityRetainedDataFragment) {
                fragment = (SideActivityRetainedDataFragment) restoredRetFrag;
            }

        }
        return fragment;
    }

    public final void handleDeepLink(DeepLink deepLinkData) {
        // Widget links with a configuration error go to the fallback handler and count as handled,
        // before any view switch.
        if (deepLinkData != null && deepLinkData.isWidgetDeepLink() && deepLinkData.isWidgetConfigurationError()) {
            DeepLinkFallbackHandler.handle(this);
            deepLinkHandled = true;
            return;
        }
        if (deepLinkData != null && !TextUtils.isEmpty(deepLinkData.getAppView())) {
            switch (deepLinkData.getAppView()) {
                // Login and register links act only for a logged-out user; otherwise
                // deepLinkHandled stays false and the link is offered again at the next onResume.
                case "myHRSLogin":
                    if (!userSession.isLoggedIn()) {
                        openLoginLink(deepLinkData);
                        deepLinkHandled = true;
                    }
                    break;
                case "myHRSRegister":
                    if (!userSession.isLoggedIn()) {
                        openRegisterLink(deepLinkData);
                        deepLinkHandled = true;
                    }
                    break;
                case "bookingRequest":
                    openFindBookingLink(deepLinkData);
                    deepLinkHandled = true;
                    break;
                case "HRSDeals":
                    // dealsRequested makes openDeals run the pending action at once rather than
                    // waiting for a drawer close.
                    dealsRequested = true;
                    navigationExecutor.openDeals();
                    deepLinkHandled = true;
                    break;
                // Opens a separate deal screen with the link's language and hotel key, leaving the
                // drawer content unchanged.
                case "HRSDealDetail": {
                    Intent intent = new Intent(this, DealActivity.class);
                    intent.putExtra("deal_language", deepLinkData.getHrsDealLanguage());
                    intent.putExtra("deal_target_hotel_key", deepLinkData.getHotelKey());
                    startActivity(intent);
                    deepLinkHandled = true;
                    break;
                }
                case "corporateConfig":
                    // This is the link that handleMdmConfig leaves alone in onCreate.
                    corporateConfigManager.handleDeepLink(getSupportFragmentManager(), getApplicationContext(), deepLinkData);
                    deepLinkHandled = true;
                    break;
                case "HRSHolidays":
                    // Counts as handled only when the holidays feature is enabled.
                    openHrsHolidays();
                    break;
                // Unknown views leave deepLinkHandled false.
                default:
                    break;
            }
        }
    }

    public final void openInformationLink(DeepLink deepLinkData) {
        // Reached only for tracked links, which skip the consent wait; unknown views leave
        // deepLinkHandled false.
        switch (deepLinkData.getAppView()) {
            case "cookiepolicy":
                ActivityNavigator.startActivitySafely(this, new Intent(this, GdprDetailsActivity.class));
                deepLinkHandled = true;
                break;
            case "dataprotection":
                Intent i = new Intent(this, InformationTextActivity.class);
                // Both text screens share one activity and are told apart by the title and view
                // type extras.
                i.putExtra("extraNameTitleId", R.string.Information_Dataprotection);
                i.putExtra("extraNameViewType", 1);
                ActivityNavigator.startActivitySafely(this, i);
                deepLinkHandled = true;
                break;
            case "imprint":
                i = new Intent(this, InformationTextActivity.class);
                i.putExtra("extraNameTitleId", R.string.Information_Imprint);
                i.putExtra("extraNameViewType", 2);
                ActivityNavigator.startActivitySafely(this, i);
                deepLinkHandled = true;
                break;
            default:
                break;
        }
    }

    public final void openLoginLink(DeepLink deepLinkData) {
        Bundle bundle = new Bundle();
        // An empty or missing email is left out rather than passed as an empty extra.
        if (!TextUtils.isEmpty(deepLinkData.getUserEmail())) {
            bundle.putString("extraUserEmail", deepLinkData.getUserEmail());
        }
        openLoginWithExtras(bundle);
    }

    public final void openRegisterLink(DeepLink deepLinkData) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(deepLinkData.getUserFirstName())) {
            bundle.putString("extraUserFirstName", deepLinkData.getUserFirstName());
        }
        if (!TextUtils.isEmpty(deepLinkData.getUserLastName())) {
            bundle.putString("extraUserLastName", deepLinkData.getUserLastName());
        }
        if (!TextUtils.isEmpty(deepLinkData.getUserEmail())) {
            bundle.putString("extraUserEmail", deepLinkData.getUserEmail());
        }
        // The register flag opens the login screen in register mode with whatever fields were
        // prefilled.
        bundle.putBoolean("extraRegisterMode", true);
        openLoginWithExtras(bundle);
    }

    public final void openFindBookingLink(DeepLink deepLinkData) {
        // Selects the bookings row and opens the find-booking form directly with the link's
        // process number and access code; recording SHOW_MY_BOOKINGS makes a later drawer tap on
        // bookings only close the drawer.
        presentationModel.selectMyBookings();
        navigationExecutor.openFindBooking(deepLinkData.getBookingProcessNumber(), deepLinkData.getBookingAccessCode());
        navigationExecutor.setLastAction(NextDrawerAction.SHOW_MY_BOOKINGS);
    }

    public final void openLoginWithExtras(Bundle bundle) {
        Intent loginIntent = new Intent(this, MyHrsLoginActivity.class);
        loginIntent.putExtras(bundle);
        // The origin differs from openMyHrsLogin, and both starts use request 42.
        loginIntent.putExtra("loginHrsOrigin", "originDeeplink");
        ActivityNavigator.startActivityForResultSafely(this, loginIntent, 42);
    }

    public final void showReloginDialog(String syncAction) {
        // Called from SyncBroadcastReceiver when a sync failed with -7000, passing the sync action
        // on.
        ReloginDialogFragment.showReloginDialog(syncAction, getSupportFragmentManager(), this);
    }

    public final void showRateAppDialog() {
        // ReviewPromptHelper decides; a checked box on dismissal or a positive click turns the
        // prompt off for later launches.
        if (!ReviewPromptHelper.shouldShowPrompt(this)) {
            return;
        }

        Fragment f = getSupportFragmentManager().findFragmentByTag("frgmt_ask_fro_review");

        if (f == null) {
            SimpleCheckboxDialogFragment.Builder builder = (SimpleCheckboxDialogFragment.Builder) new SimpleCheckboxDialogFragment.Builder()
                    .setTitle(getString(R.string.Information_Feedback_RateApp))
                    .setMessage(getString(R.string.Hotel_Search_Feedback_Message))
                    .setPositiveButtonText(getString(R.string.Hotel_Search_FeedbackQuestion_ToGooglePlay))
                    .setNegativeButtonText(getString(R.string.Dialog_cancelButton))
                    .setCheckboxText(getString(R.string.Hotel_Search_FeedbackQuestion_DontAsk));
            builder.build().show(getSupportFragmentManager(), "frgmt_ask_fro_review");
        }
    }

    @Override
    public void showAllBookings() {
        // Same steps a drawer tap on bookings would end in, but applied directly without the
        // drawer.
        presentationModel.selectMyBookings();
        navigationExecutor.openBookings();
        navigationExecutor.setLastAction(NextDrawerAction.SHOW_MY_BOOKINGS);
    }

    /**
     * Held as pendingAction and lastAction and saved as Serializable in onSaveInstanceState;
     * NO_ACTION means nothing is pending.
     */
    public enum NextDrawerAction {
        SEARCH_HOTELS, SHOW_HRS_DEALS, SHOW_HRS_HOLIDAYS, SHOW_APP_SETTINGS, SHOW_APP_INFORMATION,
        SHOW_QRCODE_SCANNER, SHOW_MY_BOOKINGS, SHOW_MY_FAVORITES, SHOW_MY_HRS_PROFILE, SHOW_LOGIN, NO_ACTION
    }

    public boolean isOneTrustHandled() {
        return oneTrustHandled;
    }

    /**
     * Retained across configuration changes, it carries only the presentation model from
     * saveNavigationModel to restoreNavigationModel.
     */
    public static class SideActivityRetainedDataFragment extends Fragment {

        // Fragment tag
        public static final String FRAGMENT_TAG = "SideActivityRetainedDataFragment";

        public NavigationDrawerPresentationModel retainedNavigationDrawerPresentationModel;

        public SideActivityRetainedDataFragment() {
            // Set in the constructor so every instance is retained, including those the fragment
            // manager recreates.
            setRetainInstance(true);
        }
    }

    /* listener classes */

    public class LoginStateListener implements LoginLogoutListener {

        public final TrackingManager tracker;

        public LoginStateListener(TrackingManager tracker) {
            this.tracker = tracker;
        }

        @Override
        public void onLoginLogoutChanged(boolean isLoggedIn) {
            // The account row is refreshed on every change; a logout also refreshes the content
            // and is tracked.
            presentationModel.refreshAccountItem();
            if (!isLoggedIn) {
                currentFragment.refreshView();
                tracker.track(TrackingConstants.Event.MYHRS_LOGOUT);
            }
        }
    }

    /**
     * Broadcast receiver to get the sync finished intent of the myHRS syncs.
     */
    public class SyncBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the two myHRS sync actions are handled and other actions are ignored; a missing
            // error extra reads as -1.
            String syncingAction = intent.getStringExtra("com.garnolor.android.intent.action.SYNC_FINISHED.action");

            if ("com.garnolor.android.intent.action.SYNC_MY_HRS".equals(syncingAction)
                    || "com.garnolor.android.intent.action.SYNC_MY_HRS_ACCOUNT".equals(syncingAction)) {
                final int syncErrorCode = intent.getIntExtra("com.garnolor.android.intent.action.SYNC_FINISHED.error", -1);
                // the stored password is no longer valid
                if (syncErrorCode == -7000) {
                    SideMenuActivity.reloginForSync(SideMenuActivity.this, syncingAction);
                } else {
                    // A successful sync runs the sync observable again with false, and a failure
                    // other than -7000 is ignored.
                    final boolean syncSuccess = intent.getBooleanExtra("com.garnolor.android.intent.action.SYNC_FINISHED.result", false);
                    if (syncSuccess) {
                        SideMenuActivity.getObserverHub(SideMenuActivity.this).execute(SideMenuActivity.this.syncObservable, Boolean.valueOf(false));
                    }
                }
            }
        }
    }

    /**
     * Executes the navigation requested in the drawer. Most actions are remembered as pending and
     * carried out once the drawer has been closed.
     */
    public class NavigationActionExecutor implements NavigationDrawerPresentationModel.NavigationListener {

        /**
         * pendingAction is what the next drawer close will do, and lastAction is the screen
         * currently shown, used to skip re-opening it.
         */
        public NextDrawerAction pendingAction;
        /**
         * The chained assignment starts both fields at NO_ACTION.
         */
        public NextDrawerAction lastAction = pendingAction = NextDrawerAction.NO_ACTION;
        /**
         * This manager's session data is cleared on every executed drawer action.
         */
        public UserSessionManager tracker;

        public NavigationActionExecutor(UserSessionManager tracker) {
            this.tracker = tracker;
        }

        /**
         * Remembers the action as pending unless it is already the current one, then closes the drawer.
         *
         * @param action the requested action
         */
        public final void navigate(NextDrawerAction action) {
            // For example, with lastAction SEARCH_HOTELS a tap on search sets NO_ACTION and only
            // closes the drawer, while a tap on bookings removes the current fragment now and
            // opens bookings after the close.
            if (!action.equals(getLastAction())) {
                setPendingAction(action);
                // The old content is removed right away, so the container stays empty until the
                // drawer closes and executePendingAction adds the new fragment.
                removeCurrentFragment();
            } else {
                setPendingAction(NextDrawerAction.NO_ACTION);
            }
            closeDrawer();
        }

        public final void replaceFragment(BaseSideMenuFragment replaceFrag) {
            // A null fragment is ignored.
            if (replaceFrag != null) {
                showFragment(replaceFrag);
            }
        }

        public final void startActivitySafely(Activity activityContext, Intent intent) {
            ActivityNavigator.startActivitySafely(activityContext, intent);
        }

        public void openSearch() {
            replaceFragment(SearchMaskFragment.newInstance());
        }

        public void showInformation() {
            Activity activity = SideMenuActivity.this;
            startActivitySafely(activity, new Intent(activity.getApplicationContext(), InformationActivity.class));
        }

        public void showSettings() {
            Activity activity = SideMenuActivity.this;
            startActivitySafely(activity, new Intent(activity.getApplicationContext(), SettingsActivity.class));
        }

        public void openHolidays() {
            replaceFragment(new HRSHolidaysFragment());
        }

        public void showDeals() {
            replaceFragment(DealsFragment.newInstance());
        }

        public void openBookings() {
            replaceFragment(MyHrsReservationsAndFindBookingsFragment.newShowMyBookingsInstance());
        }

        public void openFavorites() {
            replaceFragment(MyHrsFavoritesSideMenuHostFragment.newInstance());
        }

        public void openProfile() {
            replaceFragment(MyHRSAccountFragment.newInstance());
        }

        public void openQrScanner() {
            qrScannerLauncher.launch(SideMenuActivity.this);
        }

        public void removeCurrentFragment() {
            // Nothing is removed when no content is set, and currentFragment keeps pointing at the
            // removed fragment until showFragment replaces it.
            if (getCurrentFragment(SideMenuActivity.this) != null) {
                FragmentTransaction ft = SideMenuActivity.this.getSupportFragmentManager().beginTransaction();
                // fade transition
                ft.setTransition(4099);
                ft.remove(getCurrentFragment(SideMenuActivity.this));
                ft.commit();
            }
        }

        public void closeDrawer() {
            // Closing is skipped while the drawer views are not set up yet.
            if (getDrawerLayout(SideMenuActivity.this) != null && getNavigationView(SideMenuActivity.this) != null) {
                getDrawerLayout(SideMenuActivity.this).closeDrawer(getNavigationView(SideMenuActivity.this));
            }
        }

        public void executePendingAction() {
            // Unlocks the drawer that the row click locked, and resets session data before acting.
            presentationModel.unlockDrawer();
            tracker.getSessionData().clear();
            tracker.reset();
            // Actions that start another activity (login, settings, information) leave lastAction
            // alone, so the previous content still counts as current; fragment actions and the QR
            // scanner update it. pendingAction is reset afterwards so a later close does nothing.
            if (pendingAction != NextDrawerAction.NO_ACTION) {
                switch (pendingAction) {
                    case SEARCH_HOTELS:
                        openSearch();
                        lastAction = pendingAction;
                        break;
                    case SHOW_HRS_DEALS:
                        showDeals();
                        lastAction = pendingAction;
                        break;
                    case SHOW_HRS_HOLIDAYS:
                        openHolidays();
                        lastAction = pendingAction;
                        break;
                    case SHOW_MY_BOOKINGS:
                        openBookings();
                        lastAction = pendingAction;
                        break;
                    case SHOW_MY_FAVORITES:
                        openFavorites();
                        lastAction = pendingAction;
                        break;
                    case SHOW_MY_HRS_PROFILE:
                        lastAction = pendingAction;
                        openProfile();
                        break;
                    case SHOW_LOGIN:
                        SideMenuActivity.openLogin(SideMenuActivity.this);
                        break;
                    case SHOW_APP_SETTINGS:
                        showSettings();
                        break;
                    case SHOW_QRCODE_SCANNER:
                        openQrScanner();
                        lastAction = pendingAction;
                        break;
                    case SHOW_APP_INFORMATION:
                        showInformation();
                        break;
                    default:
                        break;
                }
                pendingAction = NextDrawerAction.NO_ACTION;
            }
        }

        public void setPendingAction(NextDrawerAction pendingAction) {
            this.pendingAction = pendingAction;
        }

        public NextDrawerAction getLastAction() {
            return lastAction;
        }

        public void setLastAction(NextDrawerAction nextDrawerAction) {
            this.lastAction = nextDrawerAction;
        }

        public void openFindBooking(String bookingId, String accessCode) {
            replaceFragment(MyHrsReservationsAndFindBookingsFragment.newFindBookingInstance(bookingId, accessCode));
        }

        /**
         * Fragment screens go through navigate. Information, settings, login and promotion only
         * set a pending action and close the drawer, without removing the current content and
         * without the same-screen check.
         */
        @Override
        public void openHrsHolidays() {
            navigate(NextDrawerAction.SHOW_HRS_HOLIDAYS);
        }

        @Override
        public void openHotelSearch() {
            navigate(NextDrawerAction.SEARCH_HOTELS);
        }

        @Override
        public void openDeals() {
            navigate(NextDrawerAction.SHOW_HRS_DEALS);
            // For a deals deep link the action runs at once instead of on the drawer-closed
            // callback, the deals row is selected, and the flag is cleared.
            if (SideMenuActivity.isDealsRequested(SideMenuActivity.this)) {
                SideMenuActivity.this.navigationExecutor.executePendingAction();
                SideMenuActivity.this.presentationModel.selectDeals();
                SideMenuActivity.setDealsRequested(SideMenuActivity.this, false);
            }
        }

        @Override
        public void openInformation() {
            setPendingAction(NextDrawerAction.SHOW_APP_INFORMATION);
            closeDrawer();
        }

        @Override
        public void openSettings() {
            setPendingAction(NextDrawerAction.SHOW_APP_SETTINGS);
            closeDrawer();
        }

        @Override
        public void openMyBookings() {
            navigate(NextDrawerAction.SHOW_MY_BOOKINGS);
        }

        @Override
        public void openFavourites() {
            navigate(NextDrawerAction.SHOW_MY_FAVORITES);
        }

        @Override
        public void openAccount() {
            navigate(NextDrawerAction.SHOW_MY_HRS_PROFILE);
        }

        @Override
        public void openLogin() {
            setPendingAction(NextDrawerAction.SHOW_LOGIN);
            closeDrawer();
        }

        @Override
        public void openPromotion() {
            // Promotion runs the QR scanner action.
            setPendingAction(NextDrawerAction.SHOW_QRCODE_SCANNER);
            closeDrawer();
        }

    }

    public static class CacheUpdateTask extends AsyncTask<Void, Void, Void> {

        /**
         * Holds only the provider, so a running task keeps no reference to the activity.
         */
        public final CorporateDataProvider cacheUpdater;

        public CacheUpdateTask(CorporateDataProvider cacheUpdater) {
            this.cacheUpdater = cacheUpdater;
        }

        @Override
        public Void doInBackground(Void... voids) {
            CorporateDataProvider updater = cacheUpdater;
            // A null provider is skipped; refreshCache receives 0 and the task returns nothing.
            if (updater != null) {
                updater.refreshCache(0);
            }

            return null;
        }
    }

    /**
     * Static accessors through which inner classes and listeners reach the activity's fields.
     */
    public static BaseSideMenuFragment getCurrentFragment(SideMenuActivity activity) {
        return activity.currentFragment;
    }

    public static UseCaseExecutor getObserverHub(SideMenuActivity activity) {
        return activity.observerHub;
    }

    public static boolean isDealsRequested(SideMenuActivity activity) {
        return activity.dealsRequested;
    }

    public static boolean setDealsRequested(SideMenuActivity activity, boolean dealsRequested) {
        activity.dealsRequested = dealsRequested;
        return dealsRequested;
    }

    public static void openLogin(SideMenuActivity activity) {
        activity.openMyHrsLogin();
    }

    public static DrawerLayout getDrawerLayout(SideMenuActivity activity) {
       return activity.drawerLayout;
    }

    public static NavigationView getNavigationView(SideMenuActivity activity) {
        return activity.navigationView;
    }

    /**
     * Used by SyncBroadcastReceiver for the -7000 case.
     */
    public static void reloginForSync(SideMenuActivity activity, String syncAction) {
        activity.showReloginDialog(syncAction);
    }

    /**
     * Called on each locale change; the reset itself acts only when holidays are shown.
     */
    public static void resetIfHolidays(SideMenuActivity activity) {
        activity.resetToSearch();
    }

    public final void resetToSearch() {
        // Only the holidays screen is replaced. Position 0 is taken as the search row, and the
        // selection is repainted by calling onPropertyChanged directly.
        if (currentFragment instanceof HRSHolidaysFragment) {
            if (navigationExecutor != null) {
                navigationExecutor.openSearch();
                navigationExecutor.setLastAction(NextDrawerAction.SEARCH_HOTELS);
                presentationModel.setSelectedPosition(0);
                onPropertyChanged("drawer.selection");
            }
        }
    }

    public void showFragment(final BaseSideMenuFragment fragment) {
        // A null fragment is ignored.
        if (fragment == null) {
            return;
        }

        // clearing added fragments
        if (currentFragment != null) {
            // The outgoing fragment gets a chance to clear fragments it added before it is
            // replaced.
            currentFragment.onClearAddedFragments();
        }

        // update current and replace
        currentFragment = fragment;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // fade transition
        ft.setTransition(4099);
        // Replaces the container content under the fragment's own tag.
        ft.replace(R.id.fragment_wrapper, currentFragment, currentFragment.getFragmentTag());
        ft.commit();

        updateActionBar(currentFragment);
        // A new screen restarts the double back press count.
        backPressedOnce = false;

        // Analytics and session data restart for each new screen.
        AnalyticsHelper.reset();
        userSessionManager.getSessionData().clear();
        userSessionManager.reset();
        AnalyticsHelper.attach(this);
    }

    public void showSearchHotels() {
        // Like resetToSearch but for any current screen.
        navigationExecutor.openSearch();
        navigationExecutor.setLastAction(NextDrawerAction.SEARCH_HOTELS);
        presentationModel.setSelectedPosition(0);
        onPropertyChanged("drawer.selection");
    }

    public final void updateActionBar(BaseSideMenuFragment fragment) {
        ImageView actionBarLogo = (ImageView) findViewById(R.id.actionbar_hrs_brand);
        TextView actionBarTitle = (TextView) findViewById(R.id.actionbar_title);

        // A resource id of 0 means none: a missing title is made invisible but keeps its space,
        // while a missing logo is removed from the layout.
        int titleResId = fragment.getActionBarTitle();
        int logoResId = fragment.getActionBarLogo();
        if (titleResId != 0) {
            actionBarTitle.setVisibility(View.VISIBLE);
            actionBarTitle.setText(titleResId);
        } else {
            actionBarTitle.setVisibility(View.INVISIBLE);
        }

        if (logoResId != 0) {
            actionBarLogo.setVisibility(View.VISIBLE);
            actionBarLogo.setImageResource(logoResId);
        } else {
            actionBarLogo.setVisibility(View.GONE);
        }
    }

    public class SearchResetListener implements LocaleChangedObserver {

        @Override
        public void onLocaleChanged(Unit status) {
            // Routes through the static helper to resetToSearch.
            resetIfHolidays(SideMenuActivity.this);
        }
    }

}
