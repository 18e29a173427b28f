/*
 * Carries one flag under the selected key; create sets it directly, and a JSON body without that
 * key leaves it false.
 */
package com.velsarel.sdk.network.responses;

import com.google.gson.annotations.SerializedName;

public class CNIResponseTogglePreference {

    @SerializedName("selected")
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }


    public static CNIResponseTogglePreference create(boolean value) {
        CNIResponseTogglePreference t = new CNIResponseTogglePreference();
        t.selected = value;
        return t;
    }
}
