/*
 * Shows the user's loyalty program cards and opens the details of a tapped card. Dependencies are
 * injected in onAttach. initPresentationModel gives the presentation model this fragment as its
 * view, the programs from the injected manager and the tablet flag. onCreateView binds the
 * layout's views to the model and pushes all current values once. When a card is tapped, the model
 * calls back into openCard, which passes the program type and the tapped card's view to the
 * hosting LoyaltyProgramsActivity.
 */
package com.garnolor.android.myhrs.account.loyaltyprograms.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;
import com.garnolor.android.common.presentationmodel.CollectionLinearLayout;
import com.garnolor.android.myhrs.account.loyaltyprograms.LoyaltyProgramsActivity;

import unnamed.ActivityNavigator;
import unnamed.LoyaltyProgramsManager;
import unnamed.LoyaltyProgramsListView;
import unnamed.PropertyBinding;
import unnamed.TrackingManager;

public class LoyaltyProgramsListFragment extends BasicFragmentWithPresentationModel<LoyaltyProgramsListPresentationModel>
	implements LoyaltyProgramsListView {

	/**
	 * Injected in onAttach and read in initPresentationModel, which copies its programs into the
	 * model's list.
	 */
	public LoyaltyProgramsManager hrsLoyaltyProgramsManager;

	/**
	 * Assigned in onCreateView; openCard reads its children by list position, so the layout's
	 * child order must match the model's list order.
	 */
	public CollectionLinearLayout bonusCardList;

	public static LoyaltyProgramsListFragment newInstance() {
		return new LoyaltyProgramsListFragment();
	}

	/**
	 * Initialization of this fragment.
	 */
	@Override
	public void initPresentationModel(Bundle savedInstanceState) {
		super.initPresentationModel(savedInstanceState);

		// The model calls openCard on this value when a card is clicked, so it must be set before
		// the user can click a card.
		presentationModel.setValue(this);

		// Replace HRS-Loyalty Programs in presentation model
		presentationModel.replaceLoyaltyPrograms(hrsLoyaltyProgramsManager.getLoyaltyPrograms());
		// remember whether the tablet layout is used
		presentationModel.setTablet(ActivityNavigator.isTablet(getContext()));
	}

	/**
	 * Performs dependency injection.
	 */
	@Override
	public void onAttach(Context context)
	{
		// Injection runs before the superclass attach so the injected fields are already filled
		// when later setup reads them.
		inject();

		super.onAttach(context);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_loyalty_programs_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// The toolbar title is set only when the host is a LoyaltyProgramsActivity; any other host
		// keeps its own title.
		if (getActivity() instanceof LoyaltyProgramsActivity) {
			((LoyaltyProgramsActivity) getActivity()).setToolbarTitle(getString(R.string.LoyaltyProgram_HRSBonusProgramTitle));
		}

		bonusCardList = (CollectionLinearLayout) view.findViewById(R.id.bonus_cards_list);

		// Model changes are reported to this binder, which updates the views bound to the changed
		// property; refreshAll pushes every current value once at creation.
		PropertyBinding.PropertyBinder binder = new PropertyBinding.PropertyBinder();
		bindViewsToModel(view, binder);
		presentationModel.setPropertyListener(binder);
		// force update
		binder.refreshAll();

		return view;
	}

	/**
	 * Tracks the page view on resume.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		TrackingManager.getInstance().trackPage("MyHRS Loyalty Programs", getActivity());
	}

	/**
	 * Create new instance of {@link LoyaltyProgramsListPresentationModel}.
	 */
	@Override
	public LoyaltyProgramsListPresentationModel createPresentationModel()
	{
		return new LoyaltyProgramsListPresentationModel();
	}

	@Override
	public void openCard(final String programType, final int position) {
		// The child at the clicked index is the card's view; it goes to showProgramDetails
		// together with the program type.
		View imageView = bonusCardList.getChildAt(position);
		if (getActivity() instanceof LoyaltyProgramsActivity) {
			((LoyaltyProgramsActivity) getActivity()).showProgramDetails(programType, imageView);
		}
	}
}
