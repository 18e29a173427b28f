/*
 * Runs app-wide startup from a content provider's attachInfo, which the platform calls when it
 * installs the provider, before Application.onCreate and before any activity starts. attachInfo
 * stops first on a rooted device. Otherwise it sets up push messaging, preferences, modules,
 * remote config and crash reporting, and registers the tracking and data modules on the
 * TrackingManager field. It stops again if that manager's process check fails. Only when both
 * checks pass does it go on to count the launch, start the startup component, register receivers
 * and lifecycle observers, and run the startup task. The public fields hold the components this
 * sequence uses, and each is read only after PushRegistrar.inject has been given this provider.
 */
package com.garnolor.android;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.garnolor.android.common.accengage.AccengageLockLifecycleObserver;
import com.garnolor.android.common.app.OnAppMoveToForegroundObservable;
import com.garnolor.android.common.cognito.AWSCognitoHelper;
import com.garnolor.android.common.cognito.CognitoSessionExpiredBroadcastReceiver;
import com.garnolor.android.common.locale.AppLocaleChangeObservable;
import com.garnolor.android.common.myhrs.favorites.LastFavoritesHolder;
import com.garnolor.android.common.onetrust.OneTrustManager;
import com.garnolor.android.common.push.PushTokenRegistrationWorker;
import com.garnolor.android.corporatesetup.CorporateConfigurationProcessManager;
import com.garnolor.android.myhrs.MyHrsSyncTriggerBroadcastReceiver;
import com.garnolor.android.common.tracking.hockeyapp.HockeyAppService;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.concurrent.TimeUnit;

import unnamed.ActivityCallbacks;
import unnamed.ActivityNavigator;
import unnamed.ApiConfig;
import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.AppForegroundCallback;
import unnamed.AppLifecycleCallbacks;
import unnamed.Log2;
import unnamed.AppPreferences;
import unnamed.AnalyticsHelper;
import unnamed.ComponentRequest;
import unnamed.ComponentWarmup;
import unnamed.ConnectivityMonitor;
import unnamed.CorporateDataProvider;
import unnamed.CrashListener;
import unnamed.DataModule;
import unnamed.ErrorReporter;
import unnamed.FeatureFlags;
import unnamed.FeatureFlagsHolder;
import unnamed.LifecycleTracker;
import unnamed.LocationProvider;
import unnamed.ModuleInitializer;
import unnamed.MyHrsAccountManager;
import unnamed.OptionalModule;
import unnamed.PendingSync;
import unnamed.PushConfig;
import unnamed.PushHandler;
import unnamed.PushHandlerInitializer;
import unnamed.PushRegistrar;
import unnamed.RemoteConfigFetcher;
import unnamed.RootChecker;
import unnamed.SearchCacheListenerHost;
import unnamed.SessionState;
import unnamed.SettingsProvider;
import unnamed.ServiceModule;
import unnamed.SharedComponents;
import unnamed.StartupTask;
import unnamed.StorageModule;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;
import unnamed.TrackingModuleFactory;

/**
 * Initializes the app wide dependencies from {@link #attachInfo(Context, ProviderInfo)}.
 */
public class HRSAppInitContentProvider extends ContentProvider {

    public static final String TAG = HRSAppInitContentProvider.class.getSimpleName();

    static {
        // The static block runs once when the class is loaded, so these build values are in
        // FeatureFlags before attachInfo or any other member of this class runs.
        Log2.log("[HRSAppInitContentProvider] static area accessed");

        // build information
        FeatureFlags.BUILD_ID = "9qewfq5xtyu3";
        FeatureFlags.DEBUGGABLE = false;
        FeatureFlags.PACKAGE_NAME = "com.example.b2c.android";
        FeatureFlags.BUILD_DATE = "2021-03-15T13:37Z";
        FeatureFlags.BETA = false;
        FeatureFlags.BUILD_NUMBER = "8.24.1-build43";
        FeatureFlags.COMMIT_HASH = "88ccb7e4be";
        FeatureFlags.FLAVOR_SUFFIX = "";
        FeatureFlags.VERSION_CODE = 8240101;
        FeatureFlags.VERSION_NAME = "8.24.1";
        // registerModules reads TEST_BUILD to decide whether optionalModule is registered, so with
        // false here that module is skipped.
        FeatureFlags.TEST_BUILD = false;
        FeatureFlags.STAGING = false;
    }

