/*
 * Welcome screen fragment that reads a user's first name, last name and mail from its arguments in
 * onCreate, then formats them into two text views when the view is built. A stage teaser block is
 * hidden when the feature check reports it off, and the finish button closes the host activity. A
 * voucher dialog may also be shown on creation.
 */
package com.garnolor.android.myhrs.account;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import unnamed.FeatureUtils;

/**
 * Fragment to show welcome text, finish button and stage teaser.
 */
public class MyHrsBusinessWelcomeFragment extends Fragment implements View.OnClickListener {

	/*
	* parameter keys
	*/
	public static final String EXTRA_TYPE_MAIL = "userMail";

	/**
	 * These keys are shared with the hosting activity, which copies intent extras under the same
	 * names.
	 */
	public static final String EXTRA_TYPE_FIRST_NAME = "firstName";
	public static final String EXTRA_TYPE_LAST_NAME = "lastName";

	/*
	* Fields
	*/
	private Button finishButton;

	private TextView welcomePersonText;
	private TextView welcomeMailText;

	private String userMail;
	private String userFirstName;
	private String userLastName;

	private View stageTeaserTextWrappingLayout;

	/**
	 * Creates a new Instance of {@link MyHrsBusinessWelcomeFragment}.
	 *
	 * @return a new Instance of {@link MyHrsBusinessWelcomeFragment}
	 */
	public static MyHrsBusinessWelcomeFragment newInstance() {
		return new MyHrsBusinessWelcomeFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, which formats the stored strings; with no arguments they
		// stay null.
		fetchArguments();
		if (SamsungPLVoucherDialogFragment.showSamsungPLVoucher(getActivity())) {
			showSamsungPLVoucherDialog();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2130903315, null);

		finishButton = (Button) view.findViewById(2131690581);
		finishButton.setOnClickListener(this);

		welcomePersonText = (TextView) view.findViewById(2131690578);
		// getString formats through String.format, so a null name shows up as the text null.
		welcomePersonText.setText(getString(2131165932,
				userFirstName, userLastName));

		welcomeMailText = (TextView) view.findViewById(2131690579);
		welcomeMailText.setText(getString(2131165930, userMail));

		stageTeaserTextWrappingLayout = view.findViewById(2131690580);

		if (!FeatureUtils.isStageTeaserEnabled()) {
			stageTeaserTextWrappingLayout.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		getActivity().finish();
	}

	private void fetchArguments() {
		final Bundle args = getArguments();
		if (args != null) {
			userFirstName = args.getString(EXTRA_TYPE_FIRST_NAME);
			userLastName = args.getString(EXTRA_TYPE_LAST_NAME);
			userMail = args.getString(EXTRA_TYPE_MAIL);
		}
	}

	private void showSamsungPLVoucherDialog() {
		SamsungPLVoucherDialogFragment samsungPLVoucherDialogFragment = new SamsungPLVoucherDialogFragment();
		final String tag = "fragment_samsung_voucher";
		// The tag check keeps a second dialog from stacking on top of one that was restored after
		// recreation, since onCreate runs again then.
		if (getFragmentManager().findFragmentByTag(tag) == null) {
			samsungPLVoucherDialogFragment.show(getFragmentManager(), tag);
		}
	}
}
