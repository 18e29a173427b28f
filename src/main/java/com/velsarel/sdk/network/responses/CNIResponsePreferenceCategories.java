/*
 * Holds the preference_categories list read by Gson and exposes it through a cached unmodifiable
 * view, which toString also prints.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNIPreferenceCategory;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIResponsePreferenceCategories {
    @SerializedName("preference_categories")
    private List<CNIPreferenceCategory> preferenceCategories;

    private transient List<CNIPreferenceCategory> _lazy_preferenceCategories;

    public List<CNIPreferenceCategory> getPreferenceCategories() {
        if (_lazy_preferenceCategories == null) {
            _lazy_preferenceCategories = Collections.unmodifiableList(preferenceCategories);
        }
        return _lazy_preferenceCategories;
    }

    /**
     * Goes through the getter, so calling it builds the cached view and throws if the list is
     * null.
     */
    @Override
    public String toString() {
        return getPreferenceCategories().toString();
    }
}
