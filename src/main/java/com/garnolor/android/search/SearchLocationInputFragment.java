/*
 * Shows suggestions under a location text field that belongs to the host activity. While the input
 * is shorter than three characters, the list shows search history under a header holding a
 * current-location item. From three characters on it switches to a filtered match-maker adapter. A
 * text watcher attached to the activity's EditText in onCreateView and removed in onDestroyView
 * drives the switch through toggleMatchmaker. onItemClick turns the tapped entry into an
 * HRSLocation and hands it to the callback through finishFragment. onActivityCreated needs the
 * list and header that onCreateView looks up, so that order is required.
 */
package com.garnolor.android.search;

import com.garnolor.android.R;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;

import unnamed.AppRegistry;
import unnamed.CurrentLocationClickListener;
import unnamed.LocationFactory;
import unnamed.MatchMakerAdapter;
import unnamed.SearchHistoryAdapter;

/**
 * {@link #setOnLocationSelectedListener(LocationSelectedCallback)} must be set, otherwise nothing will happen if a location is selected
 */
public class SearchLocationInputFragment extends Fragment implements AdapterView.OnItemClickListener {

	public static final String TAG = SearchLocationInputFragment.class.getSimpleName();

	private LocationSelectedCallback onLocationSelectedListener;

	private ListView mSuggestionList;

	/**
	 * A single instance, so onDestroyView can remove exactly the watcher that onCreateView added.
	 */
	private TextWatcher locationInputTextWatcher = new LocationInputTextWatcher();

	private ListAdapter mMatchMakerAdapter;
	private ListAdapter mSearchHistoryAdapter;

	private View mCurrentLocationItem;

	private View headerView;

	// =========================================================================
	// Constructor
	// =========================================================================

	public static SearchLocationInputFragment newInstance() {
		return new SearchLocationInputFragment();
	}

	// =========================================================================
	// Methods from SuperClass/Interfaces
	// =========================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragment = inflater.inflate(R.layout.search_location_input_fragment, container, false);

		// Inflated without a parent because it becomes a list header rather than part of the
		// fragment layout. The same instance is added and removed each time the adapter switches.
		headerView = inflater.inflate(R.layout.search_history_header, null);
		mCurrentLocationItem = headerView.findViewById(R.id.search_input_current_location_item);
		mSuggestionList = (ListView) fragment.findViewById(R.id.search_location_input_suggestion_list);
		mSuggestionList.setOnTouchListener(new ParentInterceptTouchListener());

