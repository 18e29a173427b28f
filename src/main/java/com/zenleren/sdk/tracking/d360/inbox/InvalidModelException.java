package com.zenleren.sdk.tracking.d360.inbox;

/** A server payload lacks a value an inbox message needs. */
public class InvalidModelException extends Exception {
    public InvalidModelException(String message) {
        super(message);
    }
}
