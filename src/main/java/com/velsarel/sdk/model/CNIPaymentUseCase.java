package com.velsarel.sdk.model;

/**
 * What a credit card is used for.
 */
public enum CNIPaymentUseCase {
    PRIVATE,
    BUSINESS
}
