/*
 * Shows a dialog where the user edits hotel search filters and picks a sort order, and hands both
 * to a listener when the positive button is pressed. newInstance packs the starting settings into
 * the arguments. When the custom view is inflated, initViews restores the tariff flags, fills the
 * sort spinner and creates the two view controllers. onViewCreated then loads the settings, from
 * the arguments or from saved state, into those controllers. Edits from the controllers reach
 * ChangeListener, which updates the filterSettings field and the active-filter title, while the
 * result on OK is rebuilt from the controllers' current values.
 */
package com.garnolor.android.searchresult;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.components.filter.SortingSettings;
import com.garnolor.android.common.widget.CustomTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import unnamed.PushRegistrar;
import unnamed.AdditionalChecksViewController;
import unnamed.AppComponentProvider;
import unnamed.AppPreferences;
import unnamed.ActivityNavigator;
import unnamed.ColorResolver;
import unnamed.CorporateClientHotelSearchConfigurationWrapper;
import unnamed.CorporateDataProvider;
import unnamed.DistanceFormatter;
import unnamed.FeatureFlagger;
import unnamed.FilterViewsController;
import unnamed.LastUsedFiltersHelper;
import unnamed.SearchParameterPersister;

public class FilterDialog extends CustomDialogFragment {

    public static final String TAG = FilterDialog.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in onViewCreated on the first creation
     * only.
     */
    public static final String ARG_FILTER_SETTINGS = "arg_filter_settings";
    public static final String ARG_SORTING_SETTINGS = "arg_sorting_settings";
    /**
     * Saved-state keys written in onSaveInstanceState; the two settings objects are read back in
     * onViewCreated and the boolean flags in initViews.
     */
    public static final String STATE_FILTER_SETTINGS = "state_filter_settings";
    public static final String STATE_SORTING_SETTINGS = "state_sorting_settings";
    public static final String STATE_SORTING_BUSINESS_TARIFF_SETTINGS = "state.sorting.business.tariff";
    public static final String STATE_SORTING_BUSINESS_GOLD_TARIFF_SETTINGS = "state.sorting.business.gold.tariff";
    public static final String STATE_SORTING_MOBILESPECIAL_SETTINGS = "state_sorting_mobile_special";
    public static final String STATE_SORTING_HOTTARIFF_SETTINGS = "state_sorting_hot_tariff";
    public static final String STATE_INCLUDE_SORT_OPTION = "state_include_sort_option";
    public static final String STATE_SORTING_HAS_COMPANY_RATE = "state_has_company_rates_sorting";
    /**
     * Put under "arg_weight" by newInstance only when the device is a ten-inch tablet.
     */
    public static final float WEIGHT_10_INCH = 0.666f;

    /**
     * Passed to SortingAdapter, which reads the persisted sort value from it in isSortTypeActive.
     */
    public AppPreferences preferences;
    public Spinner sortingSpinner;
    public View sortWrappingLayout;
    public SearchParameterPersister.SearchParameterPersisterFactory searchParameterPersisterFactory;
    /**
     * Working copy of the filters, updated by ChangeListener and counted for the title; initFilter
     * replaces it and onSaveInstanceState stores it.
     */
    public FilterSettings filterSettings = new FilterSettings();
    public SortingSettings sortingSettings = new SortingSettings();

    public LastUsedFiltersHelper lastUsedFiltersHelper;
    public FeatureFlagger featureFlagger;
    public OnFilterSelectedListener onFilterSelectedListener;
    /**
     * These flags decide which special sort rows SortingAdapter.isEnabled allows. They are set
     * through the enable methods, saved in onSaveInstanceState and restored at the start of
     * initViews.
     */
    public boolean hasMobileSpecial;
    public boolean hasHotTariff;
    public boolean hasBusinessTariff;
    public boolean hasBusinessGoldTariff;
    /**
     * Defaults to false, so the sort section is hidden unless setIncludeSortOption(true) was
     * called before the views are built.
     */
    public boolean includeSortOption;
    public boolean hasCompanyRate;

