/*
 * Coordinates an account overview fragment, an edit fragment and a headless network task fragment,
 * each looked up by tag first so that restored instances are reused after recreation instead of
 * duplicated. Saving runs from the edit listener through saveProfile to the network fragment, and
 * onSaveFinished switches back to the overview card on success. The edit fragment gets the first
 * say on back and up, and the date-of-birth picker reads and writes its calendar.
 */
package com.garnolor.android.myhrs.account;

import android.app.DatePickerDialog;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.widget.DatePicker;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.components.datepicker.DatePickerFragment;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.myhrs.account.edit.MyHrsAccountEditFragment;
import com.garnolor.android.myhrs.account.edit.MyHrsProfileNetworkTaskFragment;
import com.garnolor.android.myhrs.account.overview.MyHrsAccountOverviewFragment;

import java.util.Calendar;

import unnamed.MyHrsAccountEditListener;
import unnamed.MyHrsAccountOverviewListener;

/**
 * This activity manages the two fragments {@link MyHrsAccountOverviewFragment} and {@link MyHrsAccountEditFragment}.
 */
public class MyHrsAccountManagementActivity extends HrsBaseFragmentActivity
		implements DatePickerDialog.OnDateSetListener, MyHrsAccountEditListener, MyHrsAccountOverviewListener {
	private MyHrsAccountOverviewFragment overviewFragment;
	private MyHrsAccountEditFragment editFragment;
	private MyHrsProfileNetworkTaskFragment networkTaskFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903231);

		Toolbar toolbar = (Toolbar) findViewById(2131690378);

		setSupportActionBar(toolbar);
		getSupportActionBar().a(true);
		getSupportActionBar()
				.b(true);

		getSupportActionBar()
				.a(2131165852);
		overviewFragment = (MyHrsAccountOverviewFragment)getSupportFragmentManager().findFragmentByTag(MyHrsAccountOverviewFragment.TAG);
		if (overviewFragment == null) {
			overviewFragment = MyHrsAccountOverviewFragment.newInstance();
			getSupportFragmentManager().beginTransaction().replace(2131690381,
					overviewFragment, MyHrsAccountOverviewFragment.TAG).commit();
		}
		editFragment = (MyHrsAccountEditFragment)getSupportFragmentManager().findFragmentByTag(MyHrsAccountEditFragment.TAG);
		if (editFragment == null) {
			editFragment = MyHrsAccountEditFragment.newInstance();
			getSupportFragmentManager().beginTransaction().replace(2131690380, editFragment,
					MyHrsAccountEditFragment.TAG).commit();
		}
		// Added without a container, so it has no view; its target is the edit fragment, which is
		// why editFragment must be resolved before this point.
		networkTaskFragment = (MyHrsProfileNetworkTaskFragment) getSupportFragmentManager()
				.findFragmentByTag("networkTaskFragment");
		if (networkTaskFragment == null) {
			networkTaskFragment = MyHrsProfileNetworkTaskFragment.newInstance(null);
			networkTaskFragment.setTargetFragment(editFragment, 0);
			getSupportFragmentManager().beginTransaction().add(networkTaskFragment,
					"networkTaskFragment").commit();
		}
	}

	/**
	 * True when the edit fragment consumed the back press, in which case the activity must not
	 * finish.
	 */
	private boolean handleBackPressed() {
		return editFragment.onHandleBackPressed();
	}



	@Override
	public void saveProfile(MyHrsProfile editedProfile) {
		networkTaskFragment.saveMyHrsProfile(editedProfile);
	}

	@Override
	public void onSaveFinished(boolean succeeded) {
		// A failed save leaves the edit card showing and does not cancel the network operation.
		if (succeeded) {
			showOverviewCard();
			networkTaskFragment.cancelNetworkOperation();
		}
	}

	@Override
	public void showDatePicker() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// An existing picker is reused with fresh arguments; the month is passed zero-based, as
		// Calendar returns it, and the disableFutureDates flag is set because this is a birth
		// date.
		DatePickerFragment datePicker = (DatePickerFragment) fragmentManager.findFragmentByTag(DatePickerFragment.TAG);
		if (editFragment != null) {
			final Calendar initialCalendar = editFragment.getDateOfBirthCalendar();
			Bundle arguments = new Bundle();
			arguments.putInt("Year", initialCalendar.get(Calendar.YEAR));
			arguments.putInt("Month", initialCalendar.get(Calendar.MONTH));
			arguments.putInt("DayOfMonth", initialCalendar.get(Calendar.DAY_OF_MONTH));
			arguments.putBoolean("disableFutureDates", true);
			if (datePicker == null) {
				datePicker = DatePickerFragment.newInstance(arguments);
			} else {
				datePicker.setArguments(arguments);
			}
			datePicker.show(fragmentManager, DatePickerFragment.TAG);
		}
	}

	@Override
	public void showEditCard() {
		editFragment.showCardView();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		if (editFragment != null) {
			// Starts from the current time and overwrites only year, month and day, so the
			// time-of-day fields keep their current values; the month arrives zero-based from the
			// picker, for example 0 for January.
			final Calendar date = Calendar.getInstance();
			date.set(Calendar.YEAR, year);
			date.set(Calendar.MONTH, month);
			date.set(Calendar.DAY_OF_MONTH, day);
			editFragment.setDateOfBirthCalendar(date);
		}
	}

	public void showOverviewCard() {
		// Does nothing until both fragments exist.
		if (editFragment != null && overviewFragment != null) {
			editFragment.hideCardView();
			overviewFragment.showCardView();
		}
	}


	@Override
	public void onBackPressed() {
		final boolean backPress = handleBackPressed();
		if (!backPress) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Short-circuits: if the edit fragment handles up, true is returned and super is
			// skipped; otherwise the default handling applies.
			return handleBackPressed() || super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

}
