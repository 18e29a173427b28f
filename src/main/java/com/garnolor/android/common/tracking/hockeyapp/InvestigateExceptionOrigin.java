package com.garnolor.android.common.tracking.hockeyapp;

/**
 * This is a placeholder for recording the origin of an exception.
 */
public class InvestigateExceptionOrigin extends RuntimeException
{

    private static final long serialVersionUID = 2947003491329941350L;
    private String message;

    /**
     * Returns only the field set by setMessage, not the constructor's message, so it is null
     * unless setMessage was called.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public InvestigateExceptionOrigin(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public InvestigateExceptionOrigin() {

    }
    
    /**
     * This method creates a InvestigateExceptionOrigin and takes a concrete exception as argument. 
     *
     * @param detailMessage An explaining message to clarify the context of the exception.
     */
    public static final InvestigateExceptionOrigin create(Exception e, String detailMessage)
    {
        // The message goes both to the superclass and to setMessage, so getMessage matches
        // detailMessage; e becomes the cause.
        InvestigateExceptionOrigin indicator = new InvestigateExceptionOrigin(detailMessage, e);
        indicator.setMessage(detailMessage);
        return indicator;
    }
}
