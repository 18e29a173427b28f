/*
 * Bottom-sheet dialog that lets the user pick travel dates, single and double room counts and
 * children before checking or changing hotel availability. When the view is created, connectViews
 * binds the widgets. initViews then loads the persisted search parameters, lets any saved instance
 * state override them, and fills in defaults. onClick and the two child listeners keep the count
 * fields, the children list and the widgets in step. The positive button runs
 * hotelSearchMaskManager.validate; on success the values are persisted through
 * searchParameterPersister and handed to the AvailabilityListener as a SearchResult, otherwise
 * handleUserValidationError shows a matching dialog or sheet.
 */
package com.garnolor.android.hoteldetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garnolor.android.R;
import com.garnolor.android.common.components.bottomsheet.CustomBottomSheetDialogFragment;
import com.garnolor.android.common.components.calendar.CalendarDialogFragment;
import com.garnolor.android.common.components.children.ChildAddFragment;
import com.garnolor.android.common.components.children.widget.AddedChildrenView;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelChildAccommodationCriterion;
import com.garnolor.android.grouptravel.GroupTravelBottomSheet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import unnamed.ChildAccommodationUtils;
import unnamed.ChildrenHelper;
import unnamed.PushRegistrar;
import unnamed.HotelSearchMaskManager;
import unnamed.SearchParameterPersister;

