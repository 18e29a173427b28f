package com.velsarel.utils;

/**
 * The bluetooth status of the device.
 *
 */
public enum BluetoothStatus {
    /**
     * Callers must handle UNDEFINED separately, not as a form of OFF.
     */
    ON,
    OFF,
    UNDEFINED
}
