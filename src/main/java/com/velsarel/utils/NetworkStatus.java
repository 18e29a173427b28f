package com.velsarel.utils;

/**
 * The network status of the device.
 *
 */
public enum NetworkStatus {
    /**
     * OFF means no connection; WIFI and MOBILE are the connected states.
     */
    WIFI,
    MOBILE,
    OFF
}
