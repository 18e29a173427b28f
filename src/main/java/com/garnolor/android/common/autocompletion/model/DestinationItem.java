package com.garnolor.android.common.autocompletion.model;

/**
 * Destination item, which can be a hotel, an airport, a city etc.
 */
public interface DestinationItem {

    /**
     * Returns the term, which should be shown in the destination item selection list, search results etc.
     *
     * @return the term, which should be visible to the user
     */
    String getDisplayName();

}
