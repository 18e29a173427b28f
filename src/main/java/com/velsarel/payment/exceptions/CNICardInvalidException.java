/*
 * Unchecked argument exception carrying only a message, used for invalid card data.
 */
package com.velsarel.payment.exceptions;

public class CNICardInvalidException extends IllegalArgumentException {

    public CNICardInvalidException(String message) {
        super(message);
    }
}
