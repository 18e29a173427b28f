/*
 * Base activity that hands Dagger its DispatchingAndroidInjector through androidInjector and
 * resets the Cognito helper's sign-in error state on each resume.
 */
package com.garnolor.android.common.dependencyinjection;

import androidx.appcompat.app.AppCompatActivity;

import com.garnolor.android.common.cognito.AWSCognitoHelper;

import dagger.android.DispatchingAndroidInjector;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;
import unnamed.Injectable;
import unnamed.PushRegistrar;

public abstract class BaseDiActivity extends AppCompatActivity implements HasAndroidInjector {

    public AWSCognitoHelper cognitoHelper;

    public DispatchingAndroidInjector<Object> dispatchingInjector;

    public void inject2(Injectable module) {
        // Passes this activity and the given module to PushRegistrar.inject.
        PushRegistrar.inject(this, module);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return dispatchingInjector;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume on every resume. cognitoHelper must already be assigned, or
        // this call throws.
        cognitoHelper.resetAfterSignInError();
    }
}
