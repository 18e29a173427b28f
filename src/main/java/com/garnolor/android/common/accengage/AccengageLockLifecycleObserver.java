/*
 * Locks the A4S SDK's in-app message display and push notifications as soon as an instance is
 * built, and unlocks both on the first ON_START it receives. The unlock only runs if the instance
 * is registered as a lifecycle observer; onStart then removes it from ProcessLifecycleOwner.
 */
package com.garnolor.android.common.accengage;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.ad4screen.sdk.A4S;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

public final class AccengageLockLifecycleObserver implements LifecycleObserver {

  public final Context appContext;

  public AccengageLockLifecycleObserver(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.appContext = context;
    // in-app messages and push notifications stay locked until the process reaches ON_START
    A4S.get(this.appContext).setInAppDisplayLocked(true);
    A4S a4s = A4S.get(this.appContext);
    Intrinsics.checkExpressionValueIsNotNull(a4s, "A4S.get(context)");
    a4s.setPushNotificationLocked(true);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START) public final void onStart() {
    A4S.get(this.appContext).setInAppDisplayLocked(false);
    A4S a4s = A4S.get(this.appContext);
    Intrinsics.checkExpressionValueIsNotNull(a4s, "A4S.get(context)");
    a4s.setPushNotificationLocked(false);
    LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
    Intrinsics.checkExpressionValueIsNotNull(lifecycleOwner, "ProcessLifecycleOwner.get()");
    // Once removed, later ON_START events of the process no longer reach this observer, so the
    // unlock happens only once.
    lifecycleOwner.getLifecycle().removeObserver(this);
  }
}