    public CorporateClientHotelSearchConfigurationWrapper corporateClientHotelSearchConfigurationWrapper;
    public AdditionalChecksViewController additionalChecksViewController;
    public FilterViewsController filterViewController;
    public DistanceFormatter distanceHelper;
    public CustomTitleView customTitleView;
    public TextView filterInfoText;
    /**
     * Starts at -1, which differs from any count of zero or more, so the first
     * refreshFilterDialogTitle call does not return early.
     */
    public int currentActiveCount = -1;
    public CorporateDataProvider corporateDataProvider;
    /**
     * One instance receives the callbacks of both the filter view controller and the additional
     * checks controller.
     */
    public final ChangeListener changeListener = new ChangeListener();

    /**
     * Inner class, so isEnabled can read the dialog's tariff flags, its sortingSpinner and the
     * corporate configuration directly.
     */
    public class SortingAdapter extends ArrayAdapter<String> {

        public List<String> items = new ArrayList<>();
        /**
         * Maps each row index to its text so isTextAt can match a row against a localized sort
         * name; it is filled only by rebuildPositionTexts.
         */
        public final SparseArray<String> positionTexts = new SparseArray<>();
        public final AppPreferences preferences;

        public SortingAdapter(Context context, int textViewResourceId, List<String> filterItems, AppPreferences preferences) {
            super(context, textViewResourceId, filterItems);

            this.preferences = preferences;
            // The same list object is handed to the ArrayAdapter superclass, so both see one list.
            items = filterItems;
            rebuildPositionTexts();
        }

        public List<String> getItems() {
            return items;
        }

        /**
         * Clears and refills positionTexts from items in list order; it must be called again if
         * items is changed after construction.
         */
        public final void rebuildPositionTexts() {
            positionTexts.clear();

            int position = 0;
            for(String text : items) {
                positionTexts.put(position, text);
                position++;
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getDropDownView(int position, View view, ViewGroup parent) {
            TextView v = (TextView) view;

            if (v == null) {
                v = (TextView) super.getDropDownView(position, null, parent);
            }

            String item = items.get(position);
            v.setText(item);
            v.setId(SortingSettings.getSortResourceId(getContext().getApplicationContext(), item));
            v.setTextColor(ColorResolver.getColor(getContext(), R.color.primary_grey));

            if (!isEnabled(position)) {
                v.setEnabled(false);
                v.setTextColor(ColorResolver.getColor(getContext(), R.color.bright_grey));
            } else {
                v.setEnabled(true);
                v.setTextColor(ColorResolver.getColor(getContext(), R.color.primary_grey));
            }

            return v;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = super.getView(position, null, parent);
            }

            if (view instanceof TextView) {
                final TextView tv = (TextView) view;
                tv.setSingleLine(false);
            }

            int resourceId = SortingSettings.getSortResourceId(getContext().getApplicationContext(), items.get(position));
            view.setId(resourceId);
            view.setPadding(0, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            return view;
        }

        @Override
        public boolean isEnabled(int position) {

            // Without an activity the fragment is not attached, and the getString calls below
            // would fail, so every row is reported disabled.
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return false;
            }

            if (sortingSpinner.getSelectedItemPosition() == position) {
                return true;
            }

            if (isTextAt(position, FilterDialog.this.getString(R.string.Result_Sort_MobileSpecial))) {
                return hasMobileSpecial || isSortTypeActive(SortingSettings.SortType.MOBILE_SPECIAL);
            } else if (isTextAt(position, FilterDialog.this.getString(R.string.Result_Sort_HotDeal))) {
                return hasHotTariff || isSortTypeActive(SortingSettings.SortType.HOT_TARIFF);
            } else if (isTextAt(position, FilterDialog.this.getString(R.string.Result_Sort_Business_Tariff))) {
                return hasBusinessRate() || isSortTypeActive(SortingSettings.SortType.BUSINESS_TARIFF);
            } else if (isTextAt(position, FilterDialog.this.getString(R.string.Result_Sort_Company_Rates))) {
                // The company rates row is also enabled whenever corporate search is enabled in
                // the configuration.
                return hasCompanyRate || isSortTypeActive(SortingSettings.SortType.CORPORATE_HOTELS) || corporateClientHotelSearchConfigurationWrapper.isCorporateSearchEnabled();
            }
            return true;
        }

        /**
         * Compares against the sort value stored in preferences, so a persisted special sort stays
         * selectable even when its flag is off.
         */
        public final boolean isSortTypeActive(SortingSettings.SortType sortType) {
            return sortType.equals(SortingSettings.SortType.fromSortValue(getContext(), preferences.getSortValue()));
        }

        /**
         * SparseArray.get returns null for an index that was never stored, and TextUtils.isEmpty
         * treats null as empty, so such rows never match.
         */
        public final boolean isTextAt(int position, String sortTypeText) {
            return !TextUtils.isEmpty(positionTexts.get(position)) && positionTexts.get(position).equals(sortTypeText);
        }
    }

