/*
 * Base fragment that returns its DispatchingAndroidInjector field to Dagger. Its inject method
 * passes the fragment and the component from AppComponentProvider.instance to
 * PushRegistrar.inject.
 */
package com.garnolor.android.common.dependencyinjection;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

import unnamed.AppComponentProvider;
import unnamed.PushRegistrar;

public class BaseDiFragment extends Fragment implements HasAndroidInjector {
    public DispatchingAndroidInjector<Object> androidInjector;

    @Override
    public AndroidInjector<Object> androidInjector() {
        // Returns null until the public field is assigned.
        return androidInjector;
    }

    public void inject() {
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
    }
}
