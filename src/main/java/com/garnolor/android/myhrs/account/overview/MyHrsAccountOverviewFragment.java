/*
 * Shows the signed-in account's profile details in a card and passes the edit action to the
 * hosting activity. The activity must implement MyHrsAccountOverviewListener, which onAttach
 * checks. onInitViewsFinished creates a presentation model and a view controller over the inflated
 * layout, then fills the model from the AccountManager's profile. The view controller receives
 * this fragment as its click listener, and it also handles destroy, state saving and restoring,
 * and hiding or showing the card. showCardView reloads the profile data before showing the card
 * again.
 */
package com.garnolor.android.myhrs.account.overview;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.R;
import com.garnolor.android.common.app.BaseFragment;
import com.garnolor.android.common.model.MyHrsProfile;

import unnamed.AccountManager;
import unnamed.ContentLayoutListener2;
import unnamed.MyHrsAccountOverviewListener;
import unnamed.MyHrsAccountOverviewPresentationModel;
import unnamed.MyHrsAccountOverviewViewController;
import unnamed.NameSplitter;

public class MyHrsAccountOverviewFragment extends BaseFragment implements View.OnClickListener {

	public static final String TAG = MyHrsAccountOverviewFragment.class.getSimpleName();

	private MyHrsAccountOverviewListener myHrsAccountOverviewFragmentListener = null;
	private MyHrsAccountOverviewPresentationModel myHrsAccountOverviewPresentationModel;
	public MyHrsAccountOverviewViewController myHrsAccountOverviewViewController;
    public View contentView;
	
	public static MyHrsAccountOverviewFragment newInstance() {
		return new MyHrsAccountOverviewFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// If the host does not implement the listener, the cast fails at attach time with a clear
		// message, instead of later in onClick.
		try {
			myHrsAccountOverviewFragmentListener = (MyHrsAccountOverviewListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement MyHrsAccountOverviewFragmentListener");
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		if (myHrsAccountOverviewFragmentListener != null) {
			myHrsAccountOverviewFragmentListener = null;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the framework adds
        // the returned view itself. It is kept in contentView because onStart registers a layout
        // listener on it.
        contentView = inflater.inflate(2130903232, container, false);
	    return contentView;
	}
	
	@Override
	protected void onInitViewsFinished(View contentView, Bundle savedInstanceState) {
		super.onInitViewsFinished(contentView, savedInstanceState);
		
		// The model must exist before populateWithData writes into it, so the order of these two
		// calls matters.
		initPresentationModelsAndViewControllers(contentView);
		populateWithData();
	}

	private void initPresentationModelsAndViewControllers(View contentLayout) {
		myHrsAccountOverviewPresentationModel = new MyHrsAccountOverviewPresentationModel();
		myHrsAccountOverviewViewController = new MyHrsAccountOverviewViewController(getActivity(), contentLayout, myHrsAccountOverviewPresentationModel, this);
	}

	private void populateWithData() {
        HRSAppImpl app = HRSAppImpl.from(getActivity());
        AccountManager apiInits = app.getServiceLocator().get(AccountManager.class);
		// When the profile is null, the model keeps whatever values it already had.
		MyHrsProfile profile = apiInits.getProfile();
		
		if (profile != null) {
			myHrsAccountOverviewPresentationModel.setEmail(profile.getEmail());
			myHrsAccountOverviewPresentationModel.setCustomerNumber(profile.getCustomerNumber());
			myHrsAccountOverviewPresentationModel.setCompanyName(profile.getCompanyName());
			myHrsAccountOverviewPresentationModel.setMembershipLevel(profile.getMembershipLevel());
			
            NameSplitter nameSplitter = new NameSplitter(getActivity());
			String[] names = nameSplitter.split(profile.getOrdererName());
			// fall back to the second name source when the first one cannot be split into two parts
			if (names == null || names.length != 2) {
				names = nameSplitter.split(profile.getBillingName());
			}
			// Only a two-part split is applied. If neither source splits into exactly two parts,
			// the first and last names set by an earlier call stay in the model, since
			// showCardView reuses the same model instance.
			if (names != null && names.length == 2) {
				myHrsAccountOverviewPresentationModel.setFirstAndLastName(names[0], names[1]);
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// This runs in onStart, after onCreateView has set contentView. A new listener built
		// around this fragment is added each time onStart runs.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener2(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The view controller exists only after onInitViewsFinished has run. This method and the
		// save and restore overrides depend on that.
		myHrsAccountOverviewViewController.destroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		myHrsAccountOverviewViewController.saveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		myHrsAccountOverviewViewController.restoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.myhrs_account_overview_edit_data_button:
				// The card is hidden before the activity is told to open editing. showCardView
				// reverses this when the user returns.
				myHrsAccountOverviewViewController.hideCardView();
				myHrsAccountOverviewFragmentListener.onEditAccount();
				break;
		}
	}
	
	public void showCardView() {
		// The profile is reloaded first, so changes saved while editing appear when the card is
		// shown again.
		populateWithData();
		
		myHrsAccountOverviewViewController.showCardView();
	}

}
