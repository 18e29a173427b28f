package com.garnolor.android.myhrs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.AppComponentProvider;
import unnamed.PushRegistrar;
import unnamed.SyncManager;

/**
 * Receives the event of myhrs.loginchanged and triggers the myhrs sync. from here.
 */
public class MyHrsSyncTriggerBroadcastReceiver extends BroadcastReceiver {

  public static IntentFilter loginChangedFilter() {
    return new IntentFilter("myhrs.loginchanged");
  }

  public boolean injected;
  public SyncManager syncManager;

  @Override
  public void onReceive(Context context, Intent intent) {
    // Injection happens on the first receive and only once per receiver instance.
    if (!injected) {
      PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
      injected = true;
    }
    // A missing extra counts as logged out, which starts the CLEAR_MY_HRS action instead of a
    // sync.
    if (intent.getBooleanExtra("myhrs.loginchanged.extra_loggedin", false)) {
      syncManager.startSync("com.garnolor.android.intent.action.SYNC_MY_HRS");
    } else {
      syncManager.startSync("com.garnolor.android.intent.action.CLEAR_MY_HRS");
    }
  }
}
