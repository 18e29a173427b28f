/*
 * Holds one search parameter and one filter set that several views read and replace through the
 * getters and setters. The search starts as the persister's saved one, while filters start empty;
 * persist writes back only the search, and saveState and restoreState carry both across an
 * instance-state bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.search.SearchParameter;

/**
 * The search and filters the search mask and its filter sheet edit together: one per app, loaded
 * from the last search and written back on persist.
 */
public class SharedSearchMaskParameters {

    private static final String STATE_SEARCH_PARAMETER = "sharedSearchParameter";
    private static final String STATE_FILTER_SETTINGS = "sharedFilterSettings";

    private final SearchParameterPersister persister;
    private SearchParameter searchParameter;
    private FilterSettings filterSettings = new FilterSettings();

    public SharedSearchMaskParameters(Context context) {
        persister = new SearchParameterPersister(context, false);
        searchParameter = persister.getSearchParameter();
    }

    public SearchParameter getSearchParameter() {
        return searchParameter;
    }

    public void setSearchParameter(SearchParameter searchParameter) {
        this.searchParameter = searchParameter;
    }

    public FilterSettings getFilterSettings() {
        return filterSettings;
    }

    public void setFilterSettings(FilterSettings filterSettings) {
        this.filterSettings = filterSettings;
    }

    /**
     * Filter settings are not saved here, so they outlive the instance only through saveState.
     */
    public void persist() {
        persister.saveSearchParameter(searchParameter);
    }

    public void saveState(Bundle outState) {
        outState.putParcelable(STATE_SEARCH_PARAMETER, searchParameter);
        outState.putParcelable(STATE_FILTER_SETTINGS, filterSettings);
    }

    public void restoreState(Bundle savedState) {
        // saveState writes both values together, so the search key alone marks a saved state; a
        // bundle without it keeps the values loaded at construction.
        if (savedState.containsKey(STATE_SEARCH_PARAMETER)) {
            searchParameter = savedState.getParcelable(STATE_SEARCH_PARAMETER);
            filterSettings = savedState.getParcelable(STATE_FILTER_SETTINGS);
        }
    }
}
