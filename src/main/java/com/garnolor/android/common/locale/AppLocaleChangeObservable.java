package com.garnolor.android.common.locale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Iterator;
import java.util.Set;

import unnamed.ApplicationContextHolder;
import unnamed.LocaleChangedObserver;
import unnamed.LocaleProvider;
import unnamed.Log2;
import unnamed.LoginResult;
import unnamed.ObserverList;
import unnamed.Observable;

/**
 * Relays the system locale-change broadcast to every registered LocaleChangedObserver.
 */
public final class AppLocaleChangeObservable extends BroadcastReceiver implements Observable<LocaleChangedObserver, LoginResult> {
    public final ObserverList observers = new ObserverList();
    public final LocaleProvider localeProvider;

    public AppLocaleChangeObservable(Set<LocaleChangedObserver> localeChangedObservers, LocaleProvider localeProvider) {
        this.localeProvider = localeProvider;

        // All observers from the injected set are attached at construction.
        Iterator<LocaleChangedObserver> iterator = localeChangedObservers.iterator();
        while (iterator.hasNext()) {
            LocaleChangedObserver localeChangedObserver = iterator.next();
            this.addObserver(localeChangedObserver);
        }
    }

    public final void register(Context context) {
        // Nothing is received until register is called with a context.
        context.registerReceiver(this, new IntentFilter("android.intent.action.LOCALE_CHANGED"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log2.d(ApplicationContextHolder.get(), "Locale changed to " + this.localeProvider.getLocale());
        // The intent is not read. Observers always get LoginResult.SUCCESS as the status and must
        // query the locale themselves.
        this.notifyObservers(LoginResult.SUCCESS);
    }

    public void addObserver(LocaleChangedObserver observer) {
        this.observers.add(observer);
    }

    public void notifyObservers(LoginResult status) {
        this.observers.notify(status);
    }
}
