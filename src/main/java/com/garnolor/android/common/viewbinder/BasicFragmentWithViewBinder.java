/*
 * Base fragment that injects its dependencies on attach, inflates the subclass's layout resource
 * as its view and binds the view binder to that view once it is created. The view binder must be
 * set, by injection or through setViewBinder, before onViewCreated runs; getViewBinder and
 * onViewCreated throw an uninitialized-property exception while it is null.
 */
package com.garnolor.android.common.viewbinder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.common.dependencyinjection.BaseDiFragment;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ViewBinder;

/**
 * This class can be used as base class for fragments that are making use of a view binder.
 *
 * @param <VB> The type of associated view binder
 */
public abstract class BasicFragmentWithViewBinder<VB extends ViewBinder<?>> extends BaseDiFragment {

    public final VB getViewBinder() {
        VB viewBinder = this.viewBinder;
        if (viewBinder != null) {
            return viewBinder;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinder");
            throw null;
        }
    }

    public VB viewBinder;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Injection runs before super.onAttach, so injected members exist for every callback that
        // follows attachment.
        inject();
        super.onAttach(context);
    }

    public abstract int getLayoutRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still lets the root's layout params resolve
        // against it.
        View inflate = inflater.inflate(getLayoutRes(), container, false);
        if (inflate == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The binder is bound only after super returns, on the view that this fragment inflated.
        super.onViewCreated(view, savedInstanceState);
        VB viewBinder = this.viewBinder;
        if (viewBinder != null) {
            viewBinder.bind(view);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinder");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A null argument is rejected with an exception, so this setter never clears the field.
     */
    public final void setViewBinder(VB vb) {
        Intrinsics.checkParameterIsNotNull(vb, "<set-?>");
        this.viewBinder = vb;
    }
}
