/*
 * Holds one update rule read from JSON through Gson's serialized names: a target version and name,
 * a min and max version, lists of versions to include or exclude, and whether the update blocks.
 * Unset ints default to -1 and lists start empty. The setters turn null lists into empty ones,
 * while equals and hashCode still tolerate nulls that direct field assignment can leave.
 */
package com.garnolor.android.home.banner.update;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UpdateModel {

    @SerializedName("v")
    public int version = -1;

    @SerializedName("vName")
    public String versionName;

    @SerializedName("vMin")
    public int versionMin = -1;

    @SerializedName("vMax")
    public int versionMax = -1;

    /**
     * Starts empty, but an explicit null in the JSON can still replace it.
     */
    @SerializedName("vInc")
    public List<Integer> versionIncludes = new ArrayList<>();

    @SerializedName("vEx")
    public List<Integer> versionExcludes = new ArrayList<>();

    @SerializedName("blocking")
    public boolean blockingUpdate;

    /**
     * Same key as the serialized name on version.
     */
    public static final String JSON_ELEMENT_NAME_VERSION = "v";

    public boolean isBlockingUpdate() {
        return blockingUpdate;
    }

    public void setBlockingUpdate(boolean blockingUpdate) {
        this.blockingUpdate = blockingUpdate;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<Integer> getVersionExcludes() {
        return versionExcludes;
    }

    /**
     * A null argument becomes a new empty list, so callers of the getter get a list after this
     * setter.
     */
    public void setVersionExcludes(List<Integer> versionExcludes) {

        if ( versionExcludes == null ) {
            this.versionExcludes = new ArrayList<>();
        } else {
            this.versionExcludes = versionExcludes;
        }
    }

    public List<Integer> getVersionIncludes() {
        return versionIncludes;
    }

    public void setVersionIncludes(List<Integer> versionIncludes) {
        if ( versionIncludes == null ) {
            this.versionIncludes = new ArrayList<>();
        } else {
            this.versionIncludes = versionIncludes;
        }
    }

    public int getVersionMax() {
        return versionMax;
    }

    public void setVersionMax(int versionMax) {
        this.versionMax = versionMax;
    }

    public int getVersionMin() {
        return versionMin;
    }

    public void setVersionMin(int versionMin) {
        this.versionMin = versionMin;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Combines all seven fields that equals compares, with 31 as multiplier and 0 for null
     * references, so equal models hash alike; intermediate products overflow and wrap silently,
     * which only changes the value, not the consistency.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((versionExcludes == null) ? 0 : versionExcludes.hashCode());
        result = prime * result + ((versionIncludes == null) ? 0 : versionIncludes.hashCode());
        result = prime * result + versionMax;
        result = prime * result + versionMin;
        result = prime * result + version;
        result = prime * result + ((versionName == null) ? 0 : versionName.hashCode());
        result = prime * result + (blockingUpdate ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if ( this == obj ) {
            return true;
        }

        if ( obj == null ) {
            return false;
        }

        // instanceof also accepts subclasses and rejects null on its own, so the null check above
        // is redundant but harmless.
        if ( !( obj instanceof UpdateModel ) ) {
            return false;
        }

        UpdateModel other = (UpdateModel) obj;

        // Two null lists count as equal; a null and an empty list do not.
        if ( versionExcludes == null ) {
            if ( other.versionExcludes != null ) {
                return false;
            }
        } else if ( !versionExcludes.equals(other.versionExcludes) ) {
            return false;
        }

        // Same null handling as for versionExcludes, since parsing can set the field directly.
        if ( versionIncludes == null ) {
            if ( other.versionIncludes != null ) {
                return false;
            }
        } else if ( !versionIncludes.equals(other.versionIncludes) ) {
            return false;
        }

        if ( versionMax != other.versionMax ) {
            return false;
        }

        if ( versionMin != other.versionMin ) {
            return false;
        }

        if ( versionName == null ) {
            if ( other.versionName != null ) {
                return false;
            }
        } else if ( !versionName.equals(other.versionName) ) {
            return false;
        }

        if ( blockingUpdate != other.blockingUpdate ) {
            return false;
        }

        if ( version != other.version ) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "UpdateModel [versionName=" + versionName + ", version=" + version + ", versionMin=" + versionMin + ", versionMax="
                + versionMax + ", versionIncludes=" + versionIncludes + ", versionExcludes=" + versionExcludes + ", blockingUpdate="
                + blockingUpdate + "]";
    }
}
