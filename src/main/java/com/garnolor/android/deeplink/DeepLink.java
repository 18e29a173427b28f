/*
 * Holds the values a deep link can carry as one mutable object that can pass between activities as
 * a Parcelable: search destination, dates, room and guest counts, filter and sorting choices, user
 * contact data and tracking flags. Values go in through the public fields or the setters and come
 * out through the getters, and both routes touch the same fields. writeToParcel and the Parcel
 * constructor must stay in exact step, writing and reading the same fields in the same order with
 * the same types, because a Parcel carries no field names. toUserProfile and buildFilterSettings
 * turn subsets of the fields into objects other code consumes.
 */
package com.garnolor.android.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnolor.android.common.components.filter.FilterSettings;

import java.util.Arrays;
import java.util.Calendar;

import unnamed.UserProfile;

/**
 * Every field is public and nothing is synchronized, so any holder can change a value directly and
 * bypass the setters.
 */
public class DeepLink implements Parcelable {

    /**
     * Written first to the parcel and read first back; like the other int fields except
     * fromDayInWeek, it is 0 until set.
     */
    public int customerId;
    /**
     * When non-null, DeepLinkActivity.routeDeepLink passes it with campaignExpiry to
     * CampaignTracker, and trackDeepLink reports it as deeplinkExternalCampaignCode.
     */
    public String campaignId;
    public String campaignExpiry;
    public String destinationName;
    public int locationId;
    public int poiId;
    public double geoPositionLongitude;
    public double geoPositionLatitude;
    public String hotelKey;
    public String hotelName;
    public String hotelNameOrChain;
    /**
     * Starts at -1 instead of the 0 every other int field here starts with, and keeps -1 through a
     * parcel round trip unless something sets it.
     */
    public int fromDayInWeek = -1;
    /**
     * May be null, as may endDate. The getter hands out this same Calendar object, so a caller
     * that changes it also changes this link.
     */
    public Calendar startDate;
    public Calendar endDate;
    public int doubleRooms;
    public int singleRooms;
    public int adults;
    public int children;
    public int nights;
    /**
     * Carried through the parcel but not read by buildFilterSettings, which copies the filter
     * values whatever this flag says; filterCurrency, sortingType and orderBy are likewise left
     * out there.
     */
    public boolean filterEnable;
    public double filterMinRating;
    public int filterMinStars;
    public double filterMaxPrice;
    public double filterMinPrice;
    public String filterCurrency;
    public String sortingType;
    public String orderBy;
    public boolean startSearch;
    public boolean startNonAvailabilitySearch;
    public boolean exitOnBack;

    public String detailActivity;
    /**
     * DeepLinkActivity.parseDeepLink sets this to true on every link built from app2app extras.
     */
    public boolean widgetDeepLink;
    public boolean widgetConfigurationError;
    public boolean currentLocationSearch;
    public String hrsDealLanguage;
    public String ciCustomerName;
    public String ciMainCustomerKey;
    /**
     * When non-null, routeDeepLink passes it to resolveActivityClass to pick the target activity,
     * and trackDeepLink checks its prefix to set isHrsDeal.
     */
    public String appView;
    public String userFirstName;
    public String userLastName;
    public String userEmail;
    public String bookingProcessNumber;
    public String bookingAccessCode;
    /**
     * The setter and getter each copy the array, so callers and this object never share one
     * through them; code that uses the public field directly reads or replaces the array itself.
     */
    public byte[] ciVerify;
    public String pushClick;
    public String userGender;
    public String userTitle;
    public String userStreet;
    public String userHouseNumber;
    public String userPostalCode;
    public String userCity;
    public String userCountry;
    public String userPhone;
    /**
     * trackDeepLink treats a non-null value as the signal to send the full deep-link event and
     * store the user profile; when it is null only the shortcut checks run.
     */
    public String deeplinkUrl;
    /**
     * Last value in the parcel and not part of toString.
     */
    public boolean tracked;

