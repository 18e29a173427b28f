/*
 * Keeps a fragment's user input across state saving. It writes the view binder's current input
 * into the outgoing Bundle and, when the view state is restored, hands the binder either the input
 * loaded back or a default. A BundleStorage does the loading, saving and default creation, and it
 * must be set before either callback runs, otherwise they throw an uninitialized-property
 * exception.
 */
package com.garnolor.android.common.userinput.storage;

import android.os.Bundle;

import com.garnolor.android.common.viewmodel.BasicFragmentWithViewModelAndBinder;

import unnamed.BundleStorage;
import kotlin.jvm.internal.Intrinsics;
import unnamed.UserInputViewBinder;
import androidx.lifecycle.ViewModel;

public abstract class BasicFragmentWithUserInputPersistenceInBundleModelAnd<UserInput, VM extends ViewModel, P extends UserInputViewBinder<VM, UserInput>>
        extends BasicFragmentWithViewModelAndBinder<VM, P> {

    /**
     * Stays null until the setter below assigns it; every access in this class throws while it is
     * still null.
     */
    public BundleStorage<UserInput> bundleStorage;

    public final BundleStorage<UserInput> getBundleStorage$common_globalRelease() {
        BundleStorage<UserInput> bundleStorage = this.bundleStorage;
        if (bundleStorage != null) {
            return bundleStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("bundleStorage");
        throw null;
    }

    /**
     * Returns the input loaded from the bundle, or a fresh default when the bundle is null (as on
     * first creation) or load returns null, for example for a bundle saved without this input.
     */
    public final UserInput getUserInput(Bundle bundle) {
        if (bundle != null) {
            BundleStorage<UserInput> bundleStorage = this.bundleStorage;
            if (bundleStorage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bundleStorage");
                throw null;
            }
            UserInput restored = bundleStorage.load(bundle);
            if (restored != null) {
                return restored;
            }
        }
        BundleStorage<UserInput> fallbackStorage = this.bundleStorage;
        if (fallbackStorage != null) {
            return fallbackStorage.createDefault();
        }
        Intrinsics.throwUninitializedPropertyAccessException("bundleStorage");
        throw null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        BundleStorage<UserInput> bundleStorage = this.bundleStorage;
        if (bundleStorage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bundleStorage");
            throw null;
        }
        bundleStorage.save(getViewBinder().getUserInput(), outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after super, so the stored input is applied on top of the state the views restored
        // themselves.
        getViewBinder().setUserInput(getUserInput(savedInstanceState));
    }

    public final void setBundleStorage$common_globalRelease(BundleStorage<UserInput> bundleStorage) {
        Intrinsics.checkParameterIsNotNull(bundleStorage, "<set-?>");
        this.bundleStorage = bundleStorage;
    }
}
