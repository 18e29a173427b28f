package com.garnolor.android.common.viewmodel;

import android.os.Bundle;
import android.view.View;

import com.garnolor.android.common.viewbinder.BasicFragmentWithViewBinder;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwner;
import unnamed.HrsDependencyRoot;
import unnamed.PushRegistrar;
import unnamed.ViewBinder;
import androidx.lifecycle.ViewModel;

/**
 * This abstract base class can be used for fragments making use of a view binder as well as a view model.
 * <p>
 * Fragments making use of this base class have to bind the LiveData provided by the view model to one or more view
 * binders.
 *
 * @param <VM> The type of the view model
 * @param <VB> The type of the view binder
 */
public abstract class BasicFragmentWithViewModelAndBinder<VM extends ViewModel, VB extends ViewBinder<VM>> extends BasicFragmentWithViewBinder<VB> {

    /**
     * Throws rather than returning null when viewModel was never assigned.
     */
    public final VM getViewModel() {
        VM viewModel = this.viewModel;
        if (viewModel != null) {
            return viewModel;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    /**
     * Receives the view's lifecycle owner, not the fragment's. Observers end when the view is
     * destroyed and are added again for a recreated view.
     */
    public abstract void bindLiveDataWithViewBinder(VM viewModel, LifecycleOwner lifecycleOwner);

    public VM viewModel;

    /** The fragment's view model and binder come from the graph of its activity's screen. */
    @Override
    public void inject() {
        PushRegistrar.inject(this, HrsDependencyRoot.Provider.of(requireActivity()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // super runs first, so the binder is bound to this view before LiveData starts delivering
        // values.
        super.onViewCreated(view, savedInstanceState);
        VM viewModel = this.viewModel;
        if (viewModel != null) {
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            Intrinsics.checkExpressionValueIsNotNull(viewLifecycleOwner, "viewLifecycleOwner");
            bindLiveDataWithViewBinder(viewModel, viewLifecycleOwner);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    public final void setViewModel(VM vm) {
        // Null is rejected here, so a set view model is never null.
        Intrinsics.checkParameterIsNotNull(vm, "<set-?>");
        this.viewModel = vm;
    }

}
