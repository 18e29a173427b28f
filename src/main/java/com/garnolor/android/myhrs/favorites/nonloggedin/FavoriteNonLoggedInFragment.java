/*
 * Shows the not-logged-in state for favorites by giving the generic non-logged-in fragment the
 * favorites icon, title, description and registration-button text. It also registers itself as the
 * value of a plain BasicNonLoggedInFragmentPresentationModel.
 */
package com.garnolor.android.myhrs.favorites.nonloggedin;

import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.home.nonloggedinstate.BasicNonLoggedInFragment;
import com.garnolor.android.home.nonloggedinstate.BasicNonLoggedInFragmentPresentationModel;

import unnamed.NonLoggedInListener;
import unnamed.TrackingManager;

public class FavoriteNonLoggedInFragment extends BasicNonLoggedInFragment<BasicNonLoggedInFragmentPresentationModel<NonLoggedInListener>> {

    public static FavoriteNonLoggedInFragment newInstance() {
        // The four resource ids travel as fragment arguments, so they are still available when the
        // system recreates the fragment.
        Bundle args = BasicNonLoggedInFragment.createArgs(R.drawable.ic_favourites, R.string.non_logged_in_state_title_favourites, R.string.non_logged_in_state_description_favourite, R.string.non_logged_in_state_registration_button_favourite);
        FavoriteNonLoggedInFragment fragment = new FavoriteNonLoggedInFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPresentationModel(Bundle savedInstanceState) {
        super.initPresentationModel(savedInstanceState);
        // This runs after the base setup, so the model already exists when the fragment registers
        // itself as its value.
        presentationModel.setValue(this);
    }

    @Override
    public String getTrackingOrigin() {
        return "originFavorites";
    }

    @Override
    public BasicNonLoggedInFragmentPresentationModel<NonLoggedInListener> createPresentationModel() {
        return new BasicNonLoggedInFragmentPresentationModel<>();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_non_logged_in_state;
    }

    public void trackPageView() {
        // Reports a page view under the favorites login page name, passing the hosting activity.
        TrackingManager.getInstance().trackPageView("MyPortal Favorites:Login", getActivity());
    }
}
