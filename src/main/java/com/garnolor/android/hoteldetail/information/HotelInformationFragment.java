/*
 * Container for the hotel information tab. It inflates a layout of placeholders and fills them
 * with eight section fragments, such as the title, the loading indicator and the description. Each
 * section is built from this fragment's own arguments and is added through the child fragment
 * manager only if its placeholder exists in the inflated layout. Layout transitions make views
 * that appear in one or two animation containers fade in bottom-up. Selecting the tab records a
 * page view.
 */
package com.garnolor.android.hoteldetail.information;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.R;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.hoteldetail.BottomUpFadeAnimation;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

import unnamed.TrackingManager;
import unnamed.Selectable;
import androidx.fragment.app.FragmentTransaction;

public class HotelInformationFragment extends BaseDiFragment implements Selectable {
    private void configureLayoutTransitions(final ViewGroup rootView) {
        // The first animation container is used without a null check. The second is optional and
        // checked below.
        final ViewGroup animationContainer = (ViewGroup)rootView.findViewById(R.id.animation_container);
        final LayoutTransition layoutTransition = new LayoutTransition();
        // Keeps the animation inside the container instead of also animating changes in its parent
        // views.
        layoutTransition.setAnimateParentHierarchy(false);
        // Only appearing views use the bottom-up fade. Other change types keep the defaults.
        layoutTransition.setAnimator(LayoutTransition.APPEARING, new BottomUpFadeAnimation());
        animationContainer.setLayoutTransition(layoutTransition);
        final ViewGroup secondAnimationContainer = (ViewGroup)rootView.findViewById(R.id.animation_container_2);
        if (secondAnimationContainer != null) {
            final LayoutTransition secondLayoutTransition = new LayoutTransition();
            secondLayoutTransition.setAnimateParentHierarchy(false);
            secondLayoutTransition.setAnimator(LayoutTransition.APPEARING, new BottomUpFadeAnimation());
            secondAnimationContainer.setLayoutTransition(secondLayoutTransition);
        }
    }
    
    private void createAndAddFragment(final View view, final int containerId, final HotelDetailBaseFragment hotelDetailBaseFragment) {
        // A layout without this placeholder simply skips the section, so no fragment is placed
        // into a missing container.
        if (view.findViewById(containerId) != null) {
            final FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            // Using replace rather than add leaves at most one section fragment in the container
            // after this transaction.
            transaction.replace(containerId, hotelDetailBaseFragment);
            transaction.commit();
        }
    }
    
    public static HotelInformationFragment newInstance(final Bundle arguments) {
        final HotelInformationFragment hotelInformationFragment = new HotelInformationFragment();
        hotelInformationFragment.setArguments(arguments);
        return hotelInformationFragment;
    }
    
    @Override
    public void onAttach(final Context context) {
        // Dependencies are injected before the base class attach runs.
        this.inject();
        super.onAttach(context);
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.hotel_details_information_fragment, container, false);
        // Children are added only on first creation. After a restore the child fragment manager
        // brings them back itself, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            this.createAndAddFragment(rootView, R.id.hotel_information_title_fragment, HotelInformationTitleFragment.newInstance(this.getArguments(), false));
            this.createAndAddFragment(rootView, R.id.hotel_information_loading_indicator_fragment, HotelInformationLoadingIndicatorFragment.newInstance(this.getArguments()));
            this.createAndAddFragment(rootView, R.id.hotel_information_description_fragment, HotelInformationDescriptionFragment.newInstance(this.getArguments()));
            this.createAndAddFragment(rootView, R.id.hotel_information_service_times_fragment, HotelInformationServiceTimesFragment.newInstance(this.getArguments()));
            this.createAndAddFragment(rootView, R.id.hotel_information_accepted_payment_instruments_fragment, HotelInformationAcceptedPaymentInstrumentsFragment.newInstance(this.getArguments()));
            this.createAndAddFragment(rootView, R.id.hotel_information_services_and_facilities_fragment, HotelInformationServicesAndFacilitiesFragment.newInstance(this.getArguments()));
            this.createAndAddFragment(rootView, R.id.hotel_information_hotel_data_fragment, HotelInformationHotelDataFragment.newInstance(this.getArguments()));
            this.createAndAddFragment(rootView, R.id.hotel_information_special_features_fragment, HotelInformationSpecialFeaturesFragment.newInstance(this.getArguments()));
        }
        // Transitions are installed on both first creation and restore, after the child
        // transactions have been committed.
        this.configureLayoutTransitions((ViewGroup)rootView);
        return rootView;
    }
    
    @Override
    public void onSelected(final boolean selected) {
        // The selected flag is ignored, so every call logs the same page view.
        TrackingManager.getInstance().trackPageView("Hotel Detail Information", this.getActivity());
    }
}
