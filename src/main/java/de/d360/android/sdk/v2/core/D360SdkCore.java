package de.d360.android.sdk.v2.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.actions.ShowNotificationAction;
import de.d360.android.sdk.v2.activities.AbstractActivityForOverlay;
import de.d360.android.sdk.v2.activities.D360DisplayOverlayActivity;
import de.d360.android.sdk.v2.broadcast.ScreenLockReceiver;
import de.d360.android.sdk.v2.infoUtils.AppInstanceInfo;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.net.Queue;
import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.parsers.ActionsParser;
import de.d360.android.sdk.v2.push.GcmService;
import de.d360.android.sdk.v2.sdk.Container;
import de.d360.android.sdk.v2.sdk.D360Config;
import de.d360.android.sdk.v2.sdk.Version;
import de.d360.android.sdk.v2.sdk.deeplink.Deeplink;
import de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState;
import de.d360.android.sdk.v2.sdk.overlay.OverlayQueueState;
import de.d360.android.sdk.v2.sdk.session.Session;
import de.d360.android.sdk.v2.storage.CustomerDataUtil;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.storage.SQLHelper;
import de.d360.android.sdk.v2.storage.db.SQLHelpersManager;
import de.d360.android.sdk.v2.storage.db.datasource.AssetQueueDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.BannerDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.FileDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.QueueMessageDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.UrlMappingDataSource;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.utils.ApplicationState;
import de.d360.android.sdk.v2.utils.CrmRegistrationService;
import de.d360.android.sdk.v2.utils.D360Date;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.NotificationExtrasStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
 * Keep as utility class for all SDK united map services, contexts, settings and all
 * other things changeable that must be in one place for sharing across different sdk instances.
 */
public class D360SdkCore {

    /**
     * When true, init compares the stored customer info with the hash of the current API key and
     * may erase all SDK storage.
     */
    public static boolean executeUnsafeOperations = false;

    /**
     * The extra key read by parseActivityIntentExtras to detect notification opens.
     */
    public final static String LAUNCH_TYPE_STRING = "LAUNCH_TYPE";

    /**
     * Static array to store all available plugins for initialization
     */
    private static ArrayList<D360SdkPlugin> sdkPlugins = new ArrayList<D360SdkPlugin>();
    /**
     * Set by performUnsafeOperations once an erase has run; never reset in this class.
     */
    public static boolean unsafeOperationsExecuted = false;

    /**
     * Allow to use constants in code for SDK services getting.
     * To avoid collision all services must be prefixed with class package.
     */
    public interface ServiceName {
        /** Prefix */
        String PREFIX = "de.d360.android.sdk.v2";

        /** External file storage */
        String SDK_EXTERNAL_STORAGE = ServiceName.PREFIX + ".storage.ExternalStorage";

        /** Plugin broadcaster */
        String SDK_PLUGIN_BROADCASTER = ServiceName.PREFIX + ".core.D360SdkPluginBroadcaster";

        /** Deeplink service */
        String SDK_DEEPLINK = ServiceName.PREFIX + ".sdk.deeplink.Deeplink";

        /** Overlay activity state service */
        String SDK_OVERLAY_ACTIVITY_STATE = ServiceName.PREFIX + ".sdk.overlay.OverlayActivityState";
    }

    public final static String D360_SDK_HASHING_SALT = "HASHING_SALT_PLACEHOLDER";

    public static AbstractActivityForOverlay ovlInstance = null;

    /** Application launcher intent instance */
    private static Intent launchIntent = null;

    /** Default time in seconds for indirect open method */
    public static final int DEFAULT_INDIRECT_OPEN_TIMEOUT = 1800;

    /** Application context */
    static Context applicationContext = null;

    /** SDK preferences */
    private static D360SharedPreferences sharedPreferencesModel = null;

    /** Queue service instance */
    private static Queue queueService = null;

    /** Events service instance */
    private static D360Events eventsService = null;

    /** Application state service instance */
    private static ApplicationState applicationStateService = null;

    /** Session instance */
    private static Session sessionService = null;

    /** 360 API-KEY instance. */
    static String apiKey = null;

    /** GCM sender id */
    private static String gcmSender = null;

    /** Was app opened from notification? */
    private static boolean appOpenedFromNotification = false;

    /** Was detected indirect open event? */
    private static boolean indirectOpenDetected = false;

    /** Value keeper for notification small icon */
    private static int notificationSmallIconResource = 0;

    public static D360ConfigContext getConfigContext() {
        return configContext;
    }

    private static D360ConfigContext configContext = null;
    private static CrmRegistrationService crmRegistrationService = null;
    /**
     * Guards onDispatchUiOperations so the start overlay logic runs once per open.
     */
    private static boolean ovlAtStartDisplayed = false;

    /**
     * Null until initSdkServices; getService returns null before then.
     */
    private static Container sContainer;

    /**
     * The intent is copied, so later changes to the caller's instance do not affect the stored
     * one. Must be called after init: the application state service is dereferenced without a null
     * check.
     */
    public static void setLaunchIntent(Intent intent) {
        if(intent != null){
            launchIntent = new Intent(intent);
            getApplicationStateService().onSetIntent();
            D360Log.i(
                    "(D360SdkInternalCore#setLaunchIntent()) " +
                            "Intent set"
            );
        } else {
            D360Log.e(
                    "(D360SdkInternalCore#setLaunchIntent()) " +
                            "NULL instance used!"
            );
        }
    }

    /**
     * Runs once per process. applicationContext doubles as the initialized marker, so a second
     * call only logs. A call with a null application leaves it null, so a later call can still
     * initialize. Resources must be parsed before initSdkServices because the API key hash and
     * ExternalStorage use apiKey. Plugins are initialized after the services so they see the final
     * configContext.
     */
    public static void init(Application application, D360ConfigContext configContext) {
        if(applicationContext != null){
            D360Log.e(
                    "(D360SdkInternalCore#init()) " +
                            "Double SDK initialization!"
            );
        } else if(application == null){
            D360Log.e(
                    "(D360SdkInternalCore#init()) " +
                            "Application instance is NULL!"
            );
        } else {
            D360Log.i(
                "(D360SdkInternalCore#init()) " +
                    "App initialization. SDK Version: " + Version.getSdkVersion()
            );

            applicationContext = application.getApplicationContext();

            // A null config keeps the previous value, which is null on a first call.
            // isIndirectOpenEnabled dereferences configContext without a check.
            if(configContext != null) {
                D360SdkCore.configContext = configContext;
            }

            // register default SDK helper
            SQLHelpersManager.getInstance()
                    .registerHelper(new SQLHelper(getApplicationContext()), "defaultSQLHelper");

            // Parse and check config from Manifest
            D360SdkCore.parseXmlResources();

            // Reacquire instances & check state from previous app run
            initSdkServices();

            // Init registered plugins
            initPlugins();

            // start registration service if needed
            if((crmRegistrationService != null ) && !crmRegistrationService.isRegistered()) {
                // Registration starts right after plugins initialize, only when not yet
                // registered.
                crmRegistrationService.register(application);
            }

            // File storage cleanup runs in D360RequestService on every successful init.
            runFilesStorageGC();
        }
    }

