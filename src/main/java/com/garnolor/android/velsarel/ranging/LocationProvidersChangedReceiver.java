/*
 * Listens for the location-providers-changed broadcast, injects its dependencies from the app
 * component, and forwards matching broadcasts to the ranging controller.
 */
package com.garnolor.android.velsarel.ranging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import unnamed.AppComponentProvider;
import unnamed.PushRegistrar;
import unnamed.RangingController;

public class LocationProvidersChangedReceiver extends BroadcastReceiver {

    /**
     * Null until PushRegistrar.inject fills it at the start of onReceive.
     */
    public RangingController rangingController;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection has to come first, because rangingController is read right after it.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        // A null intent or any other action is ignored.
        if (intent != null && LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            rangingController.onLocationProvidersChanged();
        }
    }
}
