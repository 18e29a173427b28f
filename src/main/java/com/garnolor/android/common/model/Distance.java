/*
 * Serializable holder for a distance to a named target identified by a key; values are only stored
 * and returned, with no conversion or unit handling.
 */
package com.garnolor.android.common.model;

import java.io.Serializable;

public class Distance implements Serializable {

    public String  targetName;
    public String  distanceTargetKey;
    /**
     * Boxed Integer, so an unknown distance can be null; unboxing getDistance() into an int then
     * throws NullPointerException.
     */
    public Integer distance;

    public void setDistanceTargetKey(final String distanceTargetKey) {
        this.distanceTargetKey = distanceTargetKey;
    }

    public String getDistanceTargetKey() {
        return this.distanceTargetKey;
    }

    public String getTargetName() {
        return this.targetName;
    }

    public Integer getDistance() {
        return this.distance;
    }

    public void setTargetName(final String targetName) {
        this.targetName = targetName;
    }

    public void setDistance(final Integer distance) {
        this.distance = distance;
    }

}