    // these objects contain the references to the components that shall be initialized
    public TrackingManager appModules;
    /**
     * Handed to appInitializer.initialize near the end of attachInfo, after the receivers are
     * registered.
     */
    public PushConfig pushConfig;
    /**
     * Given to PushHandlerInitializer.init only after the process lifecycle observers have been
     * added.
     */
    public PushHandler pushHandler;
    /**
     * First handed to lifecycleTracker.track, then started, in that order, during attachInfo.
     */
    public LocationProvider startupComponent;
    public DataModule dataModule;
    public StorageModule storageModule;
    public ServiceModule serviceModule;
    /**
     * Registered on appModules only when FeatureFlags.TEST_BUILD is true.
     */
    public OptionalModule optionalModule;
    public SettingsProvider settingsProvider;
    public FeatureFlagsHolder featureFlags;

    /**
     * Used in three places: AnalyticsHelper.init, the B2C tracking module builder, and
     * initialize(pushConfig) near the end of attachInfo.
     */
    public CorporateDataProvider appInitializer;
    public ApiConfig apiConfig;
    public TrackingBundleFactory appUsageTracker;

    public AppLocaleChangeObservable localeChangeObservable;

    public SearchCacheListenerHost appConfig;
    public ConnectivityMonitor connectivityMonitor;
    public SessionState sessionState;
    public ErrorReporter sessionStore;
    public MyHrsAccountManager userPreferences;
    /**
     * Only read on API 26 and above, where the legacy notification channels are deleted.
     */
    public NotificationManager notificationManager;
    public OneTrustManager oneTrustManager;
    public LastFavoritesHolder lastFavoritesHolder;
    public AWSCognitoHelper cognitoHelper;

    public CorporateConfigurationProcessManager corporateConfigManager;

    public LifecycleTracker lifecycleTracker;
    /**
     * Registered as activity lifecycle callbacks after startupComponent has started, and apart
     * from appLifecycleCallbacks, which registerModules registers earlier.
     */
    public ActivityCallbacks activityCallbacks;

    /**
     * Installed on Crashes before AppCenter.start runs.
     */
    public CrashListener crashListener;

    public StartupTask startupTask;

    public AppLifecycleCallbacks appLifecycleCallbacks;

    /**
     * Gets foregroundCallback as a subscriber before it is added to the process lifecycle, so the
     * callback is in place for the first event it passes on.
     */
    public OnAppMoveToForegroundObservable appForegroundObservable;
    public AppForegroundCallback foregroundCallback;

    /**
     * Picks the push application id string by app variant. B2B is tested first, then B2C, and any
     * other variant falls back to the china id.
     */
    public final String getApplicationId(Context context) {
        if (ActivityNavigator.isB2b(context)) {
            return context.getString(R.string.b2b_application_id);

        } else if (ActivityNavigator.isB2c(context)) {
            return context.getString(R.string.b2c_application_id);
        }

        return context.getString(R.string.china_application_id);
    }

