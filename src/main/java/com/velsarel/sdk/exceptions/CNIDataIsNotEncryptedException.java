/*
 * Checked exception, with or without a message, for data found unencrypted.
 */
package com.velsarel.sdk.exceptions;

public class CNIDataIsNotEncryptedException extends Exception {

    public CNIDataIsNotEncryptedException() {
    }

    public CNIDataIsNotEncryptedException(String message) {
        super(message);
    }
}
