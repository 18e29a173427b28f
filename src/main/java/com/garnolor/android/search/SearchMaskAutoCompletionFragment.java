/*
 * Shows the search history under a header of shortcuts (current location, company locations) and
 * switches the same list to matchmaker autocompletion once the typed text reaches a
 * language-dependent length. The chosen destination is reported through Callbacks, with null
 * meaning the current-location shortcut. Views are built in onCreateView and adapters in
 * onActivityCreated, and the corporate data listeners live from onViewCreated to onDestroyView.
 * These listeners decide whether the company-locations shortcut is shown. A company location
 * picked in CompanyLocationsActivity returns through onActivityResult. After any selection,
 * suppressMatchMaker keeps the history list up until the text is edited again.
 */
package com.garnolor.android.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.garnolor.android.R;
import com.garnolor.android.common.corporate.dao.CorporateLocations;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.autocompletion.model.AutoCompletionLocation;
import com.garnolor.android.common.autocompletion.model.DestinationItem;
import com.garnolor.android.common.util.TouchListView;
import com.garnolor.android.search.companylocations.CompanyLocationsActivity;

import java.util.Locale;

import unnamed.ActivityNavigator;
import unnamed.CorporateAccountListener;
import unnamed.CorporateDataProvider;
import unnamed.SearchHistoryAdapter;
import unnamed.DestinationMappingHelper;
import unnamed.SearchHistory;
import unnamed.LocationAutoCompletionAdapter;
import unnamed.HotelNameAutoCompletionConnection;
import unnamed.CorporateDataObservable;

/**
 * Fragment handling autocompletion suggestions for the search mask.
 */
public class SearchMaskAutoCompletionFragment extends BaseDiFragment implements AdapterView.OnItemClickListener, CorporateDataObservable.CorporateDataListener, CorporateAccountListener {

    public static final int COMPANY_LOCATION_REQUEST_CODE = 345;

