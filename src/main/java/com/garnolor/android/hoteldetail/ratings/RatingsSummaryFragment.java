/*
 * Shows a hotel's rating summary for one rating group at a time, with the group chosen in a
 * spinner. The ratings list travels through the fragment arguments as a serialized object and is
 * read back in onCreate. Views are bound only when the summed count of all entries is above zero.
 * onStart then fills the spinner with one label per group, a selection updates spinnerKey, and
 * refreshRatings draws the table rows, the score circle, the count line and the recommendation
 * rate for that group.
 */
package com.garnolor.android.hoteldetail.ratings;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.model.ratings.RatingsSummary;
import com.garnolor.android.common.widget.HotelRatingsView;
import com.garnolor.android.common.widget.UserRatingCircleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppHelper;
import unnamed.BundleHelper;
import unnamed.RatingLevelHelper;
import com.google.gson.reflect.TypeToken;

public class RatingsSummaryFragment extends Fragment implements Spinner.OnItemSelectedListener {

    private static final String TAG = RatingsSummaryFragment.class.getSimpleName();
    private static final String ARG_RATINGS = "arg_ratings";
    private static final int RATING_CIRCLE_SIZE = 60;
    private static final int RATING_CIRCLE_FONT_SIZE = 23;
    private static final int RATING_CIRCLE_STROKE = 4;

    /**
     * Maps each group name to the count of the first entry seen for that group. LinkedHashMap
     * keeps insertion order, so the n-th key matches the n-th spinner label.
     */
    private final Map<String, Integer> keys = new LinkedHashMap<>();
    private final List<String> values = new ArrayList<>();
    /**
     * Level texts handed to RatingLevelHelper, filled in onCreateView: index 0 is very low, 1 is
     * medium and 2 is very high.
     */
    private final String[] ratingLevel = new String[3];
    private List<RatingsSummary> ratings;
    private HotelRatingsView mHotelRatingsTable;
    private Spinner spinner;
    private String spinnerKey;
    private TextView firstLine;
    private TextView middleLine;
    private TextView recommendationRate;
    private TextView recommendationText;
    private UserRatingCircleView ratingCircleView;

