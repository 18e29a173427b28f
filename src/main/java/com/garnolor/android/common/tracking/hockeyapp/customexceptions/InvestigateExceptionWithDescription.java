/*
 * Extends the origin exception with a second text, the description, kept apart from the message
 * and read back through getDescription, while the message goes to the superclass unchanged.
 */
package com.garnolor.android.common.tracking.hockeyapp.customexceptions;

public class InvestigateExceptionWithDescription extends InvestigateExceptionOrigin {

    private String description;

    /**
     * @param message     The message
     * @param description Description
     */
    public InvestigateExceptionWithDescription(final String message, final String description) {
        super(message);
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

}
