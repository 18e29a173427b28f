/*
 * Routes a platform preference activity's content views, menu inflater, title and lifecycle events
 * through one lazily created AppCompatDelegate. Subclasses call the usual setContentView and
 * lifecycle methods, and each override forwards to the delegate that getDelegate creates once and
 * then reuses. Delegate setup and creation run before the platform onCreate. Post-create,
 * post-resume, stop, destroy and configuration changes reach the delegate after the platform call.
 */
package com.garnolor.android.settings;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Preference screen whose content views, menu inflater and lifecycle calls are routed through a
 * AppCompatDelegate rather than handled by the platform activity alone.
 */
@SuppressLint("ActivityBaseClass")
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    /**
     * Null until the first getDelegate call, which creates and fills it.
     */
    public AppCompatDelegate delegate;

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    /**
     * Creates the delegate on the first call with no callback and caches it. Every override goes
     * through here, so the delegate exists whichever method runs first.
     */
    public final AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs the view factory and creates the delegate before the platform onCreate runs, so
        // views inflated during creation already pass through the delegate.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The platform teardown runs first and the delegate is destroyed last.
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Mirrors the new title into the delegate. The color argument is not forwarded.
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }
}