    /**
     * Add plugin to sdk plugin list
     * @param plugin d360 plugin instance
     */
    public static void addPlugin(D360SdkPlugin plugin) {
        // Only plugins added before initPlugins runs are initialized. There is no duplicate check,
        // so a plugin added twice is initialized twice.
        sdkPlugins.add(plugin);
    }

    /**
     * Run external files storage GC
     */
    public static void runFilesStorageGC() {
        // Needs applicationContext; before init, startService is called on null.
        // D360RequestService dispatches the work by this action string.
        final Intent runFilesStorageGCIntent = new Intent(applicationContext, D360RequestService.class);

        runFilesStorageGCIntent.setAction("de.d360.android.sdk.v2.run.files.storage.gc");
        applicationContext.startService(runFilesStorageGCIntent);
    }

    /*************************************************************************
     * APP SDK SESSION HANDLERS - next few methods are concerned with handling
     * the app session to distribute different states of the app to the
     * ApplicationStateService and call stateful SDK services.
     ************************************************************************/
    /**
     * Prepare SDK for application next run. Methods that is more than simple getters and setters
     */
    public static void onActivityResume(Activity activity) {
        // Runs on every resume, and also checks for an app update through AppInstanceInfo.
        cancelNotification();

        DeviceInfo deviceInfoUpdate = new DeviceInfo();
        deviceInfoUpdate.updateWindowDimension(activity);

        if (activity != null) {
            D360Log.i(
                "(D360Sdk#onResume()) " +
                    "Resuming activity: " +
                    activity.getClass().getName()
            );
        }

        if (getApplicationStateService() != null) {
            getApplicationStateService().onActivityResume(activity);
        }

        // The referrer event is sent on every resume while getInstallReferrerEventQueued() is
        // false.
        if ((getD360SharedPreferences() != null) && !getD360SharedPreferences().getInstallReferrerEventQueued()) {
            final String installReferrer = getD360SharedPreferences().getPlayStoreReferrer();
            final String installReferrerStore = getD360SharedPreferences().getInstallReferrerStore();
            final int playServicesVersion = GcmService.getGooglePlayServicesVersion();

            getEventsService().appInstallReferrerReceived(installReferrer, installReferrerStore, playServicesVersion);
        }
    }

    /**
     * Order matters. parseActivityIntentExtras sets appOpenedFromNotification, which
     * checkIndirectOpenTimeout and trackStartEvents read. The deeplink service is reset and given
     * the current launchIntent before execute. trackStartEvents then reads the deeplink target.
     */
    public static void onApplicationOpened() {
        if((crmRegistrationService != null ) && !crmRegistrationService.isRegistered()) {
            // Retries CRM registration on every open until it succeeds.
            crmRegistrationService.register(getApplicationContext());
        }
        D360Log.i(
            "(D360Sdk#onApplicationOpened()) " +
                "Track start events"
        );

        // Must precede checkIndirectOpenTimeout, which reads the notification flag set here.
        parseActivityIntentExtras();

        // Check and clear saved values of Indirect Open if it is time to do it...
        checkIndirectOpenTimeout();

        // Execute deeplink
        Deeplink deeplinkService = (Deeplink) getService(ServiceName.SDK_DEEPLINK);
        // The deeplink service is not null-checked; getService returns null before init.
        deeplinkService.reset();
        deeplinkService.setLaunchIntent(launchIntent);
        deeplinkService.execute();

        // Runs after the deeplink has executed, so the open event can carry its target.
        trackStartEvents();

        ((D360SdkPluginBroadcaster) getService(ServiceName.SDK_PLUGIN_BROADCASTER))
                .notifyPlugins(D360SdkPluginBroadcaster.ACTION_APP_OPENED, null);

        // Send all delayed actions
        if (queueService != null) {
            queueService.onApplicationOpened();
        }
    }

    public static void onActivityStop(Activity activity) {
        if (activity != null) {
            D360Log.i(
                "(D360Sdk#onStop()) " +
                    "Stopping activity: " +
                    activity.getClass().getName()
            );
        }

        if (getApplicationStateService() != null) {
            getApplicationStateService().onActivityStop(activity);
        }
    }

    public static void onWindowFocusChanged (Activity activity, boolean hasFocus) {
        if (getApplicationStateService() != null) {
            getApplicationStateService().onActivityFocusChanged(activity, hasFocus);
        }
    }

    /**
     * Clearing ovlAtStartDisplayed lets the next open try a start overlay again.
     * resetCurrentInstance runs last, after the close event and queue flush.
     */
    public static void onApplicationClosed() {
        ovlAtStartDisplayed = false;

        if (getApplicationStateService() != null) {
            getApplicationStateService().setDispatchUiOperationCalled(false);
        }
        trackAppClosed();
        ((D360SdkPluginBroadcaster) getService(ServiceName.SDK_PLUGIN_BROADCASTER))
                .notifyPlugins(D360SdkPluginBroadcaster.ACTION_APP_CLOSED, null);

        // Send all delayed actions
        if (queueService != null) {
            queueService.onApplicationClosed();
        }

        resetCurrentInstance();
    }