    /**
     * The order of steps matters. Each return before super.attachInfo also skips onCreate, which
     * only super.attachInfo calls.
     */
    @Override
    public void attachInfo(@NonNull Context context, ProviderInfo info) {
        // The root check comes before anything else, so on a rooted device no field is read and
        // none of the setup below runs.
        RootChecker checker = RootChecker.get(context);
        // if the device is rooted, abort initializing of the app wide dependencies
        if (checker.isRooted()) {
            Log2.warn(TAG, "Device rooting detected, abort initializing of the app wide dependencies");
            return;
        }

        // The cast holds because getApplicationContext of a running app returns its Application
        // object.
        final Application application = (Application) context.getApplicationContext();

        // debug
        Log2.log("[HRSAppInitContentProvider.attachInfo] received application class : " + application.getClass().getCanonicalName(), false);

        // The observer is created now but only added to the process lifecycle at the very end of
        // attachInfo.
        AccengageLockLifecycleObserver accengageLockLifecycleObserver = new AccengageLockLifecycleObserver(context);

        initFirebaseMessaging(context);

        // Receives this provider together with the app component. Every field read later in
        // attachInfo is used only after this call, so it has to stay ahead of them.
        PushRegistrar.inject(this, application, AppComponentProvider.instance.getComponent());
        // Called here only so the shared instance exists early; the same instance is fetched again
        // before the launch count is raised.
        AppPreferences.getInstance(application);
        ModuleInitializer.init(application);

        // remove legacy notification channels
        deleteLegacyNotificationChannels(application);

        // debug
        Log2.log("[HRSAppInitContentProvider.attachInfo] main module services initialized", false);

        localeChangeObservable.register(application);

        // Disables SharedComponents and clears the cached component under the key that
        // initRemoteConfig executes under, so remote config setup starts from an empty slot.
        SharedComponents.setEnabled(false);

        // reset the cached shared component
        SharedComponents.put("sharedApplicationComponentWithoutUiInteraction", null);

        initRemoteConfig(application);

        initCrashReporting(application);

        AnalyticsHelper.init(settingsProvider, featureFlags, appInitializer, userPreferences);

        // Registration comes before the process check, so the modules and appLifecycleCallbacks
        // stay registered even when the method returns at that check.
        registerModules(appModules, application);

        // A failed check ends setup here. Crash reporting and modules are already set up, but the
        // launch count, receivers, lifecycle observers and super.attachInfo are skipped.
        if (appModules.isProcessCheckFailed(application)) {
            // debug
            Log2.log("[HRSAppInitContentProvider.attachInfo] init aborted because of tracking process check", false);

            return;
        }

        doNothing();

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(application);

        final AppPreferences appPreferences = AppPreferences.getInstance(application);
        // Each start that passes both checks adds one to launchCount, so 4 becomes 5.
        appPreferences.launchCount++;

        ComponentWarmup.warmUp();

        lifecycleTracker.track(startupComponent);

        startupComponent.start();

        registerLifecycleCallbacks(application);

        // LocalBroadcastManager receivers only get intents sent through that manager inside this
        // process. The Cognito receiver reacts to the action string in its filter.
        localBroadcastManager.registerReceiver(new MyHrsSyncTriggerBroadcastReceiver(), MyHrsSyncTriggerBroadcastReceiver.loginChangedFilter());
        localBroadcastManager.registerReceiver(new CognitoSessionExpiredBroadcastReceiver(), new IntentFilter("cognitoSessionExpiredIntent"));

        handlePendingSync(application);

        corporateConfigManager.registerLogoutReceiver(application);

        appInitializer.initialize(pushConfig);

        // schedule the push token registration
        PushTokenRegistrationWorker.enqueue(application);

        // debug
        Log2.log("[HRSAppInitContentProvider.attachInfo] initialization finished", false);

        // super.attachInfo stores the context and provider info and calls onCreate, so
        // AppContextHolder.context is set only from this point on.
        super.attachInfo(context, info);

        // subscribe to app foreground events
        appForegroundObservable.subscribe(foregroundCallback);

        // start receiving app level life cycle events
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appForegroundObservable);
        // An observer newly added to ProcessLifecycleOwner is brought up to the process's current
        // state, so both observers also get the events that have already happened.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(accengageLockLifecycleObserver);

        PushHandlerInitializer.init(pushHandler, application);

        startupTask.run();

