/*
 * Base activity whose onCreate injects the subclass's navigation config, inflates the subclass's
 * layout as the content view and binds the view binder to that root view. The viewBinder field
 * must be non-null by the binding step, which runs after inject2 and super.onCreate; if it is
 * still null, an uninitialized-property exception is thrown.
 */
package com.garnolor.android.common.viewbinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.garnolor.android.common.navigation.BasicActivityWithNavigation;

import kotlin.jvm.internal.Intrinsics;
import unnamed.Injectable;
import unnamed.ViewBinder;

/**
 * This class can be used as base class for activities that are making use of a view binder.
 *
 * @param <VB> The type of associated view binder
 */
public abstract class BasicActivityWithViewBinder<VB extends ViewBinder<?>> extends BasicActivityWithNavigation {

    public VB viewBinder;

    public final VB getViewBinder() {
        VB viewBinder = this.viewBinder;
        if (viewBinder != null) {
            return viewBinder;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinder");
            throw null;
        }
    }

    public abstract Injectable createNavigationConfig();

    public abstract int getLayoutRes();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        inject2(createNavigationConfig());
        super.onCreate(savedInstanceState);

        // With a null parent, the layout attributes of the root element are not resolved against
        // any container before setContentView attaches it.
        View rootView = LayoutInflater.from(this).inflate(getLayoutRes(), null);
        setContentView(rootView);
        VB viewBinder = this.viewBinder;
        if (viewBinder != null) {
            Intrinsics.checkExpressionValueIsNotNull(rootView, "rootView");
            viewBinder.bind(rootView);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinder");
            throw null;
        }
    }
}
