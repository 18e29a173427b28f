/*
 * Base screen for one section of a reservation profile editor. It ties a section's presentation
 * model to the shared ReservationEditorComposite. The fragment registers with the composite in
 * onAttach and unregisters in onDetach. While registered it forwards the composite's load,
 * change-check, validation and save calls to the model. When the view is created, one
 * PropertyBinder is passed down the bindViewsToModel chain, which links the model's properties to
 * the widgets.
 */
package com.garnolor.android.myhrs.myprofiles.editprofiles;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garnolor.android.common.model.MyHrsReservationProfile;
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;

import unnamed.PropertyBinding;
import unnamed.ReservationEditorComposite;
import unnamed.ReservationProfileView;

public abstract class BaseReservationProfileFragment<P extends BaseReservationProfilesPresentationModel<?>>
        extends BasicFragmentWithPresentationModel<P>
        implements ReservationProfileView {

    public ReservationEditorComposite reservationEditorComposite;

    public final ReservationEditorComposite getReservationEditorComposite() {
        return reservationEditorComposite;
    }

    public final void setReservationEditorComposite(ReservationEditorComposite reservationEditorComposite) {
        this.reservationEditorComposite = reservationEditorComposite;
    }

    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
        // reservationEditorComposite must already be non-null here, so it has to be supplied by
        // inject() or the setter. Registration then lasts until the unregister call in onDetach.
        reservationEditorComposite.register(this);
    }

    @Override
    public void dataUpdated(MyHrsReservationProfile selectedProfile) {
        // The model copies the profile into its own fields. Subclasses that hold widgets the model
        // does not notify must override this and refresh them afterwards.
        presentationModel.loadFromProfile(selectedProfile);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        reservationEditorComposite.unregister(this);
    }

    @Override
    public boolean isDataChanged(MyHrsReservationProfile profile) {
        return presentationModel.isDataChanged(profile);
    }

    @Override
    public boolean isInfoValid() {
        return presentationModel.isInfoValid();
    }

    @Override
    public void onAccountSaveRequested(MyHrsReservationProfile profile) {
        presentationModel.saveToProfile(profile);
    }

    @Override
    public void onViewCreated(
            View view, Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        // A new binder is made for each created view and handed through every bindViewsToModel
        // override.
        bindViewsToModel(view, new PropertyBinding.PropertyBinder());
    }

    @Override
    public void bindViewsToModel(
            View view,
            PropertyBinding.PropertyBinder onPropertyChangedListener
    ) {
        super.bindViewsToModel(view, onPropertyChangedListener);
        presentationModel.setPropertyListener(onPropertyChangedListener);
        // bindingDone comes after the model has the listener. Subclasses that add their own
        // bindings after calling super call it again at their end.
        onPropertyChangedListener.bindingDone();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
