/*
 * Holds the preferences list and offers it in two forms: whole, as a cached unmodifiable view, or
 * narrowed by a Filter into a new list of the entries whose accept returns true. The constructor
 * resets the cache, so the first read wraps the list passed in.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNIPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Filter;
import com.google.gson.annotations.SerializedName;

public class CNIResponsePreferences {
    @SerializedName("preferences")
    private List<CNIPreference> preferences;

    private transient List<CNIPreference> _laxy_preferences;


    public CNIResponsePreferences(List<CNIPreference> preferences) {
        this.preferences = preferences;
        this._laxy_preferences = null;
    }

    public List<CNIPreference> getPreferences() {
        if (_laxy_preferences == null) {
            _laxy_preferences = Collections.unmodifiableList(preferences);
        }
        return _laxy_preferences;
    }

    public List<CNIPreference> getPreferences(Filter<CNIPreference> filter) {
        // Checks the raw field first, so a missing list yields an empty list instead of passing
        // null to unmodifiableList.
        List<CNIPreference> prefs = preferences == null ? null : getPreferences();
        if (prefs == null) {
            return Collections.emptyList();
        }
        List<CNIPreference> filtered = new ArrayList<>();
        for (CNIPreference p : prefs) {
            if (filter.accept(p)) {
                filtered.add(p);
            }
        }
        return filtered;
    }


    @Override
    public String toString() {
        return getPreferences().toString();
    }
}
