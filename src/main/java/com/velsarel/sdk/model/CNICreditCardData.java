/*
 * Holds card details for payments, such as number, expiry, CVV, billing address, holder and
 * business fields, and carries them across Android Parcels. Instances are made only through the
 * nested Builder, which either starts blank or copies an existing instance. modify() uses the
 * copying form, so a caller can change a few fields and build a new object while the original
 * stays as it was. createEmpty gives an instance with every string null and isOk false. The
 * Builder also derives the last four digits whenever a long enough card number is set.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The class holds data of the credit card that user uses to make payments.
 */
public class CNICreditCardData implements Parcelable {

    private String mCardId;
    private String mCardNumber;
    private String mExpMonth;
    private String mExpYear;
    private String mCvv;
    private String mBrand;
    private String mLastFour;
    private String mStreetName;
    private String mUseCase;
    private String mCountryCode;
    private String mZip;
    private String mCityName;
    private String mCardHolder;
    private String mBusinessName;
    private String mPaymentUserToken;
    private String mProvider;
    private String mExternalId;
    /**
     * Defaults to false; it gets a value only from Builder.setOk, the copying Builder or the
     * Parcel constructor.
     */
    private boolean isOk;

    /**
     * This method is used to get an instance of an empty credit card.
     *
     * @return instance of {@link CNICreditCardData}, which has default values.
     */
    public static CNICreditCardData createEmpty() {
        // Uses the private no-argument constructor, so every string field is null and isOk is
        // false.
        return new CNICreditCardData();
    }


    /**
     * This method is used to get holder of a credit card.
     *
     * @return String representation of credit card holder.
     */
    public String getCardHolder() {
        return mCardHolder;
    }

    /**
     * This method is used to get credit card number.
     *
     * @return String representation of a card number.
     */
    public String getCardNumber() {
        return mCardNumber;
    }

    /**
     * This method is used to get expiration month of a credit card.
     *
     * @return String representation of expiration month.
     */
    public String getExpirationMonth() {
        return mExpMonth;
    }

    /**
     * This method is used to get expiration year of a credit card.
     *
     * @return String representation of expiration year.
     */
    public String getExpirationYear() {
        return mExpYear;
    }

    /**
     * This method is used to get cvv of a credit card
     *
     * @return String representation of the card's cvv.
     */
    public String getCvv() {
        return mCvv;
    }

    /**
     * This method is used to get use case of a credit card.
     * The use case is used to define what kind of card it is {@link CNIPaymentUseCase}.
     *
     * @return String representation of a use case.
     */
    public String getUseCase() {
        return mUseCase;
    }