    /**
     * Builds the dialog with OK and Cancel button texts and, on ten-inch tablets, a weight. The
     * argument bundle is attached only when at least one of the two settings objects is non-null.
     */
    public static FilterDialog newInstance(Context context, FilterSettings filterSettings, SortingSettings sortingSettings) {
        final FilterDialog fragment = new FilterDialog();
        final Bundle arguments = new Bundle();

        arguments.putString("arg_pos_button_text", context.getString(R.string.Dialog_okButton));
        arguments.putString("arg_neg_button_text", context.getString(R.string.Menu_Cancel));

        if (ActivityNavigator.isTenInchTablet(context)) {
            arguments.putFloat("arg_weight", WEIGHT_10_INCH);
        }

        if (filterSettings != null || sortingSettings != null) {
            if (filterSettings != null) {
                arguments.putParcelable(ARG_FILTER_SETTINGS, filterSettings);
            }
            if (sortingSettings != null) {
                arguments.putParcelable(ARG_SORTING_SETTINGS, sortingSettings);
            }

            fragment.setArguments(arguments);
        }

        return fragment;
    }

    /**
     * Each enable method only sets its flag; set them before the dropdown opens, because isEnabled
     * reads them at that time.
     */
    public void enableHotTarif(boolean enableHotTarif) {
        hasHotTariff = enableHotTarif;
    }

    public void enableMobileSpecial(boolean enableMobileSpecial) {
        hasMobileSpecial = enableMobileSpecial;
    }

    public void enableBusinessTariff(boolean enableBusinessTariff) {
        hasBusinessTariff = enableBusinessTariff;
    }

    public void enableBusinessGoldTariff(boolean enableBusinessGoldTariff) {
        hasBusinessGoldTariff = enableBusinessGoldTariff;
    }

    public void enableCompanyRate(boolean enableCompanyRate) {
        hasCompanyRate = enableCompanyRate;
    }

    /**
     * Turns on all five special sort flags at once, for use on the hotel list.
     */
    public void enableHotelListSpecificFilters() {
        enableBusinessTariff(true);
        enableBusinessGoldTariff(true);
        enableMobileSpecial(true);
        enableHotTarif(true);
        enableCompanyRate(true);
    }

    public void setIncludeSortOption(boolean includeSortOption) {
        this.includeSortOption = includeSortOption;
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener onFilterSelectedListener) {
        this.onFilterSelectedListener = onFilterSelectedListener;
    }

    @Override
    public void onAttach(Context context) {
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_custom_fill_height;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jolo_dialog_filter, container, false);
        initViews(view, savedInstanceState);
        return view;
    }

    @Override
    public void onPostCreateCustomView(View customView) {}

