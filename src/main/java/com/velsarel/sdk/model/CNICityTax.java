/*
 * Carries birth city, birth country, tax identification number and tax office name as strings,
 * mapping the m-prefixed fields to snake_case JSON keys with SerializedName. It is Parcelable so
 * it can move between Android components.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CNICityTax implements Parcelable {

    public static final Parcelable.Creator<CNICityTax> CREATOR = new Parcelable.Creator<CNICityTax>() {
        @Override
        public CNICityTax createFromParcel(Parcel source) {
            return new CNICityTax(source);
        }

        @Override
        public CNICityTax[] newArray(int size) {
            return new CNICityTax[size];
        }
    };

    /**
     * The m prefix exists only on the Java side; JSON keys come from the annotations, so renaming
     * a field does not change its wire name.
     */
    @SerializedName("city_of_birth")
    private String mCityOfBirth;
    @SerializedName("country_of_birth")
    private String mCountryOfBirth;
    @SerializedName("tax_identification_number")
    private String mTaxID;
    @SerializedName("tax_office_name")
    private String mTaxOfficeName;


    /**
     * Argument order matches the field and parcel order: city, country, tax id, office.
     */
    public CNICityTax(final String cityOfBirth, final String countryOfBirth, final String taxID, final String taxOfficeName) {
        mCityOfBirth = cityOfBirth;
        mCountryOfBirth = countryOfBirth;
        mTaxID = taxID;
        mTaxOfficeName = taxOfficeName;
    }

    protected CNICityTax(Parcel in) {
        this.mCityOfBirth = in.readString();
        this.mCountryOfBirth = in.readString();
        this.mTaxID = in.readString();
        this.mTaxOfficeName = in.readString();
    }

    /**
     * Leaves all four fields null; Gson can use this constructor before filling the fields from
     * JSON.
     */
    public CNICityTax() {

    }

    public String getCityOfBirth() {
        return mCityOfBirth;
    }

    public String getCountryOfBirth() {
        return mCountryOfBirth;
    }

    public String getTaxID() {
        return mTaxID;
    }

    public String getTaxOfficeName() {
        return mTaxOfficeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads them; changing one side alone would
        // swap values between fields.
        dest.writeString(this.mCityOfBirth);
        dest.writeString(this.mCountryOfBirth);
        dest.writeString(this.mTaxID);
        dest.writeString(this.mTaxOfficeName);
    }
}
