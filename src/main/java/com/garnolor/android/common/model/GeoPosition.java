package com.garnolor.android.common.model;

import java.io.Serializable;

/**
 * Immutable latitude/longitude pair compared by exact float value.
 */
public class GeoPosition implements Serializable {

    public static final long serialVersionUID = -3133444171929512241L;
    public final float lat;
    public final float lon;

    public GeoPosition(final float lat, final float lon) {
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * @return the lat
     */
    public float getLat() {
        return this.lat;
    }

    /**
     * @return the lon
     */
    public float getLon() {
        return this.lon;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        // Return true if the objects are identical.
        // (This is just an optimization, not required for correctness.)
        if (this == obj) {
            return true;
        }

        // Return false if the other object has the wrong type.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        // Cast to the appropriate type.
        final GeoPosition target = (GeoPosition) obj;

        // Check each field.
        if (Float.compare(target.lat, this.lat) != 0) {
            return false;
        }
        if (Float.compare(target.lon, this.lon) != 0) {
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Compute individual hash codes for each significant field.
        final int lonHash = this.lon != +0.0f ? Float.floatToIntBits(this.lon) : 0;
        final int latHash = this.lat != +0.0f ? Float.floatToIntBits(this.lat) : 0;

        // Combine the field hashes with an odd multiplier.
        return latHash * 31 + lonHash;
    }

}
