/*
 * Models a user's state at a hotel as Gson delivers it: the related check-in, pre-check-in and
 * tracking objects plus a raw status string. The string is parsed into the Status enum on the
 * first getStatusValue call and cached in statusValue. equals and hashCode both go through that
 * parsed value. The Builder can set statusString and statusValue separately, and a preset
 * statusValue wins because parsing only runs while the cache is null.
 */
package com.velsarel.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * User status description on the current hotel. Use this object to understand user's
 * state.
 */
public class CNIUserStatus {

    @SerializedName("checkin")
    private CNICheckinExtended checkin;

    @SerializedName("precheckin")
    private CNIPreCheckinEntity precheckin;

    @SerializedName("trackin")
    private CNITrackin trackin;

    /**
     * Raw wire value. It is read only through getStatusValue and is never compared directly in
     * equals.
     */
    @SerializedName("status")
    private String statusString;

    /**
     * Cache of the parsed status. It stays null until getStatusValue first runs, unless the
     * Builder set it.
     */
    private Status statusValue;

    public CNICheckinExtended getCheckin() {
        return checkin;
    }

    public CNIPreCheckinEntity getPrecheckin() {
        return precheckin;
    }

    public CNITrackin getTrackin() {
        return trackin;
    }

    /**
     * Get the current status
     *
     * @see Status
     */
    public Status getStatusValue() {
        // Null and unknown strings become AWAY, so the result is never null. For example,
        // "pendingroom" gives PENDING_ROOM, while "PendingRoom" gives AWAY because matching is
        // case-sensitive.
        if (statusValue == null) statusValue = Status.parse(statusString);

        return statusValue;
    }

    public enum Status {
        AWAY("away"),
        NEARBY("nearby"),
        NEARBYREADY("nearbyready"),
        CHECKEDIN("checkedin"),
        PRECHECKIN("precheckedin"),
        PENDING_CHECKIN("pendingcheckin"),
        PENDING_ROOM("pendingroom"),
        PAIDIN("paidin"),
        PAIDINREADYOUT("paidinreadyout"),
        READYOUT("readyout");

        /**
         * Lowercase wire value that parse matches and toString returns, so parse(s.toString())
         * gives back s.
         */
        private String name;

        Status(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * Linear scan over values() with an exact equals on the wire name. Null and any unmatched
         * string both fall back to AWAY rather than throwing.
         */
        public static Status parse(String status) {
            if (status == null) return AWAY;

            for (Status s : Status.values()) {
                if (s.name.equals(status)) return s;
            }

            return AWAY;
        }

        /**
         * The pending and paid states count as checked in too, so PENDING_ROOM.checkedIn() is
         * true, while PRECHECKIN, AWAY and both nearby states give false.
         */
        public boolean checkedIn() {
            return this == CHECKEDIN || this == READYOUT || this == PAIDIN || this == PAIDINREADYOUT || this
                    == PENDING_ROOM || this == PENDING_CHECKIN;
        }

        public boolean nearHotel() {
            return this == NEARBY || this == NEARBYREADY;
        }

        public boolean precheckedIn() {
            return this == PRECHECKIN;
        }

        public boolean away() {
            return this == AWAY;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CNIUserStatus that = (CNIUserStatus) o;

        if (checkin != null ? !checkin.equals(that.checkin) : that.checkin != null) return false;
        if (precheckin != null ? !precheckin.equals(that.precheckin) : that.precheckin != null) return false;
        if (trackin != null ? !trackin.equals(that.trackin) : that.trackin != null) return false;
        // Compares parsed statuses, so two objects whose raw strings differ but both fall back to
        // AWAY count as equal. The call may also fill either object's cache.
        return getStatusValue() == that.getStatusValue();

    }

    @Override
    public int hashCode() {
        int result = checkin != null ? checkin.hashCode() : 0;
        result = 31 * result + (precheckin != null ? precheckin.hashCode() : 0);
        result = 31 * result + (trackin != null ? trackin.hashCode() : 0);
        // getStatusValue never returns null, so this dereference cannot throw. Using the parsed
        // value keeps hashCode consistent with equals.
        result = 31 * result + getStatusValue().hashCode();
        return result;
    }

    private CNIUserStatus(Builder builder) {
        checkin = builder.checkin;
        precheckin = builder.precheckin;
        trackin = builder.trackin;
        statusString = builder.statusString;
        statusValue = builder.statusValue;
    }

    public static final class Builder {
        private CNICheckinExtended checkin;
        private CNIPreCheckinEntity precheckin;
        private CNITrackin trackin;
        private String statusString;
        private Status statusValue;

        public Builder() {
        }

        public Builder checkin(CNICheckinExtended val) {
            checkin = val;
            return this;
        }

        public Builder precheckin(CNIPreCheckinEntity val) {
            precheckin = val;
            return this;
        }

        public Builder trackin(CNITrackin val) {
            trackin = val;
            return this;
        }

        public Builder statusString(String val) {
            statusString = val;
            return this;
        }

        /**
         * Setting this bypasses parsing: the built object returns it from getStatusValue whatever
         * statusString holds.
         */
        public Builder statusValue(Status val) {
            statusValue = val;
            return this;
        }

        public CNIUserStatus build() {
            return new CNIUserStatus(this);
        }
    }
}
