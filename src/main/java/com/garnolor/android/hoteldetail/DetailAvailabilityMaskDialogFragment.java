/*
 * Lets the user choose travel dates, single and double room counts and children, then passes a
 * built HRSHotelAvailCriterion to a registered listener. Start values come from the hosting
 * activity's intent extras when their enable flag is true, otherwise from stored UiPreferences,
 * and saved instance state overrides either. Missing dates fall back to today and tomorrow, and
 * zero rooms falls back to one single room. The calendar and child-add dialogs report back through
 * listener objects built with this fragment, and children live in the shared ChildrenStore, which
 * is cleared on cancel. A submit that AvailabilityValidator accepts sends the criterion, dismisses
 * the dialog if a listener is set and writes the inputs to preferences; other results show an
 * error dialog.
 */
package com.garnolor.android.hoteldetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnolor.android.common.components.calendar.CalendarDialogFragment;
import com.garnolor.android.common.components.children.ChildAddFragment;
import com.garnolor.android.common.components.children.widget.AddedChildrenView;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailRoomCriterion;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AvailabilityValidator;
import unnamed.CalendarDialogListener;
import unnamed.ChildAddDialogListener;
import unnamed.ChildrenStore;
import unnamed.DisplayUtils;
import unnamed.UiPreferenceKeys;
import unnamed.UiPreferences;
import unnamed.ValidationDialogs;

public class DetailAvailabilityMaskDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Keys read from the activity intent by importExternalVars: the two date extras hold epoch
     * milliseconds and the room extras hold int counts. None is read unless this boolean extra is
     * true.
     */
    public static final String EXTRA_AVAILABILITY_EXTRAS_ENABLED = "extraEnabled";
    public static final String EXTRA_AVAILABILITY_START_DATE = "extraStartDate";
    public static final String EXTRA_AVAILABILITY_END_DATE = "extraEndDate";
    public static final String EXTRA_AVAILABILITY_SINGLE_ROOMS = "extraSR";
    public static final String EXTRA_AVAILABILITY_DOUBLE_ROOMS = "extraDR";

    /**
     * Null until initViews runs; after that both dates are always set, which onSaveInstanceState
     * and storeDataToUiPreferences rely on.
     */
    private Calendar mFromDate;
    private Calendar mToDate;
    private TextView chosenDateText;
    private TextView mSingleRoomValueText;
    private TextView mDoubleRoomValueText;
    private UiPreferences mUiPreferences;

    private CalendarDialogFragment mCalendarDialogFragment;
    /**
     * Both listeners are built once with this fragment and handed to the calendar and child-add
     * dialogs whenever they are set up.
     */
    private CalendarDialogFragment.CalendarDialogFragmentListener mCalendarDialogFragmentListener = new CalendarDialogListener(this);
    private ChildAddFragment.ChildAddFragmentListener mChildAddFragmentListener = new ChildAddDialogListener(this);

    private TextView mSingleRoomAddButton;
    private TextView mSingleRoomSubButton;
    private TextView mDoubleRoomAddButton;
    private TextView mDoubleRoomSubButton;

    private TextView mChildrenText;
    private TextView mChildSubButton;

    /**
     * The plus and minus buttons keep these between 0 and 9, while intent extras and setPresetData
     * can store any value.
     */
    public int mSingleRoomCount;
    public int mDoubleRoomCount;

    /**
     * Its child count is the number of added children, which refreshChildCount shows and onClick
     * decreases.
     */
    public AddedChildrenView mAddedChildrenView;

    /**
     * Null until setAvailabilityDialogCheckListener is called; onCancel calls it without a check,
     * so a listener is expected before the dialog can be cancelled.
     */
    private AvailabilityCheckListener mAvaialbilityCheckListener;

    public static final String TAG = DetailAvailabilityMaskDialogFragment.class.getSimpleName();

    public interface AvailabilityCheckListener {
        void onCancelled();

        void onAvailabilityChecked(final HRSHotelAvailCriterion hrsHotelAvailCriterion);
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        // Clears the children before notifying the listener, so the chosen children are not read
        // again after a cancel.
        ChildrenStore.clearChildren();
        mAvaialbilityCheckListener.onCancelled();
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_dialog_detail_availability, null);

        // connectViews must run first, because initViews calls the setters that write to the views
        // it looks up.
        connectViews(rootView);
        initViews(savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener attached in initViews from the calendar fragment, which is kept by
        // tag and can outlive this view.
        if (mCalendarDialogFragment != null) {
            mCalendarDialogFragment.removeCalendarDialogFragmentListener();
        }
    }

    /**
     * Caches the views the setters update and routes every button to onClick; the child add button
     * needs no field, since only its click is handled.
     */
    private void connectViews(View rootView) {
        ((Button) rootView.findViewById(R.id.btn_availability_cancel)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.btn_availability_submit)).setOnClickListener(this);
        mSingleRoomAddButton = (TextView) rootView.findViewById(R.id.btn_sr_add);
        mSingleRoomAddButton.setOnClickListener(this);
        mSingleRoomSubButton = (TextView) rootView.findViewById(R.id.btn_sr_sub);
        mSingleRoomSubButton.setOnClickListener(this);
        mDoubleRoomAddButton = (TextView) rootView.findViewById(R.id.btn_dr_add);
        mDoubleRoomAddButton.setOnClickListener(this);
        mDoubleRoomSubButton = (TextView) rootView.findViewById(R.id.btn_dr_sub);
        mDoubleRoomSubButton.setOnClickListener(this);

        mAddedChildrenView = (AddedChildrenView) rootView.findViewById(R.id.addedChildrenView);

        mChildrenText = (TextView) rootView.findViewById(R.id.txt_children);
        ((TextView) rootView.findViewById(R.id.btn_child_add)).setOnClickListener(this);
        mChildSubButton = (TextView) rootView.findViewById(R.id.btn_child_sub);
        mChildSubButton.setOnClickListener(this);

        mSingleRoomValueText = (TextView) rootView.findViewById(R.id.txt_sr_value);
        mDoubleRoomValueText = (TextView) rootView.findViewById(R.id.txt_dr_value);

        rootView.findViewById(R.id.btn_datepick).setOnClickListener(this);
        chosenDateText = (TextView) rootView.findViewById(R.id.txt_datepick);
    }

    private void initViews(Bundle savedInstanceState) {

        // Preferences are read only when the intent extras are not enabled. Saved state is applied
        // afterwards, so with enabled extras giving a start date and a saved state holding both
        // dates, the saved dates win.
        if (!importExternalVars()) {
            mUiPreferences = new UiPreferences(getActivity(), UiPreferenceKeys.FILE_NAME);
            if (mUiPreferences != null) {
                if (mUiPreferences.contains("keyChildren")) {
                    // These keys match the ones written by storeDataToUiPreferences and
                    // onSaveInstanceState.
                    ChildrenStore.setChildren(mUiPreferences.getString("keyChildren", ""));
                }
                if (mUiPreferences.contains("keyFromDate")) {
                    mFromDate = Calendar.getInstance();
                    mFromDate.setTimeInMillis(mUiPreferences.getLong("keyFromDate", 0L));
                }
                if (mUiPreferences.contains("keyToDate")) {
                    mToDate = Calendar.getInstance();
                    mToDate.setTimeInMillis(mUiPreferences.getLong("keyToDate", 0L));
                }
                if (mUiPreferences.contains("keySrCount")) {
                    mSingleRoomCount = mUiPreferences.getInt("keySrCount", 1);
                }
                if (mUiPreferences.contains("keyDrCount")) {
                    mDoubleRoomCount = mUiPreferences.getInt("keyDrCount", 0);
                }
            }
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("keyChildren")) {
                ChildrenStore.setChildren(savedInstanceState.getString("keyChildren", ""));
            }
            if (savedInstanceState.containsKey("keyFromDate")) {
                mFromDate = Calendar.getInstance();
                mFromDate.setTimeInMillis(savedInstanceState.getLong("keyFromDate", 0L));
            }
            if (savedInstanceState.containsKey("keyToDate")) {
                mToDate = Calendar.getInstance();
                mToDate.setTimeInMillis(savedInstanceState.getLong("keyToDate", 0L));
            }
            if (savedInstanceState.containsKey("keySrCount")) {
                mSingleRoomCount = savedInstanceState.getInt("keySrCount", 1);
            }
            if (savedInstanceState.containsKey("keyDrCount")) {
                mDoubleRoomCount = savedInstanceState.getInt("keyDrCount", 0);
            }
        }

        // default to one single room when no room is selected
        if (mSingleRoomCount == 0 && mDoubleRoomCount == 0) {
            setSingleRoomCount(1);
        }

        // If either date is missing, both are reset: with only a stored from-date, the range
        // becomes now until the same time tomorrow, and Calendar.add carries over month ends.
        if (mFromDate == null || mToDate == null) {
            mFromDate = Calendar.getInstance();
            mToDate = Calendar.getInstance();
            mToDate.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Writes the resolved values to the views and sets the plus and minus buttons for both
        // counts.
        setTravelDates(mFromDate, mToDate);
        setSingleRoomCount(mSingleRoomCount);
        setDoubleRoomCount(mDoubleRoomCount);

        // After recreation, the calendar fragment already shown is found by tag and gets the
        // listener again; otherwise a new one is created.
        mCalendarDialogFragment = (CalendarDialogFragment) getFragmentManager()
                .findFragmentByTag(CalendarDialogFragment.class.getSimpleName());
        if (mCalendarDialogFragment == null) {
            mCalendarDialogFragment = CalendarDialogFragment.newInstance(getActivity());
        }
        mCalendarDialogFragment.setCalendarDialogFragmentListener(mCalendarDialogFragmentListener);

        refreshChildCount();
    }

    /**
     * Checks for external set variables and overwrites them if necessary
     *
     * @return true if {@code EXTRA_AVAILABILITY_EXTRAS_ENABLED} is set and true. That is, if we have set up extras for handling
     */
    private boolean importExternalVars() {
        boolean ok = false;
        // getActivity() is expected to be attached here, since this runs from onCreateView.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra(EXTRA_AVAILABILITY_EXTRAS_ENABLED, false)) {
                // Returns true as soon as the flag is set, even if no other extra is present, and
                // initViews then skips the preferences. For example, with only a single room count
                // of 2, the count is 2 and the dates fall back to today and tomorrow.
                ok = true;
                if (intent.hasExtra(EXTRA_AVAILABILITY_START_DATE)) {
                    mFromDate = Calendar.getInstance();
                    mFromDate.setTimeInMillis(intent.getLongExtra(EXTRA_AVAILABILITY_START_DATE, 0));
                }
                if (intent.hasExtra(EXTRA_AVAILABILITY_END_DATE)) {
                    mToDate = Calendar.getInstance();
                    mToDate.setTimeInMillis(intent.getLongExtra(EXTRA_AVAILABILITY_END_DATE, 0));
                }
                if (intent.hasExtra(EXTRA_AVAILABILITY_SINGLE_ROOMS)) {
                    setSingleRoomCount(intent.getIntExtra(EXTRA_AVAILABILITY_SINGLE_ROOMS, 0));
                }
                if (intent.hasExtra(EXTRA_AVAILABILITY_DOUBLE_ROOMS)) {
                    setDoubleRoomCount(intent.getIntExtra(EXTRA_AVAILABILITY_DOUBLE_ROOMS, 0));
                }
            }
        }
        return ok;
    }

    /**
     * Stores the count, shows it and sets the buttons: at 0 minus is disabled, at 9 plus is
     * disabled, and at 5 both are enabled. Values above 9 leave both enabled, while onClick's
     * check still blocks any further increase.
     */
    private void setSingleRoomCount(int singleRoomCount) {
        mSingleRoomCount = singleRoomCount;
        mSingleRoomValueText.setText(String.valueOf(mSingleRoomCount));
        if (singleRoomCount == 0) {
            mSingleRoomSubButton.setEnabled(false);
            mSingleRoomAddButton.setEnabled(true);
        } else if (singleRoomCount == 9) {
            mSingleRoomAddButton.setEnabled(false);
            mSingleRoomSubButton.setEnabled(true);
        } else {
            mSingleRoomSubButton.setEnabled(true);
            mSingleRoomAddButton.setEnabled(true);
        }
    }

    /**
     * Mirrors setSingleRoomCount for double rooms, with the same 0 and 9 limits.
     */
    private void setDoubleRoomCount(int doubleRoomCount) {
        mDoubleRoomCount = doubleRoomCount;
        mDoubleRoomValueText.setText(String.valueOf(mDoubleRoomCount));
        if (doubleRoomCount == 0) {
            mDoubleRoomSubButton.setEnabled(false);
            mDoubleRoomAddButton.setEnabled(true);
        } else if (doubleRoomCount == 9) {
            mDoubleRoomAddButton.setEnabled(false);
            mDoubleRoomSubButton.setEnabled(true);
        } else {
            mDoubleRoomSubButton.setEnabled(true);
            mDoubleRoomAddButton.setEnabled(true);
        }
    }

    /**
     * syncs the view count with influence of how many children were added
     */
    public final void refreshChildCount() {
        mChildrenText.setText(String.valueOf(mAddedChildrenView.getChildCount()));

        if (mAddedChildrenView.getChildCount() == 0) {
            // With no children there is nothing to remove, so the minus button is disabled.
            mChildSubButton.setEnabled(false);
        } else {
            mChildSubButton.setEnabled(true);
        }
    }

    public final void setTravelDates(final Calendar fromDate, final Calendar toDate) {
        // The given Calendar references are stored, not copies, so later changes by the caller
        // show up in the fragment's dates.
        mFromDate = fromDate;
        mToDate = toDate;

        final String fromTime = DisplayUtils.formatDate(getActivity(), fromDate);
        final String toTime = DisplayUtils.formatDate(getActivity(), toDate);

        // Both dates are formatted for display and placed in a single from-to placeholder string.
        chosenDateText.setText(getString(R.string.place_holder_date_from_to, fromTime, toTime));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sr_sub:
                // The bounds are checked again even though the setters disable the buttons; the
                // prefix operator changes the field before the setter writes the same value back.
                if (mSingleRoomCount > 0) {
                    setSingleRoomCount(--mSingleRoomCount);
                }
                break;
            case R.id.btn_sr_add:
                if (mSingleRoomCount < 9) {
                    setSingleRoomCount(++mSingleRoomCount);
                }
                break;
            case R.id.btn_dr_sub:
                if (mDoubleRoomCount > 0) {
                    setDoubleRoomCount(--mDoubleRoomCount);
                }
                break;
            case R.id.btn_dr_add:
                if (mDoubleRoomCount < 9) {
                    setDoubleRoomCount(++mDoubleRoomCount);
                }
                break;
            case R.id.btn_datepick:
                // Shows the calendar only if it is not already added, so a quick second tap does
                // not show it twice; it first receives the current dates.
                if (!mCalendarDialogFragment.isAdded()) {
                    mCalendarDialogFragment.setDates(mFromDate, mToDate);
                    mCalendarDialogFragment.show(getFragmentManager(), CalendarDialogFragment.class.getSimpleName());
                }
                break;
            case R.id.btn_child_add:
                showAddChildFragment();
                break;
            case R.id.btn_child_sub:
                mAddedChildrenView.removeChild();
                // Refreshes the label and minus button to match the new child count.
                refreshChildCount();
                break;
            case R.id.btn_availability_cancel:
                ChildrenStore.clearChildren();
                // Cancelling the dialog calls onCancel, which clears the children again and
                // notifies the listener.
                getDialog().cancel();
                break;
            case R.id.btn_availability_submit:
                final int validationResult = AvailabilityValidator.validate(mSingleRoomCount, mDoubleRoomCount,
                        mFromDate, mToDate);
                // The validator returns -1 or 2 for input that is accepted. The codes 0, 1, 3 and
                // 4 go to handleUserValidationError, and any other code does nothing.
                if (validationResult == -1 || validationResult == 2) {
                    // Without a listener nothing is sent and the dialog stays open, but the inputs
                    // are still stored.
                    if (mAvaialbilityCheckListener != null) {
                        mAvaialbilityCheckListener.onAvailabilityChecked(createMatchingHrsHotelAvailCriterion());
                        getDialog().dismiss();
                    }
                    storeDataToUiPreferences();
                } else {
                    handleUserValidationError(validationResult);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Single rooms come first, with ids 0 to s-1, followed by double rooms with ids s to s+d-1;
     * two singles and one double give single 0, single 1 and double 2.
     */
    private HRSHotelAvailCriterion createMatchingHrsHotelAvailCriterion() {
        final HRSHotelAvailCriterion hrsHotelAvailCriterion = new HRSHotelAvailCriterion();
        hrsHotelAvailCriterion.from = DisplayUtils.formatDateForRequest(mFromDate);
        hrsHotelAvailCriterion.to = DisplayUtils.formatDateForRequest(mToDate);

        hrsHotelAvailCriterion.roomCriteria = new ArrayList<>();

        for (int i = 0; i < mSingleRoomCount; i++) {
            final HRSHotelAvailRoomCriterion hrsHotelAvailRoomCriterion = new HRSHotelAvailRoomCriterion();
            hrsHotelAvailRoomCriterion.roomType = "single";
            hrsHotelAvailRoomCriterion.id = i;

            hrsHotelAvailCriterion.roomCriteria.add(hrsHotelAvailRoomCriterion);
        }

        for (int i = mSingleRoomCount; i < mSingleRoomCount + mDoubleRoomCount; i++) {
            final HRSHotelAvailRoomCriterion hrsHotelAvailRoomCriterion = new HRSHotelAvailRoomCriterion();
            hrsHotelAvailRoomCriterion.roomType = "double";
            hrsHotelAvailRoomCriterion.id = i;

            hrsHotelAvailCriterion.roomCriteria.add(hrsHotelAvailRoomCriterion);
        }

        // The criterion that ChildrenStore.prepareCriterion returns is the one handed to the
        // listener.
        return ChildrenStore.getInstance().prepareCriterion(hrsHotelAvailCriterion);
    }

    public void setAvailabilityDialogCheckListener(AvailabilityCheckListener availabilityCheckListener) {
        // Called by the host to receive onAvailabilityChecked and onCancelled.
        mAvaialbilityCheckListener = availabilityCheckListener;
    }



    public void removeAvailabilityDialogCheckListener() {
        mAvaialbilityCheckListener = null;
    }

    private void showAddChildFragment() {
        // A new ChildAddFragment is created on each tap and shown through the activity's support
        // fragment manager, not this fragment's manager.
        final ChildAddFragment dialogFragment = ChildAddFragment.newInstance();
        dialogFragment.setChildAddFragmentListener(mChildAddFragmentListener);

        dialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(),
                ChildAddFragment.class.getSimpleName());
    }

    /**
     * Apply new values. Must only be called once the views have been created, because the room counts are written to
     * them.
     */
    public void setPresetData(final Calendar fromDate, final Calendar toDate, final Integer singleRoomCount, final Integer doubleRoomCount) {
        // Dates change only when both are given; a null count leaves its current value unchanged.
        if (fromDate != null && toDate != null) {
            setTravelDates(fromDate, toDate);
        }

        if (singleRoomCount != null) {
            setSingleRoomCount(singleRoomCount);
        }

        if (doubleRoomCount != null) {
            setDoubleRoomCount(doubleRoomCount);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match what initViews reads back from the saved state.
        outState.putLong("keyFromDate", mFromDate.getTimeInMillis());
        outState.putLong("keyToDate", mToDate.getTimeInMillis());
        outState.putInt("keySrCount", mSingleRoomCount);
        outState.putInt("keyDrCount", mDoubleRoomCount);
        outState.putString("keyChildren", ChildrenStore.getInstance().getChildrenString());
    }

    /**
     * Writes the same keys that initViews reads from preferences, so the next opening without
     * enabled extras starts from the values just submitted.
     */
    private void storeDataToUiPreferences() {
        mUiPreferences = new UiPreferences(getActivity(), UiPreferenceKeys.FILE_NAME);
        mUiPreferences.putLong("keyFromDate", mFromDate.getTimeInMillis());
        mUiPreferences.putLong("keyToDate", mToDate.getTimeInMillis());
        mUiPreferences.putInt("keySrCount", mSingleRoomCount);
        mUiPreferences.putInt("keyDrCount", mDoubleRoomCount);
        mUiPreferences.putString("keyChildren", ChildrenStore.getInstance().getChildrenString());
    }

    private void handleUserValidationError(final int errorCode) {
        switch (errorCode) {
            // Each code shows its own error dialog: 0 for no room, 1 for too many children, 3 for
            // too many rooms and 4 for an invalid date.
            case 0:
                ValidationDialogs.create(getActivity(), getString(R.string.Dialog_Error_AtLeastOneRoom_Title),
                        getString(R.string.Dialog_Error_AtLeastOneRoom_Message)).show();
                break;
            case 1:
                ValidationDialogs.create(
                        getActivity(),
                        getString(R.string.error_too_many_children),
                        ChildrenStore.getChildrenDescription(getActivity(), 2)).show();
                break;
            case 3:
                ValidationDialogs.create(getActivity(), getString(R.string.error_rooms_exceed_maximum),
                        String.format(getString(R.string.info_please_reduce_redooms), 9)).show();
                break;
            case 4:
                ValidationDialogs.create(getActivity(), getString(R.string.Dialog_Error_Title),
                        getString(R.string.Dialog_Error_HotelSearch_InvalidDate)).show();
                break;
            default:
                break;
        }
    }
}
