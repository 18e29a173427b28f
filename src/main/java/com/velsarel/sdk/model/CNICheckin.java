/*
 * Represents a check-in record read from JSON by Gson: id, status, three timestamps as strings, an
 * integer rating, a reservation and a user. It is Parcelable and writes its own fields followed by
 * the reservation and user as nested Parcelables; a subclass extends that layout by appending
 * more. The fields and constructors are protected, so instances are made within the package, by
 * subclasses, through CREATOR or by Gson. equals and hashCode compare id, status, timestamps,
 * rating and reservation; the user takes no part.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsarel.sdk.model.pms.CNIReservation;

import com.google.gson.annotations.SerializedName;

public class CNICheckin implements Parcelable {

    public static final Parcelable.Creator<CNICheckin> CREATOR = new Parcelable.Creator<CNICheckin>() {
        @Override
        public CNICheckin createFromParcel(Parcel in) {
            return new CNICheckin(in);
        }

        @Override
        public CNICheckin[] newArray(int size) {
            return new CNICheckin[size];
        }
    };

    /**
     * Status strings. The status field itself is a plain String, and nothing in this class checks
     * it against these four values.
     */
    public static final String CHECKIN_OPEN = "open";
    public static final String CHECKIN_CLOSED = "closed";
    public static final String CHECKIN_PENDING = "pending";
    public static final String CHECKIN_PENDING_ROOM = "pending_room";

    @SerializedName("id")
    protected String id;
    @SerializedName("status")
    protected String status;
    @SerializedName("created_at")
    protected String createdAt;
    @SerializedName("updated_at")
    protected String updatedAt;
    @SerializedName("closed_at")
    protected String closedAt;
    /**
     * A primitive int, so it is 0 when the JSON omits it.
     */
    @SerializedName("rating")
    protected int rating;
    @SerializedName("reservation")
    protected CNIReservation reservation;
    @SerializedName("user")
    protected CNIUser user;

    protected CNICheckin() {

    }

    /**
     * Takes closedAt before createdAt and updatedAt, unlike the field order, so callers must pass
     * the timestamps in this order. Reservation and user are left null.
     */
    protected CNICheckin(final String id, final String status, final String closedAt, final String createdAt, final String updatedAt, final int rating) {
        this.id = id;
        this.status = status;
        this.closedAt = closedAt;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.rating = rating;
    }

    public int getRating() {
        return rating;
    }

    public String getClosedAt() {
        return closedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is five strings, then rating, reservation and user; a subclass that calls
        // super and then writes more relies on this prefix staying fixed. writeParcelable records
        // the concrete class name, or a null marker when the field is null.
        dest.writeString(this.id);
        dest.writeString(this.status);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.closedAt);
        dest.writeInt(this.rating);
        dest.writeParcelable(this.reservation, flags);
        dest.writeParcelable(this.user, flags);
    }

    protected CNICheckin(Parcel in) {
        this.id = in.readString();
        this.status = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.closedAt = in.readString();
        this.rating = in.readInt();
        // Each nested object is read with its own class's loader so that Android can find the
        // CREATOR of the class named in the stream.
        this.reservation = in.readParcelable(CNIReservation.class.getClassLoader());
        this.user = in.readParcelable(CNIUser.class.getClassLoader());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        CNICheckin CNICheckin = (CNICheckin) o;

        // The primitive rating is compared first; then each string is compared null-safely, and
        // the reservation last through its own equals.
        if (rating != CNICheckin.rating)
            return false;
        if (id != null ? !id.equals(CNICheckin.id) : CNICheckin.id != null)
            return false;
        if (status != null ? !status.equals(CNICheckin.status) : CNICheckin.status != null)
            return false;
        if (createdAt != null ? !createdAt.equals(CNICheckin.createdAt) : CNICheckin.createdAt != null)
            return false;
        if (updatedAt != null ? !updatedAt.equals(CNICheckin.updatedAt) : CNICheckin.updatedAt != null)
            return false;
        if (closedAt != null ? !closedAt.equals(CNICheckin.closedAt) : CNICheckin.closedAt != null)
            return false;
        return reservation != null ? reservation.equals(CNICheckin.reservation) : CNICheckin.reservation == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, combined as 31 * result + hash with null as 0. For a
        // check-in with only rating 5 set, the result is 0 through closedAt, 5 after the rating,
        // and 155 after the null reservation.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
        result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
        result = 31 * result + (closedAt != null ? closedAt.hashCode() : 0);
        result = 31 * result + rating;
        result = 31 * result + (reservation != null ? reservation.hashCode() : 0);
        return result;
    }
}
