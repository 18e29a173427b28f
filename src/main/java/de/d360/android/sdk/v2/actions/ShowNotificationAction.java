/*
 * Builds and posts a system notification for a campaign step described by a JSON payload. parse
 * reads the subject, message, click action, optional big icon and big picture URLs, the sound,
 * vibrate and lights switches and the lock-screen visibility, and it copies the asset id into the
 * context JSON as notificationId. validate rejects a wrong asset type, missing text or an app in
 * the foreground, and reports a not-shown event with the reason. execute first settles the
 * indirect-open timeout, then builds the notification and posts it under one fixed id. On success
 * it stores deeplink and indirect-open data in shared preferences. Downloaded images are
 * size-checked, decoded into memory, and their files are marked for removal.
 */
package de.d360.android.sdk.v2.actions;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import androidx.core.app.NotificationCompat;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.net.FileDownloader;
import de.d360.android.sdk.v2.storage.db.datasource.FileDataSource;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import de.d360.android.sdk.v2.utils.D360Date;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360String;
import de.d360.android.sdk.v2.utils.NotificationExtrasStatus;

import java.io.File;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNotificationAction extends AbstractCampaignAction {
        private String subject = null;
        private String message = null;
        private String assetAction = null;
        private String assetValue = null;
        private String customBigIcon = null;
        private String customBigPicture = null;
        /**
         * A value of 0 means not set. setupIndirectOpenTime replaces it through a chain of
         * fallbacks, and storeToSharedPreferences writes indirect-open data only when the value is
         * non-zero.
         */
        private long indirectOpenTime = 0;
        private boolean soundEnabled = false;
        private String soundType = SOUND_TYPE_DEFAULT;
        private boolean vibrateEnabled = false;
        private String vibrateType = VIBRATE_TYPE_DEFAULT;
        private boolean lightsEnabled = false;
        private String lightsType = LIGHTS_TYPE_DEFAULT;
        /**
         * Only parse changes this, and only on Lollipop and later; older devices keep private, and
         * setupNotification applies it only on Lollipop and later.
         */
        private int visibility = NotificationCompat.VISIBILITY_PRIVATE;

                /**
                 * Records whether vibration, the big icon and the big picture were requested and
                 * whether each was actually used. It is saved together with the indirect-open data
                 * after a successful post.
                 */
                NotificationExtrasStatus ntfExtrasStatus = new NotificationExtrasStatus();

    public ShowNotificationAction(JSONObject view, JSONObject context) {
        super(view, context);
    }

    @Override
    public boolean parse() {
        // The notification fields are read only when the inherited parse succeeds and leaves a
        // payload; otherwise they keep the defaults declared above.
        boolean status = super.parse();
        if (status && (payload != null)) {
            subject             = D360String.optString(payload, "subject");
            message             = D360String.optString(payload, "message");
            // A null fallback lets later checks tell an absent action or value from any string the
            // server sent.
            assetAction         = payload.optString("assetAction", null);
            assetValue          = payload.optString("assetValue", null);
            customBigIcon       = D360String.optString(payload, "customBigIcon");
            customBigPicture    = D360String.optString(payload, "customBigPicture");
            // Missing keys read as 0 and false, which the code treats as not set and disabled.
            // Dotted names such as sound.enabled are single flat keys, not nested objects.
            indirectOpenTime    = payload.optLong("indirectOpenTime");
            soundEnabled        = payload.optBoolean("sound.enabled");
            soundType           = payload.optString("sound.type", SOUND_TYPE_DEFAULT);
            vibrateEnabled      = payload.optBoolean("vibrate.enabled");
            vibrateType         = payload.optString("vibrate.type", VIBRATE_TYPE_DEFAULT);
            lightsEnabled       = payload.optBoolean("lights.enabled");
            lightsType          = payload.optString("lights.type", LIGHTS_TYPE_DEFAULT);
            // The private default is reset first, so a missing key or any name other than private,
            // public or secret leaves visibility private.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                visibility = NotificationCompat.VISIBILITY_PRIVATE;
                String visibilityName  = payload.optString("visibility", null);
                if ("private".equals(visibilityName)) {
                    visibility   = NotificationCompat.VISIBILITY_PRIVATE;
                } else if ("public".equals(visibilityName)) {
                    visibility   = NotificationCompat.VISIBILITY_PUBLIC;
                } else if ("secret".equals(visibilityName)) {
                    visibility   = NotificationCompat.VISIBILITY_SECRET;
                }
            }
            notificationId      = assetId;
        }
        // This runs outside the payload block, so notificationId is written into the context
        // whenever it is non-null, even if this parse failed.
        if (notificationId != null) {
            try {
                context.put("notificationId", notificationId);
            } catch (JSONException e) {
                // A failed put only logs a warning; parse still returns the base status unchanged.
                D360Log.w("ShowNotificationAction::parse() can't add notificationId to context");
            }
        }
        return status;
    }

    @Override
    public boolean validate() {
        // All three checks run in turn, so errorMsg keeps the last failing reason. For example, a
        // wrong asset type while the app is visible is reported as App is visible.
        boolean status = true;
        String errorMsg = null;

                if (!"notification".equals(assetType)) {
            errorMsg = "Wrong assetType";
            status = false;
        }
                if (subject == null || message == null) {
            errorMsg = "No subject or message";
            status = false;
        }
                // Without an application state service this check is skipped, so validation can
                // still pass.
                if (D360SdkCore.getApplicationStateService() != null
                && D360SdkCore.getApplicationStateService().isApplicationInForeground()) {
            if (D360SdkCore.getApplicationStateService().isScreenLocked()) {
                errorMsg = "App is open under locked screen";
            } else {
                errorMsg = "App is visible";
            }
            status = false;
        }

        // At most one not-shown event is sent per call, carrying the final reason.
        if (errorMsg != null) {
            D360Events.getInstance().ntfNotificationNotShown(notificationId, campaignId, campaignStepId,
                                                             fullCampaignStepId, senderId, announcerNotificationId,
                                                             errorMsg);
        }

        return status;
    }

    @Override
    public boolean execute() {
                // This must run before storeToSharedPreferences, which persists the settled
                // indirectOpenTime.
                setupIndirectOpenTime();

                NotificationCompat.Builder builder = setupNotification();
        // Preferences change only when the notification was really posted, but execute returns
        // true either way.
        if (showNotification(builder)) {
            storeToSharedPreferences();
        }

        return true;
    }

        /**
         * Returns null when no content intent can be built, and showNotification then posts
         * nothing. Both pending intents and both images are prepared before that check, so images
         * are downloaded even when no builder results.
         */
        private NotificationCompat.Builder setupNotification() {
        NotificationCompat.Builder builder = null;
        PendingIntent contentIntent        = setupNotificationIntent();
        PendingIntent cancelIntent         = setupCancelIntent();
        Bitmap bigIcon                     = setupBigIcon();
        Bitmap bigPicture                  = setupBigPicture();
        int smallIcon                      = D360SdkCore.getNotificationSmallIcon();

        // A small icon of 0 means none is configured, so the application's own icon is used
        // instead.
        if ((smallIcon == 0) && (D360SdkCore.getApplicationContext() != null)) {
            smallIcon = D360SdkCore.getApplicationContext().getApplicationInfo().icon;
        }

        if (contentIntent != null) {
            builder = new NotificationCompat.Builder(D360SdkCore.getApplicationContext())
                    .setSmallIcon(smallIcon)
                    .setContentTitle(subject)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message);
            // A usable big picture replaces the big-text style set above, with the message as
            // summary and the subject as expanded title.
            if (bigPicture != null) {
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture)
                                         .setSummaryText(message)
                                         .setBigContentTitle(subject));
            }

            builder.setContentIntent(contentIntent);

            if (cancelIntent != null) {
                D360Log.i("(ShowNotificationAction#setupNotification()) " +
                                  "Attaching CANCEL INTENT handler");
                builder.setDeleteIntent(cancelIntent);
            }

            // The large icon falls back to the big picture when no big icon passed the size
            // limits.
            if (bigIcon != null) builder.setLargeIcon(bigIcon);
            else if (bigPicture != null) builder.setLargeIcon(bigPicture);
            builder.setAutoCancel(true);
            // Only the default type of each effect maps to a DEFAULT_* flag. For example, sound
            // enabled with type default plus lights enabled with another type gives flags equal to
            // DEFAULT_SOUND alone.
            int flags = 0;
            if (soundEnabled && SOUND_TYPE_DEFAULT.equals(soundType)) flags |= Notification.DEFAULT_SOUND;

                        // Vibration needs three things together: the VIBRATE permission, a
                        // vibrator, and a ringer mode other than silent. Before Honeycomb a
                        // vibrator is assumed, because hasVibrator does not exist there. Vibrate
                        // ringer mode still allows it.
                        if (vibrateEnabled && VIBRATE_TYPE_DEFAULT.equals(vibrateType)) {
                                ntfExtrasStatus.vibrateRequested = true;
                boolean hasVibrator = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    hasVibrator = ((Vibrator) D360SdkCore.getApplicationContext()
                            .getSystemService(Context.VIBRATOR_SERVICE)).hasVibrator();
                }
                boolean devInSilentMode = false;
                int audioMode = ((AudioManager) D360SdkCore.getApplicationContext()
                        .getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
                if (audioMode == AudioManager.RINGER_MODE_SILENT) {
                    devInSilentMode = true;
                }
                boolean vibrateAllowed = D360SdkCore.checkPermission(PERMISSION_VIBRATE);
                if (vibrateAllowed && hasVibrator && !devInSilentMode) {
                    flags |= Notification.DEFAULT_VIBRATE;
                                        ntfExtrasStatus.vibratePossible = true;
                }
            }
            if (lightsEnabled && LIGHTS_TYPE_DEFAULT.equals(lightsType)) flags |= Notification.DEFAULT_LIGHTS;
            builder.setDefaults(flags);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(visibility);
            }
        }

        return builder;
    }

        /**
         * openUrl builds a VIEW intent for assetValue, and an openUrl without a value yields no
         * intent at all. Every other action, including openDeeplink or none, relaunches the app's
         * launcher activity in a new task.
         */
        private PendingIntent setupNotificationIntent() {
        PendingIntent contentIntent = null;
        Intent intent               = null;

        PackageManager packageManager = D360SdkCore.getApplicationContext().getPackageManager();
        if (ACTION_OPEN_URL.equalsIgnoreCase(assetAction)) {
            if (assetValue != null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(assetValue));
            }
        } else {
            if (packageManager != null) {
                intent = packageManager.getLaunchIntentForPackage(D360SdkCore
                                                                          .getApplicationContext().getPackageName());
                if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // From Honeycomb on, CLEAR_TASK clears the existing task; older
                                // devices fall back to CLEAR_TOP.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                }
            }
        }

        if (intent != null) {
                        // The deeplink is put into the intent here and is also stored in shared
                        // preferences after a successful post.
                        if (ACTION_OPEN_DEEPLINK.equalsIgnoreCase(assetAction) && (assetValue !=  null)) {
                intent.putExtra(ACTION_OPEN_DEEPLINK, assetValue);
            }
                        // These extras carry the same campaign and sender ids as the cancel
                        // intent, so the launched activity can identify this notification.
                        intent.putExtra("LAUNCH_TYPE", LAUNCH_TYPE_PUSH_NOTIFICATION);
            if (senderId != null) intent.putExtra("senderId", senderId);
            if (assetId != null) intent.putExtra("notificationId", assetId);
            if (campaignId != null) intent.putExtra("campaignId", campaignId);
            if (campaignStepId != null) intent.putExtra("campaignStepId", campaignStepId);
            if (fullCampaignStepId != null) intent.putExtra("campaignFullStepId", fullCampaignStepId);
                        addRemoteClickCallback(intent);
                        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending
                        // intent that matches this intent, so the newest notification's extras
                        // take over.
                        contentIntent = PendingIntent.getActivity(D360SdkCore.getApplicationContext(),
                                                                  0,
                                                                  intent,
                                                                  PendingIntent.FLAG_CANCEL_CURRENT);
        }

        return contentIntent;
    }

        /**
         * A cancel intent is built for every notification. It starts D360RequestService with the
         * notification:cancel action and the same ids when the user clears the notification.
         */
        private PendingIntent setupCancelIntent() {
        Intent intent = new Intent(D360SdkCore.getApplicationContext(), D360RequestService.class);
        intent.putExtra("action", "notification:cancel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (senderId != null) intent.putExtra("senderId", senderId);
        if (assetId != null) intent.putExtra("notificationId", assetId);
        if (campaignId != null) intent.putExtra("campaignId", campaignId);
        if (campaignStepId != null) intent.putExtra("campaignStepId", campaignStepId);
        if (fullCampaignStepId != null) intent.putExtra("campaignFullStepId", fullCampaignStepId);

        PendingIntent cancelIntent = PendingIntent.getService(D360SdkCore.getApplicationContext(),
                                                              0,
                                                              intent,
                                                              PendingIntent.FLAG_CANCEL_CURRENT);

        return cancelIntent;
    }

        /**
         * inJustDecodeBounds reads only the image header to get its width and height. The full
         * decode happens only within 1024 by 1024 pixels and 524,288 bytes, so a 1200 by 800 file
         * leaves the icon null. Values of 10 characters or fewer are never downloaded.
         */
        private Bitmap setupBigIcon() {
        Bitmap icon = null;

        // Do the job only when supporting genuine content uri is provided
        if (customBigIcon != null && customBigIcon.length() > 10) {
                        ntfExtrasStatus.bigIconRequested = true;
            FileDownloader downloader = new FileDownloader(customBigIcon, "customIcons");
            FileModel file = downloader.download();
            if (file != null) {
                File bitmapFile = new File(file.getPath());
                D360Log.i("(ShowNotificationAction#setupBigIcon()) "
                                  + "customBigIcon file size: " + bitmapFile.length());
                BitmapFactory.Options bitmapOpt = new BitmapFactory.Options();
                bitmapOpt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), bitmapOpt);
                D360Log.i("(ShowNotificationAction#setupBigIcon()) " +
                                  "customBigIcon dimension: " + bitmapOpt.outWidth
                                  + "x" + bitmapOpt.outHeight);
                                if ((MAX_BIG_ICON_DIMENSION >= bitmapOpt.outWidth)
                        && (MAX_BIG_ICON_DIMENSION >= bitmapOpt.outHeight)
                        && (bitmapFile.length() <= MAX_BIG_ICON_WEIGHT)) {
                    icon = BitmapFactory.decodeFile(file.getPath());
                }

                                // The file is marked for removal whether or not it was decoded,
                                // and storage GC runs at once; a decoded Bitmap is already held in
                                // memory.
                                file.setToRemove(true);
                FileDataSource.getInstance().update(file);
                D360SdkCore.runFilesStorageGC();
            }
        }
                // This is false both when no icon was requested and when the download or size
                // checks failed; bigIconRequested tells those cases apart.
                ntfExtrasStatus.bigIconUsed = (icon != null);
        return icon;
    }

        /**
         * Uses the same steps and limits as setupBigIcon, applied to customBigPicture, and
         * downloads into the same customIcons folder.
         */
        private Bitmap setupBigPicture() {
        Bitmap picture = null;

        // Do the job only when supporting genuine content uri is provided
        if (customBigPicture != null && customBigPicture.length() > 10) {
                        ntfExtrasStatus.bigPictureRequested = true;
            FileDownloader downloader = new FileDownloader(customBigPicture, "customIcons");
            FileModel file = downloader.download();
            if (file != null) {
                File bitmapFile = new File(file.getPath());
                D360Log.i("(ShowNotificationAction#setupBigPicture()) "
                                  + "customBigPicture file size: " + bitmapFile.length());
                BitmapFactory.Options bitmapOpt = new BitmapFactory.Options();
                bitmapOpt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), bitmapOpt);
                D360Log.i("(ShowNotificationAction#setupBigPicture()) " +
                                  "customBigPicture dimension: " + bitmapOpt.outWidth
                                  + "x" + bitmapOpt.outHeight);
                                if ((MAX_BIG_PICTURE_DIMENSION >= bitmapOpt.outWidth)
                        && (MAX_BIG_PICTURE_DIMENSION >= bitmapOpt.outHeight)
                        && (bitmapFile.length() <= MAX_BIG_PICTURE_WEIGHT)) {
                    picture = BitmapFactory.decodeFile(file.getPath());
                }

                                file.setToRemove(true);
                FileDataSource.getInstance().update(file);
                D360SdkCore.runFilesStorageGC();
            }
        }
        ntfExtrasStatus.bigPictureUsed = (picture != null);
        return picture;
    }

        /**
         * openUrl forces 0, so no indirect-open data is stored later. Otherwise the payload value
         * is used first, then the context's indirectOpenTime, then the stored default, and a 0 at
         * each step moves on to the next.
         */
        private void setupIndirectOpenTime() {
                if (ACTION_OPEN_URL.equalsIgnoreCase(assetAction)) {
            indirectOpenTime = 0;
        } else {
                        if ((0 == indirectOpenTime) && context.has("indirectOpenTime")) {
                indirectOpenTime = context.optLong("indirectOpenTime");
                D360Log.i("(ShowNotificationAction#setupIndirectOpenTime()) "
                                  + "Indirect open time set from campaign payload");
            }
            if (0 == indirectOpenTime) {
                D360Log.i("(ShowNotificationAction#setupIndirectOpenTime()) "
                                  + "Default indirect open time used");
                indirectOpenTime = D360SdkCore.getD360SharedPreferences().getDefaultIndirectOpenTimeout();
            }
        }
    }

        /**
         * Foreground state is checked again at posting time. Here a missing state service means
         * nothing is posted, while in validate it lets the check pass.
         */
        protected boolean showNotification(NotificationCompat.Builder builder) {
        boolean status = false;
        if (builder != null) {
            NotificationManager notificationManager = (NotificationManager) D360SdkCore
                    .getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                                if ((D360SdkCore.getApplicationStateService() != null)
                        && (!D360SdkCore.getApplicationStateService().isApplicationInForeground())) {
                    // The fixed NOTIFICATION_ID makes each new notification replace the previous
                    // one instead of stacking.
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                    status = true;
                } else {
                    D360Log.i("(ShowNotificationAction#showNotification()) "
                                      + "Not displaying notification, because application is currently"
                                      + " visible to user");
                }
            }
        }
        return status;
    }

        /**
         * Only a remote callback keyed nextCampaignStep is attached, together with the whole
         * context JSON as a string, and the loop stops at the first match. Nothing is added when
         * no events service is running.
         */
        protected void addRemoteClickCallback(Intent intent) {
        if (D360SdkCore.getEventsService() != null) {
                        for (Map.Entry<String, JSONObject> entry : remoteCallbacks.entrySet()) {
                                if ((entry.getKey() != null) && (entry.getKey().equals("nextCampaignStep"))) {
                    String callbackName = entry.getKey();
                    String callbackParams = entry.getValue().toString();
                    intent.putExtra(IntentExtrasField.CAMPAIGN_CALLBACK_NAME, callbackName);
                    intent.putExtra(IntentExtrasField.CAMPAIGN_CALLBACK_VALUE, callbackParams);
                    intent.putExtra(IntentExtrasField.CAMPAIGN_CONTEXT, context.toString());
                    break;
                }
            }
        }
    }

        /**
         * A stored deeplink is kept only for openDeeplink with a value. The indirect-open record
         * holds the timeout, the posting time, every campaign and sender id and the extras status,
         * and it is written only when the timeout is non-zero.
         */
        private void storeToSharedPreferences() {
        if (ACTION_OPEN_DEEPLINK.equalsIgnoreCase(assetAction) && (assetValue != null)) {
            D360SdkCore.getD360SharedPreferences().setDeeplink(assetValue);
        }
        if (0 != indirectOpenTime) {
            long timestamp = D360Date.getTimestampFromDate(new Date());
            D360SdkCore.getD360SharedPreferences().setNotificationIndirectTimeout(indirectOpenTime);
            D360SdkCore.getD360SharedPreferences().setNotificationTimestamp(timestamp);
            D360SdkCore.getD360SharedPreferences().setIndirectOpenCampaignId(campaignId);
            D360SdkCore.getD360SharedPreferences().setIndirectOpenCampaignStepId(campaignStepId);
            D360SdkCore.getD360SharedPreferences().setIndirectOpenCampaignFullStepId(fullCampaignStepId);
            D360SdkCore.getD360SharedPreferences().setIndirectOpenNotificationId(assetId);
            D360SdkCore.getD360SharedPreferences().setIndirectOpenSenderId(senderId);
            D360SdkCore.getD360SharedPreferences().setIndirectOpenAnnouncerNotificationId(announcerNotificationId);
            ntfExtrasStatus.saveToSharedPref();
        }
    }

        /**
         * Extra keys that addRemoteClickCallback puts on the content intent.
         */
        public interface IntentExtrasField {
        String CAMPAIGN_CALLBACK_NAME = "d360_callback_name";
        String CAMPAIGN_CALLBACK_VALUE = "d360_callback_value";
        String CAMPAIGN_CONTEXT = "d360_campaign_context";
    }

        public static final int NOTIFICATION_ID = 101;
    public static final String PERMISSION_VIBRATE = "android.permission.VIBRATE";
    public static final String ACTION_OPEN_URL = "openUrl";
    public static final String ACTION_OPEN_DEEPLINK = "openDeeplink";
    public static final String LAUNCH_TYPE_PUSH_NOTIFICATION = "pushNotification";
    public static final String SOUND_TYPE_DEFAULT = "default";
    public static final String VIBRATE_TYPE_DEFAULT = "default";
    public static final String LIGHTS_TYPE_DEFAULT = "default";
    /**
     * Both pixel limits are checked against width and height separately, using the decoded header
     * bounds.
     */
    public static final int MAX_BIG_ICON_DIMENSION = 1024;
    public static final int MAX_BIG_PICTURE_DIMENSION = 1024;
    /**
     * 512 times 1024 is 524,288 bytes, compared against the downloaded file's length.
     */
    public static final long MAX_BIG_ICON_WEIGHT = 512 * 1024;
    public static final long MAX_BIG_PICTURE_WEIGHT = 512 * 1024;

}
