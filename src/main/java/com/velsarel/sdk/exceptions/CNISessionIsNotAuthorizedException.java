package com.velsarel.sdk.exceptions;

/**
 * Exception is thrown when we try to communicate with the server,
 * but sdk is not authorized yet.
 */

public class CNISessionIsNotAuthorizedException extends Exception {

    public CNISessionIsNotAuthorizedException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Only apiKey appears in the message; apiSecretKey is never read.
     */
    public CNISessionIsNotAuthorizedException(String apiKey, String apiSecretKey){
        // The secret is masked so it never ends up in logs or crash reports
        super("\"SDK is not authenticated. apiKey = " + apiKey + " apiSecret = " + "***");
    }
}
