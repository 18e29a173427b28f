package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Starts screens, tells the screen class of the device and reads and writes the web service's dates. */
public final class ActivityNavigator {

    /** The date form of the web service's requests and responses. */
    private static final String REQUEST_DATE_PATTERN = "yyyy-MM-dd";

    private ActivityNavigator() {
    }

    /** A screen started from outside a screen (the app's context) starts in a task of its own. */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Closes the screens above the first of the given screens (nulls are skipped) and shows it. */
    public static void navigateBackTo(Activity activity, Class<?>[] activityClasses) {
        for (Class<?> activityClass : activityClasses) {
            if (activityClass != null) {
                activity.startActivity(new Intent(activity, activityClass)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
            }
        }
        activity.finish();
    }

    /** Starts the screen if one can handle the intent; tells whether one did. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** The nights between arrival and departure. */
    public static int getNightCount(java.util.Calendar from, java.util.Calendar to) {
        return DateHelper.daysBetween(from, to);
    }

    /** Whether an app can show the route to a place (a navigation intent resolves). */
    public static boolean canNavigate(Context context) {
        return context != null && new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("google.navigation:q=0,0"))
                .resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isTablet(Context context) {
        return smallestWidthDp(context) >= 600;
    }

    /** Whether the screens use their tablet layout (the side menu title shows beside the logo). */
    public static boolean isTabletLayout(Context context) {
        return isTablet(context);
    }

    /** Starts the screen for a result if one can handle the intent; tells whether one did. */
    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean isSevenInchTablet(Context context) {
        int width = smallestWidthDp(context);
        return width >= 600 && width < 720;
    }

    public static boolean isTenInchTablet(Context context) {
        return smallestWidthDp(context) >= 720;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /** A date of the web service (yyyy-MM-dd), or null when it can't be read. */
    public static Date parseRequestDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(REQUEST_DATE_PATTERN, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String date) {
        return parseRequestDate(date);
    }

    public static Date toDate(String date) {
        return parseRequestDate(date);
    }

    public static String toRequestDate(Date date) {
        return date == null ? null : new SimpleDateFormat(REQUEST_DATE_PATTERN, Locale.US).format(date);
    }

    public static String toRequestDate(java.util.Calendar calendar) {
        return calendar == null ? null : toRequestDate(calendar.getTime());
    }

    /** A date as the user's locale writes it. */
    public static String formatDate(Context context, Date date) {
        return date == null ? "" : android.text.format.DateFormat.getDateFormat(context).format(date);
    }

    private static int smallestWidthDp(Context context) {
        // a fragment asked before it is attached has no context yet: the device's screen tells
        return (context != null ? context.getResources() : android.content.res.Resources.getSystem())
                .getConfiguration().smallestScreenWidthDp;
    }

    /** Whether the app is the business (B2B) build: the build's package name tells. */
    public static boolean isB2b(Context context) {
        return buildPackage(context).contains(".b2b");
    }

    /** Whether the app is the consumer (B2C) build: the build's package name tells. */
    public static boolean isB2c(Context context) {
        return buildPackage(context).contains(".b2c");
    }

    private static String buildPackage(Context context) {
        return FeatureFlags.PACKAGE_NAME != null ? FeatureFlags.PACKAGE_NAME : context.getPackageName();
    }

    /** The app's animation when a screen opens or closes. */
    public static void applyActivityTransition(Activity activity, TrackingHelper trackingHelper) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static String formatDate(Context context, java.util.Calendar calendar) {
        return calendar == null ? "" : formatDate(context, calendar.getTime());
    }

    /** A date given in milliseconds, in the default locale's form. */
    public static String formatDate(long millis) {
        return java.text.DateFormat.getDateInstance().format(new Date(millis));
    }

    /** A web service date ("yyyy-MM-dd") in the long or medium form of the locale. */
    public static String formatDate(boolean longFormat, String requestDate) {
        return formatDate(longFormat, parseRequestDate(requestDate));
    }

    public static String formatDate(boolean longFormat, Date date) {
        return date == null ? "" : java.text.DateFormat.getDateInstance(longFormat ? java.text.DateFormat.LONG : java.text.DateFormat.MEDIUM).format(date);
    }

    /** Whether the screen has room for the long form of dates (tablets). */
    public static boolean isLongDateFormat(Context context) {
        return isTablet(context);
    }

    public static String formatRatingDate(Context context, String requestDate) {
        return formatDate(isLongDateFormat(context), requestDate);
    }

    /** "Mon, 12/01/2026": the weekday and the date. */
    public static String formatWeekdayDate(Context context, java.util.Calendar calendar) {
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.getTime()) + ", " + formatDate(context, calendar);
    }

    /** "1 SR, 2 DR": the rooms searched for, with the abbreviations of single and double rooms. */
    public static String formatRoomNumberText(Context context, int numberOfRooms, int singleRooms, int doubleRooms) {
        StringBuilder text = new StringBuilder();
        if (singleRooms > 0) {
            text.append(singleRooms).append(' ').append(context.getString(com.garnolor.android.R.string.Hotel_Detail_SingleRoom_Abbr));
        }
        if (doubleRooms > 0) {
            text.append(text.length() > 0 ? ", " : "").append(doubleRooms).append(' ').append(context.getString(com.garnolor.android.R.string.Hotel_Detail_DoubleRoom_Abbr));
        }
        return text.length() > 0 ? text.toString() : String.valueOf(numberOfRooms);
    }

    /** The kind of guests of a rating (business, family...) as the web service names it. */
    public static String getRatingPersonTypeLabel(Context context, String ratingPersonType) {
        return ratingPersonType == null ? "" : ratingPersonType;
    }

    public static String getTravelerTypeLabel(boolean landscape, String ratingPersonType) {
        return ratingPersonType == null ? "" : ratingPersonType;
    }

    /** Whether an app can show a route to a place. */
    public static boolean isNavigationAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:0,0"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** A price as its whole units and its two-digit cents, e.g. 129.5 as "129" and "50". */
    public static String[] splitPrice(float price) {
        long cents = Math.round(price * 100.0);
        return new String[]{String.valueOf(cents / 100), String.format(java.util.Locale.US, "%02d", cents % 100)};
    }

    public static void open(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        startActivitySafely(context, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
    }

    /** Web pages whose mobile form does not fit a tablet are asked for in their desktop form. */
    public static boolean requiresDesktopUserAgent(Context context) {
        return isTablet(context);
    }

    public static void applyCloseTransition(Activity activity) {
        DisplayUtils.applyFinishTransition(activity);
    }

    /** The text of an asset of the app; empty when there is none. */
    public static String readAssetFile(Context context, String name) {
        try (java.io.InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** The text shown for a reservation status as the web service names it (RESERVED, CANCELED...). */
    public static String getReservationStatusText(Context context, String status) {
        if ("RESERVED".equalsIgnoreCase(status)) {
            return context.getString(com.garnolor.android.R.string.Reservation_Status_Reserved);
        }
        return "CANCELED".equalsIgnoreCase(status) ? context.getString(com.garnolor.android.R.string.Reservation_Status_Canceled) : status;
    }

    /** The main picture of a hotel (the first one when none is marked main and firstAsFallback); null without pictures. */
    public static com.garnolor.android.common.model.myhrs.HotelModel.MediaModel findMainMedia(java.util.List<com.garnolor.android.common.model.myhrs.HotelModel.MediaModel> media, boolean firstAsFallback) {
        if (media == null || media.isEmpty()) {
            return null;
        }
        for (com.garnolor.android.common.model.myhrs.HotelModel.MediaModel item : media) {
            if (Boolean.TRUE.equals(item.getMainMedia())) {
                return item;
            }
        }
        return firstAsFallback ? media.get(0) : null;
    }

    /** Whether the full hotel information can be opened on this device: on phones, where it is a screen of its own. */
    public static boolean isAllDetailsAvailable(Context context) {
        return !isTablet(context);
    }

    /** Whether the full hotel information is switched on (setting "all_details_enabled", on by default). */
    public static boolean isAllDetailsEnabled(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("all_details_enabled", true);
    }

    /** Opens the contacts app's "new contact" screen filled with a hotel's name, address, phone, e-mail and picture. */
    public static void saveHotelContact(Context context, String name, String address, String phone, String email, android.graphics.Bitmap picture) {
        Intent intent = new Intent(android.provider.ContactsContract.Intents.Insert.ACTION)
                .setType(android.provider.ContactsContract.RawContacts.CONTENT_TYPE)
                .putExtra(android.provider.ContactsContract.Intents.Insert.NAME, name)
                .putExtra(android.provider.ContactsContract.Intents.Insert.POSTAL, address)
                .putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, phone)
                .putExtra(android.provider.ContactsContract.Intents.Insert.EMAIL, email);
        if (picture != null) {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
            android.content.ContentValues row = new android.content.ContentValues();
            row.put(android.provider.ContactsContract.Data.MIMETYPE, android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            row.put(android.provider.ContactsContract.CommonDataKinds.Photo.PHOTO, png.toByteArray());
            java.util.ArrayList<android.content.ContentValues> data = new java.util.ArrayList<>();
            data.add(row);
            intent.putParcelableArrayListExtra(android.provider.ContactsContract.Intents.Insert.DATA, data);
        }
        startActivitySafely(context, intent);
    }

    /** Shows a hotel's position in a map app. */
    public static void openMap(Context context, float latitude, float longitude, com.garnolor.android.common.model.myhrs.HotelModel hotel) {
        android.net.Uri uri = android.net.Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + android.net.Uri.encode(hotel.getHotelName()) + ")");
        startActivitySafely(context, new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Whether the screen is of the large size class or above. */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Whether the screen's density is at least the dpi given. */
    public static boolean isDensityAtLeast(Context context, int dpi) {
        return context.getResources().getDisplayMetrics().densityDpi >= dpi;
    }

    /** Whether the screen is at least the width given, in dp, as it is held now. */
    public static boolean hasMinScreenWidth(Context context, int widthDp) {
        return context.getResources().getConfiguration().screenWidthDp >= widthDp;
    }

    /** Starts the screens in the order given, the last one in front. */
    public static void startActivities(Context context, Intent[] intents) {
        context.startActivities(intents);
    }

    /** The device's navigation to a position, named by the address of the target. */
    public static void startNavigation(Context context, float latitude, float longitude, com.garnolor.android.common.model.myhrs.HotelModel target) {
        String address = target.getStreet() + ", " + target.getPostalCode() + " " + target.getCity();
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:" + latitude + "," + longitude + "?q=" + android.net.Uri.encode(address)));
        startActivity(context, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
