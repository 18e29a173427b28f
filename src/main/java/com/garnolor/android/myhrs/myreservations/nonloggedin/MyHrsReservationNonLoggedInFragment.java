/*
 * Provides the bookings-history screen shown to users who are not logged in. newInstance packs an
 * icon, a title, a description and a button label into the arguments through the base class's
 * createArgs, and the overrides supply the presentation model and layout the base class works
 * with. initPresentationModel lets the base class handle the arguments first, then stores the
 * fragment in the model. Tracking reports a fixed page name and origin string.
 */
package com.garnolor.android.myhrs.myreservations.nonloggedin;

import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.home.nonloggedinstate.BasicNonLoggedInFragment;
import com.garnolor.android.home.nonloggedinstate.BasicNonLoggedInFragmentPresentationModel;

import unnamed.NonLoggedInListener;
import unnamed.TrackingManager;

public class MyHrsReservationNonLoggedInFragment extends BasicNonLoggedInFragment<BasicNonLoggedInFragmentPresentationModel<NonLoggedInListener>> {
    public MyHrsReservationNonLoggedInFragment() {
    }

    public static MyHrsReservationNonLoggedInFragment newInstance() {
        // The four resources are passed in the order createArgs expects: icon drawable, title,
        // description, then registration button text.
        Bundle args = BasicNonLoggedInFragment.createArgs(R.drawable.ic_bookings, R.string.non_logged_in_state_title_bookings, R.string.non_logged_in_state_description_bookings, R.string.non_logged_in_state_registration_button_bookings);
        MyHrsReservationNonLoggedInFragment fragment = new MyHrsReservationNonLoggedInFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasicNonLoggedInFragmentPresentationModel<NonLoggedInListener> createPresentationModel() {
        return new BasicNonLoggedInFragmentPresentationModel<>();
    }

    @Override
    public void initPresentationModel(Bundle arguments) {
        super.initPresentationModel(arguments);
        // The fragment itself becomes the model's value, which the generic type declares as a
        // NonLoggedInListener; it is set only after super has processed the arguments.
        this.presentationModel.setValue(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_non_logged_in_state;
    }

    public void trackPageView() {
        TrackingManager.getInstance().trackPageView("MyHRS Booking History:Login", this.getActivity());
    }

    @Override
    public String getTrackingOrigin() {
        return "originBookingHistory";
    }
}
