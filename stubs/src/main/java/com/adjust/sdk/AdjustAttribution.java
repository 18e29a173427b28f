package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's attribution (see Adjust): the tracker the install came from.
 */
public class AdjustAttribution {
    public String trackerName;
    public String trackerToken;
}
