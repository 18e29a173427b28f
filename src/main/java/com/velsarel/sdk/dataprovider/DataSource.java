/*
 * Marks whether data comes from local storage or from the cloud.
 */
package com.velsarel.sdk.dataprovider;

public enum DataSource {
    LOCAL,
    CLOUD,
}
