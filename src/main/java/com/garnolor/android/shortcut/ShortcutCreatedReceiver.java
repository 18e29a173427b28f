package com.garnolor.android.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.TrackingBundleFactory;

/**
 * Called by the launcher once it has pinned a hotel shortcut: tracks that the shortcut exists.
 */
public class ShortcutCreatedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TrackingBundleFactory.trackEvent("Hotel Shortcuts", 5, "Shortcut pinned");
    }
}