    public static RatingsSummaryFragment newInstance(List<RatingsSummary> ratings) {
        RatingsSummaryFragment fragment = new RatingsSummaryFragment();
        final Bundle arguments = new Bundle();
        BundleHelper.putObject(arguments, ratings, ARG_RATINGS);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A TypeToken carries the full generic type ArrayList<RatingsSummary>, which a plain class
        // literal cannot express because of erasure.
        Type type = new TypeToken<ArrayList<RatingsSummary>>() {
        }.getType();
        ratings = BundleHelper.getObject(getArguments(), type, ARG_RATINGS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.hotel_detail_ratings_summary_fragment_layout, container, false);

        // With no counted ratings, none of the view fields are set and the spinner gets no
        // listener, so onStart and onItemSelected never reach refreshRatings.
        if (countRatings() > 0) {
            ratingCircleView = (UserRatingCircleView) view.findViewById(R.id.ratings_circle_rating_view);
            ratingCircleView.setDimensionConfiguration(ratingCircleView.new DimensionConfiguration(RATING_CIRCLE_SIZE, RATING_CIRCLE_SIZE, RATING_CIRCLE_STROKE, RATING_CIRCLE_FONT_SIZE));
            firstLine = (TextView) view.findViewById(R.id.ratings_text_first_line);
            middleLine = (TextView) view.findViewById(R.id.ratings_text_middle_line);
            recommendationRate = (TextView) view.findViewById(R.id.recommendations_text);
            recommendationText = (TextView) view.findViewById(R.id.recommendations_text_talkback);

            spinner = (Spinner) view.findViewById(R.id.ratings_spinner);
            spinner.setOnItemSelectedListener(this);
            // Starts on the average group; refreshSpinner later selects that group's position.
            spinnerKey = "average";

            mHotelRatingsTable = (HotelRatingsView) view.findViewById(R.id.hotelRatingsTable);
            ratingLevel[2] = getString(R.string.contentDescription_very_high);
            ratingLevel[1] = getString(R.string.contentDescription_medium);
            ratingLevel[0] = getString(R.string.contentDescription_very_low);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (countRatings() > 0) {
            refreshSpinner();
        }
    }

    /**
     * Sums getCount over every entry, including the average rows, so counts of 12 and 5 give 17. A
     * null or empty list gives 0.
     */
    private int countRatings() {
        int ratingSum = 0;
        if (ratings != null) {
            for (RatingsSummary ratingsSummary : ratings) {
                ratingSum += ratingsSummary.getCount();
            }
        }
        return ratingSum;
    }

    private void refreshSpinner() {
        if (ratings != null && ratings.size() > 0) {
            // Both lists are cleared first because onStart runs again on every restart, and
            // without this the labels would be appended twice.
            keys.clear();
            values.clear();
            for (RatingsSummary item : ratings) {
                // Only the first entry of each group sets that group's count; later entries of the
                // same group are ignored.
                if (!keys.containsKey(item.getGroup())) {
                    keys.put(item.getGroup(), item.getCount());
                }
            }
            int position = 0;
            int pos = 0;
            for (Map.Entry<String, Integer> entry : keys.entrySet()) {
                String key = entry.getKey();
                String value;
                if ("average".equals(key)) {
                    value = getString(R.string.ratings_average);
                    // If no group is named average, position stays 0 and the first group is
                    // selected.
                    position = pos;
                } else {
                    value = AppHelper.getLocalizedString(getActivity(), key);
                }
                // Appends the count, so the average group with a count of 12 gets its label
                // followed by " (12)".
                String ratingCountTxt = " (" + entry.getValue() + ")";
                value += ratingCountTxt;
                values.add(value);
                pos++;
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, values);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // The selection change reaches onItemSelected, which draws the ratings for that group.
            spinner.setSelection(position);
        }
    }

    private void refreshRatings() {
        if (ratings == null || ratings.isEmpty()) {
            return;
        }
        // Removes the rows left from the previously selected group before the new group's rows are
        // filled in.
        mHotelRatingsTable.clearRatings();
        RatingsSummary ratingsSummary = null;
        for (RatingsSummary item : ratings) {
            // Average-category entries are not table rows. The one matching the selected group
            // becomes the summary, and if several match, the last one wins.
            if ("average".equals(item.getCategory())) {
                if (spinnerKey.equals(item.getGroup())) {
                    ratingsSummary = item;
                }
                continue;
            }
            if (spinnerKey.equals(item.getGroup())) {
                mHotelRatingsTable.setRatingValue(item.getCategory(), (float) item.getRating());
            }
        }
        // If there is no summary, or its rating is 0, the level text, the count line and the
        // circle are left unchanged.
        if (ratingsSummary != null && ratingsSummary.getRating() > 0) {
            //Rating category text
            String resultText = RatingLevelHelper.getRatingLevelText(ratingLevel, ratingsSummary.getRating());
            if (!TextUtils.isEmpty(resultText)) {
                firstLine.setVisibility(View.VISIBLE);
                firstLine.setText(resultText);
            } else {
                firstLine.setVisibility(View.GONE);
            }

            //number of user ratings
            if (ratingsSummary.getCount() == 1) {
                middleLine.setText(getString(R.string.ratings_single));
            } else {
                // Any count other than exactly 1, including 0, fills ratings_many with the count
                // and the plural word.
                middleLine.setText(getString(R.string.ratings_many, ratingsSummary.getCount(),
                        getString(R.string.ratings_plural)));
            }

            //Rating circle number
            ratingCircleView.setRatingValue(ratingsSummary.getRating(), true);
        }

        // The rate is shown only when it is above zero. The talkback view gets the same formatted
        // rate, wrapped in a sharing description.
        if (ratingsSummary != null && ratingsSummary.getRecommendationRate() > 0) {
            recommendationRate.setText(getString(R.string.hotelDetails_recommendationRate, ratingsSummary.getRecommendationRate()));
            recommendationText.setText(getString(R.string.contentDescription_hotelDetails_shares,
                    getString(R.string.hotelDetails_recommendationRate, ratingsSummary.getRecommendationRate())));
            recommendationRate.setVisibility(View.VISIBLE);
        } else {
            recommendationRate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Maps the spinner position back to a group name. This relies on keys and values being
        // built in the same loop and in the same order.
        spinnerKey = (String) keys.keySet().toArray()[position];
        refreshRatings();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
