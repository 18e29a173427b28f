/*
 * Defines the SDK's unchecked exception, which keeps its own message, cause, error code and
 * ErrorReason in place of the values Throwable stores. The static wrap method turns any Throwable
 * into one: Retrofit failures are sorted into network, unauthorized or server reasons and take the
 * server's code and message when the body carries one, while other throwables become SDK errors.
 * ErrorReason supplies a fixed set of shared reason constants whose descriptions double as default
 * messages.
 */
package com.velsarel.sdk.exceptions;

import com.velsarel.sdk.network.responses.CNIResponseError;

import java.net.HttpURLConnection;

import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Logger;

public class CNIException extends RuntimeException {

    /**
     * getMessage, getLocalizedMessage and getCause are overridden to return these fields instead
     * of Throwable's own.
     */
    private String message;
    private Throwable cause;
    private ErrorReason reason;
    private CNIErrorCode code;

    public CNIException() {
    }

    public CNIException(String message) {
        // Wraps the text in a plain Throwable, so it becomes both cause and message, with code
        // UNDEFINED and reason UNKNOWN_CAUSE.
        this(new Throwable(message));
    }

    /**
     * cause must be non-null because its message is read at once; a cause without a message leaves
     * the message null.
     */
    public CNIException(Throwable cause) {
        this.cause = cause;
        this.message = cause.getMessage();
        this.code = CNIErrorCode.CNISDK_ERROR_UNDEFINED;
        this.reason = ErrorReason.UNKNOWN_CAUSE;
    }

    public CNIException(CNIErrorCode code, ErrorReason reason) {
        this.code = code;
        this.reason = reason;

        // The code's description wins when it has one, otherwise the reason's:
        // BLUETOOTH_IS_DISABLED gives its Bluetooth text, while SESSION_EXPIRED with UNAUTHORIZED
        // gives "User is not authorized or session expired"; if either argument is null the
        // message stays null.
        if (code != null && reason != null) {
            String codeDescription = code.getDescription();
            this.message = "".equals(codeDescription) ? reason.toString() : codeDescription;
        }
    }

    private static boolean isUnauthorized(int code) {
        return code == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    private static boolean isNetworkError(RetrofitError error) {
        return error.getKind() == RetrofitError.Kind.NETWORK;
    }

    private static int getStatusCode(RetrofitError retrofitError) {
        Response response = retrofitError.getResponse();
        // -1 marks a failure with no HTTP response, such as a lost connection.
        return response != null ? response.getStatus() : -1;
    }

    public static CNIException wrap(Throwable throwable) {
        // Already-wrapped exceptions pass through unchanged, so wrapping twice keeps the first
        // code and message.
        if (throwable instanceof CNIException) {
            return (CNIException) throwable;
        }

        CNIException exception = new CNIException(throwable);

        try {
            if (throwable instanceof RetrofitError) {
                RetrofitError retrofitError = (RetrofitError) throwable;
                int statusCode = getStatusCode(retrofitError);
                ErrorReason errorReason;

                // Network kind is checked before status, so a connection failure (status -1) is
                // never classed as a server error; any other non-401 status, 4xx included, becomes
                // SERVER_ERROR.
                if (isNetworkError(retrofitError)) {
                    errorReason = ErrorReason.NETWORK_UNAVAILABLE;
                    exception.setMessage("Network is unavailable");
                } else if (isUnauthorized(statusCode)) {
                    errorReason = ErrorReason.UNAUTHORIZED;
                } else {
                    errorReason = ErrorReason.SERVER_ERROR;
                }

                errorReason.setStatusCode(statusCode);

                exception.setReason(errorReason);

                try {
                    if (retrofitError.getBody() != null) {
                        // Only a body carrying a v3 error changes code and message; fromCode maps
                        // an unknown number to UNDEFINED, and without a v3 error the code stays
                        // UNDEFINED and the message stays the cause's or the network text.
                        CNIResponseError response = (CNIResponseError) retrofitError.getBodyAs(CNIResponseError.class);

                        CNIResponseError.CNIError v3Error = response.getV3Error();
                        if (v3Error != null) {
                            exception.setCode(CNIErrorCode.fromCode(v3Error.getCode()));
                            exception.setMessage(v3Error.getMessage());
                        }
                    } else {
                        exception.setCode(CNIErrorCode.CNISDK_ERROR_UNDEFINED);
                    }
                } catch (Throwable throwParsing) {
                    // To avoid any parsing related exception
                    Logger.error(throwParsing, "Unable to convert server response");
                }

            } else {
                exception.setCode(CNIErrorCode.CNISDK_ERROR_UNDEFINED);
                exception.setReason(ErrorReason.SDK_ERROR);
            }
        } catch (Throwable throwOverlapper) {
            // Any failure while classifying replaces the cause with that failure and marks the
            // result as an SDK error.
            exception.setCause(throwOverlapper);
            exception.setMessage(throwOverlapper.getMessage());
            exception.setCode(CNIErrorCode.CNISDK_ERROR_UNDEFINED);
            exception.setReason(ErrorReason.SDK_ERROR);
        }

        return exception;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getLocalizedMessage() {
        return this.message;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    public void setCause(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        // CNIErrorCode prints as its number, e.g. "Code: 4921; Message: Card declined ".
        return "Code: " + code +
                "; Message: " + message + " ";
    }

    public CNIErrorCode getCode() {
        return code;
    }

    public void setCode(CNIErrorCode code) {
        this.code = code;
    }

    public ErrorReason getReason() {
        return reason;
    }

    public void setReason(ErrorReason reason) {
        this.reason = reason;
    }

    /**
     * Reasons form a closed set of constants: both constructors are private and the no-argument
     * one throws.
     */
    public static class ErrorReason {

        public static final ErrorReason UNAUTHORIZED = new ErrorReason("User is not authorized or session expired");
        public static final ErrorReason NETWORK_UNAVAILABLE = new ErrorReason("Network connection is missing.");
        public static final ErrorReason SERVER_ERROR = new ErrorReason("Server-side error occured");
        public static final ErrorReason SDK_ERROR = new ErrorReason("Error inside SDK occurred.");
        public static final ErrorReason GEOFENCE_ERROR = new ErrorReason("There was an error in the geofence module");
        public static final ErrorReason PAYMENT_ERROR = new ErrorReason("Payment module error occured");
        public static final ErrorReason UNKNOWN_CAUSE = new ErrorReason("Can't define error cause");

        private String description;
        private int statusCode;

        private ErrorReason() {
            throw new InstantiationError("");
        }

        private ErrorReason(String description) {
            this.description = description;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }


        @Override
        public String toString() {
            return description;
        }
    }

}
