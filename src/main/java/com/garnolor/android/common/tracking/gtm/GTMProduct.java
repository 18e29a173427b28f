/*
 * A mutable tracking product that can be parcelled and merged. equals ignores quantity and
 * roomsLeft, so two products for the same room, rate and price compare equal, and a caller can
 * fold the second into the first with addQuantity or incrementQuantity. rateType, price and
 * sameDay can change after construction through setters, and all three take part in equals;
 * rateType and price also take part in hashCode. writeToParcel and the Parcel constructor share
 * one field order, with sameDay and quantity at the end.
 */
package com.garnolor.android.common.tracking.gtm;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnolor.android.common.model.Price;

import java.util.Objects;

/**
 * One booked product (a room with its rate) as the tracking reports it. Products that differ only
 * in their quantity are equal: a second one raises the quantity of the first.
 */
public class GTMProduct implements Parcelable {

    private final String roomType;
    private final String description;
    private String rateType;
    private Price price;
    private final double discount;
    private final boolean cancelable;
    private final double breakfastPrice;
    private final String breakfastType;
    private final boolean foundImage;
    private final String crsType;
    private final Integer roomsLeft;
    private boolean sameDay;
    /**
     * Starts at 1 for a new product. The quantity methods only add, with no lower or upper bound,
     * so a negative count lowers it.
     */
    private int quantity = 1;

    public GTMProduct(String roomType, String description, String rateType, Price price, double discount, boolean cancelable,
                      double breakfastPrice, String breakfastType, boolean foundImage, String crsType, Integer roomsLeft) {
        this.roomType = roomType;
        this.description = description;
        this.rateType = rateType;
        this.price = price;
        this.discount = discount;
        this.cancelable = cancelable;
        this.breakfastPrice = breakfastPrice;
        this.breakfastType = breakfastType;
        this.foundImage = foundImage;
        this.crsType = crsType;
        this.roomsLeft = roomsLeft;
    }

    /**
     * sameDay and quantity are not constructor parameters, so they are read after the delegating
     * call, matching their place at the end of writeToParcel.
     */
    protected GTMProduct(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), (Price) in.readSerializable(), in.readDouble(), in.readInt() != 0,
                in.readDouble(), in.readString(), in.readInt() != 0, in.readString(), (Integer) in.readValue(Integer.class.getClassLoader()));
        sameDay = in.readInt() != 0;
        quantity = in.readInt();
    }

    public static final Creator<GTMProduct> CREATOR = new Creator<GTMProduct>() {
        @Override
        public GTMProduct createFromParcel(Parcel in) {
            return new GTMProduct(in);
        }

        @Override
        public GTMProduct[] newArray(int size) {
            return new GTMProduct[size];
        }
    };

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public void setSameDay(boolean sameDay) {
        this.sameDay = sameDay;
    }

    public int getQuantity() {
        return quantity;
    }

    public void incrementQuantity() {
        quantity++;
    }

    public void addQuantity(int count) {
        quantity += count;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GTMProduct)) {
            return false;
        }
        GTMProduct other = (GTMProduct) o;
        // Doubles are compared with ==, so discounts of 0.0 and -0.0 match. roomsLeft and quantity
        // are not compared, so a product with quantity 1 and one with quantity 3 are still equal.
        return Objects.equals(roomType, other.roomType) && Objects.equals(description, other.description)
                && Objects.equals(rateType, other.rateType) && Objects.equals(price, other.price) && discount == other.discount
                && cancelable == other.cancelable && breakfastPrice == other.breakfastPrice && Objects.equals(breakfastType, other.breakfastType)
                && foundImage == other.foundImage && Objects.equals(crsType, other.crsType) && sameDay == other.sameDay;
    }

    @Override
    public int hashCode() {
        // Hashes five of the fields that equals also compares, so equal products always get equal
        // hashes. The doubles and booleans only narrow equality further.
        return Objects.hash(roomType, description, rateType, price, crsType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomType);
        dest.writeString(description);
        dest.writeString(rateType);
        dest.writeSerializable(price);
        dest.writeDouble(discount);
        dest.writeInt(cancelable ? 1 : 0);
        dest.writeDouble(breakfastPrice);
        dest.writeString(breakfastType);
        dest.writeInt(foundImage ? 1 : 0);
        dest.writeString(crsType);
        // writeValue tags the value with its type, so a null roomsLeft survives the parcel and
        // readValue in the Parcel constructor returns null again.
        dest.writeValue(roomsLeft);
        dest.writeInt(sameDay ? 1 : 0);
        dest.writeInt(quantity);
    }
}
