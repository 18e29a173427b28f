package com.littlefluffytoys.littlefluffylocationlibrary;

import java.io.Serializable;

/** Stand-in for the littlefluffy location library's location (not served): the last position known. */
public class LocationInfo implements Serializable {

    public float lastLat;
    public float lastLong;
    public long lastLocationUpdateTimestamp;

    /**
     * Unlike the library's Context-reading constructor, this stub takes the values directly.
     */
    public LocationInfo(float lastLat, float lastLong, long lastLocationUpdateTimestamp) {
        this.lastLat = lastLat;
        this.lastLong = lastLong;
        this.lastLocationUpdateTimestamp = lastLocationUpdateTimestamp;
    }

    @Override
    public String toString() {
        return "LocationInfo{" + lastLat + "," + lastLong + " at " + lastLocationUpdateTimestamp + "}";
    }
}