    @Override
    public boolean onPositiveButtonClicked() {
        notifyOnFilterSelectedListener(createFilterSettings(), createSortingSettings());
        dismiss();

        return true;
    }

    @Override
    public boolean onNegativeButtonClicked() {
        dismiss();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(STATE_FILTER_SETTINGS, filterSettings);
        outState.putBoolean(STATE_SORTING_HAS_COMPANY_RATE, hasCompanyRate);
        outState.putParcelable(STATE_SORTING_SETTINGS, sortingSettings);
        outState.putBoolean(STATE_SORTING_BUSINESS_TARIFF_SETTINGS, hasBusinessTariff);
        outState.putBoolean(STATE_SORTING_BUSINESS_GOLD_TARIFF_SETTINGS, hasBusinessGoldTariff);
        outState.putBoolean(STATE_SORTING_HOTTARIFF_SETTINGS, hasHotTariff);
        outState.putBoolean(STATE_SORTING_MOBILESPECIAL_SETTINGS, hasMobileSpecial);
        outState.putBoolean(STATE_INCLUDE_SORT_OPTION, includeSortOption);
        filterViewController.saveInstanceState(outState);
        additionalChecksViewController.saveInstanceState(outState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) { // First create after launch
            if (getArguments().containsKey(ARG_FILTER_SETTINGS)) {
                initFilter((FilterSettings) getArguments().get(ARG_FILTER_SETTINGS));
            }
            if (getArguments().containsKey(ARG_SORTING_SETTINGS)) {
                initSorting((SortingSettings) getArguments().get(ARG_SORTING_SETTINGS));
            }
        } else if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_FILTER_SETTINGS)) {
                initFilter((FilterSettings) savedInstanceState.getParcelable(STATE_FILTER_SETTINGS));
            }
            if (savedInstanceState.containsKey(STATE_SORTING_SETTINGS)) {
                initSorting((SortingSettings) savedInstanceState.getParcelable(STATE_SORTING_SETTINGS));
            }
        }
        // Action 0 marks the initial refresh; it is the value handed to collapse when no filters
        // are active.
        refreshFilterDialogTitle(0);
    }

    /**
     * The flags are restored first, so they are in place before the adapter and the sort layout
     * visibility depend on them. The controllers restore their view state from the same bundle
     * that onSaveInstanceState filled.
     */
    private void initViews(View view, Bundle bundle) {
        if (bundle != null) {
            hasBusinessTariff = bundle.getBoolean(STATE_SORTING_BUSINESS_TARIFF_SETTINGS);
            hasBusinessGoldTariff = bundle.getBoolean(STATE_SORTING_BUSINESS_GOLD_TARIFF_SETTINGS);
            hasMobileSpecial = bundle.getBoolean(STATE_SORTING_MOBILESPECIAL_SETTINGS);
            hasHotTariff = bundle.getBoolean(STATE_SORTING_HOTTARIFF_SETTINGS);
            includeSortOption = bundle.getBoolean(STATE_INCLUDE_SORT_OPTION);
            hasCompanyRate = bundle.getBoolean(STATE_SORTING_HAS_COMPANY_RATE);
        }

        sortWrappingLayout = view.findViewById(R.id.filter_dialog_sort_warpping_layout);

        customTitleView = (CustomTitleView) view.findViewById(R.id.custom_title_view);
        filterInfoText = (TextView) view.findViewById(R.id.custom_title_view_text1);

        // Reset loads an empty FilterSettings into the field and the controllers, then refreshes
        // the title as a user change (action 1).
        view.findViewById(R.id.filter_dialog_reset_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FilterSettings newFilterSettings = new FilterSettings();
                initFilter(newFilterSettings);
                refreshFilterDialogTitle(1);
            }
        });

        sortingSpinner = (Spinner) view.findViewById(R.id.sortingSpinner);
        // The row list depends on whether the user has a profi rate and whether corporate rates
        // are enabled; see provideSortingTextItems.
        final List<String> list = provideSortingTextItems(AppPreferences.getInstance().hasProfiRate(), !corporateDataProvider.isCorporateRateDisabled());
        final SortingAdapter adapter = new SortingAdapter(getActivity(), android.R.layout.simple_spinner_item, list, preferences);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortingSpinner.setAdapter(adapter);

        filterViewController = new FilterViewsController(getActivity(), distanceHelper);
        filterViewController.bindViews(view);
        if (bundle != null) {
            filterViewController.restoreInstanceState(bundle);
        }
        filterViewController.setDestinationVisible(false);
        filterViewController.setListener(changeListener);

        additionalChecksViewController = new AdditionalChecksViewController(getActivity(), lastUsedFiltersHelper, featureFlagger);
        additionalChecksViewController.bindViews(view, bundle);
        additionalChecksViewController.setListener(changeListener);

        setSortLayoutVisibility(includeSortOption);
    }

    /**
     * Keeps the given settings and selects the spinner row whose text equals the localized name of
     * its sort type, found by indexOf in the adapter's list.
     */
    private void initSorting(SortingSettings sortingSettings) {
        FilterDialog.this.sortingSettings = sortingSettings;
        final SortingAdapter sortingAdapter = (SortingAdapter) sortingSpinner.getAdapter();
        int indexOfCurrentSorting = sortingAdapter.getItems().indexOf(FilterDialog.this.sortingSettings.getSortType(getActivity()).getLocalizedString(getActivity()));

        if (sortingSpinner.getCount() > indexOfCurrentSorting) {
            sortingSpinner.setSelection(indexOfCurrentSorting);
        }
    }

    /**
     * Starts from the sortings string array and drops rows the user cannot use. The copy into a
     * new ArrayList is needed because Arrays.asList returns a fixed-size list whose remove would
     * throw. Example: no profi rate and corporate rates disabled removes both Business Tariff and
     * Company Rates; with a profi rate only Company Rates goes.
     */
    private List<String> provideSortingTextItems(boolean hasProfiRate, boolean userCorporateRates) {
        final List<String> result = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.sortings)));

        if (!hasProfiRate && !userCorporateRates) {
            result.remove(getString(R.string.Result_Sort_Business_Tariff));
        }
        if (!userCorporateRates) {
            result.remove(getString(R.string.Result_Sort_Company_Rates));
        }

        return result;
    }

    /**
     * Stores new FilterSettings(filterSettings) rather than the given object, then pushes every
     * value into the two controllers. setPriceRange takes the maximum before the minimum.
     */
    private void initFilter(FilterSettings filterSettings) {
        FilterDialog.this.filterSettings = new FilterSettings(filterSettings);
        filterViewController.setDestination(FilterDialog.this.filterSettings.getDestination());
        filterViewController.setPriceRange(FilterDialog.this.filterSettings.getMaxPrice(), FilterDialog.this.filterSettings.getMinPrice());
        filterViewController.setStarRating(FilterDialog.this.filterSettings.getStarRating());
        filterViewController.setDistance(FilterDialog.this.filterSettings.getDistance());
        filterViewController.setGuestRating(FilterDialog.this.filterSettings.getGuestRating());
        filterViewController.setFreeCancellation(FilterDialog.this.filterSettings.isFreeCancellation());
        additionalChecksViewController.setPrepayment(FilterDialog.this.filterSettings.isPrepayment());
        additionalChecksViewController.setBreakfast(FilterDialog.this.filterSettings.isBreakfast());
        additionalChecksViewController.setParking(FilterDialog.this.filterSettings.isParking());
        additionalChecksViewController.setPets(FilterDialog.this.filterSettings.isPets());
        additionalChecksViewController.setNearby(FilterDialog.this.filterSettings.isNearby());
        additionalChecksViewController.setBrands(FilterDialog.this.filterSettings.getBrands());
        additionalChecksViewController.setCategories(FilterDialog.this.filterSettings.getCategories());
        additionalChecksViewController.setFeatures(FilterDialog.this.filterSettings.getFeatures());
    }

    /**
     * Either business tariff flag is enough to enable the Business Tariff sort row.
     */
    private boolean hasBusinessRate() {
        return hasBusinessTariff || hasBusinessGoldTariff;
    }

    /**
     * With no listener registered, the selection is dropped without error.
     */
    private void notifyOnFilterSelectedListener(final FilterSettings filterSettings, final SortingSettings sortingSettings) {
        if (this.onFilterSelectedListener != null) {
            onFilterSelectedListener.onFilterSelected(filterSettings, sortingSettings);
        }
    }

    /**
     * Defaults to HRS_RECOMMENDATION. It maps the selected row text back to a sort type only when
     * an activity is attached and the text is non-empty. If that lookup returns null, no type is
     * set and the new SortingSettings keeps whatever default it has.
     */
    private SortingSettings createSortingSettings() {
        final SortingSettings sortingSettings = new SortingSettings();
        SortingSettings.SortType sortType = SortingSettings.SortType.HRS_RECOMMENDATION;
        CharSequence localizedSortingName = (CharSequence) sortingSpinner.getSelectedItem();
        if (getActivity() != null && !TextUtils.isEmpty(localizedSortingName)) {
            sortType = SortingSettings.SortType.fromLocalizedString(getActivity(), localizedSortingName.toString());
        }
        if (sortType != null) {
            sortingSettings.setSortType(sortType);
        }
        return sortingSettings;
    }

    /**
     * Reads every value from the controllers rather than from the filterSettings field, so the
     * result matches what the views show at the moment OK is pressed.
     */
    private FilterSettings createFilterSettings() {
        final FilterSettings filterSettings = new FilterSettings();
        filterSettings.setDestination(filterViewController.getDestination());
        filterSettings.setStarRating(filterViewController.getStarRating());
        filterSettings.setDistance(filterViewController.getDistance());
        filterSettings.setMinPrice(filterViewController.getMinPrice());
        filterSettings.setMaxPrice(filterViewController.getMaxPrice());
        filterSettings.setGuestRating(filterViewController.getGuestRating());
        filterSettings.setFreeCancellation(filterViewController.isFreeCancellation());
        filterSettings.setBreakfast(additionalChecksViewController.isBreakfast());
        filterSettings.setParking(additionalChecksViewController.isParking());
        filterSettings.setPets(additionalChecksViewController.isPets());
        filterSettings.setNearby(additionalChecksViewController.isNearby());
        filterSettings.setPrepayment(additionalChecksViewController.isPrepayment());
        filterSettings.setBrands(additionalChecksViewController.getBrands());
        filterSettings.setCategories(additionalChecksViewController.getCategories());
        filterSettings.setFeatures(additionalChecksViewController.getFeatures());
        return filterSettings;
    }

    /**
     * Does nothing when the active-filter count has not changed since the last call. Otherwise it
     * expands the title when filters are active, collapses it with the given action when none are,
     * and updates the text. Example: a count going from 0 to 2 expands the title and shows the
     * plural text with "2"; going back to 0 calls collapse(1) on a user change.
     */
    private void refreshFilterDialogTitle(int action) { // 0 - init, 1 - add/remove filter
        if (customTitleView != null && filterSettings != null) {
            final int currentActiveFilterCount = filterSettings.countActiveFilters();

            if (currentActiveCount == currentActiveFilterCount) {
                return;
            }

            if (currentActiveFilterCount > 0) {
                if (customTitleView.isCollapsed()) {
                    customTitleView.expand();
                }
            } else if (!customTitleView.isCollapsed()) {
                customTitleView.collapse(action);
            }
            currentActiveCount = currentActiveFilterCount;
            setActiveFilterText(currentActiveCount);
        }
    }

    /**
     * Only a count of exactly 1 uses the singular text; every other count, including 0, goes into
     * the plural text as a number.
     */
    private void setActiveFilterText(final int activeFilterCount) {
        if (activeFilterCount == 1) {
            filterInfoText.setText(getString(R.string.Filter_Dialog_Reset_Text_sg));
        } else {
            filterInfoText.setText(getString(R.string.Filter_Dialog_Reset_Text_pl, Integer.toString(activeFilterCount)));
        }
    }

    /**
     * Each callback writes the new value into filterSettings and refreshes the title as a user
     * change (action 1), keeping the count in step with the views.
     */
    public class ChangeListener implements FilterViewsController.Listener, AdditionalChecksViewController.Listener {

        @Override
        public void onFilterTextChanged(final String text) {
            if (!text.equals(filterSettings.getDestination())) {
                if (filterSettings.getDestination() == null) {
                    filterSettings.setDestination(text);
                    refreshFilterDialogTitle(0);
                } else {
                    filterSettings.setDestination(text);
                    refreshFilterDialogTitle(1);
                }
            }
        }

        @Override
        public void onDistanceChanged(final double distance) {
            filterSettings.setDistance(distance);
            refreshFilterDialogTitle(1);
        }

        @Override
        public void onBreakfastChanged(final boolean on) {
            filterSettings.setBreakfast(on);
            refreshFilterDialogTitle(1);
        }

        @Override
        public void onPetsChanged(final boolean on) {
            filterSettings.setPets(on);
            refreshFilterDialogTitle(1);
        }

        @Override
        public void onPrepaymentChanged(final boolean on) {
            filterSettings.setPrepayment(on);
            refreshFilterDialogTitle(1);
        }

        @Override
        public void onParkingChanged(final boolean on) {
            filterSettings.setParking(on);
            refreshFilterDialogTitle(1);
        }

        @Override
        public void onNearbyChanged(final boolean on) {
            filterSettings.setNearby(on);
            refreshFilterDialogTitle(1);
        }

        @Override
        public void onCategoriesChanged(final Set<String> hotelCategories) {
            filterSettings.setCategories(hotelCategories);
            refreshFilterDialogTitle(1);
        }

        @Override
        public void onFeaturesChanged(final Set<String> features) {
            filterSettings.setFeatures(features);
            refreshFilterDialogTitle(1);
        }

        @Override
        public void onRangeChanged(final int maxValue, final int minValue) {
            filterSettings.setMaxPrice(maxValue);
            filterSettings.setMinPrice(minValue);
            refreshFilterDialogTitle(1);
        }

        @Override
        public void onFreeCancellationChanged(final boolean on) {
            filterSettings.setFreeCancellation(on);
            refreshFilterDialogTitle(1);
        }

        @Override
        public void onStarRatingChanged(final int starRating) {
            filterSettings.setStarRating(starRating);
            refreshFilterDialogTitle(1);
        }

        @Override
        public void onGuestRatingChanged(final double rating) {
            filterSettings.setGuestRating(rating);
            refreshFilterDialogTitle(1);
        }

        @Override
        public void onBrandsChanged(final Set<String> brands) {
            filterSettings.setBrands(brands);
            refreshFilterDialogTitle(1);
        }
    }

    /**
     * Receives the filter and sorting settings built when the positive button is pressed.
     */
    public interface OnFilterSelectedListener {
        void onFilterSelected(FilterSettings filter, SortingSettings settings);
    }

    /**
     * GONE removes the sort section from the layout entirely, so it takes no space when sorting is
     * not offered.
     */
    private void setSortLayoutVisibility(final boolean showSortLayout) {
        if (showSortLayout) {
            sortWrappingLayout.setVisibility(View.VISIBLE);
        } else {
            sortWrappingLayout.setVisibility(View.GONE);
        }
    }
}
