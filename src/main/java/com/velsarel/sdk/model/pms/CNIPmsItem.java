/*
 * Represents one posted transaction line with a code, name, description, raw date string, amount
 * and currency code. It is filled by Gson through the SerializedName keys, by the Builder, or from
 * a Parcel, and CNIFolio parcels lists of it through CREATOR. The date stays a string until
 * getDate() parses it on each call.
 */
package com.velsarel.sdk.model.pms;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.util.Date;

import com.google.gson.annotations.SerializedName;
import unnamed.DateUtils;
import unnamed.Logger;

public class CNIPmsItem implements Parcelable {

    @SerializedName("posting_code")
    private String code;

    @SerializedName("posting_name")
    private String name;

    @SerializedName("posting_internal_description")
    private String desription;

    /**
     * Stored unparsed, so an odd date value does not stop Gson from filling the object; parsing
     * waits until getDate().
     */
    @SerializedName("local_date_time")
    private String date;

    @SerializedName("amount")
    private float amount;

    @SerializedName("currencty_code")
    private String currencyCode;

    /**
     * Copies the builder's values without checking them, so unset strings stay null and amount
     * stays 0.
     */
    private CNIPmsItem(final Builder builder) {
        this.code = builder.code;
        this.name = builder.name;
        this.desription = builder.desription;
        this.date = builder.date;
        this.amount = builder.amount;
        this.currencyCode = builder.currencyCode;
    }

    /**
     * The field order must match writeToParcel exactly, because Parcel values carry no names.
     */
    protected CNIPmsItem(Parcel in) {
        code = in.readString();
        name = in.readString();
        desription = in.readString();
        date = in.readString();
        amount = in.readFloat();
        currencyCode = in.readString();
    }

    public static final Creator<CNIPmsItem> CREATOR = new Creator<CNIPmsItem>() {
        @Override
        public CNIPmsItem createFromParcel(Parcel in) {
            return new CNIPmsItem(in);
        }

        @Override
        public CNIPmsItem[] newArray(int size) {
            return new CNIPmsItem[size];
        }
    };

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the desription
     */
    public String getDesription() {
        return desription;
    }

    /**
     * @return the date
     */
    public Date getDate() {
        // Parses the stored string with the given pattern on every call and does not cache the
        // result.
        try {
            return DateUtils.parse("yyyy-MM-dd'T'HH:mm:ss.SSSZ", date);
        } catch (ParseException e) {
            // On ParseException the error is logged and the method falls through to return null,
            // so callers must handle a null Date.
            Logger.error("", e);
        }
        return null;
    }

    /**
     * @return the date
     */
    public String getDateString() {
        return date;
    }

    /**
     * @return the amount
     */
    public float getAmount() {
        return amount;
    }

    /**
     * @return the currencyCode
     */
    public String getCurrencyCode() {
        return currencyCode;
    }


    /**
     * The Builder Pattern.
     */
    public static final class Builder {
        private String code;
        private String name;
        private String desription;
        private String date;
        private float amount;
        private String currencyCode;

        public Builder() {}

        public Builder code(String val) {
            code = val;
            return this;
        }
        public Builder name(String val) {
            name = val;
            return this;
        }
        public Builder desription(String val) {
            desription = val;
            return this;
        }
        public Builder date(String val) {
            date = val;
            return this;
        }
        /**
         * amount is a float, so a decimal amount is kept only to float precision.
         */
        public Builder amount(float val) {
            amount = val;
            return this;
        }
        public Builder currencyCode(String val) {
            currencyCode = val;
            return this;
        }

        public CNIPmsItem build() {
            return new CNIPmsItem(this);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes amount with writeFloat between the strings, which matches readFloat at the same
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(desription);
        dest.writeString(date);
        dest.writeFloat(amount);
        dest.writeString(currencyCode);
    }
}
