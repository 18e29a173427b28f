/*
 * An immutable hotel list entry that moves between Android components as a Parcelable. The public
 * constructor fills all ten fields, writeToParcel writes them in declaration order, and CREATOR
 * rebuilds an instance through the Parcel constructor, which reads them back in that same order.
 * Only the price has a getter.
 */
package com.garnolor.android.common.tracking.gtm;

import android.os.Parcel;
import android.os.Parcelable;

/** A hotel of a list as the tag manager's events carry it: key, name, rating, prices, breakfast and stars. */
public class GTMListItemProduct implements Parcelable {

    private final String hotelKey;
    private final String hotelName;
    private final double rating;
    private final double price;
    private final double priceNormal;
    private final String currency;
    private final boolean breakfastIncluded;
    private final double breakfastPrice;
    private final int stars;
    private final String listName;

    public GTMListItemProduct(String hotelKey, String hotelName, double rating, double price, double priceNormal, String currency,
                              boolean breakfastIncluded, double breakfastPrice, int stars, String listName) {
        this.hotelKey = hotelKey;
        this.hotelName = hotelName;
        this.rating = rating;
        this.price = price;
        this.priceNormal = priceNormal;
        this.currency = currency;
        this.breakfastIncluded = breakfastIncluded;
        this.breakfastPrice = breakfastPrice;
        this.stars = stars;
        this.listName = listName;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing the order or a
     * type on one side alone shifts every later value. The boolean comes back from an int, and any
     * non-zero value means true.
     */
    protected GTMListItemProduct(Parcel in) {
        this(in.readString(), in.readString(), in.readDouble(), in.readDouble(), in.readDouble(), in.readString(), in.readInt() != 0,
                in.readDouble(), in.readInt(), in.readString());
    }

    public static final Creator<GTMListItemProduct> CREATOR = new Creator<GTMListItemProduct>() {
        @Override
        public GTMListItemProduct createFromParcel(Parcel in) {
            return new GTMListItemProduct(in);
        }

        @Override
        public GTMListItemProduct[] newArray(int size) {
            return new GTMListItemProduct[size];
        }
    };

    public double getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hotelKey);
        dest.writeString(hotelName);
        dest.writeDouble(rating);
        dest.writeDouble(price);
        dest.writeDouble(priceNormal);
        dest.writeString(currency);
        // The flag goes onto the parcel as the int 1 or 0, which the Parcel constructor turns back
        // into a boolean.
        dest.writeInt(breakfastIncluded ? 1 : 0);
        dest.writeDouble(breakfastPrice);
        dest.writeInt(stars);
        dest.writeString(listName);
    }
}