    /**
     * Synchronized on the class, so concurrent calls cannot both pass the ovlAtStartDisplayed
     * check.
     */
    public synchronized static void onDispatchUiOperations() {
        if (getApplicationStateService() != null) {
            getApplicationStateService().setDispatchUiOperationCalled(true);
        }

        // The start overlay is attempted once per app open; onApplicationClosed clears the flag.
        // Priority order: first, the first-start overlay when CRM registration is still pending,
        // not FAILED and online. Otherwise, triggerFromNotification for notification or indirect
        // opens. Then nextStart. Then "now", but only while the app is waiting for its first start
        // overlay.
        if(!ovlAtStartDisplayed) {
            // Try to execute next start overlay
            ovlAtStartDisplayed = true;

            D360Log.i("(D360Sdk#onDispatchUiOperations()) XXXX starting overlay activity ");
            // crmRegistrationService is created in initSdkServices, so this method requires init
            // to have run.
            if (!crmRegistrationService.isRegistered()
                    && crmRegistrationService.getState() != CrmRegistrationService.State.FAILED
                    && RequestUtils.hasInternetConnection()) {
                D360Log.i("(D360Sdk#onDispatchUiOperations()) XXXX starting overlay activity ");
                OverlayActivityState overlayActivityState = (OverlayActivityState) getService(ServiceName.SDK_OVERLAY_ACTIVITY_STATE);
                // Delay 0 starts the first-start overlay immediately.
                overlayActivityState.startOverlayActivity("firstStart", 0L);

            } else {
                AssetQueueModel lastNextStartRecord = null;

                // If app is open due to notification click -> try to take triggerFromNotification Overlay from Queue
                if (appOpenedFromNotification || indirectOpenDetected) {
                    lastNextStartRecord = AssetQueueDataSource.getInstance().getLastRecord(
                            "triggerFromNotification"
                    );

                    // If notification triggerFromNotification Overlay does not exist -> take regular last one with nextStart
                    if (lastNextStartRecord == null) {
                        lastNextStartRecord = AssetQueueDataSource.getInstance().getLastRecord(
                                "nextStart"
                        );
                    }
                }

                // In all others cases -> try to take last nextStart Overlay
                if (lastNextStartRecord == null) {
                    lastNextStartRecord = AssetQueueDataSource.getInstance().getLastRecord(
                            "nextStart"
                    );
                }

                // Last in case - take first overlay from queue if it must be displayed

                if(    lastNextStartRecord == null
                        && getApplicationStateService() != null
                        && getApplicationStateService().isWaitingFirstStartOverlay()
                    ){
                    lastNextStartRecord = AssetQueueDataSource.getInstance().getLastRecord(
                            "now"
                    );

                    // The waiting flag is cleared even when no "now" record exists, so this
                    // fallback is tried only once.
                    getApplicationStateService().setWaitingFirstStartOverlay(false);
                }

                // Run chosen overlay
                if (lastNextStartRecord != null) {
                    executeQueuedOverlay(lastNextStartRecord);
                }
            }
        }
    }

    /**
     * SDK preferences default values
     */
    public static void setDefaultSdkValues() {
        // Reads the field directly, so sharedPreferencesModel must already be set. The default is
        // 1800 seconds, which is 30 minutes.
        sharedPreferencesModel.setDefaultIndirectOpenTimeout(DEFAULT_INDIRECT_OPEN_TIMEOUT);
    }

    /**
     * Get SDK service by name
     * @param name service name from available list of values in ServiceName
     * @return service instance
     */
    public static Object getService(String name) {
        // Returns null before init without logging. After init, an unknown name also returns null
        // and is logged.
        Object service = null;

        if(sContainer != null) {
            service = sContainer.get(name);

            if (service == null) {
                D360Log.e(
                        "(D360SdkCore#getService()) " +
                                "Null service: " +
                                name + "!"
                );
            }
        }

        return service;
    }

    /**
     * SDK Singletons init. Simple gets-sets and than stateful model compares.
     */
    protected static void initSdkServices() {
        new D360Config();

        // Each call builds a new container, replacing every earlier registration.
        sContainer = new Container();

        // Reference models
        final CustomerDataUtil customerDataUtil = new CustomerDataUtil(applicationContext);

        // The loaders read apiKey, applicationContext and the config context only when load()
        // runs, not at registration.
        sContainer.registerService(ServiceName.SDK_EXTERNAL_STORAGE, new Container.Injectable() {
            @Override
            public Object load() {
                return new ExternalStorage(applicationContext, apiKey);
            }
        });

        sContainer.registerService(ServiceName.SDK_PLUGIN_BROADCASTER, new Container.Injectable() {
            @Override
            public Object load() {
                return new D360SdkPluginBroadcaster(applicationContext);
            }
        });

        sContainer.registerService(ServiceName.SDK_DEEPLINK, new Container.Injectable() {
            @Override
            public Object load() {
                OverlayQueueState overlayQueueState = new OverlayQueueState(AssetQueueDataSource.getInstance(), FileDataSource.getInstance());
                Deeplink deeplinkService = new Deeplink(applicationContext, overlayQueueState);

                if (getConfigContext() != null) {
                    // The callback is captured when the deeplink service loads; a later config
                    // change is not seen.
                    deeplinkService.setDeeplinkCallback(getConfigContext().getDeeplinkCallback());
                }

                return deeplinkService;
            }
        });

        applicationStateService = ApplicationState.getInstance();

        // Set field  sharedPreferencesModel before use setDefaultSdkValues (use in setDefaultSdkValues internally)
        sharedPreferencesModel = D360SharedPreferences.getInstance();

        // An uninitialized preferences instance is dropped here. registeredBefore is then false,
        // and getD360SharedPreferences refetches the instance on its next call. An initialized one
        // gets the SDK default values.
        if (!sharedPreferencesModel.isInitialized()) {
            sharedPreferencesModel = null;
        } else {
            setDefaultSdkValues();
        }

        // Must be set before init; changing it later has no effect on this run.
        if(executeUnsafeOperations) {
            D360Log.d(
                    "D360SdkInternalCore::initSdkServices: Entering unsafe SDK mode"
            );

            // If apiKey changed - erase device & person values and in-app storage
            String lastCustomerInfo = customerDataUtil.getCustomerInfo();
            String hashed = customerDataUtil.hashString(apiKey);
            // CrmRegistrationService.State.valueOf throws IllegalArgumentException if the stored
            // registration state is not an enum constant name. A null state is excluded before the
            // call.
            Boolean registeredBefore = (sharedPreferencesModel != null)
                    && (sharedPreferencesModel.getCrmRegistrationState() != null)
                    && (CrmRegistrationService.State.valueOf(sharedPreferencesModel.getCrmRegistrationState()) ==
                        CrmRegistrationService.State.REGISTERED
                        );

            // An erase needs both conditions. The device must have reached REGISTERED on an
            // earlier run, and the stored customer info must be missing or differ from the hash of
            // the current key. For example, a device registered under key A that now starts with
            // key B is wiped. A device that never registered keeps its data even when the key
            // changes.
            if (registeredBefore && ((lastCustomerInfo == null) || !lastCustomerInfo.equals(hashed))) {
                D360Log.d(
                        "D360SdkInternalCore::initSdkServices: Starting ERASE!"
                );

                // The erase runs before persistCustomerInfo and restoreDeviceAndPersonIds. So the
                // new key's hash is stored after the wipe, and ids are restored only from whatever
                // preferences survive it.
                performUnsafeOperations(true);
            }
        }

        // Persist apiKey hash as customer info
        customerDataUtil.persistCustomerInfo(apiKey);

        // Restore if necessary
        restoreDeviceAndPersonIds();

        // All simple gets-sets completed. Next stateful creations.
        queueService = Queue.getInstance();
        eventsService = D360Events.getInstance();
        sessionService = Session.getInstance();

        // Created after preferences and the queue so that init() can read stored registration
        // state.
        crmRegistrationService = new CrmRegistrationService();
        crmRegistrationService.init();

        // App state service instance-keepers must be places above this line!

        sContainer.registerService(ServiceName.SDK_OVERLAY_ACTIVITY_STATE, new Container.Injectable() {
            @Override
            public Object load() {
                return new OverlayActivityState();
            }
        });

        // applyCustomerValues throws only when getD360SharedPreferences returns null, even after
        // its getInstance fallback.
        try {
            PrivacySettings.applyCustomerValues();
        } catch (IllegalAccessException e) {
            D360Log.e(
                "(D360SdkInternalCore#initSdkServices()) " +
                    "Exception caught: " + e.getMessage()
            );
        }

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        ScreenLockReceiver receiver = new ScreenLockReceiver();
        // A new ScreenLockReceiver is registered on every call of initSdkServices.
        applicationContext.registerReceiver(receiver, filter);

        // Cancel notification
        cancelNotification();
    }