    /**
     * Leaves every field at its Java default (null, 0 or false) except fromDayInWeek; callers fill
     * the rest through setters or the fields.
     */
    public DeepLink() {
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignExpiry(String campaignExpiry) {
        this.campaignExpiry = campaignExpiry;
    }

    public void setWidgetDeepLink(boolean widgetDeepLink) {
        this.widgetDeepLink = widgetDeepLink;
    }

    public void setWidgetConfigurationError(boolean widgetConfigurationError) {
        this.widgetConfigurationError = widgetConfigurationError;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public void setGeoPositionLongitude(double geoPositionLongitude) {
        this.geoPositionLongitude = geoPositionLongitude;
    }

    public void setGeoPositionLatitude(double geoPositionLatitude) {
        this.geoPositionLatitude = geoPositionLatitude;
    }

    public void setHotelKey(String hotelKey) {
        this.hotelKey = hotelKey;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setHotelNameOrChain(String hotelNameOrChain) {
        this.hotelNameOrChain = hotelNameOrChain;
    }

    public void setExitOnBack(boolean exitOnBack) {
        this.exitOnBack = exitOnBack;
    }

    public void setCurrentLocationSearch(boolean currentLocationSearch) {
        this.currentLocationSearch = currentLocationSearch;
    }

    /**
     * Keeps the caller's Calendar itself, not a copy, so later changes made by the caller show up
     * here and in the next parcel write.
     */
    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setDoubleRooms(int doubleRooms) {
        this.doubleRooms = doubleRooms;
    }

    public void setSingleRooms(int singleRooms) {
        this.singleRooms = singleRooms;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public void setNights(int nights) {
        this.nights = nights;
    }

    public void setFromDayInWeek(int fromDayInWeek) {
        this.fromDayInWeek = fromDayInWeek;
    }

    public void setFilterEnable(boolean filterEnable) {
        this.filterEnable = filterEnable;
    }

    public void setFilterMinRating(double filterMinRating) {
        this.filterMinRating = filterMinRating;
    }

    public void setFilterMinStars(int filterMinStars) {
        this.filterMinStars = filterMinStars;
    }

    public void setFilterMaxPrice(double filterMaxPrice) {
        this.filterMaxPrice = filterMaxPrice;
    }

    public void setFilterMinPrice(double filterMinPrice) {
        this.filterMinPrice = filterMinPrice;
    }

    public void setFilterCurrency(String filterCurrency) {
        this.filterCurrency = filterCurrency;
    }

    public void setSortingType(String sortingType) {
        this.sortingType = sortingType;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setStartSearch(boolean startSearch) {
        this.startSearch = startSearch;
    }

    public void setStartNonAvailabilitySearch(boolean startNonAvailabilitySearch) {
        this.startNonAvailabilitySearch = startNonAvailabilitySearch;
    }

    public void setAppView(String appView) {
        this.appView = appView;
    }

    public void setDetailActivity(String detailActivity) {
        this.detailActivity = detailActivity;
    }

    public void setHrsDealLanguage(String hrsDealLanguage) {
        this.hrsDealLanguage = hrsDealLanguage;
    }

    public void setCiCustomerName(String ciCustomerName) {
        this.ciCustomerName = ciCustomerName;
    }

    public void setCiMainCustomerKey(String ciMainCustomerKey) {
        this.ciMainCustomerKey = ciMainCustomerKey;
    }

    public void setBookingProcessNumber(String bookingProcessNumber) {this.bookingProcessNumber = bookingProcessNumber;}

    public void setBookingAccessCode(String bookingAccessCode) {this.bookingAccessCode = bookingAccessCode;}

    /**
     * Copies the incoming array, so later edits to the caller's array leave this link's value as
     * it was; passing null clears the value.
     */
    public void setCiVerify(byte[] ciVerify) {
        this.ciVerify = (ciVerify != null) ? ciVerify.clone() : null;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setPushClick(String pushClick) {
        this.pushClick = pushClick;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public void setUserStreet(String userStreet) {
        this.userStreet = userStreet;
    }

    public void setUserHouseNumber(String userHouseNumber) {
        this.userHouseNumber = userHouseNumber;
    }

    public void setUserPostalCode(String userPostalCode) {
        this.userPostalCode = userPostalCode;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    /**
     * Encodes a boolean for Parcel.writeByte as 1 or 0; the Parcel constructor reads any non-zero
     * byte back as true.
     */
    public final byte booleanToByte(boolean value) {
        return (byte) (value ? 1 : 0);
    }

    public boolean isWidgetDeepLink() {
        return widgetDeepLink;
    }

    public boolean isWidgetConfigurationError() {
        return widgetConfigurationError;
    }

    public int getLocationId() {
        return locationId;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public int getPoiId() {
        return poiId;
    }

    public double getGeoPositionLongitude() {
        return geoPositionLongitude;
    }

    public double getGeoPositionLatitude() {
        return geoPositionLatitude;
    }

    public String getHotelKey() {
        return hotelKey;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelNameOrChain() {
        return hotelNameOrChain;
    }

    public boolean isCurrentLocationSearch() {
        return currentLocationSearch;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public int getDoubleRooms() {
        return doubleRooms;
    }

    public int getSingleRooms() {
        return singleRooms;
    }

    public int getNights() {
        return nights;
    }

    public int getFromDayInWeek() {
        return fromDayInWeek;
    }

    public double getFilterMinRating() {
        return filterMinRating;
    }

    public int getFilterMinStars() {
        return filterMinStars;
    }

    public double getFilterMaxPrice() {
        return filterMaxPrice;
    }

    public double getFilterMinPrice() {
        return filterMinPrice;
    }

    public String getFilterCurrency() {
        return filterCurrency;
    }

    public String getSortingType() {
        return sortingType;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public boolean isStartSearch() {
        return startSearch;
    }

    public boolean isStartNonAvailabilitySearch() {
        return startNonAvailabilitySearch;
    }

    public String getAppView() {
        return appView;
    }

    public String getDetailActivity() {
        return detailActivity;
    }

    public String getHrsDealLanguage() {
        return hrsDealLanguage;
    }

    public String getCiCustomerName() {
        return ciCustomerName;
    }

    public String getCiMainCustomerKey() {
        return ciMainCustomerKey;
    }

    public String getBookingProcessNumber() { return bookingProcessNumber; }

    public String getBookingAccessCode() { return bookingAccessCode; }

    /**
     * Returns a fresh copy on each call, so changing the result leaves this link unchanged; a null
     * value comes back as null.
     */
    public byte[] getCiVerify() {
        return (ciVerify == null) ? null : ciVerify.clone();
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getPushClick() {
        return pushClick;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public String getUserStreet() {
        return userStreet;
    }

    public String getUserHouseNumber() {
        return userHouseNumber;
    }

    public String getUserPostalCode() {
        return userPostalCode;
    }

    public String getUserCity() {
        return userCity;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignExpiry() {
        return campaignExpiry;
    }

    public boolean isExitOnBack() {
        return exitOnBack;
    }

    public boolean isTracked() {
        return tracked;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special content such as file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild DeepLink objects from a Parcel, for
     * example when the extra that routeDeepLink attaches is read in the target activity.
     */
    public static final Creator<DeepLink> CREATOR = new Creator<DeepLink>() {
        @Override
        public DeepLink createFromParcel(Parcel in) {
            return new DeepLink(in);
        }

        @Override
        public DeepLink[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new DeepLink[size];
        }
    };

    @Override
    public String toString() {
        // Builds a one-line dump of most fields for logging. String values are wrapped in single
        // quotes, so a null prints as 'null'; Calendars use Calendar's own toString and ciVerify
        // is printed element by element. userGender, userTitle, the address fields, userPhone and
        // tracked do not appear.
        return "DeepLink{" +
                "customerId=" + customerId +
                ", campaignId='" + campaignId + '\'' +
                ", campaignExpiry='" + campaignExpiry + '\'' +
                ", isWidgetDeepLink=" + widgetDeepLink +
                ", isWidgetConfigurationError=" + widgetConfigurationError +
                ", destinationName='" + destinationName + '\'' +
                ", locationId=" + locationId +
                ", poiID=" + poiId +
                ", geoPositionLongitude=" + geoPositionLongitude +
                ", geoPositionLatitude=" + geoPositionLatitude +
                ", hotelKey='" + hotelKey + '\'' +
                ", hotelName='" + hotelName + '\'' +
                ", hotelNameOrChain='" + hotelNameOrChain + '\'' +
                ", isCurrentLocationSearch=" + currentLocationSearch +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", doubleRooms=" + doubleRooms +
                ", singleRooms=" + singleRooms +
                ", adults=" + adults +
                ", children=" + children +
                ", nights=" + nights +
                ", fromDayInWeek=" + fromDayInWeek +
                ", filterEnable=" + filterEnable +
                ", filterMinRating=" + filterMinRating +
                ", filterMinStars=" + filterMinStars +
                ", filterMaxPrice=" + filterMaxPrice +
                ", filterMinPrice=" + filterMinPrice +
                ", filterCurrency='" + filterCurrency + '\'' +
                ", sortingType='" + sortingType + '\'' +
                ", orderBy='" + orderBy + '\'' +
                ", startSearch=" + startSearch +
                ", startNonAvailabilitySearch=" + startNonAvailabilitySearch +
                ", appView='" + appView + '\'' +
                ", detailActivity='" + detailActivity + '\'' +
                ", exitOnBack=" + exitOnBack +
                ", hrsDealLanguage='" + hrsDealLanguage + '\'' +
                ", ciCustomerName='" + ciCustomerName + '\'' +
                ", ciMainCustomerKey='" + ciMainCustomerKey + '\'' +
                ", ciVerify=" + Arrays.toString(ciVerify) +
                ", userFirstName='" + userFirstName + '\'' +
                ", userLastName='" + userLastName + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", bookingProcessNumber='" + bookingProcessNumber + '\'' +
                ", bookingAccessCode='" + bookingAccessCode + '\'' +
                ", pushclick='" + pushClick + '\'' +
                ", deeplinkUrl='" + deeplinkUrl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor reads back one for one.
        // That order differs from the declaration order: exitOnBack, widgetDeepLink,
        // widgetConfigurationError and currentLocationSearch come after detailActivity. A new
        // field must therefore go in at the same position in both methods.
        dest.writeInt(customerId);
        dest.writeString(campaignId);
        dest.writeString(campaignExpiry);
        dest.writeString(destinationName);
        dest.writeInt(locationId);
        dest.writeInt(poiId);
        dest.writeDouble(geoPositionLongitude);
        dest.writeDouble(geoPositionLatitude);
        dest.writeString(hotelKey);
        dest.writeString(hotelName);
        dest.writeString(hotelNameOrChain);
        // startDate and endDate may be null; each is preceded by a presence byte. Only the instant
        // is written, so a Calendar's time zone and other settings are not
        // carried across.
        dest.writeByte(booleanToByte(startDate != null));
        if (startDate != null) dest.writeLong(startDate.getTimeInMillis());
        dest.writeByte(booleanToByte(endDate != null));
        if (endDate != null) dest.writeLong(endDate.getTimeInMillis());
        dest.writeInt(doubleRooms);
        dest.writeInt(singleRooms);
        dest.writeInt(adults);
        dest.writeInt(children);
        dest.writeInt(nights);
        dest.writeInt(fromDayInWeek);
        // Each boolean goes out as a single byte through booleanToByte.
        dest.writeByte(booleanToByte(filterEnable));
        dest.writeDouble(filterMinRating);
        dest.writeInt(filterMinStars);
        dest.writeDouble(filterMaxPrice);
        dest.writeDouble(filterMinPrice);
        dest.writeString(filterCurrency);
        dest.writeString(sortingType);
        dest.writeString(orderBy);
        dest.writeByte(booleanToByte(startSearch));
        dest.writeByte(booleanToByte(startNonAvailabilitySearch));
        dest.writeString(appView);
        dest.writeString(detailActivity);
        dest.writeByte(booleanToByte(exitOnBack));
        dest.writeByte(booleanToByte(widgetDeepLink));
        dest.writeByte(booleanToByte(widgetConfigurationError));
        dest.writeByte(booleanToByte(currentLocationSearch));
        dest.writeString(hrsDealLanguage);
        dest.writeString(ciCustomerName);
        dest.writeString(ciMainCustomerKey);
        dest.writeString(userFirstName);
        dest.writeString(userLastName);
        dest.writeString(userEmail);
        dest.writeString(bookingProcessNumber);
        dest.writeString(bookingAccessCode);
        // ciVerify sits between the booking strings and pushClick; the constructor reads it at the
        // same point with createByteArray.
        dest.writeByteArray(ciVerify);
        dest.writeString(pushClick);
        dest.writeString(userGender);
        dest.writeString(userTitle);
        dest.writeString(userStreet);
        dest.writeString(userHouseNumber);
        dest.writeString(userPostalCode);
        dest.writeString(userCity);
        dest.writeString(userCountry);
        dest.writeString(userPhone);
        dest.writeString(deeplinkUrl);
        // tracked is written last, and the constructor also reads it last, which keeps the two
        // sequences aligned.
        dest.writeByte(booleanToByte(tracked));
    }

    /**
     * Rebuilds a DeepLink by reading values in exactly the order writeToParcel wrote them; reading
     * one value out of order or with the wrong type would shift every later value. Each date is
     * recreated through Calendar.getInstance, so it takes the receiving side's default settings
     * and only keeps the stored millisecond instant.
     */
    public DeepLink(Parcel in) {
        customerId = in.readInt();
        campaignId = in.readString();
        campaignExpiry = in.readString();
        destinationName = in.readString();
        locationId = in.readInt();
        poiId = in.readInt();
        geoPositionLongitude = in.readDouble();
        geoPositionLatitude = in.readDouble();
        hotelKey = in.readString();
        hotelName = in.readString();
        hotelNameOrChain = in.readString();
        // A non-zero presence byte means a long timestamp follows. A zero byte leaves startDate
        // null and no long is read, so the next read is the endDate presence byte.
        if (in.readByte() != 0) {
            startDate = Calendar.getInstance();
            startDate.setTimeInMillis(in.readLong());
        }
        if (in.readByte() != 0) {
            endDate = Calendar.getInstance();
            endDate.setTimeInMillis(in.readLong());
        }
        doubleRooms = in.readInt();
        singleRooms = in.readInt();
        adults = in.readInt();
        children = in.readInt();
        nights = in.readInt();
        fromDayInWeek = in.readInt();
        // Any non-zero byte reads as true, which matches the 1 that booleanToByte writes.
        filterEnable = in.readByte() != 0;
        filterMinRating = in.readDouble();
        filterMinStars = in.readInt();
        filterMaxPrice = in.readDouble();
        filterMinPrice = in.readDouble();
        filterCurrency = in.readString();
        sortingType = in.readString();
        orderBy = in.readString();
        startSearch = in.readByte() != 0;
        startNonAvailabilitySearch = in.readByte() != 0;
        appView = in.readString();
        detailActivity = in.readString();
        exitOnBack = in.readByte() != 0;
        widgetDeepLink = in.readByte() != 0;
        widgetConfigurationError = in.readByte() != 0;
        currentLocationSearch = in.readByte() != 0;
        hrsDealLanguage = in.readString();
        ciCustomerName = in.readString();
        ciMainCustomerKey = in.readString();
        userFirstName = in.readString();
        userLastName = in.readString();
        userEmail = in.readString();
        bookingProcessNumber = in.readString();
        bookingAccessCode = in.readString();
        ciVerify = in.createByteArray();
        pushClick = in.readString();
        userGender = in.readString();
        userTitle = in.readString();
        userStreet = in.readString();
        userHouseNumber = in.readString();
        userPostalCode = in.readString();
        userCity = in.readString();
        userCountry = in.readString();
        userPhone = in.readString();
        deeplinkUrl = in.readString();
        tracked = in.readByte() != 0;
    }

    /**
     * Passes the eight contact and address values in the order gender, title, street, house
     * number, postal code, city, country, phone; first name, last name and email are not passed.
     * trackDeepLink stores the result on the session when the link has a deeplinkUrl.
     */
    public UserProfile toUserProfile() {
        return new UserProfile(getUserGender(), getUserTitle(), getUserStreet(),
                getUserHouseNumber(), getUserPostalCode(), getUserCity(), getUserCountry(), getUserPhone());
    }

    /**
     * Returns a new FilterSettings on each call, filled from the price, rating, star and name
     * fields.
     */
    public FilterSettings buildFilterSettings() {
        final FilterSettings filterSettings = new FilterSettings();
        // The cast drops the fraction toward zero: a filterMaxPrice of 149.99 becomes 149 and a
        // filterMinPrice of 0.5 becomes 0. A value above Integer.MAX_VALUE becomes
        // Integer.MAX_VALUE, and NaN becomes 0.
        filterSettings.setMaxPrice((int) filterMaxPrice);
        filterSettings.setMinPrice((int) filterMinPrice);
        filterSettings.setGuestRating(filterMinRating);
        filterSettings.setStarRating(filterMinStars);
        // The destination comes from hotelNameOrChain, not from destinationName.
        filterSettings.setDestination(hotelNameOrChain);
        return filterSettings;
    }
}
