/*
 * Holds one hotel reservation as data that Gson fills from JSON keys and that Android passes
 * between components as a Parcelable. Instances come from three sources: the Builder (copied field
 * by field in a private constructor), the public no-arg constructor, or a Parcel read back in the
 * same order writeToParcel wrote it. Dates are kept as raw strings and parsed to Date only when a
 * getter asks. Guests are a nested Parcelable written inside the reservation's parcel with their
 * own CREATOR. equals and hashCode use all seventeen data fields, so two reservations match only
 * when every value matches.
 */
package com.velsarel.sdk.model.pms;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

import unnamed.DateUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Class representing a reservation booked at a hotel.
 *
 * @see Builder for an easy and safe way of creating objects of this class
 */
public class CNIReservation implements Parcelable {

    /**
     * Android uses this factory to rebuild reservations from a Parcel and to allocate arrays of
     * them; it delegates to the protected Parcel constructor.
     */
    public static final Creator<CNIReservation> CREATOR = new Creator<CNIReservation>() {
        @Override
        public CNIReservation createFromParcel(Parcel in) {
            return new CNIReservation(in);
        }

        @Override
        public CNIReservation[] newArray(int size) {
            return new CNIReservation[size];
        }
    };
    /**
     * These are the status strings the class names; the status field itself is stored exactly as
     * given, and nothing here checks it against these values.
     */
    public static final String STATUS_UNDEFINED = "undefined";
    public static final String STATUS_RESERVED = "reserved";
    public static final String STATUS_INHOUSE = "in_house";
    public static final String STATUS_CHECKEDOUT = "checked_out";

    @SerializedName("id")
    private String id;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("confirmation_id")
    private String confirmationId;

    @SerializedName("reservation_number")
    private String reservationNumber;

    /**
     * Check-in and checkout stay as the serialized strings; getCheckinDate and getCheckoutDate
     * convert them on each call.
     */
    @SerializedName("checkin_date")
    private String checkinDate;

    @SerializedName("checkout_date")
    private String checkoutDate;

    @SerializedName("total_stay_amount")
    private float totalAmount;

    @SerializedName("open_balance")
    private float openBalance;

    @SerializedName("currency_code")
    private String currencyCode;

    @SerializedName("room_number")
    private String roomNumber;

    @SerializedName("status")
    private String status;

    @SerializedName("reservation_info")
    private String info;

    @SerializedName("guests")
    private List<Guest> guests;

    @SerializedName("not_synced_amount")
    private float notSyncedAmount;

    @SerializedName("outstanding_amount")
    private float outstandingAmount;

    @SerializedName("checkin_is_available")
    private boolean isMobileCheckinAvailable;

    @SerializedName("client_number")
    private String clientNumber;


    /**
     * Creates CNIReservation object with data from builder.
     *
     * @param builder CNIReservation$Builder
     * @see Builder
     */
    private CNIReservation(Builder builder) {
        // Copies every builder field one to one; the guests list is assigned by reference, so the
        // reservation and the builder hold the same list object.
        id = builder.id;
        userId = builder.userId;
        confirmationId = builder.confirmationId;
        reservationNumber = builder.reservationNumber;
        checkinDate = builder.checkinDate;
        checkoutDate = builder.checkoutDate;
        totalAmount = builder.totalAmount;
        openBalance = builder.openBalance;
        currencyCode = builder.currencyCode;
        roomNumber = builder.roomNumber;
        info = builder.info;
        status = builder.status;
        guests = builder.guests;
        notSyncedAmount = builder.notSyncedAmount;
        outstandingAmount = builder.outstandingAmount;
        isMobileCheckinAvailable = builder.isMobileCheckinAvailable;
        clientNumber = builder.clientNumber;
    }

