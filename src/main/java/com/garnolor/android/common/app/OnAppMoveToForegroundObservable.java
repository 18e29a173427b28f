/*
 * Turns process lifecycle events into visibility states for registered AppVisibilityCallbacks:
 * ON_START notifies Foreground and ON_STOP notifies Background. The notifyCallback override checks
 * both arguments for null and then forwards the state to that callback's onStateChanged.
 */
package com.garnolor.android.common.app;

import androidx.lifecycle.Lifecycle;

import unnamed.AppVisibilityCallback;
import unnamed.AppVisibilityState;
import unnamed.CallbackObservable;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class OnAppMoveToForegroundObservable
  extends CallbackObservable<AppVisibilityCallback, AppVisibilityState>
  implements LifecycleObserver {

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP) public final void onMoveToBackground() {
    notifyCallbacks(AppVisibilityState.Background.INSTANCE);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START) public final void onMoveToForeground() {
    notifyCallbacks(AppVisibilityState.Foreground.INSTANCE);
  }

  @Override public void notifyCallback(AppVisibilityCallback callback, AppVisibilityState status) {
    Intrinsics.checkParameterIsNotNull(callback, "callback");
    Intrinsics.checkParameterIsNotNull(status, "status");
    callback.onStateChanged(status);
  }
}
