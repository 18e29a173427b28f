/*
 * Entry activity for incoming deep links: it turns an intent into a DeepLink, records analytics
 * for it, hands it to SideMenuActivity in a fresh task and closes itself. onCreate and onNewIntent
 * run the same sequence (handleCognitoIntent, parseDeepLink, routeDeepLink), so a link delivered
 * to a running instance is processed like a new one. parseDeepLink reads extras when the app2app
 * flag is true; otherwise it reads the intent URI and merges in a tracking value that
 * PushDeeplinkReceiver left in preferences. On a rooted device none of this runs: a blocking
 * dialog is started and the activity finishes.
 */
package com.garnolor.android.deeplink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.cognito.AWSCognitoAfterLoginHelper;
import com.garnolor.android.common.cognito.AWSCognitoHelper;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.TransparentDialogActivity;
import com.garnolor.android.common.dependencyinjection.BaseDiActivity;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.tracking.gtm.customwarning.Subsystem;
import com.garnolor.android.home.SideMenuActivity;

import java.util.List;

import javax.inject.Inject;

import unnamed.AnalyticsHelper;
import unnamed.AppComponentProvider;
import unnamed.CampaignTracker;
import unnamed.DebugLogger;
import unnamed.DeepLinkClassifier;
import unnamed.DeepLinkParser;
import unnamed.ErrorReporter;
import unnamed.PreferenceReader;
import unnamed.RootChecker;
import unnamed.TrackingManager;
import unnamed.UserSessionManager;

@SuppressLint("ActivityBaseClass")
public class DeepLinkActivity extends BaseDiActivity {

    /**
     * Session state that trackDeepLink resets and clears for every routed link before it tracks
     * anything.
     */
    @Inject public UserSessionManager tripPlanner;
    @Inject public PreferenceReader preferencesHelper;
    @Inject public DebugLogger debugLogger;
    @Inject public AWSCognitoHelper cognitoHelper;
    @Inject public AWSCognitoAfterLoginHelper afterLoginHelper;
    @Inject public TrackingManager trackingManager;
    @Inject public ErrorReporter errorTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Early exit on rooted devices
        final boolean isRootedDevice = RootChecker.get(this).isRooted();
        // The rooted branch skips injection, so it must not touch any @Inject field. On the other
        // branch the fields are set before handleCognitoIntent and parseDeepLink use them.
        if (!isRootedDevice) {
            inject2(AppComponentProvider.instance.getComponent());
        }

        super.onCreate(savedInstanceState);

