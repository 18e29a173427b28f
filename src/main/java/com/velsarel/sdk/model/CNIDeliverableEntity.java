/*
 * Holds one deliverable as Gson reads it and passes it between Android components as a Parcelable.
 * All four fields carry @Expose, so none is dropped when Gson excludes fields without it; the
 * currency key is the field name anyway.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Something a venue delivers and bills, such as a minibar item.
 */
public class CNIDeliverableEntity implements Parcelable {

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private double price;
    @Expose
    @SerializedName("currency")
    private String currency;

    /**
     * The order must match writeToParcel: id, name, price, currency; null strings survive, since
     * writeString and readString carry null.
     */
    protected CNIDeliverableEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        price = in.readDouble();
        currency = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeDouble(price);
        dest.writeString(currency);
    }

    /**
     * Android finds this static field by name when it rebuilds an entity from a parcel.
     */
    public static final Parcelable.Creator<CNIDeliverableEntity> CREATOR = new Parcelable.Creator<CNIDeliverableEntity>() {
        public CNIDeliverableEntity createFromParcel(Parcel source) {
            return new CNIDeliverableEntity(source);
        }

        public CNIDeliverableEntity[] newArray(int size) {
            return new CNIDeliverableEntity[size];
        }
    };
}