    /**
     * Restore ids from inner preference storage to external storage
     */
    private static void restoreDeviceAndPersonIds() {
        // An id already saved in external storage wins; preferences only fill in a missing file.
        if (!getExternalStorage().fileExists("deviceId") && getD360SharedPreferences().hasDeviceId()) {
            final String deviceId = getD360SharedPreferences().getDeviceId();
            getExternalStorage().save("deviceId", deviceId);
        }
        if (!getExternalStorage().fileExists("personId") && getD360SharedPreferences().hasPersonId()) {
            final String personId = getD360SharedPreferences().getPersonId();
            getExternalStorage().save("personId", personId);
        }
    }

    /**
     * Init all plugins from sdkPlugins static array.
     * Skip plugin if it can't be initialized for any reason
     */
    public static void initPlugins() {
        // Plugins that fail the API check or initPlugin are removed, so a later call skips them. A
        // plugin that throws stays in the list, because the catch does not remove it.
        Iterator<D360SdkPlugin> iterator = sdkPlugins.iterator();

        while(iterator.hasNext()) {
            try {
                D360SdkPlugin plugin = iterator.next();
                boolean shouldPluginBeRemoved = false;
                boolean isPluginInitOk = true;
                D360Log.i(
                        "D360SdkInternalCore::initPlugins() " +
                                "Trying to init plugin \"" + plugin.getName() + "\" " +
                                "ver: " + plugin.getVersion() + "(" + plugin.getVersionCode() + ") " +
                                "from vendor: " + plugin.getVendorName()
                );

                // Check supported version
                if (D360Sdk.getPluginApiLevel() < plugin.getMinSupportedPluginApi()) {
                    // The plugin is skipped when the SDK plugin API level is below the plugin's
                    // minimum. A higher SDK level than the plugin's target only warns.
                    isPluginInitOk = false;
                    D360Log.e(
                            "D360SdkInternalCore::initPlugins() " +
                                    "plugin require later SDK");
                }

                // Warn if target version is lower
                if (D360Sdk.getPluginApiLevel() > plugin.getTargetPluginApi()) {
                    D360Log.w(
                            "D360SdkInternalCore::initPlugins() " +
                                    "plugin target API level is lower than current." +
                                    " Please contact with plugin vendor for update.");
                }

                // try to init plugin
                if (isPluginInitOk) {
                    // try to init
                    isPluginInitOk = plugin.initPlugin(configContext);
                    // report in case of fail
                    if (!isPluginInitOk) {
                        D360Log.e(
                                "D360SdkInternalCore::initPlugins() " +
                                        "plugin init failed");
                    }
                }

                // Error handling
                if (!isPluginInitOk) {
                    // remove "corrupted" plugin from list
                    shouldPluginBeRemoved = true;
                }

                if (shouldPluginBeRemoved) {
                    // do remove
                    iterator.remove();
                } else {
                    // info
                    D360Log.i(
                            "D360SdkInternalCore::initPlugins() " +
                                    "plugin initialized");
                }
            } catch (Exception e) {
                D360Log.e(
                    "(D360SdkInternalCore#initPlugins()) " +
                        "Exception caught on initializing plugin: " + e.getMessage()
                );
            }
        }
    }

    public static CrmRegistrationService getCrmRegistrationService() {
        return crmRegistrationService;
    }

    /**
     * Cancel notification if it need to be
     */
    private static void cancelNotification() {
        // Does nothing before init. Only the notification posted with id 101 is cancelled.
        if (applicationContext != null) {
            AppInstanceInfo.checkIfAppInstanceWasUpdated(configContext);
            NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(ShowNotificationAction.NOTIFICATION_ID);
        }
    }

