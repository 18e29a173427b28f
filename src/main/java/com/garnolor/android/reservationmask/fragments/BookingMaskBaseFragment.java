/*
 * Gives booking-mask fragments a shared base around a presentation model of type P. After the view
 * is created, it binds views through a fresh property binder, makes that binder the model's
 * property listener and then calls bindingDone. It also creates the model lazily and replaces
 * child fragments only when their container exists.
 */
package com.garnolor.android.reservationmask.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import androidx.fragment.app.FragmentTransaction;
import unnamed.PropertyBinding;

public abstract class BookingMaskBaseFragment<P extends PresentationModel>
        extends BasicFragmentWithPresentationModel<P> {

    @Override
    public void bindViewsToModel(View view, PropertyBinding.PropertyBinder binder) {
        super.bindViewsToModel(view, binder);
        // The binder becomes the listener only after super has bound the views, and bindingDone is
        // called last.
        presentationModel.setPropertyListener(binder);
        binder.bindingDone();
    }

    public void createAndAddFragment(View parentView, int viewId, Fragment fragment) {
        // If the container id is absent from parentView, nothing is added and no error is raised.
        if (parentView.findViewById(viewId) != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The container id as a string is the tag, and replace drops any child already in that
            // container.
            transaction.replace(viewId, fragment, "" + viewId);
            transaction.commit();
        }
    }

    public P getPresentationModel() {
        // Later calls return the same instance, so callers share one model.
        if (presentationModel == null) {
            presentationModel = createPresentationModel();
        }
        return presentationModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViewsToModel(view, new PropertyBinding.PropertyBinder());
    }
}
