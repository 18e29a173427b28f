/*
 * Collects booking and search details for Criteo tracking and carries them between Android
 * components as a Parcelable. Three constructors cover the promotion-only, stay-search and
 * reservation cases. Each constructor picks the account with accountFor and the site type with
 * resolveSiteType; the two with dates cut them with truncateDate and derive dayCount from the cut
 * dates with countDays. toCriteoProducts turns a priced reservation into a product list, and
 * writeToParcel, the Parcel constructor and CREATOR pass every field through a parcel in one fixed
 * order. equals, hashCode and toString all cover the same thirteen fields.
 */
package com.garnolor.android.common.tracking.criteo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.adjust.sdk.criteo.CriteoProduct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityNavigator;

/**
 * Model that contains the information sent to the Criteo tracker.
 */
public class CriteoMetaData implements Parcelable {

    /**
     * Account that should be used while sending data
     */
    public final String account;
    /**
     * Site type. Can be "m" or "t".
     */
    public final String siteType;
    /**
     * Hotel checkin date, cut to its first 10 characters.
     */
    public final String checkInDate;
    /**
     * Hotel checkout date, cut to its first 10 characters.
     */
    public final String checkOutDate;
    /**
     * Hotel, used as the Criteo product id
     */
    public final String hotel;
    /**
     * Booking transaction
     */
    public final String transaction;
    /**
     * Number of single rooms
     */
    public final int singleRooms;
    /**
     * Number of double rooms
     */
    public final int doubleRooms;
    /**
     * Number of adults
     */
    public final int adults;
    /**
     * User type
     */
    public int userType;
    /**
     * Promotion offers
     */
    public final String[] offers;
    /**
     * Total price of the hotel, may be null
     */
    public final Double totalPriceHotel;
    /**
     * Days count for current hotel booking
     */
    public final int dayCount;

    /**
     * Data with promotion offers only, without hotel or stay dates
     */
    public CriteoMetaData(Context context, String[] criteoPromotionOffers, boolean isSecondAnalytics) {
        // Promotion-only data uses fixed defaults of no single room, one double room and two
        // adults. Dates, hotel, transaction and price stay null, and dayCount is 0.
        this.account = accountFor(isSecondAnalytics);
        this.singleRooms = 0;
        this.doubleRooms = 1;
        this.adults = 2;
        this.siteType = resolveSiteType(context);

        checkInDate = null;
        checkOutDate = null;
        hotel = null;
        transaction = null;
        this.offers = criteoPromotionOffers;
        totalPriceHotel = null;
        dayCount = 0;
    }

    /**
     * Data with rooms, stay dates and promotion offers
     */
    public CriteoMetaData(Context context,
                          int singleRooms,
                          int doubleRooms,
                          int adults,
                          String checkInDate,
                          String checkOutDate,
                          String[] criteoPromotionOffers) {
        this.hotel = null;
        // This case always uses the first account, since it has no analytics flag to choose from.
        this.account = accountFor(false);
        this.singleRooms = singleRooms;
        this.doubleRooms = doubleRooms;
        this.adults = adults;
        this.siteType = resolveSiteType(context);

        // Dates are cut before countDays sees them, so dayCount is always computed from the values
        // that are stored.
        this.checkInDate = truncateDate(checkInDate);
        this.checkOutDate = truncateDate(checkOutDate);
        this.transaction = null;
        this.offers = criteoPromotionOffers;
        this.totalPriceHotel = null;
        dayCount = countDays(this.checkInDate, this.checkOutDate);
    }

