/*
 * Builds a DeepLink from either a URI's query or an intent's extras. Both paths first copy every
 * key, lowercased, into a Bundle of strings, and read then takes all fields from that one Bundle.
 * Numbers, flags and dates fall back to defaults instead of failing. The stay's start and end days
 * are derived from a weekday or a night count when no explicit dates are given. Only parse records
 * the original URL on the link.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.garnolor.android.deeplink.DeepLink;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reads a deep link from a URI's query (keys compared ignoring case) or from the extras of an
 * app-to-app intent (shortcuts, widgets). Both use the same keys: view, activity, hotelnumber,
 * hotelname, location, locationID, locationPOIID, lat, lon, singleRooms, doubleRooms, adults,
 * children, startDate and endDate (yyyy-MM-dd), nightCount, startDateDayOfWeek, hotelnamechain,
 * filterenable, filtercurrencyid, filterminprice, filtermaxprice, filterminrating, filterminstars,
 * sortingType, orderBy, startSearch, exitOnBack, currentLocation, dealLanguage, bookingNumber,
 * accessCode, campaign, campaignExpiry, customerName, customerKey, firstName, lastName, email,
 * pushClick, widgetConfigurationError.
 */
public final class DeepLinkParser {

    private DeepLinkParser() {
    }

    /**
     * Joins with ? when the URL has no query yet and with & otherwise: a?x=1 plus t=2 gives
     * a?x=1&t=2, and a plus t=2 gives a?t=2.
     */
    public static String appendAccTracking(String url, String accTracking, ErrorReporter errorReporter) {
        return url + (url.indexOf('?') < 0 ? '?' : '&') + accTracking;
    }

    public static DeepLink parse(String url, ErrorReporter errorReporter) {
        Uri uri = Uri.parse(url);
        Bundle values = new Bundle();
        for (String key : uri.getQueryParameterNames()) {
            // getQueryParameter returns the first value of a repeated name; names that differ only
            // in case overwrite each other here, and the later one in iteration order wins.
            values.putString(key.toLowerCase(Locale.US), uri.getQueryParameter(key));
        }
        DeepLink deepLink = read(values);
        deepLink.setDeeplinkUrl(url);
        return deepLink;
    }

    public static DeepLink fromExtras(Bundle extras) {
        Bundle values = new Bundle();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Every extra becomes text, so an int 3 becomes "3" and a Boolean true becomes
                // "true", which the same string parsing in read handles.
                values.putString(key.toLowerCase(Locale.US), value == null ? null : String.valueOf(value));
            }
        }
        return read(values);
    }

    private static DeepLink read(Bundle values) {
        DeepLink link = new DeepLink();
        link.setAppView(values.getString("view"));
        link.setDetailActivity(values.getString("activity"));
        // Only the exact, case-sensitive value hotel turns on the non-availability search.
        link.setStartNonAvailabilitySearch("hotel".equals(link.getDetailActivity()));
        link.setHotelKey(values.getString("hotelnumber"));
        link.setHotelName(values.getString("hotelname"));
        link.setDestinationName(values.getString("location"));
        link.setLocationId(toInt(values.getString("locationid"), 0));
        link.setPoiId(toInt(values.getString("locationpoiid"), 0));
        link.setGeoPositionLatitude(toDouble(values.getString("lat")));
        link.setGeoPositionLongitude(toDouble(values.getString("lon")));
        // Room counts fall back to -1 rather than 0, so an absent value differs from an explicit
        // zero.
        link.setSingleRooms(toInt(values.getString("singlerooms"), -1));
        link.setDoubleRooms(toInt(values.getString("doublerooms"), -1));
        link.setAdults(toInt(values.getString("adults"), 0));
        link.setChildren(toInt(values.getString("children"), 0));
        link.setNights(toInt(values.getString("nightcount"), 0));
        link.setFromDayInWeek(toInt(values.getString("startdatedayofweek"), -1));
        link.setHotelNameOrChain(values.getString("hotelnamechain"));
        // parseBoolean is true only for true in any case; absent or other text gives false.
        link.setFilterEnable(Boolean.parseBoolean(values.getString("filterenable")));
        link.setFilterCurrency(values.getString("filtercurrencyid"));
        link.setFilterMinPrice(toDouble(values.getString("filterminprice")));
        link.setFilterMaxPrice(toDouble(values.getString("filtermaxprice")));
        link.setFilterMinRating(toDouble(values.getString("filterminrating")));
        link.setFilterMinStars(toInt(values.getString("filterminstars"), 0));
        link.setSortingType(values.getString("sortingtype"));
        link.setOrderBy(values.getString("orderby"));
        link.setStartSearch(Boolean.parseBoolean(values.getString("startsearch")));
        link.setExitOnBack(Boolean.parseBoolean(values.getString("exitonback")));
        link.setCurrentLocationSearch(Boolean.parseBoolean(values.getString("currentlocation")));
        link.setHrsDealLanguage(values.getString("deallanguage"));
        link.setBookingProcessNumber(values.getString("bookingnumber"));
        link.setBookingAccessCode(values.getString("accesscode"));
        link.setCampaignId(values.getString("campaign"));
        link.setCampaignExpiry(values.getString("campaignexpiry"));
        link.setCiCustomerName(values.getString("customername"));
        link.setCiMainCustomerKey(values.getString("customerkey"));
        link.setUserFirstName(values.getString("firstname"));
        link.setUserLastName(values.getString("lastname"));
        link.setUserEmail(values.getString("email"));
        link.setPushClick(values.getString("pushclick"));
        link.setWidgetConfigurationError(Boolean.parseBoolean(values.getString("widgetconfigurationerror")));

        Calendar start = toDate(values.getString("startdate"));
        // The weekday is used only when startdate is absent or not a valid date, and only when it
        // is 0 or more.
        if (start == null && link.getFromDayInWeek() >= 0) {
            // 0 is today, 1 to 7 the next Monday to Sunday
            start = Calendar.getInstance();
            if (link.getFromDayInWeek() > 0) {
                // Maps 1 to 7 onto Calendar.DAY_OF_WEEK, where Sunday is 1: Monday 1 gives 2 and
                // Sunday 7 gives 1; higher values wrap, so 8 is Monday again. The loop steps day
                // by day from today, so when today already is that weekday the start is today.
                int target = link.getFromDayInWeek() % 7 + 1;
                while (start.get(Calendar.DAY_OF_WEEK) != target) {
                    start.add(Calendar.DATE, 1);
                }
            }
        }
        Calendar end = toDate(values.getString("enddate"));
        // An end is derived only when a start exists, enddate is absent or invalid and the night
        // count is positive: a start plus 3 nights ends three days later.
        if (start != null && end == null && link.getNights() > 0) {
            end = (Calendar) start.clone();
            end.add(Calendar.DATE, link.getNights());
        }
        link.setStartDate(start);
        link.setEndDate(end);
        return link;
    }

    private static int toInt(String value, int fallback) {
        try {
            // Parsed as a double and truncated, so 2.9 gives 2; out-of-range values clamp to the
            // int limits, NaN gives 0 and unreadable text gives the fallback.
            return value == null ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double toDouble(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns null for absent or unparseable text; otherwise the Calendar holds midnight of that
     * day in the device's default time zone.
     */
    private static Calendar toDate(String value) {
        if (value == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setLenient(false); // a date that isn't one is none
            calendar.setTime(format.parse(value));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
