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

    public static String appendAccTracking(String url, String accTracking, ErrorReporter errorReporter) {
        return url + (url.indexOf('?') < 0 ? '?' : '&') + accTracking;
    }

    public static DeepLink parse(String url, ErrorReporter errorReporter) {
        Uri uri = Uri.parse(url);
        Bundle values = new Bundle();
        for (String key : uri.getQueryParameterNames()) {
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
                values.putString(key.toLowerCase(Locale.US), value == null ? null : String.valueOf(value));
            }
        }
        return read(values);
    }

    private static DeepLink read(Bundle v) {
        DeepLink link = new DeepLink();
        link.setAppView(v.getString("view"));
        link.setDetailActivity(v.getString("activity"));
        link.setStartNonAvailabilitySearch("hotel".equals(link.getDetailActivity()));
        link.setHotelKey(v.getString("hotelnumber"));
        link.setHotelName(v.getString("hotelname"));
        link.setDestinationName(v.getString("location"));
        link.setLocationId(toInt(v.getString("locationid"), 0));
        link.setPoiId(toInt(v.getString("locationpoiid"), 0));
        link.setGeoPositionLatitude(toDouble(v.getString("lat")));
        link.setGeoPositionLongitude(toDouble(v.getString("lon")));
        link.setSingleRooms(toInt(v.getString("singlerooms"), -1));
        link.setDoubleRooms(toInt(v.getString("doublerooms"), -1));
        link.setAdults(toInt(v.getString("adults"), 0));
        link.setChildren(toInt(v.getString("children"), 0));
        link.setNights(toInt(v.getString("nightcount"), 0));
        link.setFromDayInWeek(toInt(v.getString("startdatedayofweek"), -1));
        link.setHotelNameOrChain(v.getString("hotelnamechain"));
        link.setFilterEnable(Boolean.parseBoolean(v.getString("filterenable")));
        link.setFilterCurrency(v.getString("filtercurrencyid"));
        link.setFilterMinPrice(toDouble(v.getString("filterminprice")));
        link.setFilterMaxPrice(toDouble(v.getString("filtermaxprice")));
        link.setFilterMinRating(toDouble(v.getString("filterminrating")));
        link.setFilterMinStars(toInt(v.getString("filterminstars"), 0));
        link.setSortingType(v.getString("sortingtype"));
        link.setOrderBy(v.getString("orderby"));
        link.setStartSearch(Boolean.parseBoolean(v.getString("startsearch")));
        link.setExitOnBack(Boolean.parseBoolean(v.getString("exitonback")));
        link.setCurrentLocationSearch(Boolean.parseBoolean(v.getString("currentlocation")));
        link.setHrsDealLanguage(v.getString("deallanguage"));
        link.setBookingProcessNumber(v.getString("bookingnumber"));
        link.setBookingAccessCode(v.getString("accesscode"));
        link.setCampaignId(v.getString("campaign"));
        link.setCampaignExpiry(v.getString("campaignexpiry"));
        link.setCiCustomerName(v.getString("customername"));
        link.setCiMainCustomerKey(v.getString("customerkey"));
        link.setUserFirstName(v.getString("firstname"));
        link.setUserLastName(v.getString("lastname"));
        link.setUserEmail(v.getString("email"));
        link.setPushClick(v.getString("pushclick"));
        link.setWidgetConfigurationError(Boolean.parseBoolean(v.getString("widgetconfigurationerror")));

        Calendar start = toDate(v.getString("startdate"));
        if (start == null && link.getFromDayInWeek() >= 0) {
            // 0 is today, 1 to 7 the next Monday to Sunday
            start = Calendar.getInstance();
            if (link.getFromDayInWeek() > 0) {
                int target = link.getFromDayInWeek() % 7 + 1;
                while (start.get(Calendar.DAY_OF_WEEK) != target) {
                    start.add(Calendar.DATE, 1);
                }
            }
        }
        Calendar end = toDate(v.getString("enddate"));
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