    /**
     * Data for a reservation with hotel, transaction and total price
     */
    public CriteoMetaData(Context context,
                          String hotel,
                          boolean isSecondAnalytics,
                          int singleRooms,
                          int doubleRooms,
                          int adults,
                          String checkInDate,
                          String checkOutDate,
                          String transaction,
                          Double totalPriceHotel) {

        this.hotel = hotel;
        this.account = accountFor(isSecondAnalytics);
        this.singleRooms = singleRooms;
        this.doubleRooms = doubleRooms;
        this.adults = adults;
        this.siteType = resolveSiteType(context);

        this.checkInDate = truncateDate(checkInDate);
        this.checkOutDate = truncateDate(checkOutDate);
        this.transaction = transaction;
        // Reservation data carries no offers. The total price set here is what lets
        // toCriteoProducts emit a product.
        this.offers = null;
        this.totalPriceHotel = totalPriceHotel;
        dayCount = countDays(this.checkInDate, this.checkOutDate);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and changing either order
     * without the other scrambles the values. userType is only restored here, because no other
     * constructor sets it. The price comes after a presence byte: 0 means null and no double
     * follows.
     */
    public CriteoMetaData(Parcel in) {
        account = in.readString();
        siteType = in.readString();
        checkInDate = in.readString();
        checkOutDate = in.readString();
        hotel = in.readString();
        transaction = in.readString();
        singleRooms = in.readInt();
        doubleRooms = in.readInt();
        adults = in.readInt();
        userType = in.readInt();
        offers = in.createStringArray();
        byte tmpTotalPriceHotel = in.readByte();
        totalPriceHotel = tmpTotalPriceHotel == 0 ? null : in.readDouble();
        dayCount = in.readInt();
    }

    public static String accountFor(boolean isSecondAnalytics) {
        // The flag only chooses between two fixed account strings.
        return isSecondAnalytics ? "com.hrs2.android" : "com.hrs1.android";
    }

    public final String resolveSiteType(Context context) {
        // Tablets get site type t, and all other devices get m.
        return ActivityNavigator.isTablet(context) ? "t" : "m";
    }

    /**
     * @param checkInDate  should start with a yyyy-MM-dd date.
     * @param checkOutDate should start with a yyyy-MM-dd date.
     *
     * @return days count by the given dates, 0 if a date is null. If given dates are not valid the result will be 1.
     */
    public final int countDays(String checkInDate, String checkOutDate) {
        if (checkInDate == null || checkOutDate == null) {
            return 0;
        }
        // A new format is created on every call with a US locale. SimpleDateFormat is lenient by
        // default, so out-of-range fields roll over instead of failing to parse.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final int daysCount;
        try {
            // Each parsed midnight is converted to whole days since the epoch, and the two counts
            // are subtracted. For example, a check-out three days after check-in gives 3, equal
            // dates give 0, and a check-out before check-in gives a negative count.
            daysCount = (int) TimeUnit.MILLISECONDS.toDays(simpleDateFormat.parse(checkOutDate).getTime()) -
                    (int) TimeUnit.MILLISECONDS.toDays(simpleDateFormat.parse(checkInDate).getTime());
        } catch (ParseException e) {
            return 1;
        }
        return daysCount;
    }

    public final String truncateDate(String date) {
        // Only strings longer than 10 characters are cut. For example, a 19-character date-time
        // keeps its 10-character yyyy-MM-dd prefix, while null and shorter strings pass through
        // unchanged.
        return date != null && date.length() > 10 ? date.substring(0, 10) : date;
    }

    public List<CriteoProduct> toCriteoProducts() {
        // The list holds at most one product: the hotel id with quantity 1 and the total price
        // narrowed to float. Without a price, the list comes back empty.
        List<CriteoProduct> criteoProductList = new ArrayList<>(1);
        if (totalPriceHotel != null) {
            criteoProductList.add(new CriteoProduct(totalPriceHotel.floatValue(), 1, hotel));
        }
        return criteoProductList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also accepts subclasses as candidates for equality.
        if (!(obj instanceof CriteoMetaData)) {
            return false;
        }

        final CriteoMetaData other = (CriteoMetaData) obj;

        if (this.singleRooms != other.singleRooms) {
            return false;
        }
        if (this.doubleRooms != other.doubleRooms) {
            return false;
        }
        if (this.adults != other.adults) {
            return false;
        }
        if (this.userType != other.userType) {
            return false;
        }
        if (this.dayCount != other.dayCount) {
            return false;
        }
        if (this.account != null ? !this.account.equals(other.account) : other.account != null) {
            return false;
        }
        if (this.siteType != null ? !this.siteType.equals(other.siteType) : other.siteType != null) {
            return false;
        }
        if (this.checkInDate != null ? !this.checkInDate.equals(other.checkInDate) : other.checkInDate != null) {
            return false;
        }
        if (this.checkOutDate != null ? !this.checkOutDate.equals(other.checkOutDate) : other.checkOutDate != null) {
            return false;
        }
        if (this.hotel != null ? !this.hotel.equals(other.hotel) : other.hotel != null) {
            return false;
        }
        if (this.transaction != null ? !this.transaction.equals(other.transaction) : other.transaction != null) {
            return false;
        }
        // Offers are compared element by element, and two null arrays count as equal.
        if (!Arrays.equals(this.offers, other.offers)) {
            return false;
        }
        return this.totalPriceHotel != null ? this.totalPriceHotel.equals(other.totalPriceHotel) : other.totalPriceHotel == null;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the usual multiplier 31, so equal objects get
        // equal hashes. Offers are hashed by content to match Arrays.equals.
        int result = account != null ? account.hashCode() : 0;
        result = 31 * result + (siteType != null ? siteType.hashCode() : 0);
        result = 31 * result + (checkInDate != null ? checkInDate.hashCode() : 0);
        result = 31 * result + (checkOutDate != null ? checkOutDate.hashCode() : 0);
        result = 31 * result + (hotel != null ? hotel.hashCode() : 0);
        result = 31 * result + (transaction != null ? transaction.hashCode() : 0);
        result = 31 * result + singleRooms;
        result = 31 * result + doubleRooms;
        result = 31 * result + adults;
        result = 31 * result + userType;
        result = 31 * result + Arrays.hashCode(offers);
        result = 31 * result + (totalPriceHotel != null ? totalPriceHotel.hashCode() : 0);
        result = 31 * result + dayCount;
        return result;
    }

    @Override
    public String toString() {
        return "CriteoMetaData{" +
                "account='" + account + '\'' +
                ", siteType='" + siteType + '\'' +
                ", checkInDate='" + checkInDate + '\'' +
                ", checkOutDate='" + checkOutDate + '\'' +
                ", hotel='" + hotel + '\'' +
                ", transaction='" + transaction + '\'' +
                ", singleRooms=" + singleRooms +
                ", doubleRooms=" + doubleRooms +
                ", adults=" + adults +
                ", userType=" + userType +
                ", offers=" + Arrays.toString(offers) +
                ", totalPriceHotel=" + totalPriceHotel +
                ", dayCount=" + dayCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(siteType);
        dest.writeString(checkInDate);
        dest.writeString(checkOutDate);
        dest.writeString(hotel);
        dest.writeString(transaction);
        dest.writeInt(singleRooms);
        dest.writeInt(doubleRooms);
        dest.writeInt(adults);
        dest.writeInt(userType);
        // A null array is recorded as null, and createStringArray reads it back as null.
        dest.writeStringArray(offers);
        // The presence byte tells the reader whether a double follows, so a null price writes only
        // the 0 byte.
        if (totalPriceHotel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(totalPriceHotel);
        }
        dest.writeInt(dayCount);
    }

    /**
     * The Android framework uses this to rebuild instances and arrays from a Parcel through the
     * Parcel constructor.
     */
    public static final Creator<CriteoMetaData> CREATOR = new Creator<CriteoMetaData>() {
        @Override
        public CriteoMetaData createFromParcel(Parcel in) {
            return new CriteoMetaData(in);
        }

        @Override
        public CriteoMetaData[] newArray(int size) {
            return new CriteoMetaData[size];
        }
    };
}
