/*
 * Holds a latitude and a longitude as nullable Double values, with equals, hashCode and toString
 * over both and Java serialization through a fixed serialVersionUID. The no-argument constructor
 * passes mask 3 to the defaulting constructor, so both coordinates start null.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.util.Gsonable;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CorporateGeoPosition implements Gsonable, Serializable {
    /**
     * Fixed at 1, so serialized instances keep deserializing while it stays unchanged; it needs
     * changing when the field layout changes incompatibly.
     */
    public static final long serialVersionUID = 1L;
    public static final Companion Companion = new Companion(null);
    public @Getter
    @Setter
    Double latitude;

    public @Getter
    @Setter
    Double longitude;

    public CorporateGeoPosition(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    // Every argument whose bit is set in defaultsMask is replaced by its default value.
    public CorporateGeoPosition(Double latitude, Double longitude, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 is latitude and bit 2 is longitude, so mask 2 keeps the given latitude and nulls
        // the longitude. The marker is not read.
        this((defaultsMask & 1) != 0 ? null : latitude, (defaultsMask & 2) != 0 ? null : longitude);
    }

    public CorporateGeoPosition() {
        this((Double) null, (Double) null, 3, (DefaultConstructorMarker) null);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CorporateGeoPosition) {
                CorporateGeoPosition position = (CorporateGeoPosition) o;
                // Intrinsics.areEqual falls back to Double.equals, so NaN equals NaN and 0.0
                // differs from -0.0, unlike the == operator on doubles; two nulls count as equal.
                if (Intrinsics.areEqual(this.latitude, position.latitude) && Intrinsics.areEqual(this.longitude, position.longitude)) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        Double value = this.latitude;
        int longitudeHash = 0;
        int latitudeHash;
        if (value != null) {
            latitudeHash = value.hashCode();
        } else {
            latitudeHash = 0;
        }

        value = this.longitude;
        if (value != null) {
            longitudeHash = value.hashCode();
        }

        // Example: a null latitude with a set longitude gives 0 * 31 plus the longitude's hash,
        // which is just the longitude's hash.
        return (latitudeHash * 31 + longitudeHash);
    }

    public String toString() {
        return "CorporateGeoPosition(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