    /**
     * Leaves every field at its Java default: null strings and list, 0 amounts and false for the
     * check-in flag.
     */
    public CNIReservation() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read.
     */
    protected CNIReservation(Parcel in) {
        id = in.readString();
        userId = in.readString();
        confirmationId = in.readString();
        reservationNumber = in.readString();
        checkinDate = in.readString();
        checkoutDate = in.readString();
        totalAmount = in.readFloat();
        openBalance = in.readFloat();
        currencyCode = in.readString();
        roomNumber = in.readString();
        status = in.readString();
        info = in.readString();
        // Guests are rebuilt through Guest.CREATOR, matching the writeTypedList call on the write
        // side.
        guests = in.createTypedArrayList(Guest.CREATOR);

        notSyncedAmount = in.readFloat();

        outstandingAmount = in.readFloat();
        // The flag travels as a single byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        isMobileCheckinAvailable = in.readByte() != 0;
        clientNumber = in.readString();
    }

    /**
     * Write order here is the contract the Parcel constructor relies on: six strings, two floats,
     * two strings, status then info, the guest list, two floats, the flag byte, then the client
     * number.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(confirmationId);
        dest.writeString(reservationNumber);
        dest.writeString(checkinDate);
        dest.writeString(checkoutDate);
        dest.writeFloat(totalAmount);
        dest.writeFloat(openBalance);
        dest.writeString(currencyCode);
        dest.writeString(roomNumber);
        dest.writeString(status);
        dest.writeString(info);
        dest.writeTypedList(guests);
        dest.writeFloat(notSyncedAmount);
        dest.writeFloat(outstandingAmount);
        dest.writeByte((byte) (isMobileCheckinAvailable ? 1 : 0));
        dest.writeString(clientNumber);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getConfirmationId() {
        return confirmationId;
    }

    public String getReservationNumber() {
        return reservationNumber;
    }

    /**
     * Parses the stored string through DateUtils.parse on every call, so the result is a new value
     * each time rather than a cached field.
     */
    public Date getCheckinDate() {
        return DateUtils.parse(checkinDate);
    }

