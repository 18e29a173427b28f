package com.garnolor.android.common.tracking.hockeyapp.customexceptions;

public class InvestigateExceptionOrigin extends RuntimeException {

    private static final long serialVersionUID = 2947003491329941350L;

    /**
     * getMessage reads this field rather than the superclass message. The no-arg constructor
     * leaves it null, so getMessage then returns null.
     */
    private String message;

    @Override
    public String getMessage() {
        return this.message;
    }

    /**
     * @param message The message
     * @param cause   A cause
     */
    public InvestigateExceptionOrigin(final String message, final Throwable cause) {
        super(message, cause);

        this.message = message;
    }

    /**
     * @param message The message
     */
    public InvestigateExceptionOrigin(final String message) {
        super(message);

        this.message = message;
    }

    /**
     * Empty constructor for extending
     */
    public InvestigateExceptionOrigin() {
    }

    /**
     * @param e       Underlying exception
     * @param message Additional information
     *
     * @return An exception wrapping the given one
     */
    public static InvestigateExceptionOrigin wrap(final Exception e, final String message) {
        // The parameter order is the reverse of the constructor's: message becomes the message and
        // e becomes the cause.
        return new InvestigateExceptionOrigin(message, e);
    }

}
