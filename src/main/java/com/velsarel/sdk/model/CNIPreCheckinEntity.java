/*
 * Holds a pre-check-in's id and state, which Gson fills from the JSON keys "id" and "state", and
 * carries them across an Android Parcel. The Parcel constructor reads the two strings in the same
 * order that writeToParcel writes them, and CREATOR is how Android rebuilds an instance from a
 * Parcel.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A pre-check-in request of the guest for a stay.
 */
public class CNIPreCheckinEntity implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("state")
    private String state;

    protected CNIPreCheckinEntity(Parcel in) {
        id = in.readString();
        state = in.readString();
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the constructor: id first, then state. Swapping either side would
        // mix up the two fields.
        dest.writeString(id);
        dest.writeString(state);
    }

    public static final Parcelable.Creator<CNIPreCheckinEntity> CREATOR = new Parcelable.Creator<CNIPreCheckinEntity>() {
        public CNIPreCheckinEntity createFromParcel(Parcel source) {
            return new CNIPreCheckinEntity(source);
        }

        public CNIPreCheckinEntity[] newArray(int size) {
            return new CNIPreCheckinEntity[size];
        }
    };
}