    public Date getCheckoutDate() {
        return DateUtils.parse(checkoutDate);
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public float getOpenBalance() {
        return openBalance;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getInfo() {
        return info;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are visible in this
     * reservation.
     */
    public List<Guest> getGuests() {
        return guests;
    }

    public float getNotSyncedAmount() {
        return notSyncedAmount;
    }

    public String getStatus() {
        return status;
    }

    public float getOutstandingAmount() {
        return outstandingAmount;
    }

    public boolean isMobileCheckinAvailable() {
        return isMobileCheckinAvailable;
    }

    /**
     * Only outstandingAmount decides this: 0 or any negative amount counts as paid, for example
     * -5.0 gives true and 0.01 gives false.
     */
    public boolean isPaid() {
        return (outstandingAmount <= 0);
    }

    public String getClientNumber() {
        return clientNumber;
    }

    /**
     * Compares the same field set that hashCode uses, keeping the equals and hashCode contract for
     * use in sets and map keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CNIReservation that = (CNIReservation) o;

        // Float.compare is used instead of ==, so NaN equals NaN and -0.0 differs from 0.0.
        if (Float.compare(that.totalAmount, totalAmount) != 0) return false;
        if (Float.compare(that.openBalance, openBalance) != 0) return false;
        if (Float.compare(that.notSyncedAmount, notSyncedAmount) != 0) return false;
        if (Float.compare(that.outstandingAmount, outstandingAmount) != 0) return false;
        if (isMobileCheckinAvailable != that.isMobileCheckinAvailable) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        if (confirmationId != null ? !confirmationId.equals(that.confirmationId) : that.confirmationId != null)
            return false;
        if (reservationNumber != null ? !reservationNumber.equals(that.reservationNumber) : that.reservationNumber != null)
            return false;
        if (checkinDate != null ? !checkinDate.equals(that.checkinDate) : that.checkinDate != null) return false;
        if (checkoutDate != null ? !checkoutDate.equals(that.checkoutDate) : that.checkoutDate != null) return false;
        if (currencyCode != null ? !currencyCode.equals(that.currencyCode) : that.currencyCode != null) return false;
        if (roomNumber != null ? !roomNumber.equals(that.roomNumber) : that.roomNumber != null) return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (guests != null ? !guests.equals(that.guests) : that.guests != null) return false;
        if (clientNumber != null ? !clientNumber.equals(that.clientNumber) : that.clientNumber != null) return false;
        return info != null ? info.equals(that.info) : that.info == null;

    }

    /**
     * Combines each field with the usual multiply-by-31 scheme, a null or zero field adding 0
     * before the next multiplication.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (confirmationId != null ? confirmationId.hashCode() : 0);
        result = 31 * result + (reservationNumber != null ? reservationNumber.hashCode() : 0);
        result = 31 * result + (checkinDate != null ? checkinDate.hashCode() : 0);
        result = 31 * result + (checkoutDate != null ? checkoutDate.hashCode() : 0);
        // A zero amount contributes 0; because -0.0f != +0.0f is false, -0.0 also contributes 0,
        // which is allowed since unequal objects may share a hash.
        result = 31 * result + (totalAmount != +0.0f ? Float.floatToIntBits(totalAmount) : 0);
        result = 31 * result + (openBalance != +0.0f ? Float.floatToIntBits(openBalance) : 0);
        result = 31 * result + (currencyCode != null ? currencyCode.hashCode() : 0);
        result = 31 * result + (roomNumber != null ? roomNumber.hashCode() : 0);
        result = 31 * result + (info != null ? info.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (guests != null ? guests.hashCode() : 0);
        result = 31 * result + (notSyncedAmount != +0.0f ? Float.floatToIntBits(notSyncedAmount) : 0);
        result = 31 * result + (outstandingAmount != +0.0f ? Float.floatToIntBits(outstandingAmount) : 0);
        result = 31 * result + (isMobileCheckinAvailable ? 1 : 0);
        result = 31 * result + (clientNumber != null ? clientNumber.hashCode() : 0);
        return result;
    }

    /**
     * Builder used for instances of {@link CNIReservation}.
     *
     * @see CNIReservation
     */
    public static final class Builder {

        /**
         * Unset builder fields keep Java defaults, so build() with no setters gives the same
         * values as the no-arg constructor.
         */
        private String id;
        private String userId;
        private String confirmationId;
        private String reservationNumber;
        private String checkinDate;
        private String checkoutDate;
        private float totalAmount;
        private float openBalance;
        private String currencyCode;
        private String roomNumber;
        private String status;
        private String info;
        private List<Guest> guests;
        private float notSyncedAmount;
        public float outstandingAmount;

        private String clientNumber;
        private boolean isMobileCheckinAvailable;

        public Builder() {
        }

        /**
         * @param id of the reservation
         * @return Builder object
         */
        public Builder id(String id) {
            this.id = id;
            return this;
        }

        /**
         * @param userId id of the user that is assigned to this reservation
         * @return Builder object
         */
        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * @param confirmationId the confirmation id of this reservation
         * @return Builder object
         */
        public Builder confirmationId(String confirmationId) {
            this.confirmationId = confirmationId;
            return this;
        }

        /**
         * @param info string containing additional information for this reservation
         * @return Builder object
         */
        public Builder info(String info) {
            this.info = info;
            return this;
        }

        /**
         * @param reservationNumber the reservation number of this reservation
         * @return Builder object
         */
        public Builder reservationNumber(String reservationNumber) {
            this.reservationNumber = reservationNumber;
            return this;
        }

        /**
         * @param checkinDate checkin date as string
         * @return Builder object
         */
        public Builder checkinDate(String checkinDate) {
            this.checkinDate = checkinDate;
            return this;
        }

        /**
         * @param checkoutDate checkout date as string
         * @return Builder object
         */
        public Builder checkoutDate(String checkoutDate) {
            this.checkoutDate = checkoutDate;
            return this;
        }

        /**
         * @param totalAmount total amount for this reservation
         * @return Builder object
         */
        public Builder totalAmount(float totalAmount) {
            this.totalAmount = totalAmount;
            return this;
        }

        /**
         * @param openBalance open balance of this reservation
         * @return Builder object
         */
        public Builder openBalance(float openBalance) {
            this.openBalance = openBalance;
            return this;
        }

        /**
         * @param currencyCode code for the currency of this reservation's total amount
         * @return Builder object
         */
        public Builder currencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        /**
         * Stores the status as given; any string, including values other than the STATUS_
         * constants, passes through to the reservation.
         */
        public Builder status(String status) {
            this.status = status;
            return this;
        }

        /**
         * @param roomNumber the number of the room for this reservation
         * @return Builder object
         */
        public Builder roomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
            return this;
        }

        /**
         * @param guests list of guests associated with this reservation
         * @return Builder object
         */
        public Builder guests(List<Guest> guests) {
            this.guests = guests;
            return this;
        }

        public Builder notSyncedAmount(float notSyncedAmount) {
            this.notSyncedAmount = notSyncedAmount;
            return this;
        }

        public Builder outstandingAmount(float outstandingAmount) {
            this.outstandingAmount = outstandingAmount;
            return this;
        }

        public Builder clientNumber(String clientNumber) {
            this.clientNumber = clientNumber;
            return this;
        }

        /**
         * Sets the flag that the reservation reports through isMobileCheckinAvailable and writes
         * to a parcel as one byte.
         */
        public Builder isMobileCheckinAvailable(boolean checkinAvailable) {
            this.isMobileCheckinAvailable = checkinAvailable;
            return this;
        }


        /**
         * Create a new {@link CNIReservation} using this builder
         *
         * @return CNIReservation
         */
        public CNIReservation build() {
            // Each call creates a new reservation from the builder's current values, so one
            // builder can produce several reservations, all sharing the same guests list object.
            return new CNIReservation(this);
        }

    }

    /**
     * Holds the data of a guest that is included in a reservation.
     */
    public static class Guest implements Parcelable {
        /**
         * Rebuilds guests from a Parcel; the reservation's Parcel constructor passes it to
         * createTypedArrayList.
         */
        public static final Creator<Guest> CREATOR = new Creator<Guest>() {
            @Override
            public Guest createFromParcel(Parcel in) {
                return new Guest(in);
            }

            @Override
            public Guest[] newArray(int size) {
                return new Guest[size];
            }
        };
        /**
         * Joins first and last name with one space for getFullname.
         */
        private static final String NAME_FORMAT = "%s %s";
        @SerializedName("first_name")
        private String firstName;

        @SerializedName("last_name")
        private String lastName;

        @SerializedName("profile_code")
        private String profileId;

        public Guest() {
        }

        /**
         * Reads first name, last name, then profile id, the same order writeToParcel uses.
         */
        protected Guest(Parcel in) {
            firstName = in.readString();
            lastName = in.readString();
            profileId = in.readString();
        }

        /**
         * Static factory method used to instantiate a new {@link Guest} object.
         *
         * @param profileId       Guest's profile id
         * @param firstName       Guest's firstname
         * @param lastName        Guest's lastname
         * @return new Guest object
         */
        public static Guest create(String profileId, String firstName, String lastName) {
            // The parameters come profile id first, unlike the parcel order, which puts first name
            // and last name before the profile id.
            Guest guest = new Guest();
            guest.profileId = profileId;
            guest.firstName = firstName;
            guest.lastName = lastName;

            return guest;
        }


        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getProfileId() {
            return profileId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must stay in step with the protected Parcel constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(firstName);
            dest.writeString(lastName);
            dest.writeString(profileId);
        }

        /**
         * @return Firstname and lastname of guest
         */
        public String getFullname() {
            // Formats through NAME_FORMAT, so first name "A" and last name "B" give "A B"; a null
            // part is printed by String.format as "null".
            return String.format(NAME_FORMAT, getFirstName(), getLastName());
        }
    }
}
