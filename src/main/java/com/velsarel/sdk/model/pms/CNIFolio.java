/*
 * Carries folio data: identity and profile details, a balance and status, a list of CNIPmsItem
 * transactions and a list of CNIDeliverableEntity entries. Instances come from Gson
 * deserialization through the SerializedName keys, from Builder.build(), or from a Parcel through
 * CREATOR. The Parcel constructor and writeToParcel handle the eleven fields in one fixed order,
 * and that order must stay the same in both for a round trip to restore the right values.
 */
package com.velsarel.sdk.model.pms;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsarel.sdk.model.CNIDeliverableEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIFolio implements Parcelable {

    /**
     * Each SerializedName gives the JSON key that Gson reads into and writes from the field, so
     * renaming a Java field does not change the wire format.
     */
    @SerializedName("folio_id")
    private String folioId;

    @SerializedName("reservation_number")
    private String reservationNumber;

    @SerializedName("profile_code")
    private String profileCode;

    @SerializedName("profile_email_address")
    private String profileEmail;

    @SerializedName("profile_first_name")
    private String profileFirstName;

    @SerializedName("profile_last_name")
    private String profileLasttName;

    @SerializedName("balance")
    private double balance;

    @SerializedName("status")
    private String status;

    /**
     * The JSON key transactions feeds itemList, and its element type CNIPmsItem decides how each
     * entry is parsed.
     */
    @SerializedName("transactions")
    private List<CNIPmsItem> itemList;

    /**
     * This is a float while balance is a double, so the Parcel code must keep reading and writing
     * each one with its own type.
     */
    @SerializedName("outstanding_amount")
    private float outstandingAmount;

    @SerializedName("deliverables")
    private List<CNIDeliverableEntity> deliverables;

    /**
     * Copies every builder field by reference, so the lists are shared with the builder and with
     * whoever passed them in.
     */
    private CNIFolio(final Builder builder) {
        this.folioId = builder.folioId;
        this.reservationNumber = builder.reservationNumber;
        this.profileCode = builder.profileCode;
        this.profileEmail = builder.profileEmail;
        this.profileFirstName = builder.profileFirstName;
        this.profileLasttName = builder.profileLasttName;
        this.balance = builder.balance;
        this.status = builder.status;
        this.itemList = builder.itemList;
        this.outstandingAmount = builder.outstandingAmount;
        this.deliverables = builder.deliverables;
    }

    /**
     * Reads in the same order that writeToParcel writes, and rebuilds the two lists through the
     * CREATOR objects of their element types.
     */
    protected CNIFolio(Parcel in) {
        folioId = in.readString();
        reservationNumber = in.readString();
        profileCode = in.readString();
        profileEmail = in.readString();
        profileFirstName = in.readString();
        profileLasttName = in.readString();
        balance = in.readDouble();
        status = in.readString();
        itemList = in.createTypedArrayList(CNIPmsItem.CREATOR);
        outstandingAmount = in.readFloat();
        deliverables = in.createTypedArrayList(CNIDeliverableEntity.CREATOR);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild CNIFolio objects and
     * arrays from a Parcel.
     */
    public static final Creator<CNIFolio> CREATOR = new Creator<CNIFolio>() {
        @Override
        public CNIFolio createFromParcel(Parcel in) {
            return new CNIFolio(in);
        }

        @Override
        public CNIFolio[] newArray(int size) {
            return new CNIFolio[size];
        }
    };

    /**
     * @return the folioId
     */
    public String getFolioId() {
        return folioId;
    }

    /**
     * @return the reservationNumber
     */
    public String getReservationNumber() {
        return reservationNumber;
    }

    /**
     * @return the profileCode
     */
    public String getProfileCode() {
        return profileCode;
    }

    /**
     * @return the profileEmail
     */
    public String getProfileEmail() {
        return profileEmail;
    }

    /**
     * @return the profileFirstName
     */
    public String getProfileFirstName() {
        return profileFirstName;
    }

    /**
     * @return the profileLasttName
     */
    public String getProfileLasttName() {
        return profileLasttName;
    }

    /**
     * @return the balance
     */
    public double getBalance() {
        return balance;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return the itemList
     */
    public List<CNIPmsItem> getItemList() {
        return itemList;
    }

    /**
     * @return the outstandingAmount
     */
    public float getOutstandingAmount() {
        return outstandingAmount;
    }

    /**
     * @return the deliverables
     */
    public List<CNIDeliverableEntity> getDeliverables() {
        return deliverables;
    }


    /**
     * The Builder Pattern.
     */
    public static final class Builder {
        /**
         * Any field left unset stays null, or 0 for balance and outstandingAmount, and passes
         * unchanged into the built folio.
         */
        private String folioId;
        private String reservationNumber;
        private String profileCode;
        private String profileEmail;
        private String profileFirstName;
        private String profileLasttName;
        private double balance;
        private String status;
        private List<CNIPmsItem> itemList;
        private float outstandingAmount;
        private List<CNIDeliverableEntity> deliverables;

        public Builder() {}

        public Builder folioId(String val) {
            folioId = val;
            return this;
        }
        public Builder reservationNumber(String val) {
            reservationNumber = val;
            return this;
        }
        public Builder profileCode(String val) {
            profileCode = val;
            return this;
        }
        public Builder profileEmail(String val) {
            profileEmail = val;
            return this;
        }
        public Builder profileFirstName(String val) {
            profileFirstName = val;
            return this;
        }
        public Builder profileLasttName(String val) {
            profileLasttName = val;
            return this;
        }
        public Builder balance(double val) {
            balance = val; return this; }
        public Builder status(String val) {
            status = val; return this; }
        public Builder itemList(List<CNIPmsItem> val) {
            itemList = val; return this; }
        public Builder outstandingAmount(float val) {
            outstandingAmount = val; return this; }
        public Builder deliverables(List<CNIDeliverableEntity> val) {
            deliverables = val; return this; }

        /**
         * Performs no validation; each call returns a new folio that shares the builder's current
         * list references.
         */
        public CNIFolio build() {
            return new CNIFolio(this);
        }
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the primitives and strings in the declared order, so a new field must be added at
        // the same position in the Parcel constructor.
        dest.writeString(folioId);
        dest.writeString(reservationNumber);
        dest.writeString(profileCode);
        dest.writeString(profileEmail);
        dest.writeString(profileFirstName);
        dest.writeString(profileLasttName);
        dest.writeDouble(balance);
        dest.writeString(status);
        // Each item is flattened through its own writeToParcel, which matches createTypedArrayList
        // on the read side.
        dest.writeTypedList(itemList);
        dest.writeFloat(outstandingAmount);
        dest.writeTypedList(deliverables);
    }
}