        if (isRootedDevice) {
            showRootedDeviceDialog();
            // Finishing right after starting the dialog means no parsing or routing happens on a
            // rooted device.
            finish();
        } else {
            // The cognito redirect is handled first, and the same intent then still goes through
            // parsing and routing.
            handleCognitoIntent(getIntent());
            routeDeepLink(parseDeepLink());
        }
    }

    public final void showRootedDeviceDialog() {
        startActivity(
                TransparentDialogActivity.createIntent(this,
                        new SimpleDialogFragment.Builder()
                                .setTitle(getString(R.string.Dialog_Error_Device_Rooted_Title))
                                .setMessage(getString(R.string.Dialog_Error_Device_Rooted_Message))
                                .setPositiveButtonText(getString(R.string.ok)),
                        "BLOCKING_DIALOG_FRAGMENT_TAG"));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which is the one parseDeepLink reads;
        // without it the first launch intent would be parsed again.
        setIntent(intent);

        handleCognitoIntent(intent);

        // and route to new activity
        routeDeepLink(parseDeepLink());
    }

    /**
     * @return `NULL` if does not contain a valid deeplink<br>
     * non-null otherwise
     */
    public final DeepLink parseDeepLink() {
        Intent intent = getIntent();
        Uri data = intent.getData();

        // The URI branch runs unless app2app is present and true, so a missing extra and
        // app2app=false both lead there. With no URI data the method falls through to return null.
        if (!intent.hasExtra("app2app") || !intent.getBooleanExtra("app2app", false)) {
            if (data != null) {
                debugLogger.log("Deeplink: " + data);
                try {
                    String deepLinkUrl = data.toString();

                    // consume the tracking value stored by PushDeeplinkReceiver
                    if (preferencesHelper.contains("acc_tracking")) {
                        String accTracking = preferencesHelper.getString("acc_tracking", "");
                        // The stored value is removed before its length is checked, so an empty
                        // value is discarded as well and each stored value reaches at most one
                        // link.
                        preferencesHelper.remove("acc_tracking");
                        if (accTracking.length() > 0) {
                            // This appends to data.toString(), which at this point is the same
                            // string as deepLinkUrl.
                            deepLinkUrl = DeepLinkParser.appendAccTracking(data.toString(), accTracking, errorTracker);
                        }
                    }

                    return DeepLinkParser.parse(deepLinkUrl, errorTracker);
                } catch (Exception e) {
                    // Any exception from the merge or the parser is reported with the raw URI and
                    // becomes a null link, which routeDeepLink still handles by opening
                    // SideMenuActivity.
                    errorTracker.reportWarning("Deeplink parsing", data.toString(), Subsystem.Deeplink);
                    return null;
                }
            }
        } else {
            DeepLink app2appDeepLink = DeepLinkParser.fromExtras(intent.getExtras());
            // Marks the link as a widget link, which DeepLink.isWidgetDeepLink later reports.
            app2appDeepLink.setWidgetDeepLink(true);
            return app2appDeepLink;
        }
        return null;
    }

    /**
     * Always starts SideMenuActivity in a new, cleared task and finishes this activity, whether or
     * not a link was parsed. A null link opens it with no extra and no tracking.
     */
    public final void routeDeepLink(DeepLink deepLink) {
        Intent intent = new Intent();
        intent.setClass(this, SideMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (deepLink != null) {
            if (deepLink.getCampaignId() != null) {
                CampaignTracker.getInstance(this).trackCampaign(deepLink.getCampaignId(), deepLink.getCampaignExpiry(), this);
            }

            trackDeepLink(getApplicationContext(), deepLink);

            // The link travels as a Parcelable extra, so the target activity gets an object
            // rebuilt through DeepLink's Parcel constructor.
            intent.putExtra("extra_deeplink", deepLink);

            if (deepLink.getAppView() != null) {
                intent.setClass(this, resolveActivityClass(deepLink.getAppView()));
            } else {
                intent.setClass(this, SideMenuActivity.class);
            }
        }

        startActivity(intent);
        finish();
    }

    public final Class<?> resolveActivityClass(String appView) {
        // every app view currently opens the side menu
        return SideMenuActivity.class;
    }

    /**
     * Resets analytics, trip state and the session for every routed link before deciding what to
     * report, so these resets happen even when nothing is tracked. A link with a deeplinkUrl
     * stores its user profile and sends one DEEPLINK event with the URL, customer and campaign
     * values and a screen name. Otherwise a hotel-detail or list shortcut sends a touch-point
     * event, and any other link sends nothing.
     */
    public final void trackDeepLink(Context context, DeepLink deepLink) {
        AnalyticsHelper.reset();

        tripPlanner.getTripState().reset();

        tripPlanner.clear();

        if (deepLink.getDeeplinkUrl() != null) {
            AnalyticsHelper.prepareSession(context);

            tripPlanner.setUserProfile(deepLink.toUserProfile());

            final Bundle params = new Bundle();
            // True only for a non-null appView that starts with the case-sensitive prefix below; a
            // null appView gives false.
            params.putBoolean("isHrsDeal",
                    deepLink.getAppView() != null && deepLink.getAppView().startsWith("HRSDeal"));
            params.putString("deeplinkUri", deepLink.getDeeplinkUrl());
            params.putString("deeplinkCiCustomerName", deepLink.getCiCustomerName());
            params.putString("deeplinkCiMainCustomerKey", deepLink.getCiMainCustomerKey());
            params.putString("deeplinkExternalCampaignCode", deepLink.getCampaignId());
            params.putString("deeplinkPushClick", deepLink.getPushClick());
            // Screen Tracking
            params.putString("screenName", DeepLinkClassifier.getScreenName(deepLink));
            trackingManager.trackEvent(TrackingConstants.Event.DEEPLINK, params);
        } else if (DeepLinkClassifier.isHotelDetailShortcut(deepLink)) {
            trackTouchPoint(context, "Shortcut - Hotel Detail");
        } else if (DeepLinkClassifier.isListShortcut(deepLink)) {
            trackTouchPoint(context, "Shortcut - List");
        }
    }

    /**
     * Prepares the analytics session, then sends a DEEPLINK event whose only parameter is the
     * touch-point label.
     */
    public final void trackTouchPoint(Context context, String touchPoint) {
        AnalyticsHelper.prepareSession(context);
        final Bundle params = new Bundle();
        params.putString("deeplinkTouchPoint", touchPoint);
        trackingManager.trackEvent(TrackingConstants.Event.DEEPLINK, params);
    }

    /**
     * Acts only when some path segment equals cognito exactly, so a path of /auth/cognito/callback
     * matches but /auth/cognitoX does not. The after-login step runs only when handleRedirect
     * returns true.
     */
    public final void handleCognitoIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments.contains("cognito")) {
                if (cognitoHelper.handleRedirect(intent)) {
                    afterLoginHelper.handleAfterAwsLogin();
                }
            }
        }
    }
}