    /**
     * On press it stops the parent from intercepting touches, so the list can scroll inside a
     * scrolling container. On release it hands interception back.
     */
    public static class ListTouchListener implements View.OnTouchListener {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
            }
            // Returning true skips the list's own touch handling, so the event is forwarded by
            // hand. Without this line the list would neither scroll nor register clicks.
            v.onTouchEvent(event);
            return true;
        }
    }

    /**
     * Minimum number of typed characters before autocompletion suggestions replace the history
     * list.
     */
    public static final int MATCHMAKER_THRESHOLD_DEFAULT = 3;
    public static final int MATCHMAKER_THRESHOLD_NON_LATIN = 2;

    public interface Callbacks {
        /**
         * Callback for when an suggestion is selected represented by a location object
         *
         * @param location the location selected from suggestions. If the current location
         *                 button has been touched, this location is always null
         */
        void onInputLocationSelected(DestinationItem location);

        /**
         * Called when the fragment resumes.
         */
        void restoreInputView();

        /**
         * Used by isUserInput to decide whether a text change should lift the matchmaker
         * suppression.
         */
        boolean isMatchmakerIconVisible();
    }

    // UI Elements
    public TouchListView mSuggestionList;
    public View shortcutsFrameView;
    public View currentLocationView;
    public View corporateLocationsView;

    // Adapters
    public LocationAutoCompletionAdapter mMatchMakerAdapter;
    public SearchHistoryAdapter<DestinationItem> mSearchHistoryAdapter;

    public CorporateDataProvider corporateDataProvider;
    public SearchHistory searchHistory;
    public DestinationMappingHelper destinationMappingHelper;
    public HotelNameAutoCompletionConnection hotelNameAutoCompletionConnection;

    public Callbacks callbacks;
    /**
     * Set after a selection so the text change it causes does not reopen the suggestions. It is
     * cleared again once isUserInput sees a real edit.
     */
    public boolean suppressMatchMaker;

    public static SearchMaskAutoCompletionFragment newInstance() {
        return new SearchMaskAutoCompletionFragment();
    }

    public SearchMaskAutoCompletionFragment() {
        suppressMatchMaker = false;
    }

    @Override
    public void onAttach(Context context) {
        // Dependencies are injected before the superclass attach runs, so fields such as
        // corporateDataProvider and searchHistory are set before any later lifecycle method uses
        // them.
        inject();
        super.onAttach(context);
    }

    /**
     * For example, a default language of "ja" gives 2, and "en" or any other code not listed gives
     * 3.
     */
    public static int getSuggestionsThreshold() {
        final String loc = Locale.getDefault().getLanguage();
        switch (loc) {
            case "ko":
            case "ja":
            case "zh":
                return MATCHMAKER_THRESHOLD_NON_LATIN;
            default:
                return MATCHMAKER_THRESHOLD_DEFAULT;
        }
    }

    @Override
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.frame_search_mask_location_input_suggestions, container, false);

        // inflate list header
        shortcutsFrameView = inflater.inflate(R.layout.frame_search_mask_location_shortcuts, null);

        // button for current location
        currentLocationView = shortcutsFrameView.findViewById(R.id.current_location_layout);

        // button for corporate locations
        corporateLocationsView = shortcutsFrameView.findViewById(R.id.company_location_layout);

        // suggestion list
        mSuggestionList = (TouchListView) result.findViewById(R.id.suggestion_list);
        mSuggestionList.setOnTouchListener(new ListTouchListener());

        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initialize adapters
        mMatchMakerAdapter = new LocationAutoCompletionAdapter(getActivity(), destinationMappingHelper, hotelNameAutoCompletionConnection, false);
        mSearchHistoryAdapter = new SearchHistoryAdapter<>(getActivity(), searchHistory.getEntries(), destinationMappingHelper);

        // The header is added before the adapter is set, so the list wraps the adapter.
        // onItemClick relies on that wrapping to correct positions.
        addSearchHistoryHeader();

        mSuggestionList.setAdapter(mSearchHistoryAdapter);
        mSuggestionList.setOnItemClickListener(this);

        // Passing null reports the current-location choice, as documented on Callbacks.
        currentLocationView.setOnClickListener(v -> finishFragment(null));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The casts pick the overload for each listener interface this class implements. Each
        // registration is undone in onDestroyView.
        corporateDataProvider.addListener((CorporateDataObservable.CorporateDataListener) this);
        corporateDataProvider.addListener((CorporateAccountListener) this);
        setupCompanyLocationButton();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        corporateDataProvider.removeListener((CorporateDataObservable.CorporateDataListener) this);
        corporateDataProvider.removeListener((CorporateAccountListener) this);
    }

    private void setupCompanyLocationButton() {
        if (corporateLocationsView == null) {
            return;
        }
        // The shortcut is shown only for a corporate account with a client whose company id is
        // non-zero. Otherwise it is hidden.
        if (!corporateDataProvider.isCorporateAccount() || corporateDataProvider.getClient() == null || corporateDataProvider.getClient().getCompanyId() == 0) {
            corporateLocationsView.setVisibility(View.GONE);
        } else {
            corporateLocationsView.setVisibility(View.VISIBLE);
            shortcutsFrameView.findViewById(R.id.company_location_layout).setOnClickListener(v -> {
                Intent companyLocationsIntent = new Intent(getActivity(), CompanyLocationsActivity.class);
                ActivityNavigator.startActivityForResult(SearchMaskAutoCompletionFragment.this, companyLocationsIntent, COMPANY_LOCATION_REQUEST_CODE);
            });
        }
    }

    @Override
    public void onDataChanged(final int dataType) {
        // Reacts to data type 3 only, and only while attached to an activity. runOnUiThread lets
        // the view changes happen on the main thread whichever thread delivers the callback.
        if (dataType == 3 && getActivity() != null) {
            getActivity().runOnUiThread(this::setupCompanyLocationButton);
        }
    }



    private void addSearchHistoryHeader() {
        // The header is removed in matchmaker mode, so this check re-adds it when switching back
        // without ever adding it twice.
        if (mSuggestionList.getHeaderViewsCount() == 0)
            mSuggestionList.addHeaderView(shortcutsFrameView, null, false);
        TextView textView = (TextView) shortcutsFrameView.findViewById(R.id.last_searches_list_header);

        // The header text is pluralised by the number of history entries and hidden when there are
        // none.
        if (mSearchHistoryAdapter.getCount() > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(getResources().getQuantityString(
                    R.plurals.Search_Location_Input_Header_History, mSearchHistoryAdapter.getCount()));
        } else
            textView.setVisibility(View.GONE);
    }

    private void finishFragment(DestinationItem location) {
        if (callbacks != null) {
            callbacks.onInputLocationSelected(location);
        }
    }

    /**
     * Example with a threshold of 3: "ab" to "abc" activates the matchmaker, "abc" to "abcd"
     * refilters it, "abc" to "ab" returns to history, and "a" to "ab" does nothing. While
     * suppressed, every change returns to history.
     */
    public void onInputLocationTextChanged(String previousText, String newText) {
        final int threshold = getSuggestionsThreshold();
        boolean tooLessInput = previousText.length() >= threshold && newText.length() < threshold;

        // toggle matchmaker
        if (suppressMatchMaker || tooLessInput) {
            toggleMatchmaker(false);
        } else if (previousText.length() < threshold && newText.length() >= threshold) {
            activateMatchmaker(newText);
        } else if (newText.length() >= threshold) {
            updateMatchmaker(newText);
        }
        if (isUserInput(previousText, newText)){
            setSuppressMatchMaker(false);
        }
    }

    private boolean isUserInput(String previousText, String newText) {
        // Only a change in length with the matchmaker icon visible counts as an edit. Replacing
        // text with text of equal length leaves the suppression in place.
        return callbacks != null && callbacks.isMatchmakerIconVisible() && newText.length() != previousText.length();
    }

    private void activateMatchmaker(CharSequence searchText) {
        // change list item adapter to autocompletion
        toggleMatchmaker(true);

        // update input
        mMatchMakerAdapter.getFilter().filter(searchText);
    }

    private void updateMatchmaker(CharSequence searchText) {
        // ensure autocompletion list
        if (mSuggestionList.getAdapter() != mMatchMakerAdapter)
            toggleMatchmaker(true);

        // update input
        mMatchMakerAdapter.getFilter().filter(searchText);
    }

    private void toggleMatchmaker(boolean isOn) {
        // The list is detached from its adapter before its header is removed or re-added and the
        // other adapter is attached.
        mSuggestionList.setAdapter(null);

        if (isOn) {
            // swap adapters
            mSuggestionList.removeHeaderView(shortcutsFrameView);
            mSuggestionList.setAdapter(mMatchMakerAdapter);
        } else {
            // update list
            mSearchHistoryAdapter.clear();
            // Reloads history from searchHistory so entries added since the adapter was created
            // are shown.
            mSearchHistoryAdapter.addAll(searchHistory.getEntries());
            addSearchHistoryHeader();

            // swap adapters
            mSuggestionList.setAdapter(mSearchHistoryAdapter);
        }
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setSuppressMatchMaker(boolean suppressMatchMaker) {
        this.suppressMatchMaker = suppressMatchMaker;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DestinationItem selection;

        // a wrapped adapter means a header view shifts the positions by one
        int delta = 0;
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            delta += 1;
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }

        // get the clicked item
        if (adapter == mMatchMakerAdapter) {
            selection = ((DestinationItem) mMatchMakerAdapter.getItem(position - delta));
            // Tags the selection with the value for its source list: 1 for matchmaker rows and 3
            // for history rows.
            DestinationItem.applyMatchmakerInfo(selection, 1);
        } else if (adapter == mSearchHistoryAdapter) {
            selection = ((DestinationItem) mSearchHistoryAdapter.getItem(position - delta));
            DestinationItem.applyMatchmakerInfo(selection, 3);
        } else {
            // A click on anything not in either adapter reports null, the same as the
            // current-location shortcut.
            selection = null;
        }

        // disable matchmaker to prevent it from opening again just after selection
        setSuppressMatchMaker(true);

        // send results
        finishFragment(selection);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callbacks != null) {
            // Lets the host restore its input view each time the fragment resumes.
            callbacks.restoreInputView();
        }
    }

    @Override
    public void onCorporateAccountActivated() {
    }

    @Override
    public void onCorporateAccountDeactivated() {
        // Re-runs the visibility check, so the company-locations shortcut is hidden once the
        // account is no longer corporate.
        setupCompanyLocationButton();
    }

    @Override
    public void onCorporateAccountError(int errorCode) {
    }

    @Override
    public void onDataChangedFailed(int dataType, int errorCode) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COMPANY_LOCATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The picked location comes back as a serializable extra under
            // "extra_selected_location".
            CorporateLocations location = (CorporateLocations) data.getSerializableExtra("extra_selected_location");
            onCorporateLocationSelected(location);
        }
    }

    private void onCorporateLocationSelected(CorporateLocations location) {
        if (location != null) {
            AutoCompletionLocation autoCompletionLocation = new AutoCompletionLocation();
            autoCompletionLocation.setLocationName(location.getCompanyLocationNodeName());
            autoCompletionLocation.setLocationId(location.getLocationId());
            autoCompletionLocation.setPoiId(location.getPoiId());
            autoCompletionLocation.setIso3Country(location.getIso3Country());
            // The selection is reported with a fixed "FPOI" category and selection type 1. As with
            // a list click, the matchmaker is suppressed before the result is sent.
            autoCompletionLocation.setCategory("FPOI");
            autoCompletionLocation.setLocationSelectionType(1);
            setSuppressMatchMaker(true);
            finishFragment(autoCompletionLocation);
        }
    }
}