    /**
     * This method is to get a brand related to the credit card.
     * It can be MasterCard, VISA, etc.
     *
     * @return a brand related to the credit card.
     */
    public String getBrand() {
        return mBrand;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getStreetName() {
        return mStreetName;
    }

    public String getZip() {
        return mZip;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getBusinessName() {
        return mBusinessName;
    }

    public String getPaymentUserToken() {
        return mPaymentUserToken;
    }

    public String getId() {
        return mCardId;
    }

    public String getLastFour() {
        return mLastFour;
    }

    public boolean isOk() {
        return isOk;
    }

    /**
     * Returns a Builder seeded from this instance; building it yields a separate object and leaves
     * this one unchanged.
     */
    public Builder modify() {
        return new Builder(this);
    }

    public String getProvider() {return mProvider;}

    public String getExternalId() {return mExternalId;}

    // empty constructor
    private CNICreditCardData() {
    }

    /**
     * Every field is a String or a boolean copied once here, so later Builder calls do not affect
     * an object already built.
     */
    private CNICreditCardData(Builder builder) {
        mCardId = builder.mCardId;
        mCardNumber = builder.mCardNumber;
        mExpMonth = builder.mExpMonth;
        mExpYear = builder.mExpYear;
        mCvv = builder.mCvv;
        mBrand = builder.mBrand;
        mLastFour = builder.mLastFour;
        mStreetName = builder.mStreetName;
        mUseCase = builder.mUseCase;
        mCountryCode = builder.mCountryCode;
        mZip = builder.mZip;
        mCityName = builder.mCityName;
        mCardHolder = builder.mCardHolder;
        isOk = builder.isOk;
        mBusinessName = builder.mBusinessName;
        mPaymentUserToken = builder.mPaymentUserToken;
        mProvider = builder.mProvider;
        mExternalId = builder.mExternalId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCardId);
        dest.writeString(mCardNumber);
        dest.writeString(mExpMonth);
        dest.writeString(mExpYear);
        dest.writeString(mCvv);
        dest.writeString(mBrand);
        dest.writeString(mLastFour);
        dest.writeString(mStreetName);
        dest.writeString(mUseCase);
        dest.writeString(mCountryCode);
        dest.writeString(mZip);
        dest.writeString(mCityName);
        // The boolean is written as one byte, 1 for true and 0 for false. It sits between
        // mCityName and mCardHolder, not in field declaration order, and the Parcel constructor
        // must read it at the same point.
        dest.writeByte(isOk ? (byte) 1 : (byte) 0);
        dest.writeString(mCardHolder);
        dest.writeString(mBusinessName);
        dest.writeString(mPaymentUserToken);
        dest.writeString(mProvider);
        dest.writeString(mExternalId);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Reading the isOk byte at any
     * other point would misalign every field from mCardHolder through mExternalId.
     */
    protected CNICreditCardData(Parcel in) {
        mCardId = in.readString();
        mCardNumber = in.readString();
        mExpMonth = in.readString();
        mExpYear = in.readString();
        mCvv = in.readString();
        mBrand = in.readString();
        mLastFour = in.readString();
        mStreetName = in.readString();
        mUseCase = in.readString();
        mCountryCode = in.readString();
        mZip = in.readString();
        mCityName = in.readString();
        // Any non-zero byte counts as true, which matches the 1 or 0 written by writeToParcel.
        isOk = in.readByte() != 0;
        mCardHolder = in.readString();
        mBusinessName = in.readString();
        mPaymentUserToken = in.readString();
        mProvider = in.readString();
        mExternalId = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<CNICreditCardData> CREATOR = new Parcelable.Creator<CNICreditCardData>() {
        @Override
        public CNICreditCardData createFromParcel(Parcel source) {
            return new CNICreditCardData(source);
        }

        @Override
        public CNICreditCardData[] newArray(int size) {
            return new CNICreditCardData[size];
        }
    };

    /**
     * Mutable holder of the same fields as the outer class. Each setter returns the Builder so
     * calls can be chained, and build() can be called repeatedly to produce independent instances.
     */
    public static final class Builder {

        private String mCardId;
        private String mCardNumber;
        private String mExpMonth;
        private String mExpYear;
        private String mCvv;
        private String mBrand;
        private String mLastFour;
        private String mStreetName;
        private String mUseCase;
        private String mCountryCode;
        private String mZip;
        private String mCityName;
        private String mCardHolder;
        private boolean isOk;
        private String mBusinessName;
        private String mPaymentUserToken;
        private String mProvider;
        private String mExternalId;

        public Builder() {
        }

        /**
         * Copies every field of the given instance, so an unchanged Builder builds a copy with the
         * same content. A null argument throws NullPointerException on the first field access.
         */
        public Builder(CNICreditCardData creditCardData) {
            mCardId = creditCardData.mCardId;
            mCardNumber = creditCardData.mCardNumber;
            mExpMonth = creditCardData.mExpMonth;
            mExpYear = creditCardData.mExpYear;
            mCvv = creditCardData.mCvv;
            mBrand = creditCardData.mBrand;
            mLastFour = creditCardData.mLastFour;
            mStreetName = creditCardData.mStreetName;
            mUseCase = creditCardData.mUseCase;
            mCountryCode = creditCardData.mCountryCode;
            mZip = creditCardData.mZip;
            mCityName = creditCardData.mCityName;
            mCardHolder = creditCardData.mCardHolder;
            isOk = creditCardData.isOk;
            mBusinessName = creditCardData.mBusinessName;
            // These three are read through getters that return the same fields, so they are copied
            // just like the rest.
            mPaymentUserToken = creditCardData.getPaymentUserToken();
            mProvider = creditCardData.getProvider();
            mExternalId = creditCardData.getExternalId();
        }

        public Builder setCardId(String cardId) {
            this.mCardId = cardId;
            return this;
        }

        /**
         * Also derives mLastFour, but only when the number is longer than four characters. For
         * "1234567812345678" (length 16), substring(12) gives "5678". For "5678" or null, the
         * previous mLastFour stays. Both setters write mLastFour, so whichever of setCardNumber
         * and setLastFour runs last wins.
         */
        public Builder setCardNumber(String cardNumber) {
            this.mCardNumber = cardNumber;
            if (cardNumber != null && cardNumber.length() > 4) {
                mLastFour = cardNumber.substring(cardNumber.length() - 4);
            }
            return this;
        }

        public Builder setExpMonth(String expMonth) {
            this.mExpMonth = expMonth;
            return this;
        }

        public Builder setExpYear(String expYear) {
            this.mExpYear = expYear;
            return this;
        }

        public Builder setCvv(String cvv) {
            this.mCvv = cvv;
            return this;
        }

        public Builder setBrand(String brand) {
            this.mBrand = brand;
            return this;
        }

        /**
         * Overwrites any value derived by setCardNumber. Calling setCardNumber afterwards with a
         * number longer than four characters replaces it again.
         */
        public Builder setLastFour(String lastFour) {
            this.mLastFour = lastFour;
            return this;
        }

        public Builder setStreetName(String streetName) {
            this.mStreetName = streetName;
            return this;
        }

        public Builder setUseCase(String useCase) {
            this.mUseCase = useCase;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.mCountryCode = countryCode;
            return this;
        }

        public Builder setZip(String zip) {
            this.mZip = zip;
            return this;
        }

        public Builder setCityName(String cityName) {
            this.mCityName = cityName;
            return this;
        }

        public Builder setCardHolder(String cardHolder) {
            mCardHolder = cardHolder;
            return this;
        }

        public Builder setBusinessName(String businessName) {
            this.mBusinessName = businessName;
            return this;
        }

        public Builder setProvider(String provider) {
            this.mProvider = provider;
            return this;
        }

        public Builder setExternalId(String externalId) {
            this.mExternalId = externalId;
            return this;
        }

        /**
         * Each call makes a new instance from the Builder's current state.
         */
        public CNICreditCardData build() {
            return new CNICreditCardData(this);
        }

        /**
         * Stays false when never called.
         */
        public Builder setOk(boolean ok) {
            isOk = ok;
            return this;
        }

        public Builder setPaymentUserToken(String paymentUserToken) {
            this.mPaymentUserToken = paymentUserToken;
            return this;
        }
    }
}
