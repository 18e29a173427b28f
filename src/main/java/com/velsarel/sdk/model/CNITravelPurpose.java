/*
 * Enum of travel purposes with one-letter codes. @SerializedName maps the same codes for Gson,
 * parse looks them up from strings, and toString returns the code.
 */
package com.velsarel.sdk.model;

import unnamed.Preconditions;
import com.google.gson.annotations.SerializedName;

public enum CNITravelPurpose {
    @SerializedName("L")
    LEISURE("L"),
    @SerializedName("B")
    BUSINESS("B");

    private String value;

    CNITravelPurpose(String value) {
        this.value = value;
    }

    /**
     * Case-sensitive scan over the constants: "B" gives BUSINESS, while "b" or an unknown code
     * returns null.
     */
    public static CNITravelPurpose parse(String value) {
        Preconditions.checkNotNull(value);
        for (CNITravelPurpose purpose : values()) {
            if (purpose.value.equals(value)) {
                return purpose;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return value;
    }
}
