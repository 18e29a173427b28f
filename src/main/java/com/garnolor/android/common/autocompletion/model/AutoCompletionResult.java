/*
 * Base type for auto-completion results: it adds a mutable location selection type to
 * DestinationItem and declares category and score accessors for subclasses. The static helpers
 * forward to the Companion instance, which accepts any DestinationItem. It writes or reads the
 * selection type only when the item really is an AutoCompletionResult, and otherwise does nothing
 * or falls back to a default.
 */
package com.garnolor.android.common.autocompletion.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AutoCompletionResult implements DestinationItem {
    /**
     * Starts at 0, the value of LOCATION_SELECTION_TYPE_UNKNOWN, until setLocationSelectionType or
     * applyMatchmakerInfo sets it.
     */
    private int locationSelectionType;

    public final int getLocationSelectionType() {
        return this.locationSelectionType;
    }

    public final void setLocationSelectionType(int locationSelectionType) {
        this.locationSelectionType = locationSelectionType;
    }

    public static final void applyMatchmakerInfo(DestinationItem item, int type) {
        Companion.applyMatchmakerInfo(item, type);
    }

    public static final String getLocationSelectionCategory(DestinationItem item) {
        return Companion.getLocationSelectionCategory(item);
    }

    public static final int getLocationSelectionType(DestinationItem item) {
        return Companion.getLocationSelectionType(item);
    }

    public abstract void setCategory(String category);
    public abstract String getCategory();
    public abstract Integer getScore();
    public abstract void setScore(Integer score);

    public static final class Companion {
        public final void applyMatchmakerInfo(DestinationItem item, int type) {
            // Items that are not results, and null, are left untouched, so the call does nothing
            // for them.
            if (item instanceof AutoCompletionResult) {
                AutoCompletionResult result = (AutoCompletionResult) item;
                result.setLocationSelectionType(type);
            }
        }

        // falls back to the current position type for items that are no auto completion results
        public final int getLocationSelectionType(DestinationItem item) {
            AutoCompletionResult result = item instanceof AutoCompletionResult?(AutoCompletionResult) item:null;
            // The literal 2 matches LOCATION_SELECTION_TYPE_CURRENT_POSITION; a null item also
            // takes this branch.
            return result != null?result.getLocationSelectionType():2;
        }

        public final String getLocationSelectionCategory(DestinationItem item) {
            // Only results whose category equals "FPOI" exactly (the check is case-sensitive) get
            // "Company locations"; all other items, including null, get an empty string.
            return item instanceof AutoCompletionResult && Intrinsics.areEqual("FPOI", ((AutoCompletionResult) item).getCategory())?"Company locations":"";
        }

        private Companion() {
            super();
        }

        /**
         * The marker argument is ignored; this constructor exists only to create the single
         * Companion instance below.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
}
