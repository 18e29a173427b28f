/*
 * Shows the business welcome screen: it sets up the toolbar as the action bar and, on first
 * creation, places a welcome fragment in the content container. First name, last name and mail
 * from the intent are forwarded to the fragment as arguments, and the up button closes the screen.
 */
package com.garnolor.android.myhrs.account;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;

public class MyHRSBusinessWelcomeActivity extends HrsBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130903067);
		Toolbar toolbar = (Toolbar) findViewById(2131690378);
		setSupportActionBar(toolbar);

		getSupportActionBar().a(true);
		getSupportActionBar()
				.b(true);
		getSupportActionBar().a(2131165933);

		// Runs only on first creation; after recreation the fragment manager restores the earlier
		// fragment, and replacing it again would throw away that state.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			MyHrsBusinessWelcomeFragment businessWelcomeFragment = MyHrsBusinessWelcomeFragment.newInstance();
			// All three keys must be present; if any one is missing, the fragment gets no
			// arguments and its name and mail fields stay null.
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(MyHrsBusinessWelcomeFragment.EXTRA_TYPE_FIRST_NAME)
					&& getIntent().getExtras().containsKey(MyHrsBusinessWelcomeFragment.EXTRA_TYPE_LAST_NAME)
					&& getIntent().getExtras().containsKey(MyHrsBusinessWelcomeFragment.EXTRA_TYPE_MAIL)) {
				Bundle arguments = new Bundle();{
					arguments.putString(MyHrsBusinessWelcomeFragment.EXTRA_TYPE_FIRST_NAME,
							getIntent().getExtras().getString(MyHrsBusinessWelcomeFragment.EXTRA_TYPE_FIRST_NAME));
					arguments.putString(MyHrsBusinessWelcomeFragment.EXTRA_TYPE_LAST_NAME,
							getIntent().getExtras().getString(MyHrsBusinessWelcomeFragment.EXTRA_TYPE_LAST_NAME));
					arguments.putString(MyHrsBusinessWelcomeFragment.EXTRA_TYPE_MAIL,
							getIntent().getExtras().getString(MyHrsBusinessWelcomeFragment.EXTRA_TYPE_MAIL));
				}
				businessWelcomeFragment.setArguments(arguments);
			}
			fragmentTransaction.replace(2131689649, businessWelcomeFragment);
			fragmentTransaction.commit();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
