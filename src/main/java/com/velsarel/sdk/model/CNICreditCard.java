package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.CreditCardFinder;
import com.google.gson.annotations.SerializedName;

/**
 * The model class that holds data of the credit card.
 */
public class CNICreditCard implements Parcelable {

    /**
     * These are the values returned by getCardType.
     */
    public static final int TYPE_PRIVATE = 0;
    public static final int TYPE_BUSINESS = 1;

    @SerializedName("id")
    private String id;
    @SerializedName("brand")
    private String brand;
    @SerializedName("external_card_id")
    private String externalCardId;
    @SerializedName("last_four")
    private String lastFour;
    @SerializedName("use_case")
    private String useCase;
    @SerializedName("address")
    private CNICardAddress address;
    @SerializedName("provider")
    private String provider;

    /**
     * @param brand   - card brand
     * @param lastFour - last four numbers of card
     * @param address - billing address
     * @deprecated instead {@link #CNICreditCard(String, String, CNICardAddress, String, String)}
     */
    @Deprecated
    public CNICreditCard(String brand, String lastFour, CNICardAddress address,
                         String useCase) {
        this.brand = brand;
        this.lastFour = lastFour;
        this.address = address;
        this.useCase = useCase;
    }

    /**
     * @param brand   - card brand
     * @param lastFour - last four digits of card
     * @param address - card address
     * @param useCase - {@link CNIPaymentUseCase}
     * @param provider - card provider
     */
    public CNICreditCard(String brand, String lastFour, CNICardAddress address,
                         String useCase, String provider) {
        this.brand = brand;
        this.lastFour = lastFour;
        this.address = address;
        this.useCase = useCase;
        this.provider = provider;
    }

    public CNICreditCard() {}

    /**
     * Finds first available card with PRIVATE_USE_CASE.
     *
     * @param creditCards list of credit cards for which the method try to choose an appropriate one.
     * @return PERSONAL available card
     * @deprecated instead {@link CreditCardFinder#findByUseCase(List, CNIPaymentUseCase)}
     */
    @Deprecated
    public static CNICreditCard findPersonalCard(List<CNICreditCard> creditCards) {
        // Delegates with the PRIVATE use case; findBusinessCreditCard differs only by passing
        // BUSINESS.
        return CreditCardFinder.findByUseCase(creditCards, CNIPaymentUseCase.PRIVATE);
    }

    /**
     * Finds first available card with BUSINESS_USE_CASE.
     *
     * @param creditCards list of credit cards for which the method try to choose an appropriate one.
     * @return BUSINESS available card
     * @deprecated instead {@link CreditCardFinder#findByUseCase(List, CNIPaymentUseCase)}
     */
    @Deprecated
    public static CNICreditCard findBusinessCreditCard(List<CNICreditCard> creditCards) {
        return CreditCardFinder.findByUseCase(creditCards, CNIPaymentUseCase.BUSINESS);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(brand);
        dest.writeString(lastFour);
        dest.writeString(useCase);
        dest.writeParcelable(this.address, 0);
        dest.writeString(provider);
        dest.writeString(externalCardId);
    }

    /**
     * The read order must mirror writeToParcel: id, brand, lastFour, useCase, address, provider,
     * externalCardId.
     * Any mismatch shifts every later field.
     */
    protected CNICreditCard(Parcel in) {
        id = in.readString();
        brand = in.readString();
        lastFour = in.readString();
        useCase = in.readString();
        address = in.readParcelable(CNICardAddress.class.getClassLoader());
        provider = in.readString();
        externalCardId = in.readString();
    }

    ////
    // Builder
    ////

    private CNICreditCard(Builder builder) {
        id = builder.id;
        brand = builder.brand;
        externalCardId = builder.externalCardId;
        lastFour = builder.lastFour;
        useCase = builder.useCase;
        address = builder.address;
        provider = builder.provider;
    }

    /**
     * Copies this card into a new CNICreditCardData. With a null address, street, city, zip and
     * country stay unset instead of throwing. Card number, expiry and CVV are never set here.
     */
    public CNICreditCardData getDataInterface() {
        CNICreditCardData.Builder b = new CNICreditCardData.Builder();
        b.setCardId(id);
        b.setBrand(brand);
        b.setUseCase(useCase);
        b.setLastFour(lastFour);
        b.setProvider(provider);

        if (address != null) {
            b.setStreetName(address.getStreetName());
            b.setCityName(address.getCityName());
            b.setZip(address.getZip());
            b.setCountryCode(address.getCountryCode());
        }

        return b.build();
    }

    /**
     * Matches BUSINESS's string form ignoring case. A null, empty or any other use case yields
     * TYPE_PRIVATE, so private is the fallback.
     */
    public int getCardType() {
        return CNIPaymentUseCase.BUSINESS.toString().equalsIgnoreCase(useCase) ? TYPE_BUSINESS : TYPE_PRIVATE;
    }

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getExternalCardId() {
        return externalCardId;
    }

    public String getProvider() {
        return provider;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getUseCase() {
        return useCase;
    }

    public CNICardAddress getAddress() {
        return address;
    }


    /**
     * Fields left unset stay null in the built card. Each build makes a new card from the
     * builder's current values, so one builder can produce several cards.
     */
    public static final class Builder {
        private String id;
        private String brand;
        private String externalCardId;
        private String lastFour;
        private String useCase;
        private String provider;

        private CNICardAddress address;

        public Builder withId(String val) {
            id = val;
            return this;
        }

        public Builder withProvider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder withBrand(String val) {
            brand = val;
            return this;
        }

        public Builder withExternalCardId(String val) {
            externalCardId = val;
            return this;
        }

        public Builder withLastFour(String val) {
            lastFour = val;
            return this;
        }

        public Builder withUseCase(String val) {
            useCase = val;
            return this;
        }

        public Builder withAddress(CNICardAddress val) {
            address = val;
            return this;
        }

        public CNICreditCard build() {
            return new CNICreditCard(this);
        }
    }

    public static final Parcelable.Creator<CNICreditCard> CREATOR = new Parcelable.Creator<CNICreditCard>() {
        @Override
        public CNICreditCard createFromParcel(Parcel source) {
            return new CNICreditCard(source);
        }

        @Override
        public CNICreditCard[] newArray(int size) {
            return new CNICreditCard[size];
        }
    };
}
