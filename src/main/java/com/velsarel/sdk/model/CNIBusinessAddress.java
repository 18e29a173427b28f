/*
 * Holds a business's name, zip, street, city and country code as five strings, mapped to
 * snake_case JSON keys through Gson's SerializedName and passed between Android components as a
 * Parcelable. Instances come from the Builder, from the public no-arg constructor (which Gson can
 * use), or from a Parcel through CREATOR. The class offers no setters, so values are fixed once
 * one of these paths sets them. writeToParcel and the Parcel constructor must handle the five
 * fields in the same order.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.StringUtils;
import com.google.gson.annotations.SerializedName;

public class CNIBusinessAddress implements Parcelable {
    @SerializedName("business_name")
    private String businessName;
    @SerializedName("business_zip")
    private String businessZip;
    @SerializedName("business_street")
    private String businessStreet;
    @SerializedName("business_city")
    private String businessCity;
    @SerializedName("business_country_code")
    private String businessCountryCode;

    /**
     * Android looks up CREATOR by name when unparcelling; createFromParcel hands the Parcel to the
     * protected constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<CNIBusinessAddress> CREATOR = new Parcelable.Creator<CNIBusinessAddress>() {
        public CNIBusinessAddress createFromParcel(Parcel source) {
            return new CNIBusinessAddress(source);
        }

        public CNIBusinessAddress[] newArray(int size) {
            return new CNIBusinessAddress[size];
        }
    };

    public CNIBusinessAddress() {
    }

    /**
     * Reads the five strings in the exact order writeToParcel writes them: name, zip, street,
     * city, country code. If two reads were swapped here and not there, the zip would land in
     * businessName, for example.
     */
    protected CNIBusinessAddress(Parcel in) {
        this.businessName = in.readString();
        this.businessZip = in.readString();
        this.businessStreet = in.readString();
        this.businessCity = in.readString();
        this.businessCountryCode = in.readString();
    }

    /**
     * Copies whatever the Builder holds when build is called; any field that was never set stays
     * null.
     */
    private CNIBusinessAddress(Builder builder) {
        this.businessName = builder.businessName;
        this.businessZip = builder.businessZip;
        this.businessStreet = builder.businessStreet;
        this.businessCity = builder.businessCity;
        this.businessCountryCode = builder.businessCountryCode;
    }

    /**
     * True as soon as StringUtils.isEmpty is false for any one of the five fields. Checking stops at the first
     * such field. It returns false only when StringUtils.isEmpty holds for all five.
     */
    public boolean hasData() {
        return !StringUtils.isEmpty(this.businessName) || !StringUtils.isEmpty(this.businessCity) || !StringUtils.isEmpty(this.businessCountryCode) || !StringUtils.isEmpty(this.businessStreet) || !StringUtils.isEmpty(this.businessZip);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go out in the order the Parcel constructor reads them; a null field is written
        // as null and read back as null.
        dest.writeString(this.businessName);
        dest.writeString(this.businessZip);
        dest.writeString(this.businessStreet);
        dest.writeString(this.businessCity);
        dest.writeString(this.businessCountryCode);
    }

    public String getBusinessName() {
        return this.businessName;
    }

    public String getBusinessZip() {
        return this.businessZip;
    }

    public String getBusinessStreet() {
        return this.businessStreet;
    }

    public String getBusinessCity() {
        return this.businessCity;
    }

    public String getBusinessCountryCode() {
        return this.businessCountryCode;
    }


    /**
     * Mutable staging object: each with-method stores one value and returns the same builder, so
     * calls can be chained. build can be called more than once, and each call makes a new address
     * from the current values.
     */
    public static final class Builder {
        private String businessName;
        private String businessZip;
        private String businessStreet;
        private String businessCity;
        private String businessCountryCode;

        public Builder() {
        }

        public CNIBusinessAddress.Builder withBusinessName(String businessName) {
            this.businessName = businessName;
            return this;
        }

        public CNIBusinessAddress.Builder withBusinessZip(String businessZip) {
            this.businessZip = businessZip;
            return this;
        }

        public CNIBusinessAddress.Builder withBusinessStreet(String businessStreet) {
            this.businessStreet = businessStreet;
            return this;
        }

        public CNIBusinessAddress.Builder withBusinessCity(String businessCity) {
            this.businessCity = businessCity;
            return this;
        }

        public CNIBusinessAddress.Builder withBusinessCountryCode(String businessCountryCode) {
            this.businessCountryCode = businessCountryCode;
            return this;
        }

        public CNIBusinessAddress build() {
            return new CNIBusinessAddress(this);
        }
    }
}
