/*
 * Integer codes for how a location was selected, stored in AutoCompletionResult's selection type
 * field; 0 is also that field's default.
 */
package com.garnolor.android.common.autocompletion.model;

public final class AutoCompletionResultKt {
    public static final int LOCATION_SELECTION_TYPE_UNKNOWN = 0;
    public static final int LOCATION_SELECTION_TYPE_MATCHMAKER = 1;
    public static final int LOCATION_SELECTION_TYPE_CURRENT_POSITION = 2;
    public static final int LOCATION_SELECTION_TYPE_HISTORY = 3;
    public static final int LOCATION_SELECTION_TYPE_STRING = 4;
}
