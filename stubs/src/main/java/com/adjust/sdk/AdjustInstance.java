package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's instance (see Adjust): tearing down has nothing to stop.
 */
public class AdjustInstance {

    public void teardown() {
    }
}
