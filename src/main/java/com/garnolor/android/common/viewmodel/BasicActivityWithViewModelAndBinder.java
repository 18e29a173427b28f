package com.garnolor.android.common.viewmodel;

import android.os.Bundle;

import com.garnolor.android.common.viewbinder.BasicActivityWithViewBinder;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwner;
import unnamed.HrsDependencyRoot;
import unnamed.Injectable;
import unnamed.ViewBinder;
import androidx.lifecycle.ViewModel;

/**
 * This abstract base class can be used for activities making use of a view binder as well as a view model.
 * <p>
 * Activities making use of this base class have to bind the LiveData provided by the view model to one or more view
 * binders.
 *
 * @param <VM> The type of the view model
 * @param <VB> The type of the view binder
 */
public abstract class BasicActivityWithViewModelAndBinder<VM extends ViewModel, VB extends ViewBinder<VM>> extends BasicActivityWithViewBinder<VB> {

    /**
     * Called once per onCreate with the activity as lifecycle owner. Observers therefore live
     * until the activity is destroyed.
     */
    public abstract void bindLiveDataWithViewBinder(VM viewModel, LifecycleOwner lifecycleOwner);

    public VM viewModel;

    /** A screen's graph is the graph of this activity, which its fragments share. */
    @Override
    public void inject2(Injectable module) {
        super.inject2(module instanceof HrsDependencyRoot.Provider ? ((HrsDependencyRoot.Provider) module).forActivity(this) : module);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the layout is inflated and the view binder is bound before
        // LiveData is connected.
        super.onCreate(savedInstanceState);
        // viewModel must be assigned by now, or onCreate throws.
        VM viewModel = this.viewModel;
        if (viewModel != null) {
            bindLiveDataWithViewBinder(viewModel, this);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
}