    /**
     * Basic getters for all static and final values (like application resources, API-KEY, ...)
     */
    protected static void parseXmlResources() {
        if(applicationContext == null){
            D360Log.e(
                "(D360SdkInternalCore#init()) " +
                    "ApplicationContext instance is NULL!"
            );
        } else {
            // getIdentifier returns 0 for a missing resource, hence the > 0 checks below.
            final int apiKeyId      = applicationContext.getResources().getIdentifier("d360_api_key",   "string", applicationContext.getPackageName());
            final int gcmSenderId   = applicationContext.getResources().getIdentifier("d360_gcm_sender","string", applicationContext.getPackageName());
            final int appEnvId      = applicationContext.getResources().getIdentifier("d360_app_env",   "string", applicationContext.getPackageName());

            if(apiKeyId > 0) {
                try {
                    apiKey = applicationContext.getResources().getString(apiKeyId);
                } catch (ClassCastException e) {
                    D360Log.e(
                        "(D360SdkInternalCore#parseXmlResources()) " +
                            "Critical Error: XML field api_key must be type of String"
                    );
                }
            }

            if(gcmSenderId > 0) {
                try {
                    gcmSender = applicationContext.getResources().getString(gcmSenderId);
                } catch (ClassCastException e) {
                    D360Log.e(
                        "(D360SdkInternalCore#parseXmlResources()) " +
                            "Critical Error: XML field gcm_sender must be type of String"
                    );
                }
            }

            String appEnv = null;

            // D360Config keeps its own environment unless the resource exists and reads as a
            // String.
            if(appEnvId > 0) {
                try {
                    appEnv = applicationContext.getResources().getString(appEnvId);
                } catch (ClassCastException e) {
                    D360Log.d(
                        "(D360SdkInternalCore#parseXmlResources()) " +
                                "Warning: XML field app_env must be type of String"
                    );
                }

                if(appEnv != null) {
                    D360Config.setEnv(appEnv);
                }
            }

            // Retrieve notification icon
            try {
                ApplicationInfo appInfo = applicationContext.getPackageManager().getApplicationInfo(
                        applicationContext.getPackageName(),
                        PackageManager.GET_META_DATA
                );

                // metaData is null when the manifest declares no meta-data
                Object icon = (appInfo.metaData != null) ? appInfo.metaData.get("d360_small_notification_icon") : null;

                if(icon != null) {
                    // A non-Integer meta-data value throws ClassCastException, which is caught
                    // below, leaving the icon at 0.
                    notificationSmallIconResource = (Integer) icon;

                    D360Log.i(
                        "(D360SdkInternalCore#parseXmlResources()) " +
                            "Custom small notification icon set to resourceId: " +
                            icon
                    );
                }
            }catch (PackageManager.NameNotFoundException e) {
                D360Log.e(
                    "(D360SdkInternalCore#parseXmlResources()) " +
                        "Can't get metadata from AndroidManifest.xml"
                );
            } catch (ClassCastException e) {
                D360Log.e(
                    "(D360SdkInternalCore#parseXmlResources()) " +
                        "Error! Value of d360_small_notification_icon probably " +
                        "is not a drawable resource!"
                );
            }
        }
    }

    /**
     * Getter for available notification icon resource id passed into sdk via manifest
     * @return icon resource id passed into sdk via manifest
     */
    public static int getNotificationSmallIcon() {
        // 0 when the manifest gives no icon or it could not be read.
        return notificationSmallIconResource;
    }

    public static String getApiKey() {
        if(apiKey == null) {
            D360Log.e(
                "(D360SdkInternalCore#getApiKey()) " +
                    "ApiKey is NULL!"
            );
        }

        return apiKey;
    }

    public static String getGcmSender() {
        if(gcmSender == null) {
            D360Log.e(
                    "(D360SdkInternalCore#getGcmSender()) " +
                            "GcmSender is NULL!"
            );
        }

        return gcmSender;
    }

    public static Context getApplicationContext() {
        if(applicationContext == null) {
            D360Log.e(
                    "(D360SdkInternalCore#getApplicationContext()) " +
                            "Application Context is null "
            );
        }

        return applicationContext;
    }

    public static Bundle getApplicationExtras() {
        Bundle extras = null;

        // Null before setLaunchIntent or after resetCurrentInstance.
        if(launchIntent != null) {
            extras = launchIntent.getExtras();
        }

        if(extras == null) {
            D360Log.e(
                    "(D360SdkInternalCore#getApplicationExtras()) " +
                            "Application Extras is NULL!"
            );
        }

        return extras;
    }

