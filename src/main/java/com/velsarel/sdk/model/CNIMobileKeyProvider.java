package com.velsarel.sdk.model;

/**
 * The provider of a venue's mobile room keys.
 */
public enum CNIMobileKeyProvider {
    NONE
}
