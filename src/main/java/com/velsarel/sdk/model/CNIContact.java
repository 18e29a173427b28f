/*
 * Holds the website, email and phone strings for a venue and carries them across Android Parcels
 * and through Gson. Instances compare by value over all four fields, so equal contacts also hash
 * alike.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The model class which holds contact information.
 */
public class CNIContact implements Parcelable {

    private String website;
    private String email;
    private String phone;
    /**
     * Gson reads this field from the JSON key formatted_phone; the other three fields are matched
     * by their own names.
     */
    @SerializedName("formatted_phone")
    private String formattedPhone;

    /**
     * The same phone string fills both phone and formattedPhone, so for "5551234" both getters
     * return "5551234".
     */
    public static CNIContact create(String phone, String email, String website) {
        CNIContact contact = new CNIContact();
        contact.email = email;
        contact.formattedPhone = phone;
        contact.phone = phone;
        contact.website = website;
        return contact;
    }

    /**
     * This is a website related to the venue.
     *
     * @return String
     */
    public String getWebsite() {
        return website;
    }

    /**
     * This is an email related to the venue.
     *
     * @return String
     */
    public String getEmail() {
        return email;
    }

    /**
     * This is a phone number related to the venue.
     *
     * @return String
     */
    public String getPhone() {
        return phone;
    }

    /**
     * This is a phone formatted number related to the venue.
     *
     * @return String
     */
    public String getFormattedPhone() {
        return formattedPhone;
    }

    /**
     * Reads the strings in the order writeToParcel writes them: website, email, phone,
     * formattedPhone. Changing one order without the other shifts every later field.
     */
    protected CNIContact(Parcel in) {
        website = in.readString();
        email = in.readString();
        phone = in.readString();
        formattedPhone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(website);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(formattedPhone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CNIContact> CREATOR = new Creator<CNIContact>() {
        @Override
        public CNIContact createFromParcel(Parcel in) {
            return new CNIContact(in);
        }

        @Override
        public CNIContact[] newArray(int size) {
            return new CNIContact[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CNIContact that = (CNIContact) o;

        // Each field is compared null-safely: two nulls count as equal, but null against a
        // non-null does not.
        if (website != null ? !website.equals(that.website) : that.website != null) return false;
        if (email != null ? !email.equals(that.email) : that.email != null) return false;
        if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
        return formattedPhone != null ? formattedPhone.equals(that.formattedPhone) : that.formattedPhone == null;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields equals compares, multiplying by 31 at each step and
        // counting null as 0, so equal contacts always get equal hashes.
        int result = website != null ? website.hashCode() : 0;
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (formattedPhone != null ? formattedPhone.hashCode() : 0);
        return result;
    }

    public CNIContact() {
    }
}
