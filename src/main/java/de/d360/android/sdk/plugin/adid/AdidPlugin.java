/*
 * Describes itself to the D360 plugin system with a fixed name, vendor and version, and accepts
 * plugin API level 1 up to whatever level the SDK currently reports. initPlugin connects it to
 * app-open broadcasts on the local bus.
 */
package de.d360.android.sdk.plugin.adid;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.core.D360SdkPlugin;
import de.d360.android.sdk.v2.core.D360SdkPluginBroadcaster;

import unnamed.AdidManager;
import unnamed.AdidPluginSettings;

/**
 * The advertising id plugin: added with D360SdkCore.addPlugin before init, it listens on the plugin
 * bus and reports the config context's advertising id at each app open.
 */
public class AdidPlugin implements D360SdkPlugin {

    @Override
    public String getName() {
        return "adid";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public String getVendorName() {
        return "d360";
    }

    @Override
    public int getMinSupportedPluginApi() {
        return 1;
    }

    @Override
    public int getTargetPluginApi() {
        return D360Sdk.getPluginApiLevel();
    }

    @Override
    public boolean initPlugin(D360ConfigContext configContext) {
        // The receiver and its settings and manager are created here, and no reference to them is
        // kept. initPlugin reports success whatever happens.
        LocalBroadcastManager.getInstance(D360SdkCore.getApplicationContext()).registerReceiver(
                new AdidPluginBroadcastReceiver(new AdidPluginSettings(true), new AdidManager()),
                D360SdkPluginBroadcaster.createIntentFilterForAction(D360SdkPluginBroadcaster.ACTION_APP_OPENED));
        return true;
    }
}
