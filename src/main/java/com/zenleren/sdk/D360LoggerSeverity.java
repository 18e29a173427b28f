package com.zenleren.sdk;

/**
 * Indicates how much information does it have to be printed. Note that it is
 * inclusive, so if you choose warning, you'll get warnings and errors.
 * Finally, the most verbose mode is Debug.
 */
public enum D360LoggerSeverity {

    /**
     * Values rise with verbosity, so levels can be compared through getNumVal().
     */
    NONE(0), ERROR(1), WARNING(2), INFO(3), DEBUG(4);

    private int numVal;

    D360LoggerSeverity(int numVal) {
        this.numVal = numVal;
    }

    public int getNumVal() {
        return numVal;
    }

}
