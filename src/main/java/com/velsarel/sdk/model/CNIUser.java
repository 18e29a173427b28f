/*
 * Models an app user's profile for Gson JSON mapping, Parcel transport and Builder assembly, and
 * derives completeness scores from it. The scoring methods award fixed deprecated weights for each
 * non-empty field. Personal data, home address and travel document each reach 100 when every
 * counted field is filled. getCheckInPercentage adds 25 for each of those three sections that is
 * complete, plus 25 for having a credit card. isProfileComplete also requires a complete business
 * address. Parcel reading and writing share one fixed field order that must stay aligned.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.DateUtils;
import unnamed.StringUtils;
import com.google.gson.annotations.SerializedName;

public class CNIUser implements Parcelable {

    /**
     * Weights for the percentage methods below. The personal-data score uses 20 for each of five
     * fields, the address and document scores use 25 for each of four fields, and check-in uses 25
     * per condition met, so each score tops out at exactly 100.
     */
    @Deprecated
    public static final int DEFAULT_ABOUTME_PERCENTAGE = 100;
    @Deprecated
    public static final int DEFAULT_CHECKIN_PERCENTAGE = 20;
    @Deprecated
    public static final int CHECKIN_PERCENTAGE_STEP = 25;
    @Deprecated
    public static final int PERSONAL_ITEM_PERCENTAGE = 20;
    @Deprecated
    public static final int ADDRESS_ITEM_PERCENTAGE = 25;
    @Deprecated
    public static final int DOCUMENT_ITEM_PERCENTAGE = 25;
    @Deprecated
    public static final int DEFAULT_PREFERENCES_PERCENTAGE = 50;

    public static final Creator<CNIUser> CREATOR = new Creator<CNIUser>() {
        @Override
        public CNIUser createFromParcel(Parcel in) {
            return new CNIUser(in);
        }

        @Override
        public CNIUser[] newArray(int size) {
            return new CNIUser[size];
        }
    };

    private String id;
    private String password;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("created_at")
    private String createdAt;
    private String email;
    /**
     * Kept as the raw string; getGender and isMale interpret it through Gender.parse.
     */
    private String gender;
    /**
     * Raw string; getBirthDate parses it on each call, while getBirthDateString returns it
     * unchanged.
     */
    @SerializedName("birth_date")
    private String birthDate;
    private String locale;
    private String provider;
    @SerializedName("profile_photo")
    private String profilePhoto;
    private String[] allergies;
    private String nationality;
    private List<CNIPreference> preferences;
    @SerializedName("credit_cards")
    private List<CNICreditCard> creditCards;
    @SerializedName("travel_document")
    private CNITravelDocument travelDocument;
    private CNICardAddress address;
    @SerializedName("business_address")
    private CNIBusinessAddress businessAddress;
    @SerializedName("city_tax")
    private CNICityTax cityTax;
    @SerializedName("external_id")
    private String externalId;
    /**
     * Free-form string pairs read from the opt_value key, carried through Parcel with writeMap and
     * readHashMap.
     */
    @SerializedName("opt_value")
    private Map<String, String> optValue;

    /**
     * True only for a non-null, non-empty card list; the same test supplies the last 25 points of
     * getCheckInPercentage.
     */
    public boolean isPaymentReady() {
        return creditCards != null && !creditCards.isEmpty();
    }

    /**
     * Value type whose constructor is private; parse hands out only the shared MALE or FEMALE
     * instance. equals compares the wrapped string.
     */
    public static class Gender {

        public static final String MALE_STR = "male";
        public static final String FEMALE_STR = "female";

        public static final Gender MALE = new Gender(MALE_STR);
        public static final Gender FEMALE = new Gender(FEMALE_STR);

        private String gender;

        public String value() {
            return gender;
        }

        private Gender(String gender) {
            this.gender = gender;
        }

        /**
         * Any value other than "male" in some letter case maps to FEMALE, including null and the
         * empty string. For example, "Male" gives MALE and "other" gives FEMALE.
         */
        private static Gender parse(String gender) {
            if (MALE_STR.equalsIgnoreCase(gender))
                return MALE;
            else return FEMALE;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Gender gender1 = (Gender) o;

            return gender != null ? gender.equals(gender1.gender) : gender1.gender == null;

        }

        public boolean isMale() {
            return equals(Gender.MALE);
        }
    }


    public CNIUser() {
    }

    public CNIUser(String email, String password) {
        this.email = email;
        this.password = password;
    }

    /**
     * Reads in the exact order writeToParcel writes: ten strings, the allergies array,
     * nationality, two lists rebuilt through their CREATORs, four nested Parcelables, then
     * externalId and the map. A new field must be added at the same position on both sides.
     */
    protected CNIUser(Parcel in) {
        id = in.readString();
        password = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        createdAt = in.readString();
        email = in.readString();
        gender = in.readString();
        birthDate = in.readString();
        locale = in.readString();
        provider = in.readString();
        profilePhoto = in.readString();
        allergies = in.createStringArray();
        nationality = in.readString();
        preferences = in.createTypedArrayList(CNIPreference.CREATOR);
        creditCards = in.createTypedArrayList(CNICreditCard.CREATOR);
        travelDocument = in.readParcelable(CNITravelDocument.class.getClassLoader());
        address = in.readParcelable(CNICardAddress.class.getClassLoader());
        businessAddress = in.readParcelable(CNIBusinessAddress.class.getClassLoader());
        cityTax = in.readParcelable(CNICityTax.class.getClassLoader());
        externalId = in.readString();
        optValue = in.readHashMap(String.class.getClassLoader());
    }

    /**
     * Stores the Builder's references as given, so the lists, the allergies array and the map are
     * shared with the Builder's caller rather than copied.
     */
    private CNIUser(Builder builder) {
        id = builder.id;
        password = builder.password;
        firstName = builder.firstName;
        lastName = builder.lastName;
        createdAt = builder.createdAt;
        email = builder.email;
        gender = builder.gender;
        birthDate = builder.birthDate;
        locale = builder.locale;
        provider = builder.provider;
        profilePhoto = builder.profilePhoto;
        allergies = builder.allergies;
        nationality = builder.nationality;
        preferences = builder.preferences;
        creditCards = builder.creditCards;
        travelDocument = builder.travelDocument;
        address = builder.address;
        businessAddress = builder.businessAddress;
        cityTax = builder.cityTax;
        optValue = builder.optValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(password);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(createdAt);
        dest.writeString(email);
        dest.writeString(gender);
        dest.writeString(birthDate);
        dest.writeString(locale);
        dest.writeString(provider);
        dest.writeString(profilePhoto);
        dest.writeStringArray(allergies);
        dest.writeString(nationality);
        dest.writeTypedList(preferences);
        dest.writeTypedList(creditCards);
        // Nested objects are written with flags 0, whatever flags the caller passed.
        dest.writeParcelable(travelDocument, 0);
        dest.writeParcelable(address, 0);
        dest.writeParcelable(businessAddress, 0);
        dest.writeParcelable(cityTax, 0);
        dest.writeString(externalId);
        dest.writeMap(optValue);
    }

    public CNICityTax getCityTax() {
        return cityTax;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Never returns null: MALE when the stored string is "male" in any letter case, FEMALE
     * otherwise.
     */
    public Gender getGender() {
        return Gender.parse(gender);
    }

    public Date getBirthDate() {
        return DateUtils.parse(birthDate);
    }

    public String getBirthDateString() {
        return birthDate;
    }

    public String getLocale() {
        return locale;
    }

    public String getProvider() {
        return provider;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String[] getAllergies() {
        return allergies;
    }

    public String getNationality() {
        return nationality;
    }

    public CNITravelDocument getTravelDocument() {
        return travelDocument;
    }

    public CNICardAddress getAddress() {
        return address;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPassword() {
        return password;
    }

    public Map<String, String> getOptValue() {
        return optValue;
    }

    public String getExternalId() {
        return externalId;
    }

    @Deprecated
    public List<CNICreditCard> getCreditCards() {
        return creditCards;
    }

    /**
     * Joins first and last name with one space; by Java string concatenation, a missing part
     * appears as the text "null".
     */
    public String getDisplayName() {
        return getFirstName() + " " + getLastName();
    }

    public boolean isMale() {
        return Gender.MALE.equals(getGender());
    }

    public boolean isPersonalDataComplete() {
        return getPersonalDataPercentage() == 100;
    }

    /**
     * Adds 20 for each non-empty field among first name, last name, gender, birth date and
     * nationality. For example, three filled fields give 60 and all five give the 100 that
     * isPersonalDataComplete requires.
     */
    public int getPersonalDataPercentage() {
        int status = 0;
        status += !StringUtils.isEmpty(firstName) ? PERSONAL_ITEM_PERCENTAGE : 0;
        status += !StringUtils.isEmpty(lastName) ? PERSONAL_ITEM_PERCENTAGE : 0;
        status += !StringUtils.isEmpty(gender) ? PERSONAL_ITEM_PERCENTAGE : 0;
        status += !StringUtils.isEmpty(birthDate) ? PERSONAL_ITEM_PERCENTAGE : 0;
        status += !StringUtils.isEmpty(nationality) ? PERSONAL_ITEM_PERCENTAGE : 0;
        return status;
    }

    /**
     * A missing address scores 0; otherwise street, city, zip and country code earn 25 each, so
     * street and zip alone give 50.
     */
    public int getAddressPercentage() {
        if(address == null)
            return 0;

        int status = 0;
        status += !StringUtils.isEmpty(address.getStreetName()) ? ADDRESS_ITEM_PERCENTAGE : 0;
        status += !StringUtils.isEmpty(address.getCityName()) ? ADDRESS_ITEM_PERCENTAGE : 0;
        status += !StringUtils.isEmpty(address.getZip()) ? ADDRESS_ITEM_PERCENTAGE : 0;
        status += !StringUtils.isEmpty(address.getCountryCode()) ? ADDRESS_ITEM_PERCENTAGE : 0;
        return status;
    }

    public boolean isAddressComplete() {
        return getAddressPercentage() == 100;
    }

    /**
     * Stricter than getCheckInPercentage reaching 100, because it also needs a complete business
     * address. The && chain stops at the first check that fails.
     */
    public boolean isProfileComplete() {
        return  isAddressComplete() &&
                isDocumentComplete() &&
                isBusinessAddressComplete() &&
                isPersonalDataComplete() &&
                isPaymentReady();
    }

    /**
     * A null business address counts as incomplete; otherwise all five business fields must be
     * non-empty. The single & evaluates every getter even after one fails, giving the same result
     * as && without short-circuiting.
     */
    public boolean isBusinessAddressComplete() {
        if(businessAddress == null)
            return false;

        return  !StringUtils.isEmpty(businessAddress.getBusinessCity())
                &
                !StringUtils.isEmpty(businessAddress.getBusinessCountryCode())
                &
                !StringUtils.isEmpty(businessAddress.getBusinessName())
                &
                !StringUtils.isEmpty(businessAddress.getBusinessStreet())
                &
                !StringUtils.isEmpty(businessAddress.getBusinessZip());
    }

    /**
     * Returns the fixed constant 100, whatever the profile holds.
     */
    public int getAboutMePercentage() {
        return DEFAULT_ABOUTME_PERCENTAGE;
    }

    /**
     * Relies on CNIBusinessAddress.hasData, unlike isBusinessAddressComplete, which checks each
     * field.
     */
    public boolean isBusinessAddressExists() {
        return businessAddress != null && businessAddress.hasData();
    }

    /**
     * True when at least one of the four scored address fields is non-empty; a city alone gives 25
     * and counts as existing.
     */
    public boolean isAddressExists() {
        return getAddressPercentage() > 0;
    }

    /**
     * Document type, number, authority and expiry string earn 25 each. The issuing date is not
     * counted, so a document without one can still reach 100.
     */
    public int getDocumentPercentage() {
        if(travelDocument == null)
            return 0;

        int status = 0;
        status += !StringUtils.isEmpty(travelDocument.getDocumentType()) ?
                DOCUMENT_ITEM_PERCENTAGE : 0;
        status += !StringUtils.isEmpty(travelDocument.getDocumentNumber()) ?
                DOCUMENT_ITEM_PERCENTAGE : 0;
        status += !StringUtils.isEmpty(travelDocument.getDocumentAuthority()) ?
                DOCUMENT_ITEM_PERCENTAGE : 0;
        status += !StringUtils.isEmpty(travelDocument.getDateOfExpiryString()) ?
                DOCUMENT_ITEM_PERCENTAGE : 0;
        return status;
    }

    public boolean isDocumentComplete() {
        return getDocumentPercentage() == 100;
    }

    /**
     * Adds 25 for each of four conditions: complete document, complete address, complete personal
     * data, and at least one credit card. For example, full personal data plus a card gives 50.
     * Partly filled sections add nothing.
     */
    public int getCheckInPercentage() {
        int status = 0;
        status += getDocumentPercentage() == 100 ? CHECKIN_PERCENTAGE_STEP : 0;
        status += getAddressPercentage() == 100 ? CHECKIN_PERCENTAGE_STEP : 0;
        status += getPersonalDataPercentage() == 100 ? CHECKIN_PERCENTAGE_STEP : 0;
        status += creditCards != null && !creditCards.isEmpty() ? CHECKIN_PERCENTAGE_STEP : 0;
        return status;
    }

    public CNIBusinessAddress getBusinessAddress() {
        return businessAddress;
    }

    /**
     * Fluent builder: each with-method stores its argument and returns this, and build passes the
     * collected values to the private CNIUser constructor.
     */
    public static final class Builder {
        private String id;
        private String password;
        private String firstName;
        private String lastName;
        private String createdAt;
        private String email;
        private String gender;
        private String birthDate;
        private String locale;
        private String provider;
        private String profilePhoto;
        private String[] allergies;
        private String nationality;
        private List<CNIPreference> preferences;
        private List<CNICreditCard> creditCards;
        private CNITravelDocument travelDocument;
        private CNICardAddress address;
        private CNIBusinessAddress businessAddress;
        private String gcmToken;
        private CNICityTax cityTax;
        private Map<String, String> optValue;

        public Builder() {
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder withFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder withLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder withCreatedAt(String createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public Builder withEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder withGender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder withBirthDate(String birthDate) {
            this.birthDate = birthDate;
            return this;
        }

        public Builder withLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder withProvider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder withProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
            return this;
        }

        public Builder withAllergies(String[] allergies) {
            this.allergies = allergies;
            return this;
        }

        public Builder withNationality(String nationality) {
            this.nationality = nationality;
            return this;
        }

        public Builder withPreferences(
            List<CNIPreference> preferences) {
            this.preferences = preferences;
            return this;
        }

        public Builder withCreditCards(List<CNICreditCard> creditCards) {
            this.creditCards = creditCards;
            return this;
        }

        public Builder withTravelDocument(CNITravelDocument travelDocument) {
            this.travelDocument = travelDocument;
            return this;
        }

        public Builder withAddress(CNICardAddress address) {
            this.address = address;
            return this;
        }

        public Builder withBusinessAddress(CNIBusinessAddress businessAddress) {
            this.businessAddress = businessAddress;
            return this;
        }

        public Builder withGcmToken(String gcmToken) {
            this.gcmToken = gcmToken;
            return this;
        }

        public Builder withCityTax(CNICityTax cityTax) {
            this.cityTax = cityTax;
            return this;
        }

        public Builder withOptValue(Map<String, String> optValue) {
            this.optValue = optValue;
            return this;
        }

        /**
         * Each call creates a new CNIUser from the current values, so one Builder can produce
         * several users that share the same list, array and map references.
         */
        public CNIUser build() {
            return new CNIUser(this);
        }
    }
}
