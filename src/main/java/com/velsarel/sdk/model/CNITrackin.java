/*
 * Models a tracked check-in record that Gson fills from JSON keys such as created_at, that the
 * Builder can assemble in code, and that Android can pass between components as a Parcelable.
 * Timestamps and status stay as raw strings. isOpen is the only accessor that interprets one,
 * comparing status with "open" while ignoring case. Equality and hashing look at id and updatedAt
 * alone, so two copies of a record that share an id and update stamp are equal even if their
 * status differs. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsarel.sdk.model.pms.CNIReservation;

import com.google.gson.annotations.SerializedName;

public class CNITrackin implements Parcelable {

    /**
     * Status value that isOpen treats as open; case is ignored, so "OPEN" or "Open" also count.
     */
    private static final String OPEN = "open";
    /**
     * Android calls this to rebuild instances from a Parcel, and it hands the work to the
     * protected Parcel constructor; newArray only allocates an array of nulls.
     */
    public static final Creator<CNITrackin> CREATOR = new Creator<CNITrackin>() {
        @Override
        public CNITrackin createFromParcel(Parcel in) {
            return new CNITrackin(in);
        }

        @Override
        public CNITrackin[] newArray(int size) {
            return new CNITrackin[size];
        }
    };

    private String id;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("closed_at")
    private String closedAt;
    private String status;
    private CNIUser user;
    private CNIRegion region;
    private CNIReservation reservation;

    /**
     * Leaves every field null, so each getter returns null until the fields are filled.
     */
    public CNITrackin() {

    }

    private CNITrackin(Builder builder) {
        id = builder.id;
        createdAt = builder.createdAt;
        updatedAt = builder.updatedAt;
        closedAt = builder.closedAt;
        status = builder.status;
        user = builder.user;
        region = builder.region;
        reservation = builder.reservation;
    }

    /**
     * Reads the five strings and then the three nested Parcelables in the order writeToParcel
     * writes them; reordering either side shifts every later field. The class loaders let
     * readParcelable find each nested type.
     */
    protected CNITrackin(Parcel in) {
        id = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        closedAt = in.readString();
        status = in.readString();
        user = in.readParcelable(CNIUser.class.getClassLoader());
        region = in.readParcelable(CNIRegion.class.getClassLoader());
        reservation = in.readParcelable(CNIReservation.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getClosedAt() {
        return closedAt;
    }

    public String getStatus() {
        return status;
    }

    public CNIUser getUser() {
        return user;
    }

    public CNIRegion getRegion() {
        return region;
    }

    public CNIReservation getReservation() {
        return reservation;
    }

    /**
     * Returns false when status is null, because equalsIgnoreCase(null) on the constant is false.
     */
    public Boolean isOpen() {
        return OPEN.equalsIgnoreCase(status);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CNITrackin trackin = (CNITrackin) o;

        if (id != null ? !id.equals(trackin.id) : trackin.id != null) return false;
        return updatedAt != null ? updatedAt.equals(trackin.updatedAt) : trackin.updatedAt == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike. A null field
        // contributes 0: with both null the result is 0, and with only id null it is just
        // updatedAt's hash.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CNITrackin{" +
            "id='" + id + '\'' +
            ", createdAt='" + createdAt + '\'' +
            ", updatedAt='" + updatedAt + '\'' +
            ", closedAt='" + closedAt + '\'' +
            ", status='" + status + '\'' +
            ", user=" + user +
            ", region=" + region +
            ", reservation=" + reservation +
            '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the Parcel layout that the Parcel constructor reads back; nested objects
     * receive the caller's flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(closedAt);
        dest.writeString(status);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(region, flags);
        dest.writeParcelable(reservation, flags);
    }

    /**
     * Fluent setter chain: each method stores its argument and returns the same Builder. build
     * copies the current values into a new CNITrackin as they are, nulls included.
     */
    public static final class Builder {
        private String id;
        private String createdAt;
        private String updatedAt;
        private String closedAt;
        private String status;
        private CNIUser user;
        private CNIRegion region;
        private CNIReservation reservation;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder createdAt(String createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public Builder updatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
            return this;
        }

        public Builder closedAt(String closedAt) {
            this.closedAt = closedAt;
            return this;
        }

        public Builder status(String status) {
            this.status = status;
            return this;
        }

        public Builder user(CNIUser user) {
            this.user = user;
            return this;
        }

        public Builder region(CNIRegion region) {
            this.region = region;
            return this;
        }

        public Builder reservation(CNIReservation reservation) {
            this.reservation = reservation;
            return this;
        }

        public CNITrackin build() {
            return new CNITrackin(this);
        }
    }
}
