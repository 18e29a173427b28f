/*
 * Holds a beacon that Gson reads under the keys uuid, major and minor, and that Android passes
 * between components as a Parcelable; the uuid travels along but has no getter.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A beacon of a region, told apart by its major and minor number.
 */
public class CNIBeacon implements Parcelable {

    @SerializedName("uuid")
    private String uuid;
    @SerializedName("major")
    private int major;
    @SerializedName("minor")
    private int minor;

    /**
     * Reads in the order writeToParcel writes, uuid, major, minor; changing one side alone mixes
     * up the values.
     */
    protected CNIBeacon(Parcel in) {
        uuid = in.readString();
        major = in.readInt();
        minor = in.readInt();
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(major);
        dest.writeInt(minor);
    }

    public static final Parcelable.Creator<CNIBeacon> CREATOR = new Parcelable.Creator<CNIBeacon>() {
        public CNIBeacon createFromParcel(Parcel source) {
            return new CNIBeacon(source);
        }

        // Returns an array of the given size holding only nulls.
        public CNIBeacon[] newArray(int size) {
            return new CNIBeacon[size];
        }
    };
}
