package com.garnolor.android.common.tracking.gtm.customwarning;

/**
 * Builds the description of a warning sent to the error tracking: "name: value" pairs, one per
 * line.
 */
public class WarningDescriptionBuilder {

    private final StringBuilder description = new StringBuilder();

    public WarningDescriptionBuilder add(String name, Object value) {
        if (description.length() > 0) {
            description.append('\n');
        }
        description.append(name).append(": ").append(value);
        return this;
    }

    public String build() {
        return description.toString();
    }
}
