/*
 * Holds a card's address (street, city, zip, country code and name, latitude, longitude, business
 * name), with Gson key names for most fields and Parcelable support for passing between
 * components. It defines value equality: equals and hashCode cover all eight fields, comparing
 * strings null-safely and doubles through Double.compare and their long bits. Instances come from
 * the Builder, the public no-arg constructor or CREATOR. writeToParcel and the Parcel constructor
 * must agree on field order, with the two doubles sitting between countryName and businessName.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable card address. Two fields carry no SerializedName annotation: zip and the coordinates.
 */
public class CNICardAddress implements Parcelable {
    @SerializedName("street_name")
    private String streetName;
    @SerializedName("city_name")
    private String cityName;
    /**
     * With no SerializedName, Gson reads and writes this field under its own name, zip.
     */
    private String zip;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_name")
    private String countryName;
    /**
     * As a primitive double this is 0.0 when neither the builder nor the JSON sets it, so a
     * missing coordinate looks the same as 0.0.
     */
    private double latitude;
    private double longitude;
    @SerializedName("business_name")
    private String businessName;

    /**
     * Copies the builder's current values; unset strings are null and unset coordinates are 0.0.
     */
    private CNICardAddress(Builder builder) {
        this.streetName = builder.streetName;
        this.cityName = builder.cityName;
        this.zip = builder.zip;
        this.countryCode = builder.countryCode;
        this.countryName = builder.countryName;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.businessName = builder.businessName;
    }

    public String getStreetName() {
        return this.streetName;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getZip() {
        return this.zip;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getBusinessName() {
        return this.businessName;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, and a null string prints as null inside them, so
        // it reads the same as the text null.
        return "CNICardAddress{streetName=\'" + this.streetName + '\'' + ", cityName=\'" + this.cityName + '\'' + ", zip=\'" + this.zip + '\'' + ", countryCode=\'" + this.countryCode + '\'' + ", countryName=\'" + this.countryName + '\'' + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", businessName=\'" + this.businessName + '\'' + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || this.getClass() != o.getClass())
            return false;

        CNICardAddress that = (CNICardAddress) o;

        // Double.compare is used rather than != so that two NaN coordinates count as equal and 0.0
        // and -0.0 do not, which matches how hashCode hashes their bit patterns.
        if (Double.compare(that.latitude, this.latitude) != 0)
            return false;
        if (Double.compare(that.longitude, this.longitude) != 0)
            return false;
        // Each string check is null-safe: if this side is null the other must be null too,
        // otherwise String.equals decides.
        if (this.streetName != null ? !this.streetName.equals(that.streetName) : that.streetName != null)
            return false;
        if (this.cityName != null ? !this.cityName.equals(that.cityName) : that.cityName != null)
            return false;
        if (this.zip != null ? !this.zip.equals(that.zip) : that.zip != null)
            return false;
        if (this.countryCode != null ? !this.countryCode.equals(that.countryCode) : that.countryCode != null)
            return false;
        if (this.countryName != null ? !this.countryName.equals(that.countryName) : that.countryName != null)
            return false;
        return this.businessName != null ? this.businessName.equals(that.businessName) : that.businessName == null;
    }

    @Override
    public int hashCode() {
        // Starts from the street hash and folds in each further field as 31 * result + fieldHash,
        // with null counting as 0. It uses the same fields as equals, so equal addresses hash
        // alike.
        int result = this.streetName != null ? this.streetName.hashCode() : 0;
        result = 31 * result + (this.cityName != null ? this.cityName.hashCode() : 0);
        result = 31 * result + (this.zip != null ? this.zip.hashCode() : 0);
        result = 31 * result + (this.countryCode != null ? this.countryCode.hashCode() : 0);
        result = 31 * result + (this.countryName != null ? this.countryName.hashCode() : 0);
        long temp = Double.doubleToLongBits(this.latitude);
        // Folds the 64-bit pattern into 32 bits by XOR-ing its high half into its low half. For
        // latitude 1.0 the bits are 0x3FF0000000000000, the shifted value is 0x3FF00000, and the
        // cast keeps 0x3FF00000, which is 1072693248. For 0.0 the result is 0.
        result = 31 * result + (int) (temp ^ temp >>> 32);
        temp = Double.doubleToLongBits(this.longitude);
        result = 31 * result + (int) (temp ^ temp >>> 32);
        result = 31 * result + (this.businessName != null ? this.businessName.hashCode() : 0);
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format (five strings, two doubles, then businessName), and the
        // Parcel constructor reads in exactly this sequence.
        dest.writeString(this.streetName);
        dest.writeString(this.cityName);
        dest.writeString(this.zip);
        dest.writeString(this.countryCode);
        dest.writeString(this.countryName);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.businessName);
    }

    public CNICardAddress() {
    }

    /**
     * Must mirror writeToParcel; reading a double where a string was written would misalign every
     * later field.
     */
    protected CNICardAddress(Parcel in) {
        this.streetName = in.readString();
        this.cityName = in.readString();
        this.zip = in.readString();
        this.countryCode = in.readString();
        this.countryName = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.businessName = in.readString();
    }

    public static final Parcelable.Creator<CNICardAddress> CREATOR = new Parcelable.Creator<CNICardAddress>() {
        public CNICardAddress createFromParcel(Parcel source) {
            return new CNICardAddress(source);
        }

        public CNICardAddress[] newArray(int size) {
            return new CNICardAddress[size];
        }
    };

    /**
     * Setters are named after the fields with no prefix and return the builder for chaining;
     * latitude and longitude stay 0.0 unless set.
     */
    public static final class Builder {
        private String streetName;
        private String cityName;
        private String zip;
        private String countryCode;
        private String countryName;
        private double latitude;
        private double longitude;
        private String businessName;

        public Builder() {
        }

        public CNICardAddress.Builder streetName(String streetName) {
            this.streetName = streetName;
            return this;
        }

        public CNICardAddress.Builder cityName(String cityName) {
            this.cityName = cityName;
            return this;
        }

        public CNICardAddress.Builder zip(String zip) {
            this.zip = zip;
            return this;
        }

        public CNICardAddress.Builder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public CNICardAddress.Builder countryName(String countryName) {
            this.countryName = countryName;
            return this;
        }

        public CNICardAddress.Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public CNICardAddress.Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public CNICardAddress.Builder businessName(String businessName) {
            this.businessName = businessName;
            return this;
        }

        public CNICardAddress build() {
            return new CNICardAddress(this);
        }
    }
}
