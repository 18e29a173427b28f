/*
 * Full-screen consent screen driven by a presentation model that routes the ok, later and
 * more-information clicks back to this fragment through `ActionListener`. On attach it injects
 * dependencies and takes the host context as `ActionCallbacks` if the host implements that
 * interface. After the view is created it binds the views and sets itself as the model's value.
 * Each resume checks the consent state. If consent is already given or pending, the fragment
 * removes itself and reports finished; otherwise it tracks a screen view. Accepting or declining
 * also reports finished, but those paths do not remove the fragment.
 */
package com.garnolor.android.dataprotection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;

import unnamed.DataProtection;
import unnamed.MoreInformationClickListener;
import unnamed.PropertyBinding;
import unnamed.TrackingManager;
import unnamed.ViewHelper;

public final class DataProtectionFullScreenFragment
    extends BasicFragmentWithPresentationModel<DataProtectionFullScreenPresentationModel>
    implements DataProtectionFullScreenPresentationModel.ActionListener
{

    /**
     * Notified once the user is done with the screen: after accept, after decline, or when
     * `onResume` finds the screen unneeded.
     */
    public interface ActionCallbacks {
        void onFinished();
    }

    public DataProtectionFullScreenFragment() {}

    @Override
    public DataProtectionFullScreenPresentationModel createPresentationModel() {
        return new DataProtectionFullScreenPresentationModel();
    }

    // -------------------------------------------------------------------------------------------
    // Action Listener
    // -------------------------------------------------------------------------------------------

    public ActionCallbacks actionCallbacks;

    // -------------------------------------------------------------------------------------------
    // Data Protection
    // -------------------------------------------------------------------------------------------

    public DataProtection dataProtection;

    public final DataProtection getDataProtection() {
        return dataProtection;
    }

    public final void setDataProtection(DataProtection dataProtection) {
        this.dataProtection = dataProtection;
    }

    // -------------------------------------------------------------------------------------------
    // Tracking
    // -------------------------------------------------------------------------------------------

    public TrackingManager trackingManager;

    public final TrackingManager getTrackingManager() {
        return trackingManager;
    }

    public final void setTrackingManager(TrackingManager trackingManager) {
        this.trackingManager = trackingManager;
    }

    @Override
    public void bindViewsToModel(View rootView, PropertyBinding.PropertyBinder onPropertyChangedListener) {
        super.bindViewsToModel(rootView, onPropertyChangedListener);

        // The model gets the same binder as the views, so property changes on the model reach the
        // bound views.
        presentationModel.setPropertyListener(onPropertyChangedListener);

        TextView moreInformationButton = getView().findViewById(R.id.moreInformationButton);

        // The more-information button is bound here by hand with a label and its own listener, not
        // through a click annotation on the model.
        ViewHelper.bindButton(
            moreInformationButton,
            getString(R.string.DataProtection_Dialog_Button_MoreInformation),
            new MoreInformationClickListener(this)
        );

        // Runs last, after the model listener and the button are in place, so the initial pass
        // sees a fully wired binder.
        onPropertyChangedListener.refreshAll();
    }

    @Override public int getLayoutRes() {  return R.layout.data_protection_full_screen_fragment; }

    // -------------------------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------------------------

    @Override
    public void onAttach(final Context context) {
        // `onResume` and the click handlers dereference `dataProtection` and `trackingManager`
        // without checks, so both must be set by the time the fragment resumes.
        inject();

        super.onAttach(context);

        // A host that does not implement the interface leaves `actionCallbacks` null, and every
        // `onFinished` call below is guarded for that case.
        if (context instanceof ActionCallbacks) {
            this.actionCallbacks = (ActionCallbacks)context;
        } else {
            this.actionCallbacks = null;
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PropertyBinding.PropertyBinder binding = new PropertyBinding.PropertyBinder();
        bindViewsToModel(view, binding);

        // Until this line the model's value is null, so its click methods ignore clicks.
        presentationModel.setValue(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Consent that is given or pending means the screen is not needed. This is checked on
        // every resume, so a decision made elsewhere also closes it.
        if (dataProtection.isConsentGiven() || dataProtection.isConsentPending()) {
            FragmentActivity activity = getActivity();

            //noinspection ConstantConditions
            if (activity != null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (fragmentManager != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (transaction != null) {
                        // `commit()` schedules the removal rather than running it immediately, so
                        // `onFinished` below runs before the fragment is actually gone.
                        transaction.remove(this);
                        transaction.commit();
                    }
                }
            }

            if (this.actionCallbacks != null) {
                actionCallbacks.onFinished();
            }
        } else {
            // The screen view is tracked only on resumes where the banner actually stays visible.
            trackingManager.trackScreen("Cookie Banner", getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // -------------------------------------------------------------------------------------------
    // Presentation model
    // -------------------------------------------------------------------------------------------

    @Override
    public void onOkButtonClicked() {
        // Unlike `onResume`, this handler leaves the fragment in place; only `onResume` removes
        // it.
        dataProtection.accept(getActivity());

        if (this.actionCallbacks != null) {
            actionCallbacks.onFinished();
        }
    }

    @Override
    public void onMoreInformationButtonClicked() {
        // No `onFinished` here: opening more information keeps the consent screen up.
        dataProtection.openMoreInformation();
    }

    @Override
    public void onLaterButtonClicked() {
        // Declining ends the screen just as accepting does, through the same guarded callback.
        dataProtection.decline();

        if (this.actionCallbacks != null) {
            actionCallbacks.onFinished();
        }
    }

}
