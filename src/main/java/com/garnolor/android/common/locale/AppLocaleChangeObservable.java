/*
 * Receives the system locale-change broadcast and forwards it to a list of observers. Observers
 * passed to the constructor are added up front, and more can be added or removed later. Nothing is
 * delivered until register has been called with a context.
 */
package com.garnolor.android.common.locale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;

import unnamed.LocaleChangedObserver;
import unnamed.LocaleProvider;
import unnamed.Log2;
import unnamed.LogTags;
import unnamed.ObserverList;
import unnamed.Observable;

public final class AppLocaleChangeObservable extends BroadcastReceiver implements Observable<LocaleChangedObserver, Unit> {
    public final ObserverList observers = new ObserverList();
    public final LocaleProvider localeProvider;

    public AppLocaleChangeObservable(Set<LocaleChangedObserver> localeChangedObservers, LocaleProvider localeProvider) {
        this.localeProvider = localeProvider;

        Iterator<LocaleChangedObserver> iterator = localeChangedObservers.iterator();
        while (iterator.hasNext()) {
            LocaleChangedObserver localeChangedObserver = iterator.next();
            this.addObserver(localeChangedObserver);
        }
    }

    public final void register(Context context) {
        // Registers this instance at runtime for the LOCALE_CHANGED action only.
        context.registerReceiver(this, new IntentFilter("android.intent.action.LOCALE_CHANGED"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The locale is read from the provider, not from the intent, and only for this log line.
        Log2.d(LogTags.getLogTag(), "Locale changed to " + this.localeProvider.getLocale());
        // The intent is not read. Observers always get Unit as the status and must
        // query the locale themselves.
        this.notifyObservers(Unit.INSTANCE);
    }

    public void addObserver(LocaleChangedObserver observer) {
        this.observers.add(observer);
    }

    public void removeObserver(LocaleChangedObserver observer) {
        this.observers.remove(observer);
    }

    public void notifyObservers(Unit status) {
        // onReceive runs on the main thread by default, so observers are notified there.
        this.observers.notify(status);
    }
}