        cognitoHelper.initializeClient();
    }

    /**
     * Builds options from the variant's application id and the sender id resource, then registers
     * them under a fixed name. That app instance sits beside the default FirebaseApp instead of
     * replacing it. A second call in the same process would throw because the name is already
     * taken.
     */
    public final void initFirebaseMessaging(@NonNull final Context context) {
        FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
        builder.setApplicationId(getApplicationId(context));
        builder.setGcmSenderId(context.getString(R.string.sender_id));
        FirebaseApp.initializeApp(context, builder.build(), "firebase_push_messaging_project");
    }

    /**
     * Initializes the remote config.
     *
     * @param context the application context
     */
    public final void initRemoteConfig(final Context context) {
        // The initializer only sets the minimum remote config fetch interval to three minutes.
        // execute runs it under the shared key that attachInfo cleared just before.
        ComponentRequest<Void, Void> request = SharedComponents.create(context, "initRemoteConfig", Void.class, Void.class);
        request.setInitializer((ctx, input, component) -> {
            RemoteConfigFetcher.setMinFetchInterval(3L, TimeUnit.MINUTES);
        }).execute(null, "sharedApplicationComponentWithoutUiInteraction");
    }

    public final void deleteLegacyNotificationChannels(final Context context) {
        // Notification channels exist only from API 26 (O) on, so older devices have nothing to
        // delete.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel("geofence_notification_channel_id");
            notificationManager.deleteNotificationChannel("velsarel_notification_channel_id");
            notificationManager.deleteNotificationChannel("d360_notification_channel_id");
        }
    }

    /**
     * Syncs only when a sync is marked pending, and clears the mark before sync runs, so
     * hasPending is already false while the sync is in progress.
     */
    public final void handlePendingSync(final Context context) {
        PendingSync pendingSync = new PendingSync(context);
        if (pendingSync.hasPending()) {
            pendingSync.setPending(false);
            pendingSync.sync();
        }
    }

    /**
     * Stores the application context in a static holder. Returning false when there is no context
     * reports that the provider failed to start.
     */
    @Override
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public boolean onCreate() {
        // debug
        Log2.log("[HRSAppInitContentProvider.onCreate] start");

        if (getContext() == null) {
            Log2.log("[HRSAppInitContentProvider.onCreate] context is null, that should never happen!!!", false);
            return false;
        }

        AppContextHolder.context = getContext().getApplicationContext();
        return true;
    }

    /**
     * The provider serves no data. insert, query and getType return null, and update and delete
     * report zero rows.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    /**
     * Only the B2C variant gets a tracking module, built from the app component with the
     * application and eight of the fields. The data, storage and service modules are registered on
     * every call, in that order, and optionalModule only in test builds.
     */
    public final void registerModules(final TrackingManager appModules, final Application app) {
        TrackingModuleFactory trackingModuleFactory;
        if (ActivityNavigator.isB2c(app)) {
            trackingModuleFactory = AppComponentProvider.instance.getComponent().get(TrackingModuleFactory.Builder.class)
                    .build(app, appInitializer, connectivityMonitor, sessionState, userPreferences, apiConfig, sessionStore, lastFavoritesHolder, oneTrustManager);
            appModules.register(trackingModuleFactory);
        }

        appModules.register(dataModule);
        appModules.register(storageModule);
        appModules.register(serviceModule);

        if (FeatureFlags.TEST_BUILD) {
            appModules.register(optionalModule);
        }

        app.registerActivityLifecycleCallbacks(appLifecycleCallbacks);
    }

    public final void registerLifecycleCallbacks(final Application app) {
        app.registerActivityLifecycleCallbacks(activityCallbacks);
    }

    /**
     * The listener is set before App Center starts with the Crashes service. The extra service is
     * started only when HockeyAppService.isHockeyAppBuild says so.
     */
    public final void initCrashReporting(final Application app) {
        Crashes.setListener(crashListener);
        AppCenter.start(app, "<APP_CENTER_APP_SECRET>", Crashes.class);
        if (HockeyAppService.isHockeyAppBuild(app)) {
            app.startService(new Intent(app, HockeyAppService.class));
        }
    }

    public final void doNothing() {
    }
}
