/*
 * Bottom sheet that edits search and filter settings on a local parameters object and copies the
 * result into the shared search-mask state in onPositiveButtonClicked. When its view is created,
 * it takes the local parameters from saved state or builds them from the shared ones. It then
 * binds the filter views and fills them either from saved state or from the shared filter
 * settings. Last, it initializes the search-mask inputs against the local parameters. Saving state
 * stores both the local parameters and the filter views' state, so recreation keeps edits that
 * have not been confirmed yet.
 */
package com.garnolor.android.search.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.R;
import com.garnolor.android.common.components.bottomsheet.CustomBottomSheetDialogFragment;
import com.garnolor.android.common.components.bottomsheet.SimpleBottomSheetDialogFragment;
import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.search.SearchParameter;

import unnamed.AppComponentProvider;
import unnamed.PushRegistrar;
import unnamed.DistanceFormatter;
import unnamed.FilterViewsController;
import unnamed.SearchMaskInitializer;
import unnamed.SearchParameterMapper;
import unnamed.SharedSearchMaskParameters;

public final class SearchMaskFilterBottomSheetDialogFragment extends CustomBottomSheetDialogFragment {

    private static final String KEY_LOCAL_SEARCH_PARAMS = "KEY_LOCAL_SEARCH_PARAMS";

    /**
     * Must be set, through injection or the setter, before the view is built, because the filter
     * controller receives it at construction.
     */
    public DistanceFormatter distanceHelper;

    public SharedSearchMaskParameters sharedSearchMaskParameters;

    /**
     * Working parameters the sheet edits. They are published to the shared state only on confirm.
     */
    public SearchParameter searchParameters;
    public FilterViewsController filterViewController;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_search_mask_filter, container);

        filterViewController = new FilterViewsController(requireContext(), distanceHelper);
        // Saved local parameters win, so edits made before recreation are not lost.
        searchParameters = savedInstanceState != null
                ? savedInstanceState.getParcelable(KEY_LOCAL_SEARCH_PARAMS)
                : null;

        // if there are no local parameters yet, derive them from the shared ones
        if (searchParameters == null) {
            // Built through the mapper from the shared parameters rather than used directly.
            searchParameters = SearchParameterMapper.map(sharedSearchMaskParameters.getSearchParameter());
        }

        filterViewController.bindViews(v);
        // The destination field is hidden in this sheet.
        filterViewController.setDestinationVisible(false);
        // Restored view state takes priority over the shared settings, so unconfirmed filter
        // changes survive recreation.
        if (savedInstanceState != null) {
            filterViewController.restoreInstanceState(savedInstanceState);
        } else {
            filterViewController.applySettings(sharedSearchMaskParameters.getFilterSettings());
        }
        // Runs only after the parameters are settled and the views bound, so the initializer
        // receives the final local parameters.
        new SearchMaskInitializer(
                getActivity(),
                getFragmentManager(),
                searchParameters,
                v).initialize();

        return v;
    }

    @Override
    public void onAttach(Context context) {
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
    }

    /**
     * The suppression reflects the assumption that getFilterSettings returns a non-null object
     * here.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onPositiveButtonClicked() {
        // Publishes the local parameters first, then copies each filter value from the views into
        // the shared filter settings object in place.
        sharedSearchMaskParameters.setSearchParameter(searchParameters);
        FilterSettings filterSettings = sharedSearchMaskParameters.getFilterSettings();
        filterSettings.setGuestRating(filterViewController.getGuestRating());
        filterSettings.setStarRating(filterViewController.getStarRating());
        filterSettings.setDistance(filterViewController.getDistance());
        filterSettings.setMinPrice(filterViewController.getMinPrice());
        filterSettings.setMaxPrice(filterViewController.getMaxPrice());
        filterSettings.setBrands(filterViewController.getBrands());

        // The base class decides the return value, after the shared state has been updated.
        return super.onPositiveButtonClicked();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored next to the controller's own state, so onCreateCustomView can restore both
        // together.
        outState.putParcelable(KEY_LOCAL_SEARCH_PARAMS, searchParameters);
        filterViewController.saveInstanceState(outState);
    }

    public final DistanceFormatter getDistanceHelper() {
        return distanceHelper;
    }

    public final void setDistanceHelper(DistanceFormatter distanceHelper) {
        this.distanceHelper = distanceHelper;
    }

    public final SharedSearchMaskParameters getSharedSearchMaskParameters() {
        return sharedSearchMaskParameters;
    }

    public final void setSharedSearchMaskParameters(SharedSearchMaskParameters sharedSearchMaskParameters) {
        this.sharedSearchMaskParameters = sharedSearchMaskParameters;
    }

    @Override
    public void onPostCreateCustomView(View dialogBaseView) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builder whose createFragment returns a fresh instance. Configuration comes from the abstract
     * builder it extends.
     */
    public static final class Builder extends SimpleBottomSheetDialogFragment.AbstractBuilder<SearchMaskFilterBottomSheetDialogFragment, Builder> {
        @Override
        public SearchMaskFilterBottomSheetDialogFragment createFragment() {
            return new SearchMaskFilterBottomSheetDialogFragment();
        }
    }

}