    /**
     * Returns false for a missing context or a null or empty permission.
     */
    public static Boolean checkPermission(String permission) {
        Boolean result = false;
        boolean conditionFlag = true;

        if(getApplicationContext() == null) {
            D360Log.e(
                    "(D360SdkInternalCore#checkPermission()) " +
                            "Application Context is null"
            );
            conditionFlag = false;
        }

        if(permission == null || permission.isEmpty()) {
            D360Log.e(
                "(D360SdkInternalCore#checkPermission()) " +
                    "Null permission string"
            );
            conditionFlag = false;
        }

        if(conditionFlag) {
            try {
                result = (applicationContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            } catch (NullPointerException e) {
                D360Log.d(
                    "(D360SdkInternalCore#checkPermission()) " +
                        "NullPointerException: " + e.getMessage()
                );
            }
        }

        return result;
    }

    public static D360SharedPreferences getD360SharedPreferences() {
        // Falls back to getInstance, so callers rarely see null after the first call.
        if(sharedPreferencesModel == null) {
            D360Log.e(
                    "(D360SdkInternalCore#getD360SharedPreferences()) " +
                            "Preferences instance is NULL!"
            );

            sharedPreferencesModel = D360SharedPreferences.getInstance();
        }

        return sharedPreferencesModel;
    }

    public static ExternalStorage getExternalStorage() {
        return (ExternalStorage) getService(ServiceName.SDK_EXTERNAL_STORAGE);
    }

    /**
     * Getter with validator for Sql Queue service instance
     * @return instance of Sql Queue model
     */
    public static Queue getQueue() {
        if(queueService == null) {
            D360Log.e(
                "(D360SdkInternalCore#getQueue()) " +
                    "Queue instance is NULL!"
            );
        }

        return queueService;
    }

    /**
     * Events service instance getter and check.
     * @return Events service instance.
     */
    public static D360Events getEventsService() {
       if(eventsService == null) {
           D360Log.e(
               "(D360SdkInternalCore#getEventsService()) " +
                   "Events Service instance is NULL!"
           );
       }

       return eventsService;
    }

    /**
     * Session instance getter and check.
     * @return Session instance.
     */
    public static Session getSession() {
        if(sessionService == null) {
            D360Log.e(
                "(D360SdkInternalCore#getOverlayState()) " +
                    "Overlay State Service instance is NULL!"
            );
        }

        return sessionService;
    }

    /**
     * Application state model instance getter and check.
     * @return Application state model instance.
     */
    public static ApplicationState getApplicationStateService() {
        if(applicationStateService == null) {
            D360Log.e(
                "(D360SdkInternalCore#getApplicationStateService()) " +
                    "Application State Service instance is NULL!"
            );
        }

        return applicationStateService;
    }

    /**
     * Register custom action provider
     * @param actionName name of action
     * @param handler Provider for executing action
     */
    public static void registerActionProvider(String actionName, ActionsParser.ActionProvider handler) {
        ActionsParser.registerActionProvider(actionName, handler);
    }

    /**
     * Register custom action handler
     * @param actionName name of action
     * @param handler Handler for executing action
     */
    public static void registerServiceActionHandler(String actionName, D360RequestService.ActionHandler handler) {
        D360RequestService.registerActionHandler(actionName, handler);
    }

    /**
     * Make SDK forget about current app instance intent data, deeplink data and so on...
     * Allow SDK repeat process actions as activity is launched first time
     *
     * Warning: this is not safe-operation, so, do not use this converse actions as starting second activity, closing second...
     */
    public static void resetCurrentInstance() {
        // Clears per-launch state so the next onApplicationOpened treats the launch as new.
        D360Log.i(
                "D360SdkInternalCore#resetCurrentInstance() " +
                        " --- Reset current instance --- "
        );

        appOpenedFromNotification = false;
        indirectOpenDetected = false;
        launchIntent = null;

        // Reset control flag for re-executing deeplink
        // if we received new push while we were in open state with same deeplink
        if(getD360SharedPreferences() != null) {
            // popDeeplink drops the stored deeplink. Resetting the executed flag lets the same
            // deeplink run again after a new push. The application state service is not
            // null-checked here.
            getD360SharedPreferences().popDeeplink();
            getApplicationStateService().setDeeplinkExecuted(false);
        }
    }

    /**
     * Notify events service instances that application is closing
     */
    public static void trackAppClosed() {
        if (getEventsService() != null) {
            getEventsService().appClosed(ApplicationState.State.HIDDEN);
        }
    }

    /**
     * Notify events service instances that application is starting
     */
    private static void trackStartEvents() {
        // Must run first: it sets indirectOpenDetected, which onDispatchUiOperations later reads
        // to prefer triggerFromNotification overlays.
        sendAppOpenedByNotification();

        Deeplink deeplinkService = (Deeplink) getService(ServiceName.SDK_DEEPLINK);
        String target = null;

        if(deeplinkService != null){
            target = deeplinkService.getTarget();
        }

        ApplicationState.State prevState = getApplicationStateService().getPreviousState();
        getEventsService().appOpened(prevState, target, configContext);
    }


    private static void parseActivityIntentExtras() {
        Set<String> keys;
        Bundle extras;
        String extraKey;
        String extraValue;

        // Get extras object from launchIntent
        extras = null;
        if(launchIntent != null) {
            extras = launchIntent.getExtras();
        }

        // Only String extras are considered. Any other type throws ClassCastException, which is
        // logged, and that key is skipped.
        if(extras != null) {
            keys = extras.keySet();

            for (String key : keys) {
                // Extract extras as strings

                try {
                    // Null means that there was no such key in extra - do nothing
                    // Not null - need to be checked below
                    extraValue = extras.getString(key);

                    D360Log.i(
                        "(D360SdkInternalCore#parseActivityIntentExtras()) " +
                            "Extra: " + key + " => " + extraValue
                    );
                } catch(ClassCastException ex) {
                    extraValue = null;
                    D360Log.d(
                        "(D360SdkInternalCore#parseActivityIntentExtras()) " +
                            "Extra " + key + " containing object that can't be casted to String"
                    );
                }

                // Validate if extra is opening from notification
                if((extraValue != null) && key.equals(LAUNCH_TYPE_STRING)) {
                    if(extraValue.equalsIgnoreCase("pushNotification")){
                        if(!appOpenedFromNotification){
                            appOpenedFromNotification = true;
                        }
                    }
                }
            }
        }
    }

    public static boolean executeDeeplink(String deeplinkValue) {
        Deeplink deeplinkService = (Deeplink) getService(ServiceName.SDK_DEEPLINK);
        // The passed deeplink is stored where the service takes a deeplink over, and the service
        // is reset so that a deeplink run before does not stop this one; reports whether it executed.
        getD360SharedPreferences().setDeeplink(deeplinkValue);
        deeplinkService.reset();
        deeplinkService.execute();

        return deeplinkService.isExecuted();
    }

    /**
     * Try to launch waiting overlay
     * @param lastNextStartRecord taken from queue instance of AssetQueueModel
     * @return true if overlay must be or was executed
     */
    private static boolean executeQueuedOverlay(final AssetQueueModel lastNextStartRecord) {
        // Records with id 0 or below are rejected. Nothing starts while an overlay is already
        // visible or before init.
        boolean isOverlayStarted = false;

        if(
            (lastNextStartRecord != null) &&
            (0L < lastNextStartRecord.getId()) &&
            !D360Sdk.isOverlayVisible() &&
            (getApplicationContext() != null)
          ) {
            D360Log.i(
                "(D360SdkInternalCore#executeDeeplink()) " +
                    "There is waiting overlay with ID: " +
                    lastNextStartRecord.getId()
            );

            Intent displayOverlayIntent = new Intent(getApplicationContext(), D360DisplayOverlayActivity.class);
            // The overlay activity loads the queued record by this id.
            displayOverlayIntent.putExtra("overlayId", lastNextStartRecord.getId());
            displayOverlayIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            displayOverlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            displayOverlayIntent.putExtra(
                    "performAction",
                    "displayDownloadedOverlay"
            );

            getApplicationContext().startActivity(displayOverlayIntent);

            isOverlayStarted = true;
        }

        return isOverlayStarted;
    }

    /**
     * Validate timeout for indirect open settings and reset them if it is necessary.
     * @return true if timeout is expired
     */
    private static boolean checkIndirectOpenTimeout() {
        // Runs before sendAppOpenedByNotification in onApplicationOpened. Expired saved values are
        // cleared here first, so the later check in sendAppOpenedByNotification sees a zero
        // timeout and reports no indirect open. Skipped when the app was opened from a
        // notification.
        boolean timeout = false;

        if(!appOpenedFromNotification && isIndirectOpenEnabled()) {
            final long notificationTimeout =
                    getD360SharedPreferences().getNotificationIndirectTimeout();
            final long notificationTimestamp =
                    getD360SharedPreferences().getNotificationTimestamp();

            final long currentTime = D360Date.getTimestampFromDate(new Date());

            if(!isIndirectOpen(currentTime, notificationTimestamp, notificationTimeout)){
                clearIndirectOpenSavedValues();

                timeout = true;
            }
        }

        return timeout;
    }

    /**
     * Is app opened for supported time during indirect open
     *
     * @param now current timestamp
     * @param notificationTimestamp timestamp of the saved notification
     * @param notificationTimeout indirect open timeout, 0 means none
     *
     * @return true, if the app is opened within the timeout
     */
    private static boolean isIndirectOpen(final long now, final long notificationTimestamp, final long notificationTimeout) {
        // A zero timeout always yields false. Example: a notification at 1000 with timeout 1800
        // and now at 2500 gives 1500 <= 1800, which is true. The same notification with now at
        // 2900 gives 1900, which is false. A timestamp later than now makes the difference
        // negative, so the check passes.
        return (0L != notificationTimeout)
            && ((now - notificationTimestamp) <= notificationTimeout);
    }

    /**
     * Is app supports indirect open tracking
     *
     * @return true, if indirect open enabled
     */
    private static boolean isIndirectOpenEnabled() {
        // Requires a non-null configContext. The preferences' disable flag overrides the config.
        return (!getD360SharedPreferences().isIndirectOpenDisabled())
            && configContext.isIndirectOpenEnabled();
    }

    /**
     * Generate app open by notification or indirect open event, if it is needed.
     */
    private static void sendAppOpenedByNotification() {
        // createEvents is also set when a nextStart record is queued. The notification events
        // themselves are sent only for a notification open or an indirect open. In every
        // createEvents case, the saved indirect-open values are cleared afterwards. So a pending
        // nextStart overlay alone wipes them without sending anything.
        boolean createEvents = false;
        final boolean indirectOpenEnabled = isIndirectOpenEnabled();
        final long notificationTimeout =
            getD360SharedPreferences().getNotificationIndirectTimeout();
        final long notificationTimestamp =
            getD360SharedPreferences().getNotificationTimestamp();
        // Taken once, so the check and openDelay use the same instant.
        final long currentTime = D360Date.getTimestampFromDate(new Date());
        String notificationId = null;
        String receivedCampaignId = null;
        String receivedCampaignStepId = null;
        String receivedCampaignFullStepId = null;
        String receivedAnnouncerNotificationId = null;
        String receivedSenderId = null;

        // ------------------------------------------------------
        // Event: App opened by notification
        // ------------------------------------------------------

        // In case app was opened by click on notification -> fire open event
        if(appOpenedFromNotification) {
            createEvents = true;
        }

        // Check if there are triggered overlays in asset queue,
        // works also for deeplinks!
        final AssetQueueModel nextStartRecord = AssetQueueDataSource
            .getInstance()
            .getLastRecord("nextStart");

        if (nextStartRecord != null) {
            createEvents = true;
        }

        // ------------------------------------------------------
        // Event: Indirect Open
        // ------------------------------------------------------
        // In case app wasn't opened from notification, and app
        // supports indirect tracking -> check timeout and fire
        // indirect open event in case if time is valid
        if(    !appOpenedFromNotification
            && indirectOpenEnabled
            && isIndirectOpen(currentTime, notificationTimestamp, notificationTimeout)
          )
        {
            createEvents = true;
            // Remembered until resetCurrentInstance; onDispatchUiOperations reads it later in the
            // same open.
            indirectOpenDetected = true;
        }

        // Send events here
        if(createEvents) {
            // Retrieve saved IDs
            receivedCampaignId =
                    getD360SharedPreferences().getIndirectOpenCampaignId();
            receivedCampaignStepId =
                    getD360SharedPreferences().getIndirectOpenCampaignStepId();
            receivedCampaignFullStepId =
                    getD360SharedPreferences().getIndirectOpenCampaignFullStepId();
            notificationId =
                    getD360SharedPreferences().getIndirectOpenNotificationId();
            receivedSenderId =
                    getD360SharedPreferences().getIndirectOpenSenderId();
            receivedAnnouncerNotificationId =
                    getD360SharedPreferences().getIndirectOpenAnnouncerNotificationId();

            // Same units as the stored timestamp. Example: now 2500 minus timestamp 1000 gives
            // 1500.
            final long openDelay = currentTime - notificationTimestamp;

            D360Log.i(
                      "(D360SdkInternalCore#sendAppOpenedByNotification()) " +
                      "Current Timestamp:       " +
                              currentTime
            );

            D360Log.i(
                      "(D360SdkInternalCore#sendAppOpenedByNotification()) " +
                      "Notification Timestamp:  " +
                              notificationTimestamp
            );

            // Both events carry the same ids, delay and timeout. indirectOpenDetected tells the
            // receiver whether the open was a direct tap or a later indirect open.
            if (appOpenedFromNotification ||
                indirectOpenDetected) {
                getEventsService().ntfAppOpenedByNotification(
                    notificationId,
                    receivedCampaignId,
                    receivedCampaignStepId,
                    receivedCampaignFullStepId,
                    receivedSenderId,
                    receivedAnnouncerNotificationId,
                    indirectOpenDetected,
                    openDelay,
                    notificationTimeout
                );

                getEventsService().ntfNotificationClicked(
                    notificationId,
                    receivedCampaignId,
                    receivedCampaignStepId,
                    receivedCampaignFullStepId,
                    receivedSenderId,
                    receivedAnnouncerNotificationId,
                    indirectOpenDetected,
                    openDelay,
                    notificationTimeout
                );

            }

            // Reset all indirect open values to be available to send
            // event only once
            clearIndirectOpenSavedValues();
        }
    }

    /**
     * Reset all saved values for indirect open method
     */
    private static void clearIndirectOpenSavedValues() {
        D360Log.i(
            "(D360SdkInternalCore#clearIndirectOpenSavedValues()) " +
                "Reset!"
        );
        // Also clears the notification extras status and the stored deeplink, so a newer
        // notification's values can replace them.
        if(getD360SharedPreferences() != null) {
            getD360SharedPreferences().removeNotificationIndirectTimeout();
            // The timestamp is zeroed rather than removed.
            getD360SharedPreferences().setNotificationTimestamp(0L);
            getD360SharedPreferences().removeIndirectOpenCampaignId();
            getD360SharedPreferences().removeIndirectOpenCampaignStepId();
            getD360SharedPreferences().removeIndirectOpenCampaignFullStepId();
            getD360SharedPreferences().removeIndirectOpenNotificationId();
            getD360SharedPreferences().removeIndirectOpenAnnouncerNotificationId();
            getD360SharedPreferences().removeIndirectOpenSenderId();
            NotificationExtrasStatus.removeFromSharedPref();

            // remove indirect open deeplink from shared prefs, because new one
            // might arrive
            getD360SharedPreferences().popDeeplink();
        }
    }

    /**
     * Disable tracking for current device.
     * @param doNotTrack enable or disable flag
     */
    public static void disableTracking(boolean doNotTrack) {
        if(getD360SharedPreferences() != null) {
            getD360SharedPreferences().setCanTrackEvents(!doNotTrack);

            D360Events.getInstance().sdkDoNotTrack(doNotTrack, !doNotTrack);
        }
    }

    /**
     * Clear all in-app SDK storage and reset all ids, so next time app will behave
     * like it installed for the first time.
     *
     * @param confirmation confirmation flag
     */
    @SuppressLint("CommitPrefEdits")
    public static void performUnsafeOperations(boolean confirmation) {
        // Needs an explicit true and a prior init; otherwise nothing is erased.
        if((confirmation) && (applicationContext != null)) {
            unsafeOperationsExecuted = true;

            D360Log.e("**************************************************************************");
            D360Log.e("*                                                                        *");
            D360Log.e("*            UNSAFE SDK METHOD INVOKED IN 360 DIALOG SDK!                *");
            D360Log.e("*                                                                        *");
            D360Log.e("* -> Permanent SDK Storage will be erased now...                         *");

            // Step #1: clear device and person id
            getExternalStorage().remove("deviceId");
            // External ids are removed first, so restoreDeviceAndPersonIds can only bring them
            // back from preferences, which are cleared next.
            getExternalStorage().remove("personId");

            D360Log.e("* -> [ERASED]                                                            *");
            D360Log.e("* -> In-app SDK storage will be erased now...                            *");

            // Step #2: clear shared prefs
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("D360Preferences", Activity.MODE_PRIVATE);
            // commit() writes synchronously, so steps that run after this call in the same thread
            // see empty preferences.
            sharedPreferences.edit().clear().commit();

            D360Log.e("* -> [ERASED]                                                            *");
            D360Log.e("* -> Overlays that are awaiting to be displayed will be removed now      *");

            // Step #3: delete all overlays in queue
            AssetQueueDataSource.getInstance().deleteAll("now");
            AssetQueueDataSource.getInstance().deleteAll("triggerFromNotification");
            AssetQueueDataSource.getInstance().deleteAll("nextStart");

            // URL mappings are cleared along with the overlay queue.
            UrlMappingDataSource.getInstance().cleanTable();
            D360Log.e("* -> [ERASED]                                                            *");
            D360Log.e("* -> Un-sent events queue will be erased now...                          *");

            // Step #4: delete all events in queue
            QueueMessageDataSource.getInstance().cleanTable();

            D360Log.e("* -> [ERASED]                                                            *");
            D360Log.e("* -> Banners configurations will be erased now...                        *");

            // Step #5: delete all banners
            BannerDataSource.getInstance().cleanTable();

            D360Log.e("* -> [ERASED]                                                            *");
            D360Log.e("*                                                                        *");
            D360Log.e("**************************************************************************");

        }
    }

    /**
     * Class for creating and storing all SDK privacy fields
     * that allow to disable collecting device-personal data
     */
    public static class PrivacySettings {

        /**
         * All privacy flags default to false. applyCustomerValues stores a flag only when no value
         * is stored yet. So a flag must be set through updateField before the first init. Once
         * stored, later static changes are not written by applyCustomerValues.
         */
        public static boolean hardwareId = false;
        public static boolean mobileCarrierIcc = false;
        public static boolean mobileCarrierMcc = false;
        public static boolean mobileCarrierMnc = false;
        public static boolean mobileCarrierName = false;

        /**
         * Names match case-insensitively, and unknown names are ignored. A null name throws
         * NullPointerException.
         */
        public static void updateField(String name, boolean value) {
            if (name.equalsIgnoreCase("HardwareId")) {
                hardwareId = value;
            }
            if (name.equalsIgnoreCase("MobileCarrierIcc")) {
                mobileCarrierIcc = value;
            }
            if (name.equalsIgnoreCase("MobileCarrierMcc")) {
                mobileCarrierMcc = value;
            }
            if (name.equalsIgnoreCase("MobileCarrierMnc")) {
                mobileCarrierMnc = value;
            }
            if (name.equalsIgnoreCase("MobileCarrierName")) {
                mobileCarrierName = value;
            }
        }

        /**
         * Writes only fields missing from preferences, keeping values stored on earlier runs.
         */
        public static void applyCustomerValues() throws IllegalAccessException {
            D360SharedPreferences sharedPreferences = D360SdkCore.getD360SharedPreferences();
            if (sharedPreferences == null) {
                throw new IllegalAccessException("You can't use internal SDK method outside of SDK, before it init");
            }

            if (!sharedPreferences.hasPrivacyField("HardwareId")) {
                D360SdkCore.getD360SharedPreferences().setPrivacyField("HardwareId", hardwareId);
            }
            if (!sharedPreferences.hasPrivacyField("MobileCarrierIcc")) {
                D360SdkCore.getD360SharedPreferences().setPrivacyField("MobileCarrierIcc", mobileCarrierIcc);
            }
            if (!sharedPreferences.hasPrivacyField("MobileCarrierMcc")) {
                D360SdkCore.getD360SharedPreferences().setPrivacyField("MobileCarrierMcc", mobileCarrierMcc);
            }
            if (!sharedPreferences.hasPrivacyField("MobileCarrierMnc")) {
                D360SdkCore.getD360SharedPreferences().setPrivacyField("MobileCarrierMnc", mobileCarrierMnc);
            }
            if (!sharedPreferences.hasPrivacyField("MobileCarrierName")) {
                D360SdkCore.getD360SharedPreferences().setPrivacyField("MobileCarrierName", mobileCarrierName);
            }
        }
    }
}
