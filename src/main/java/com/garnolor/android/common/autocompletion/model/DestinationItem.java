package com.garnolor.android.common.autocompletion.model;

import java.io.Serializable;

/**
 * Destination item, which can be a hotel, an airport, a city etc.
 */
public interface DestinationItem extends Serializable {

    /**
     * Returns the term, which should be shown in the destination item selection list, search results etc.
     *
     * @return the term, which should be visible to the user
     */
    String getDisplayName();

    static void applyMatchmakerInfo(DestinationItem item, int type) {
        AutoCompletionResult.applyMatchmakerInfo(item, type);
    }

    static int getLocationSelectionType(DestinationItem item) {
        return item instanceof com.garnolor.android.common.model.autocompletion.DestinationItem
                ? ((com.garnolor.android.common.model.autocompletion.DestinationItem) item).getLocationSelectionType()
                : AutoCompletionResult.getLocationSelectionType(item);
    }

    static String getLocationSelectionCategory(DestinationItem item) {
        return AutoCompletionResult.getLocationSelectionCategory(item);
    }

}
