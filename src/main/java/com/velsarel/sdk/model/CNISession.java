/*
 * Wraps a single session uuid that Gson reads from the "uuid" key; instances come from JSON, the
 * Builder or a Parcel that holds just that one string.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CNISession implements Parcelable {
    @SerializedName("uuid") private String uuid;

    public CNISession() {
    }

    // If uuid was never set on the builder, getUUID returns null.
    private CNISession(Builder b) {
        uuid = b.uuid;
    }

    public String getUUID() {
        return uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
    }

    // Reads the single string that writeToParcel wrote; a null uuid stays null after the round
    // trip.
    protected CNISession(Parcel in) {
        this.uuid = in.readString();
    }

    public static final Parcelable.Creator<CNISession> CREATOR = new Parcelable.Creator<CNISession>() {
        @Override
        public CNISession createFromParcel(Parcel source) {
            return new CNISession(source);
        }

        @Override
        public CNISession[] newArray(int size) {
            return new CNISession[size];
        }
    };

    public static final class Builder {
        private String uuid;

        public Builder() {
        }

        public Builder uuid(String val) {
            uuid = val;
            return this;
        }

        public CNISession build() {
            return new CNISession(this);
        }
    }
}
