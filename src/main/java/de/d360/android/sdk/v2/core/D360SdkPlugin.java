package de.d360.android.sdk.v2.core;

import de.d360.android.sdk.v2.D360ConfigContext;

/** A plugin the SDK initializes at its start (D360SdkCore.addPlugin). */
public interface D360SdkPlugin {
    String getName();

    String getVersion();

    int getVersionCode();

    String getVendorName();

    int getMinSupportedPluginApi();

    int getTargetPluginApi();

    boolean initPlugin(D360ConfigContext configContext);
}
