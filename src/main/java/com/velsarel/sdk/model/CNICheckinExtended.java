/*
 * Extends the check-in with a venue and adds ways to make instances. A Builder sets every field,
 * and static create methods either copy an existing check-in with a new rating and update time or
 * a new venue, or make one from just an id. Parceling appends the venue after everything
 * CNICheckin writes, and the Parcel constructor reads the parent's part before the venue, so the
 * two layouts stay in step. Equality and hashing are inherited, and the parent's getClass check
 * means a CNICheckinExtended never equals a plain CNICheckin.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsarel.sdk.model.pms.CNIReservation;

import java.util.Collections;

import com.google.gson.annotations.SerializedName;

public class CNICheckinExtended extends CNICheckin implements Parcelable {
    /**
     * Needs its own CREATOR because Android looks it up on the concrete class named in the stream,
     * and the parent's CREATOR would not read the venue.
     */
    public static final Parcelable.Creator<CNICheckinExtended> CREATOR = new Parcelable.Creator<CNICheckinExtended>() {
        @Override
        public CNICheckinExtended createFromParcel(Parcel source) {
            return new CNICheckinExtended(source);
        }

        @Override
        public CNICheckinExtended[] newArray(int size) {
            return new CNICheckinExtended[size];
        }
    };
    @SerializedName("venue")
    private CNIVenue venue;

    /**
     * Assigns the inherited protected fields directly rather than through a parent constructor;
     * anything not set on the builder stays null, or 0 for rating.
     */
    private CNICheckinExtended(Builder builder) {
        id = builder.id;
        status = builder.status;
        createdAt = builder.createdAt;
        updatedAt = builder.updatedAt;
        closedAt = builder.closedAt;
        rating = builder.rating;
        reservation = builder.reservation;
        user = builder.user;
        venue = builder.venue;
    }

    /**
     * Passes the id and a fixed name to CNIVenue.create; through the three-argument constructor,
     * the timestamps become empty strings and rating becomes 0.
     */
    public static CNICheckinExtended create(String id, String status) {
        return new CNICheckinExtended(id, status, CNIVenue.create(id, "Name"));
    }

    /**
     * Copies id, status, venue and the closed and created timestamps from checkin, takes rating
     * and updatedAt from the arguments, then copies the user.
     */
    public static CNICheckinExtended create(CNICheckinExtended checkin, int rating, String updatedAt) {
        CNICheckinExtended out = new CNICheckinExtended(checkin.getId(), checkin.getStatus(), checkin.getVenue(), checkin.getClosedAt(), checkin.getCreatedAt(), updatedAt, rating);
        out.user = checkin.getUser();
        out.venue = checkin.getVenue();
        return out;
    }

    private CNICheckinExtended(String id, String status, CNIVenue venue) {
        // Uses empty strings, not null, for closedAt, createdAt and updatedAt.
        super(id, status, "", "", "", 0);
        this.venue = venue;
    }

    /**
     * Parameter order follows the parent's: closedAt, createdAt, updatedAt, then rating.
     */
    private CNICheckinExtended(final String id, final String status, final CNIVenue venue, final String closedAt, final String createdAt, final String updatedAt, final int rating) {
        super(id, status, closedAt, createdAt, updatedAt, rating);
        this.venue = venue;
    }

    /**
     * Copies every field of checkin, including user and reservation, but takes the venue from the
     * argument.
     */
    public static CNICheckinExtended create(CNICheckinExtended checkin, CNIVenue venue) {
        CNICheckinExtended out = new CNICheckinExtended(checkin.getId(), checkin.getStatus(), venue, checkin.getClosedAt(), checkin.getCreatedAt(), checkin.getUpdatedAt(), checkin.getRating());
        out.user = checkin.getUser();
        out.venue = venue;
        out.reservation = checkin.getReservation();
        return out;
    }

    public CNIUser getUser() {
        return user;
    }

    public CNIVenue getVenue() {
        return venue;
    }

    public CNIReservation getReservation() {
        return reservation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, and the venue is appended so its position matches the read in
        // the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.venue, flags);
    }

    protected CNICheckinExtended(Parcel in) {
        super(in);
        this.venue = in.readParcelable(CNIVenue.class.getClassLoader());
    }

    /**
     * Builds an open check-in whose venue comes from CNIVenue.create with a fixed name. Its
     * reservation is filled with fixed literal values, an empty guest list and the given id as the
     * reservation id.
     */
    public static CNICheckinExtended create(String id) {
        CNIVenue venue = CNIVenue.create(id, "Velsarel HQ");
        CNICheckinExtended out = new CNICheckinExtended(id, "open", venue);

        out.reservation = new CNIReservation.Builder()
            .checkinDate("2016-06-24")
            .checkoutDate("2016-06-24")
            .confirmationId("12345")
            .currencyCode("EUR")
            .guests(Collections.emptyList())
            .id(id)
            .info("Test reservation")
            .isMobileCheckinAvailable(true)
            .outstandingAmount(0.0f)
            .build();
        return out;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each setter stores one value and returns this; build passes the builder to the private
     * constructor, which copies the current values.
     */
    public static final class Builder {
        private String id;
        private String status;
        private String createdAt;
        private String updatedAt;
        private String closedAt;
        private int rating;
        private CNIReservation reservation;
        private CNIUser user;
        private CNIVenue venue;

        public Builder() {
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder status(String status) {
            this.status = status;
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

        public Builder rating(int rating) {
            this.rating = rating;
            return this;
        }

        public Builder reservation(CNIReservation reservation) {
            this.reservation = reservation;
            return this;
        }

        public Builder user(CNIUser user) {
            this.user = user;
            return this;
        }

        public Builder venue(CNIVenue venue) {
            this.venue = venue;
            return this;
        }

        public CNICheckinExtended build() {
            return new CNICheckinExtended(this);
        }
    }
}
