/*
 * Tracks which category the preferences fragment shows, the full map loaded for all categories,
 * and whether the error view or the progress indicator is visible. Every state change is announced
 * to the listener by property name. The map, the category and the flags are serialized, but the
 * listener is not.
 */
package com.garnolor.android.velsarel.preferences;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.PropertyListener;

public class VelsarelCategoryPreferencesPresentationModel implements Serializable {
    private static final long serialVersionUID = 906891734791805303L;
    private HashMap<Integer, VelsarelCategoryPreferences> allVelsarelPreferences;
    /**
     * -1 marks that there is no usable category; setAllVelsarelPreferences sets it after an empty
     * or failed load.
     */
    private int category = -1;

    private transient PropertyListener listener;
    private boolean isErrorViewVisible = false;
    /**
     * Starts true so the indicator shows until the first result arrives.
     */
    private boolean isProgressIndicatorVisible = true;

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public void setListener(PropertyListener listener) {
        this.listener = listener;
    }

    /**
     * Progress ends whatever the result is. For example, a map holding four items under category 0
     * fails the check when the category is 1, so the category becomes -1 and the error view shows.
     * In either case the single-category notification follows, so the owner reloads its adapter.
     */
    public void setAllVelsarelPreferences(HashMap<Integer, VelsarelCategoryPreferences> allVelsarelPreferences) {
        this.allVelsarelPreferences = allVelsarelPreferences;
        if (hasPreferencesForCategory(allVelsarelPreferences)) {
            setErrorViewVisible(false);
            setProgressIndicatorVisible(false);
        } else {
            setCategory(-1);
            setErrorViewVisible(true);
            setProgressIndicatorVisible(false);
        }
        notifyPropertyChanged("property_single_category_preferences");
    }

    boolean hasPreferencesForCategory(HashMap<Integer, VelsarelCategoryPreferences> allPreferences) {
        // True only for a non-empty map that holds an entry for the current category with at least
        // one item.
        return allPreferences != null && allPreferences.size() > 0 && allPreferences.get(getCategory()) != null && allPreferences.get(getCategory()).getItemCount() > 0;
    }

    public HashMap<Integer, VelsarelCategoryPreferences> getAllVelsarelPreferences() {
        return allVelsarelPreferences;
    }

    /**
     * Returns null before loading and when the map has no entry for the category.
     */
    public VelsarelCategoryPreferences getCurrentCategoryPreferences() {
        if (allVelsarelPreferences == null) {
            return null;
        }

        return allVelsarelPreferences.get(category);
    }

    public boolean isErrorViewVisible() {
        return isErrorViewVisible;
    }

    private void setErrorViewVisible(boolean isErrorViewVisible) {
        this.isErrorViewVisible = isErrorViewVisible;
        notifyPropertyChanged("property_empty_view");
    }

    private void notifyPropertyChanged(String propertyName) {
        if (listener != null) {
            listener.onPropertyChanged(propertyName);
        }
    }

    public boolean isProgressIndicatorVisible() {
        return isProgressIndicatorVisible;
    }

    private void setProgressIndicatorVisible(boolean isProgressIndicatorVisible) {
        this.isProgressIndicatorVisible = isProgressIndicatorVisible;
        notifyPropertyChanged("property_progress_indicator");
    }

}