		((EditText) getActivity().findViewById(R.id.location_suggestion)).addTextChangedListener(locationInputTextWatcher);

		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mMatchMakerAdapter = new MatchMakerAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);

		mSearchHistoryAdapter = new SearchHistoryAdapter(getActivity(), AppRegistry.getInstance().searchHistoryManager.getHistoryEntries());

		// The header is added before the adapter is set. That makes ListView wrap the adapter in a
		// WrapperListAdapter, which onItemClick relies on to compute its offset.
		addSearchHistoryHeader();
		mSuggestionList.setAdapter(mSearchHistoryAdapter);

		mSuggestionList.setOnItemClickListener(this);

		mCurrentLocationItem.setOnClickListener(new CurrentLocationClickListener(this));

	}

	@Override
	public void onDestroyView() {
		((EditText) getActivity().findViewById(R.id.location_suggestion)).removeTextChangedListener(locationInputTextWatcher);
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		int offset = 0;
		// A wrapped adapter means the header occupies position 0, so list positions are shifted by
		// one. For example, tapping the first history row gives position 1, which maps to entry 0.
		// The match-maker is set with its header removed, so its positions map one to one.
		if (adapter instanceof WrapperListAdapter) {
			offset = 1;
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		HRSLocation selectedLocation = null;
		if (adapter instanceof MatchMakerAdapter) {
			// The second argument passed to LocationFactory differs by source: 1 for match-maker
			// suggestions and 3 for history entries.
			selectedLocation = LocationFactory.createLocation(((MatchMakerAdapter) adapter).getSuggestion(position - offset), 1);
		}
		if (adapter instanceof SearchHistoryAdapter) {
			selectedLocation = LocationFactory.createLocation(((SearchHistoryAdapter) adapter).getHistoryEntry(position - offset), 3);
		}
		// If the adapter is neither type, selectedLocation stays null and null is still passed on
		// to the callback.
		finishFragment(selectedLocation);
	}

	final public void finishFragment(HRSLocation location) {
		if (onLocationSelectedListener != null) {
			onLocationSelectedListener.onLocationSelected(location);
		}
	}

	/**
	 * Adds/Removes adapters from display list
	 */
	private void toggleMatchmaker(boolean addMatchMaker) {
		// Detaches the current adapter first, so the header is removed or added while no adapter
		// is attached.
		mSuggestionList.setAdapter(null);

		if (addMatchMaker) {
			mSuggestionList.removeHeaderView(headerView);
			mSuggestionList.setAdapter(mMatchMakerAdapter);
		} else {
			addSearchHistoryHeader();
			mSuggestionList.setAdapter(mSearchHistoryAdapter);
		}
	}

	private void addSearchHistoryHeader() {
		// The count check keeps the shared header view from being added twice when history is
		// shown again.
		if (mSuggestionList.getHeaderViewsCount() == 0) {
			mSuggestionList.addHeaderView(headerView, null, false);
		}

		// The history title appears only when there are history entries. The current-location item
		// in the header stays visible either way.
		if (mSearchHistoryAdapter.getCount() > 0) {
			headerView.findViewById(R.id.search_input_search_history_title).setVisibility(View.VISIBLE);
		} else {
			headerView.findViewById(R.id.search_input_search_history_title).setVisibility(View.GONE);
		}

	}

	// =========================================================================
	// Inner and Anonymous Classes
	// =========================================================================

	/**
	 * Receives the selected location.
	 */
	public interface LocationSelectedCallback {
		public void onLocationSelected(HRSLocation locationName);
	}

	public void setOnLocationSelectedListener(LocationSelectedCallback onLocationSelectedListener) {
		this.onLocationSelectedListener = onLocationSelectedListener;
	}

	public static class ParentInterceptTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On ACTION_DOWN the parent is asked not to intercept, so the list keeps the gesture,
			// for example while scrolling inside a scrolling parent. ACTION_UP releases that
			// request. Other actions leave it unchanged.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}

			// Forwards the event to the list's own handling, then returns true so no further touch
			// handling runs after this listener.
			v.onTouchEvent(event);
			return true;
		}
	}

	class LocationInputTextWatcher implements TextWatcher {
		/**
		 * Empty at start, so the first change that reaches three characters counts as crossing the
		 * threshold.
		 */
		private String lastText = "";

		private LocationInputTextWatcher() {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Three characters is the switch point. "Be" to "Ber" switches to the matchmaker and
			// filters; "Berl" to "Be" returns to history. Lengths of three or more keep filtering on
			// every change.
			if (lastText.length() < 3 && s.length() >= 3) {
				// we have to change the display list adapter
				toggleMatchmaker(true);
				// trigger filtering
				((Filterable) mMatchMakerAdapter).getFilter().filter(s);
			} else if (lastText.length() >= 3 && s.length() < 3) {
				// we have to change the display list adapter
				toggleMatchmaker(false);
			} else if (s.length() >= 3) {
				// matchmaker has to stay active
				// however we may encounter a search hint cancel (x) which has caused a fast switch from length > 3 to 0 so that the matchmaker isnt displayed anymore
				if (mSuggestionList.getAdapter() != mMatchMakerAdapter) {
					// Restores the match-maker when the length is three or more but the history
					// adapter is still attached. Because the list has a header, the adapter it
					// returns is the header wrapper, which never equals mMatchMakerAdapter, so
					// this call also runs whenever that wrapper is attached.
					toggleMatchmaker(true);
				}
				((Filterable) mMatchMakerAdapter).getFilter().filter(s);
			}
			// Changes that stay below three characters on both sides fall through every branch and
			// only update lastText.
			lastText = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
