/*
 * Models a stay at a venue, with dates, check-in flags, a rating, reservation data and a
 * pre-check-in request, filled by Gson from JSON keys. Other classes create instances only through
 * the Builder or a Parcel. equals and hashCode cover every field, including the nested venue and
 * pre-check-in objects, so those classes' own equals and hashCode take part. writeToParcel and the
 * Parcel constructor must list the fields in the same order.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class CNIStay implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("arrival_date")
    private String arrivalDate;
    @SerializedName("departure_date")
    private String departureDate;
    @SerializedName("mobile_checkin")
    private boolean mobileCheckin;
    @SerializedName("completed")
    private boolean completed;
    @SerializedName("rating")
    private int rating;
    @SerializedName("reservation_number")
    private String reservationNumber;
    @SerializedName("checkin_id")
    private String checkinId;
    @SerializedName("venue")
    private CNIVenue venue;
    @SerializedName("precheckin_request")
    private CNIPreCheckinEntity preCheckin;

    // Copies each builder field once, so assigning a builder field after build() does not change
    // this stay.
    private CNIStay(Builder b) {
        id = b.id;
        createdAt = b.createdAt;
        arrivalDate = b.arrivalDate;
        departureDate = b.departureDate;
        mobileCheckin = b.mobileCheckin;
        completed = b.completed;
        rating = b.rating;
        reservationNumber = b.reservationNumber;
        checkinId = b.checkinId;
        venue = b.venue;
        preCheckin = b.preCheckin;
    }

    public String getId() {
        return id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public boolean isMobileCheckin() {
        return mobileCheckin;
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getRating() {
        return rating;
    }

    public String getReservationNumber() {
        return reservationNumber;
    }

    public String getCheckinId() {
        return checkinId;
    }

    public CNIVenue getVenue() {
        return venue;
    }

    public CNIPreCheckinEntity getPreCheckin() {
        return preCheckin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CNIStay cniStay = (CNIStay) o;

        // Primitive fields are compared first; each reference field then counts null and null as
        // equal and otherwise delegates to that field's equals.
        if (mobileCheckin != cniStay.mobileCheckin) return false;
        if (completed != cniStay.completed) return false;
        if (rating != cniStay.rating) return false;
        if (id != null ? !id.equals(cniStay.id) : cniStay.id != null) return false;
        if (createdAt != null ? !createdAt.equals(cniStay.createdAt) : cniStay.createdAt != null)
            return false;
        if (arrivalDate != null ? !arrivalDate.equals(cniStay.arrivalDate) : cniStay.arrivalDate != null)
            return false;
        if (departureDate != null ? !departureDate.equals(cniStay.departureDate) : cniStay.departureDate != null)
            return false;
        if (reservationNumber != null ? !reservationNumber.equals(cniStay.reservationNumber) : cniStay.reservationNumber != null)
            return false;
        if (checkinId != null ? !checkinId.equals(cniStay.checkinId) : cniStay.checkinId != null)
            return false;
        // Delegates to equals on CNIVenue and then on CNIPreCheckinEntity.
        if (venue != null ? !venue.equals(cniStay.venue) : cniStay.venue != null) return false;
        return preCheckin != null ? preCheckin.equals(cniStay.preCheckin) : cniStay.preCheckin == null;
    }

    @Override
    public int hashCode() {
        // The same 31-multiplier chain over the fields equals checks, so equal stays hash equally.
        // Example: with only rating 5 set, the result stays 0 until the rating step makes it 5,
        // and the four later steps give 5 times 31 to the fourth power, 4617605; larger values
        // wrap on int overflow.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
        result = 31 * result + (arrivalDate != null ? arrivalDate.hashCode() : 0);
        result = 31 * result + (departureDate != null ? departureDate.hashCode() : 0);
        result = 31 * result + (mobileCheckin ? 1 : 0);
        result = 31 * result + (completed ? 1 : 0);
        result = 31 * result + rating;
        result = 31 * result + (reservationNumber != null ? reservationNumber.hashCode() : 0);
        result = 31 * result + (checkinId != null ? checkinId.hashCode() : 0);
        result = 31 * result + (venue != null ? venue.hashCode() : 0);
        result = 31 * result + (preCheckin != null ? preCheckin.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createdAt);
        dest.writeString(this.arrivalDate);
        dest.writeString(this.departureDate);
        // Each boolean is one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.mobileCheckin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.completed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rating);
        dest.writeString(this.reservationNumber);
        dest.writeString(this.checkinId);
        // Nested objects go last, venue before preCheckin, and are read back in that order through
        // their class loaders.
        dest.writeParcelable(this.venue, flags);
        dest.writeParcelable(this.preCheckin, flags);
    }

    // Must mirror writeToParcel exactly; swapping two readString calls would put the arrival date
    // into createdAt without any error.
    protected CNIStay(Parcel in) {
        this.id = in.readString();
        this.createdAt = in.readString();
        this.arrivalDate = in.readString();
        this.departureDate = in.readString();
        this.mobileCheckin = in.readByte() != 0;
        this.completed = in.readByte() != 0;
        this.rating = in.readInt();
        this.reservationNumber = in.readString();
        this.checkinId = in.readString();
        this.venue = in.readParcelable(CNIVenue.class.getClassLoader());
        this.preCheckin = in.readParcelable(CNIPreCheckinEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<CNIStay> CREATOR = new Parcelable.Creator<CNIStay>() {
        @Override
        public CNIStay createFromParcel(Parcel source) {
            return new CNIStay(source);
        }

        @Override
        public CNIStay[] newArray(int size) {
            return new CNIStay[size];
        }
    };

    // Fields never set default to null, false or 0, so a stay built with no calls has rating 0 and
    // no venue.
    public static final class Builder {
        private String id;
        private String createdAt;
        private String arrivalDate;
        private String departureDate;
        private boolean mobileCheckin;
        private boolean completed;
        private int rating;
        private String reservationNumber;
        private String checkinId;
        private CNIVenue venue;
        private CNIPreCheckinEntity preCheckin;

        public Builder() {
        }

        public Builder id(String val) {
            id = val;
            return this;
        }

        public Builder createdAt(String val) {
            createdAt = val;
            return this;
        }

        public Builder arrivalDate(String val) {
            arrivalDate = val;
            return this;
        }

        public Builder departureDate(String val) {
            departureDate = val;
            return this;
        }

        public Builder mobileCheckin(boolean val) {
            mobileCheckin = val;
            return this;
        }

        public Builder completed(boolean val) {
            completed = val;
            return this;
        }

        public Builder rating(int val) {
            rating = val;
            return this;
        }

        public Builder reservationNumber(String val) {
            reservationNumber = val;
            return this;
        }

        public Builder checkinId(String val) {
            checkinId = val;
            return this;
        }

        public Builder venue(CNIVenue val) {
            venue = val;
            return this;
        }

        public Builder preCheckin(CNIPreCheckinEntity val) {
            preCheckin = val;
            return this;
        }

        public CNIStay build() {
            return new CNIStay(this);
        }
    }
}
