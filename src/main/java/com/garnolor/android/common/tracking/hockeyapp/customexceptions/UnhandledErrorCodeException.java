/*
 * Builds runtime exceptions for backend error codes that have no specific handling. The factory
 * methods replace empty inputs with fixed placeholder words, put the error code and response into
 * the exception message, and keep the request in a separate settable field, so the request text
 * stays out of the message.
 */
package com.garnolor.android.common.tracking.hockeyapp.customexceptions;

import android.text.TextUtils;

/**
 * UnhandledErrorCodeException is thrown when the received error is not explicitly handled for a backend request
 */
public class UnhandledErrorCodeException extends RuntimeException {
    private static final long serialVersionUID = 43L;
    /**
     * Null unless set; create and createWithCause always set it.
     */
    private String mRequestMessage;

    public String getRequestMessage() {
        return mRequestMessage;
    }

    public void setRequestMessage(final String requestMessage) {
        this.mRequestMessage = requestMessage;
    }

    public UnhandledErrorCodeException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public UnhandledErrorCodeException(final String message) {
        super(message);
    }

    public UnhandledErrorCodeException() {
    }

    public static final UnhandledErrorCodeException create(final String errorCode, final String request,
            final String response) {
        // Passes a null cause, so the resulting exception has no cause set.
        return createWithCause(null, errorCode, request, response);
    }

    public static final UnhandledErrorCodeException createWithCause(final Exception cause, final String errorCode,
            final String request, final String response) {

        UnhandledErrorCodeException UnhandledErrorCodeException;
        String detailedMessage;

        // TextUtils.isEmpty is true for both null and "", so either one becomes the placeholder
        // text.
        String errorCodeRepresentation =
                TextUtils.isEmpty(errorCode) ? "empty error code" : errorCode;
        String requestRepresentation =
                TextUtils.isEmpty(request) ? "empty request" : request;
        String responseRepresentation =
                TextUtils.isEmpty(response) ? "empty response" : response;

        // Example: errorCode "E42" with a null response gives "E42 - empty response"; the request
        // is not part of the message and is stored separately below.
        detailedMessage = errorCodeRepresentation + " - " + responseRepresentation;

        // without Exception as cause
        if (cause == null) {
            UnhandledErrorCodeException = new UnhandledErrorCodeException(detailedMessage);
        }
        // with Exception as cause
        else {
            UnhandledErrorCodeException = new UnhandledErrorCodeException(detailedMessage, cause);
        }
        // Set after construction because no constructor takes the request; "empty request" is
        // stored when the request was null or empty.
        UnhandledErrorCodeException.setRequestMessage(requestRepresentation);

        return UnhandledErrorCodeException;
    }

}
