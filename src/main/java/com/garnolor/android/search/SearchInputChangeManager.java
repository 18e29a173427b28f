/*
 * Records which search inputs were changed, keyed by the kind of input, and can snapshot them as
 * the inputs last used for a search. Both maps survive Activity recreation by being written into a
 * Bundle as JSON through the shared Gson instance and read back by restoreState. Callers add
 * changes with putChangedInput, take the snapshot with markUsedInputs, and pair saveState with
 * restoreState on the same Bundle.
 */
package com.garnolor.android.search;

import android.os.Bundle;

import com.garnolor.android.common.util.Gsonable;

import java.util.HashMap;

import unnamed.GsonProvider;
import com.google.gson.reflect.TypeToken;

public class SearchInputChangeManager {

    private static final String EXTRA_USED_INPUTS = "searchInputChangeStateUsed";
    private static final String EXTRA_CHANGED_INPUTS = "searchInputChangeStateChange";

    public enum SearchChangeType implements Gsonable {
        SEARCH_TERM,
        DATE_OF_ARRIVAL,
        DATE_OF_DEPARTURE,
        SINGLE_ROOMS,
        DOUBLE_ROOMS,
        NUMBER_OF_CHILDREN,
        FILTER
    }

    /**
     * Stays null until the first putChangedInput or a restore. A second put for the same type
     * replaces the earlier string.
     */
    public HashMap<SearchChangeType, String> changedInputs;
    public HashMap<SearchChangeType, String> usedInputs;

    public void putChangedInput(final SearchChangeType type, final String input) {
        if (changedInputs == null) {
            changedInputs = new HashMap<>();
        }
        changedInputs.put(type, input);
    }

    public void saveState(final Bundle savedInstanceState) {
        // A null or empty map is not written, so restoreState finds no key for it and leaves that
        // field as it was.
        if (savedInstanceState != null && usedInputs != null && usedInputs.size() > 0) {
            savedInstanceState.putString(EXTRA_USED_INPUTS, GsonProvider.get().toJson(usedInputs));
        }
        if (savedInstanceState != null && changedInputs != null && changedInputs.size() > 0) {
            savedInstanceState.putString(EXTRA_CHANGED_INPUTS, GsonProvider.get().toJson(changedInputs));
        }
    }

    public void markUsedInputs() {
        // Copies the map so later changes to changedInputs do not alter the snapshot of used
        // inputs.
        usedInputs = new HashMap<SearchChangeType, String>(changedInputs);
    }

    public void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_USED_INPUTS)) {
            final String json = savedInstanceState.getString(EXTRA_USED_INPUTS);
            // The anonymous TypeToken keeps the generic map type at runtime, so Gson can rebuild a
            // map keyed by the enum instead of a raw map.
            usedInputs = (HashMap<SearchChangeType, String>) GsonProvider.get().fromJson(json, new TypeToken<HashMap<SearchChangeType, String>>() {
            }.getType());
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_CHANGED_INPUTS)) {
            final String json = savedInstanceState.getString(EXTRA_CHANGED_INPUTS);
            changedInputs = (HashMap<SearchChangeType, String>) GsonProvider.get().fromJson(json, new TypeToken<HashMap<SearchChangeType, String>>() {
            }.getType());
        }
    }
}
