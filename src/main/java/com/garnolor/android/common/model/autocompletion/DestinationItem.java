/*
 * Abstract base for destination items, holding one mutable int, locationSelectionType, next to a
 * display name supplied by subclasses. Static helpers forward to the Companion, which accepts a
 * null item. For null, setting does nothing and reading returns 2. The category helper returns
 * "Company locations" only for an item that is also an AutoCompletionResult with category "FPOI",
 * and an empty string otherwise.
 */
package com.garnolor.android.common.model.autocompletion;

import com.garnolor.android.common.autocompletion.model.AutoCompletionResult;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class DestinationItem implements Serializable, com.garnolor.android.common.autocompletion.model.DestinationItem {
    public static final Companion Companion = new Companion(null);
    /**
     * A fixed value keeps serialized forms compatible while the class changes. Altering it makes
     * data serialized earlier unreadable.
     */
    public static final long serialVersionUID = 5225193399164420137L;
    public int locationSelectionType;

    public abstract String getDisplayName();

    /**
     * Only stores the selection type through the Companion, and does nothing when the item is
     * null.
     */
    public static final void applyMatchmakerInfo(DestinationItem destinationItem, int locationSelectionType) {
        Companion.setLocationSelectionType(destinationItem, locationSelectionType);
    }

    public static final int getLocationSelectionType(DestinationItem destinationItem) {
        return Companion.getLocationSelectionType(destinationItem);
    }

    public static final String getLocationSelectionCategory(DestinationItem destinationItem) {
        return Companion.getLocationSelectionCategory(destinationItem);
    }

    public final int getLocationSelectionType() {
        return this.locationSelectionType;
    }

    public final void setLocationSelectionType(int locationSelectionType) {
        this.locationSelectionType = locationSelectionType;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultArgsMarker) {
            this();
        }

        public final void setLocationSelectionType(DestinationItem destinationItem, int locationSelectionType) {
            if (destinationItem != null) {
                destinationItem.setLocationSelectionType(locationSelectionType);
            }
        }

        public final int getLocationSelectionType(DestinationItem destinationItem) {
            if (destinationItem != null) {
                return destinationItem.getLocationSelectionType();
            }
            // A null item reports 2 as its selection type.
            return 2;
        }

        public final String getLocationSelectionCategory(DestinationItem destinationItem) {
            // The AutoCompletionResult here is the imported type from the autocompletion.model
            // package, not the same-package type that the hotel and location classes extend. The
            // "FPOI" comparison is exact and case-sensitive, and a null category gives the empty
            // string.
            if (((Object) destinationItem instanceof AutoCompletionResult) && Intrinsics.areEqual("FPOI", ((AutoCompletionResult) (Object) destinationItem).getCategory())) {
                return "Company locations";
            }
            return "";
        }
    }
}
