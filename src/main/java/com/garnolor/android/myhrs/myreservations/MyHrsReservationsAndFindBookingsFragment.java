/*
 * Shows a two-tab pager: the user's bookings on the first tab and a find-booking form on the
 * second. Each page selection is reported to tracking. While the view exists, the action bar's
 * elevation is set to zero, and onDestroyView restores it. The factory methods decide whether the
 * pager opens on the find-booking tab. Their arguments bundle is passed on to the find-booking
 * fragment. An isFirstVisit flag, kept in the instance and in saved state, limits the posted
 * tab-bar reveal to the first view creation.
 */
package com.garnolor.android.myhrs.myreservations;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garnolor.android.R;
import com.garnolor.android.common.app.BaseSideMenuFragment;
import com.garnolor.android.myhrs.myreservations.nonloggedin.MyHrsReservationsSideMenuHostFragment;
import com.garnolor.android.reservationinfo.findbooking.FindBookingFragment;

import unnamed.MyHrsAccountManager;
import unnamed.TrackingManager;
import unnamed.ViewUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyHrsReservationsAndFindBookingsFragment extends BaseSideMenuFragment implements ViewPager.OnPageChangeListener {
	
	/**
	 * When true in the arguments, onViewCreated switches the pager to the find-booking tab.
	 */
	public static final String ARG_SHOW_FIND_BOOKING = "showFindBooking";
	public static final String KEY_FIRST_VISIT = "KEY_FIRST_VISIT";
	/**
	 * These indices must match the ordinals of ReservationsPagerAdapter.Page: MY_BOOKINGS is 0 and
	 * FIND_BOOKINGS is 1.
	 */
	public static final int BOOKING_PAGE_INDEX = 0;
	public static final int FIND_BOOKING_INDEX = 1;
	public MyHrsAccountManager myHrsAccountManager;
	public TabLayout tabLayout;
	public ViewPager viewPager;
	public View tabLayoutContainer;
	/**
	 * Action bar elevation saved in onViewCreated and put back in onDestroyView.
	 */
	public float elevation;
	public boolean isFirstVisit = true;
	
	/**
	 * The whole bundle, including the last name and reservation number, later becomes the
	 * find-booking fragment's arguments through the adapter.
	 */
	public static MyHrsReservationsAndFindBookingsFragment newFindBookingInstance(final String lastName, final String reservationNumber) {
		MyHrsReservationsAndFindBookingsFragment fragment = new MyHrsReservationsAndFindBookingsFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_SHOW_FIND_BOOKING, true);
		args.putString("ARG_PROCESS_KEY", lastName);
		args.putString("ARG_PROCESS_PASSWORD", reservationNumber);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * No arguments are set, so the pager stays on the bookings tab and the find-booking fragment
	 * receives null arguments.
	 */
	public static MyHrsReservationsAndFindBookingsFragment newShowMyBookingsInstance() {
		return new MyHrsReservationsAndFindBookingsFragment();
	}
	
	private void setupViewPager(ViewPager viewPager) {
		ReservationsPagerAdapter adapter = new ReservationsPagerAdapter(getChildFragmentManager(), getResources(), getArguments());
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);
		if (tabLayout != null) {
			// setupWithViewPager creates one tab for each adapter page, titled from getPageTitle.
			// The custom views can only be applied after that call, so the loop must follow it.
			tabLayout.setupWithViewPager(viewPager);
			
			for (int i = 0; i < tabLayout.getTabCount(); i++) {
				TabLayout.Tab tab = tabLayout.getTabAt(i);
				if (tab != null) {
					tab.setCustomView(R.layout.view_tab_title_layout);
				}
			}
		}
		// Removing and re-adding the listener leaves this fragment registered once on the pager
		// for this setup call.
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
	}
	
	@Override
	public int getActionBarTitle() {
		return R.string.Menu_MyBookings;
	}
	
	@Override
	public void onAttach(Context context) {
		inject();
		super.onAttach(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.my_reservations_and_find_bookings_fragment, container, false);
		tabLayoutContainer = view.findViewById(R.id.appbar);
		tabLayout = (TabLayout) view.findViewById(R.id.reservations_tab_layout);
		viewPager = (ViewPager) view.findViewById(R.id.reservations_viewpager);
		setupViewPager(viewPager);
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Puts back the elevation that onViewCreated replaced with zero.
		final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setElevation(elevation);
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Clears the icon on every tab on each scroll callback, which fires repeatedly during a
		// swipe.
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				tab.setIcon((Drawable)null);
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	
	}
	
	@Override
	public void onPageSelected(int position) {
		switch (position) {
			case BOOKING_PAGE_INDEX:
				trackBookingsFragmentSelected();
				break;
			case FIND_BOOKING_INDEX:
				trackFindBookingsFragmentSelected();
				break;
		}
	}
	
	private void trackBookingsFragmentSelected() {
		// A logged-out user sees a login on the bookings page, so it is tracked under a separate
		// page name.
		if (!myHrsAccountManager.isLoggedIn()) {
			TrackingManager.getInstance().trackPage("MyHRS Booking History:Login", getActivity());
		} else {
			TrackingManager.getInstance().trackPage("MyHRS Booking History", getActivity());
		}
	}
	
	private void trackFindBookingsFragmentSelected() {
		TrackingManager.getInstance().trackPage("Find Booking Form", getActivity());
	}
	
	@Override
	public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Without a saved state, the in-memory value is kept.
		if (savedInstanceState != null) isFirstVisit = savedInstanceState.getBoolean(KEY_FIRST_VISIT, true);
	}
	
	@Override
	public void onSaveInstanceState(@NonNull final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(KEY_FIRST_VISIT, isFirstVisit);
	}
	
	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (isFirstVisit) {
			// Posting defers the reveal until the container has been laid out. Clearing the flag
			// keeps later view recreations of the same instance from repeating it.
			tabLayoutContainer.post(() -> ViewUtils.setViewVisible(tabLayoutContainer, true));
			isFirstVisit = false;
		}
		final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			elevation = actionBar.getElevation();
			// Zero elevation keeps the action bar from casting a shadow over the tab strip below
			// it.
			actionBar.setElevation(0.f);
		}
		if (viewPager != null && getArguments() != null && getArguments().getBoolean(ARG_SHOW_FIND_BOOKING, false)) {
			// Moving from page 0 to page 1 triggers onPageSelected, which records the find-booking
			// page view.
			viewPager.setCurrentItem(FIND_BOOKING_INDEX);
		}
	}
	
	@Override
	public void onClearAddedFragments() {
	
	}
	
	/**
	 * Builds each page fragment on demand from its position. Positions map through the Page enum,
	 * so getCount and getPage stay in step with it.
	 */
	public static class ReservationsPagerAdapter extends FragmentPagerAdapter {
		
		public final Resources resources;
		/**
		 * May be null when the fragment was created by newShowMyBookingsInstance.
		 */
		public final Bundle arguments;
		
		public ReservationsPagerAdapter(final FragmentManager fragmentHost, final Resources resources, final Bundle arguments) {
			super(fragmentHost);
			this.resources = resources;
			this.arguments = arguments;
		}
		
		@Override
		public int getCount() {
			return Page.values().length;
		}
		
		@Override
		public Fragment getItem(int position) {
			switch (getPage(position)) {
				case MY_BOOKINGS:
					return MyHrsReservationsSideMenuHostFragment.newInstance();
				// Only FIND_BOOKINGS reaches this branch, because Page has two values.
				default:
					final Fragment fragment = FindBookingFragment.newInstance();
					fragment.setArguments(arguments);
					return fragment;
			}
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			switch (getPage(position)) {
				case MY_BOOKINGS:
					return resources.getString(R.string.Menu_MyBookings);
				default:
					return resources.getString(R.string.Menu_Search_Booking);
			}
		}
		
		public final Page getPage(int position) {
			// A position outside 0..1 throws ArrayIndexOutOfBoundsException.
			return Page.values()[position];
		}
		
		/**
		 * Declaration order sets tab order and must agree with BOOKING_PAGE_INDEX and
		 * FIND_BOOKING_INDEX.
		 */
		public enum Page {
			MY_BOOKINGS, FIND_BOOKINGS
		}
	}
	
}