public class AvailabilityDialogFragment extends CustomBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Shared tag for every hint and error dialog this class shows, all on the activity's fragment
     * manager.
     */
    public static final String TAG_ALERT_DIALOG = "dlg_common_alert_dlg";
    public static final String TAG = AvailabilityDialogFragment.class.getSimpleName();
    /**
     * Set on ChildAddFragment in onAttachFragment. A new child is checked against the current room
     * counts and the children already added. If accepted, it goes into both the children list and
     * mAddedChildrenView, which must stay the same length and order because refreshChildCount
     * reads the view while the minus button pops both.
     */
    public final ChildAddFragment.OnChildAddedListener mChildAddFragmentListener = new ChildAddFragment.OnChildAddedListener() {
        @Override
        public void onChildAdded(HRSHotelChildAccommodationCriterion createdCriterion) {
            int result = ChildAccommodationUtils.validateChild(mSingleRoomCount, mDoubleRoomCount, createdCriterion, children);
            // 10 means the child can be accommodated in the chosen rooms
            if (result == 10) {
                children.add(createdCriterion);
                mAddedChildrenView.addChild(createdCriterion);
                refreshChildCount();
            } else {
                // Any other result is turned into text by ChildrenHelper and shown as a hint, and
                // the child is not added.
                new SimpleDialogFragment.Builder().setTitle(getActivity().getString(R.string.Dialog_Hint_Title)).setMessage(ChildrenHelper.getErrorMessage(getActivity(), result)).setPositiveButtonText(getString(R.string.Dialog_okButton)).enableDismissOnButtonPress().build().show(getActivity().getSupportFragmentManager(), TAG_ALERT_DIALOG);
            }
        }
    };
    /**
     * Receives the range picked in the calendar dialog; wired in onViewCreated and detached in
     * onDestroyView.
     */
    public final CalendarDialogFragment.DateSelectionListener mCalendarDialogFragmentListener = (fromDate, toDate) -> setTravelDates(fromDate, toDate);
    /**
     * Children in the order they were added; replaced wholesale in initViews, either from the
     * persister or from saved JSON.
     */
    public List<HRSHotelChildAccommodationCriterion> children;
    public AvailabilityListener availabilityDialogFragmentListener;
    public TextView chosenDateText;
    public HotelSearchMaskManager hotelSearchMaskManager;
    public AddedChildrenView mAddedChildrenView;
    public TextView mChildSubButton;
    /**
     * Looked up or created in onViewCreated, so it is null before the view exists.
     */
    public CalendarDialogFragment mCalendarDialogFragment;
    public TextView mChildrenText;
    public TextView mDoubleRoomAddButton;
    /**
     * Kept between 0 and 99 by the guards in onClick and by the button states set in
     * setDoubleRoomCount.
     */
    public int mDoubleRoomCount;
    public TextView mDoubleRoomSubButton;
    public TextView mDoubleRoomValueText;
    public Calendar mFromDate;
    public TextView mSingleRoomAddButton;
    /**
     * Same 0 to 99 range as mDoubleRoomCount; initViews raises it to 1 when both counts are 0.
     */
    public int mSingleRoomCount;
    public TextView mSingleRoomSubButton;
    public TextView mSingleRoomValueText;
    public Calendar mToDate;
    public SearchParameterPersister searchParameterPersister;
    public SearchParameterPersister.SearchParameterPersisterFactory searchParameterPersisterFactory;

    /**
     * Implemented by the host. Cancel fires from both the negative button and onCancel; check
     * fires only after validation passes.
     */
    public interface AvailabilityListener {
        void onAvailabilityDialogFragmentCancelClicked();

        void onAvailabilityDialogFragmentCheckClicked(SearchResult searchResult);
    }

    /**
     * Snapshot of the dialog's choices passed to the listener. The children list is held
     * privately, copied in by setChildren and copied out by getChildren, so later changes to
     * either list do not reach the other.
     */
    public static class SearchResult {
        public List<HRSHotelChildAccommodationCriterion> children = new ArrayList<>();
        public Calendar fromDate;
        public int singleRoomCount;
        public Calendar toDate;
        public int doubleRoomCount;

        public void setFromDate(Calendar fromDate) {
            this.fromDate = fromDate;
        }

        public void setToDate(Calendar toDate) {
            this.toDate = toDate;
        }

        public Calendar getFromDate() {
            return this.fromDate;
        }

        public int getSingleRoomCount() {
            return this.singleRoomCount;
        }

        public Calendar getToDate() {
            return this.toDate;
        }

        public void setSingleRoomCount(int count) {
            this.singleRoomCount = count;
        }

        public void setDoubleRoomCount(int count) {
            this.doubleRoomCount = count;
        }

        public void setChildren(List<HRSHotelChildAccommodationCriterion> children) {
            // Clearing before addAll replaces the contents rather than appending, so calling this
            // twice does not duplicate children.
            this.children.clear();
            this.children.addAll(children);
        }

        public List<HRSHotelChildAccommodationCriterion> getChildren() {
            return new ArrayList<>(this.children);
        }

        public int getDoubleRoomCount() {
            return this.doubleRoomCount;
        }
    }

    /**
     * Must run before initViews, because the setters called there write to these views. All seven
     * buttons route to onClick; the child add button is not kept in a field since nothing changes
     * its state.
     */
    private void connectViews(View view) {
        this.mSingleRoomAddButton = (TextView) view.findViewById(R.id.searchSingleAddButton);
        this.mSingleRoomAddButton.setOnClickListener(this);
        this.mSingleRoomSubButton = (TextView) view.findViewById(R.id.searchSingleSubButton);
        this.mSingleRoomSubButton.setOnClickListener(this);
        this.mDoubleRoomAddButton = (TextView) view.findViewById(R.id.searchDoubleAddButton);
        this.mDoubleRoomAddButton.setOnClickListener(this);
        this.mDoubleRoomSubButton = (TextView) view.findViewById(R.id.searchDoubleSubButton);
        this.mDoubleRoomSubButton.setOnClickListener(this);
        this.mAddedChildrenView = (AddedChildrenView) view.findViewById(R.id.added_children);
        this.mChildrenText = (TextView) view.findViewById(R.id.searchChildValue);
        ((TextView) view.findViewById(R.id.searchChildAddButton)).setOnClickListener(this);
        this.mChildSubButton = (TextView) view.findViewById(R.id.searchChildSubButton);
        this.mChildSubButton.setOnClickListener(this);
        this.mSingleRoomValueText = (TextView) view.findViewById(R.id.searchSingleValue);
        this.mDoubleRoomValueText = (TextView) view.findViewById(R.id.searchDoubleValue);
        view.findViewById(R.id.searchCalendarButton).setOnClickListener(this);
        this.chosenDateText = (TextView) view.findViewById(R.id.chosenDate);
    }

    /**
     * Builds the starting state in layers: persisted search parameters first, then any value
     * present in savedInstanceState, then defaults. Example: with no saved state, stored counts 0
     * and 0 and no dates, the dialog opens with 1 single room, 0 doubles, and a stay from now to
     * the same time tomorrow.
     */
    private void initViews(Bundle savedInstanceState) {
        SearchParameter searchParams = searchParameterPersister.getSearchParameter();
        children = searchParams.getChildren();
        mFromDate = searchParams.getFromDate();
        mToDate = searchParams.getToDate();
        mSingleRoomCount = searchParams.getSingleRoomCount();
        mDoubleRoomCount = searchParams.getDoubleRoomCount();
        // Keys match those written in onSaveInstanceState. Each is applied only if present, so a
        // missing key keeps the persisted value.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("keyChildren")) {
                children = ChildAccommodationUtils.fromJson(savedInstanceState.getString("keyChildren", ""));
            }
            if (savedInstanceState.containsKey("keyFromDate")) {
                mFromDate = Calendar.getInstance();
                mFromDate.setTimeInMillis(savedInstanceState.getLong("keyFromDate", 0));
            }
            if (savedInstanceState.containsKey("keyToDate")) {
                mToDate = Calendar.getInstance();
                mToDate.setTimeInMillis(savedInstanceState.getLong("keyToDate", 0));
            }
            if (savedInstanceState.containsKey("keySrCount")) {
                mSingleRoomCount = savedInstanceState.getInt("keySrCount", 1);
            }
            if (savedInstanceState.containsKey("keyDrCount")) {
                mDoubleRoomCount = savedInstanceState.getInt("keyDrCount", 0);
            }
        }
        if (mSingleRoomCount == 0 && mDoubleRoomCount == 0) {
            setSingleRoomCount(1);
        }
        // If either date is missing both are reset, so a stored date is never paired with today's.
        if (mFromDate == null || mToDate == null) {
            mFromDate = Calendar.getInstance();
            mToDate = Calendar.getInstance();
            mToDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Every value goes through its setter so the labels and the plus and minus enabled states
        // match, including values taken straight from storage.
        setTravelDates(mFromDate, mToDate);
        setSingleRoomCount(mSingleRoomCount);
        setDoubleRoomCount(mDoubleRoomCount);
        mAddedChildrenView.setChildren(children);
        refreshChildCount();
    }

    /**
     * isChangeMode only picks the title and the positive button text; the cancel text is the same
     * in both modes. This class never reads these arguments itself.
     */
    public static AvailabilityDialogFragment newInstance(Context context, boolean isChangeMode) {
        AvailabilityDialogFragment availabilityDialogFragment = new AvailabilityDialogFragment();
        Bundle args = new Bundle();
        if (isChangeMode) {
            args.putString("arg_title", context.getString(R.string.Hotel_Detail_Check_Availability_Title));
            args.putString("arg_pos_button_text", context.getString(R.string.Availability_Dialog_Start_Button_Change));
        } else {
            args.putString("arg_title", context.getString(R.string.Hotel_Detail_Check_Availability_Button));
            args.putString("arg_pos_button_text", context.getString(R.string.Availability_Dialog_Start_Button_Check));
        }
        args.putString("arg_neg_button_text", context.getString(R.string.Dialog_cancelButton));
        availabilityDialogFragment.setArguments(args);
        return availabilityDialogFragment;
    }

    /**
     * The count is read from mAddedChildrenView, not the children list. Disabling minus at 0 keeps
     * the removal in onClick from running on an empty list.
     */
    private void refreshChildCount() {
        this.mChildrenText.setText(String.valueOf(this.mAddedChildrenView.getChildCount()));
        if (this.mAddedChildrenView.getChildCount() == 0) {
            this.mChildSubButton.setEnabled(false);
        } else {
            this.mChildSubButton.setEnabled(true);
        }
    }

    /**
     * Example: count 99 disables plus and leaves minus as it was; stepping back to 98 takes the
     * last branch and enables both. At 0 only minus is disabled.
     */
    private void setDoubleRoomCount(int count) {
        this.mDoubleRoomCount = count;
        this.mDoubleRoomValueText.setText(String.valueOf(this.mDoubleRoomCount));
        if (count == 0) {
            this.mDoubleRoomSubButton.setEnabled(false);
        } else if (count == 99) {
            this.mDoubleRoomAddButton.setEnabled(false);
        } else {
            this.mDoubleRoomSubButton.setEnabled(true);
            this.mDoubleRoomAddButton.setEnabled(true);
        }
    }

    /**
     * Same enabling rules as setDoubleRoomCount, applied to the single room buttons.
     */
    private void setSingleRoomCount(int count) {
        this.mSingleRoomCount = count;
        this.mSingleRoomValueText.setText(String.valueOf(this.mSingleRoomCount));
        if (count == 0) {
            this.mSingleRoomSubButton.setEnabled(false);
        } else if (count == 99) {
            this.mSingleRoomAddButton.setEnabled(false);
        } else {
            this.mSingleRoomSubButton.setEnabled(true);
            this.mSingleRoomAddButton.setEnabled(true);
        }
    }

    /**
     * Stores the Calendar references as given and shows both dates through the
     * Hotel_Search_Date_Pattern string. Needs the fragment attached, since it reads resources and
     * the activity.
     */
    private void setTravelDates(Calendar fromDate, Calendar toDate) {
        this.mFromDate = fromDate;
        this.mToDate = toDate;
        this.chosenDateText.setText(getString(R.string.Hotel_Search_Date_Pattern, ActivityNavigator.formatDate(getActivity(), fromDate), ActivityNavigator.formatDate(getActivity(), toDate)));
    }

    /**
     * Shown on the child fragment manager so that onAttachFragment sees it and attaches
     * mChildAddFragmentListener, including after recreation.
     */
    private void showAddChildFragment() {
        ChildAddFragment.newInstance(getContext()).show(getChildFragmentManager().beginTransaction(), ChildAddFragment.class.getSimpleName());
    }

    /**
     * Maps a validation code from onPositiveButtonClicked to the UI. 0 shows the at-least-one-room
     * dialog, 3 the invalid-date dialog, and 2 opens GroupTravelBottomSheet. 11 to 15 show the
     * child hint text from ChildrenHelper, and any other code shows nothing.
     */
    @SuppressLint("SwitchIntDef")
    private void handleUserValidationError(int errorCode) {
        switch (errorCode) {
            case 0:
                new SimpleDialogFragment.Builder().setTitle(getString(R.string.Dialog_Error_AtLeastOneRoom_Title)).setMessage(getString(R.string.Dialog_Error_AtLeastOneRoom_Message)).setPositiveButtonText(getString(R.string.Dialog_okButton)).enableDismissOnButtonPress().build().show(getActivity().getSupportFragmentManager(), TAG_ALERT_DIALOG);
                return;
            case 3:
                new SimpleDialogFragment.Builder().setTitle(getString(R.string.Dialog_Error_Title)).setMessage(getString(R.string.Dialog_Error_HotelSearch_InvalidDate)).setPositiveButtonText(getString(R.string.Dialog_okButton)).enableDismissOnButtonPress().build().show(getActivity().getSupportFragmentManager(), TAG_ALERT_DIALOG);
                return;
            default:
                switch (errorCode) {
                    case 2:
                        GroupTravelBottomSheet bottom = GroupTravelBottomSheet.newInstance(getActivity());
                        bottom.show(getChildFragmentManager(), bottom.getTag());
                        return;
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        new SimpleDialogFragment.Builder().setTitle(getActivity().getString(R.string.Dialog_Hint_Title)).setMessage(ChildrenHelper.getErrorMessage(getActivity(), errorCode)).setPositiveButtonText(getString(R.string.Dialog_okButton)).enableDismissOnButtonPress().build().show(getActivity().getSupportFragmentManager(), TAG_ALERT_DIALOG);
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Called only after validation passes. It loads the current SearchParameter, overwrites the
     * five edited fields and saves it, so the next initViews starts from these values.
     */
    private void storeDataToUiPreferences() {
        SearchParameter searchParams = searchParameterPersister.getSearchParameter();
        searchParams.setFromDate(mFromDate);
        searchParams.setToDate(mToDate);
        searchParams.setSingleRoomCount(mSingleRoomCount);
        searchParams.setDoubleRoomCount(mDoubleRoomCount);
        searchParams.setChildren(children);
        searchParameterPersister.saveSearchParameter(searchParams);
    }

    @Override
    public void onAttach(Context context) {
        // Runs before super.onAttach and so before onCreate, which reads
        // searchParameterPersisterFactory; that field and hotelSearchMaskManager are never
        // assigned in this class.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Fires for any child fragment, but only ChildAddFragment gets the listener; this also
        // re-wires a child dialog restored after recreation.
        if (childFragment instanceof ChildAddFragment) {
            ((ChildAddFragment) childFragment).setChildAddFragmentListener(this.mChildAddFragmentListener);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or outside touch reports the same cancel event as the negative button.
        if (this.availabilityDialogFragmentListener != null) {
            this.availabilityDialogFragmentListener.onAvailabilityDialogFragmentCancelClicked();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchCalendarButton:
                // The isAdded check stops a second calendar from being shown on a double tap.
                // Dates are pushed in each time so the calendar opens on the current choice.
                if (!this.mCalendarDialogFragment.isAdded()) {
                    this.mCalendarDialogFragment.setDates(this.mFromDate, this.mToDate);
                    // Uses the same manager and tag as the lookup in onViewCreated, which lets a
                    // restored calendar be found again.
                    this.mCalendarDialogFragment.show(getFragmentManager(), CalendarDialogFragment.class.getSimpleName());
                    return;
                }
                return;
            case R.id.searchChildAddButton:
                showAddChildFragment();
                return;
            case R.id.searchChildSubButton:
                // View and list are popped together to keep them aligned. The minus button is
                // disabled when the view is empty, so the list has at least one entry here.
                this.mAddedChildrenView.removeLastChild();
                this.children.remove(this.children.size() - 1);
                refreshChildCount();
                return;
            case R.id.searchDoubleAddButton:
                if (this.mDoubleRoomCount < 99) {
                    setDoubleRoomCount(this.mDoubleRoomCount + 1);
                    return;
                }
                return;
            case R.id.searchDoubleSubButton:
                if (this.mDoubleRoomCount > 0) {
                    setDoubleRoomCount(this.mDoubleRoomCount - 1);
                    return;
                }
                return;
            case R.id.searchSingleAddButton:
                if (this.mSingleRoomCount < 99) {
                    setSingleRoomCount(this.mSingleRoomCount + 1);
                    return;
                }
                return;
            case R.id.searchSingleSubButton:
                if (this.mSingleRoomCount > 0) {
                    setSingleRoomCount(this.mSingleRoomCount - 1);
                    return;
                }
                return;
            default:
                super.onClick(view);
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The persister is built here, before onCreateCustomView calls initViews, which reads from
        // it.
        searchParameterPersister = searchParameterPersisterFactory.create(false);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // connectViews must come before initViews, because initViews writes to the views it binds.
        View view = inflater.inflate(R.layout.detail_availability_dialog_view, container, false);
        connectViews(view);
        initViews(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener so the calendar no longer calls setTravelDates, which writes to
        // chosenDateText, once this view is gone. onViewCreated attaches it again.
        if (this.mCalendarDialogFragment != null) {
            this.mCalendarDialogFragment.removeCalendarDialogFragmentListener();
        }
    }

    @Override
    public boolean onNegativeButtonClicked() {
        // The listener is told after the dismiss is requested, and true is returned in every case.
        dismiss();
        if (this.availabilityDialogFragmentListener != null) {
            this.availabilityDialogFragmentListener.onAvailabilityDialogFragmentCancelClicked();
        }
        return true;
    }

    @Override
    public boolean onPositiveButtonClicked() {
        // The rules live in hotelSearchMaskManager; this method only branches on the returned code
        // and passes error codes to handleUserValidationError.
        int result = this.hotelSearchMaskManager.validate(this.mSingleRoomCount, this.mDoubleRoomCount, this.mFromDate, this.mToDate, this.children);
        // -1 and 1 mean the input is valid, anything else is an error code
        if (result == -1 || result == 1) {
            // Persisting happens before the listener check, so valid values are saved even when no
            // listener is set.
            storeDataToUiPreferences();
            if (this.availabilityDialogFragmentListener != null) {
                SearchResult searchResult = new SearchResult();
                searchResult.setFromDate(this.mFromDate);
                searchResult.setToDate(this.mToDate);
                searchResult.setSingleRoomCount(this.mSingleRoomCount);
                searchResult.setDoubleRoomCount(this.mDoubleRoomCount);
                searchResult.setChildren(this.children);
                this.availabilityDialogFragmentListener.onAvailabilityDialogFragmentCheckClicked(searchResult);
                getDialog().dismiss();
            }
        } else {
            handleUserValidationError(result);
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes every field under the keys initViews reads back, with children stored as JSON via
        // ChildAccommodationUtils. initViews leaves both dates set, so they can be read here.
        super.onSaveInstanceState(outState);
        outState.putLong("keyFromDate", this.mFromDate.getTimeInMillis());
        outState.putLong("keyToDate", this.mToDate.getTimeInMillis());
        outState.putInt("keySrCount", this.mSingleRoomCount);
        outState.putInt("keyDrCount", this.mDoubleRoomCount);
        outState.putString("keyChildren", ChildAccommodationUtils.toJson(this.children));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reuses a calendar already registered under the class-name tag, for example after
        // rotation, before creating a new one; either way it is then pointed at this fragment's
        // listener.
        this.mCalendarDialogFragment = (CalendarDialogFragment) getFragmentManager().findFragmentByTag(CalendarDialogFragment.class.getSimpleName());
        if (this.mCalendarDialogFragment == null) {
            this.mCalendarDialogFragment = CalendarDialogFragment.newInstance(getActivity());
        }
        this.mCalendarDialogFragment.setCalendarDialogFragmentListener(this.mCalendarDialogFragmentListener);
    }

    public void setAvailabilityDialogFragmentListener(AvailabilityListener availabilityDialogFragmentListener) {
        this.availabilityDialogFragmentListener = availabilityDialogFragmentListener;
    }

    /**
     * Nothing to do here; all setup happens in onCreateCustomView and onViewCreated.
     */
    @Override
    public void onPostCreateCustomView(View customView) {

    }
}
