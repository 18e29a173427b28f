/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.garnolor.android.settings;

public class CrashReportingException extends RuntimeException {
    public static final long serialVersionUID = 1L;

    public CrashReportingException(String errorMessage) {
        super(errorMessage);
    }
}
