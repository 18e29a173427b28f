/*
 * Runs a tabbed preference wizard. A ViewPager shows one VelsarelCategoryPreferencesFragment per
 * page, and the page count and titles come from the presentation model. A loader started in
 * onCreate fetches category preferences, but only flips the model's loaded flag. Taps on single
 * preferences arrive through onVelsarelUserPreferenceClick and are collected in the model. Saving
 * runs the select-preferences use case behind a progress dialog; handleSelectPreferencesResult
 * then either navigates by flow state or shows an error. Page views, swipes or next steps, taps,
 * skip, save and back each send a tracking event through velsarelTrackingHelper.
 */
package com.garnolor.android.velsarel.preferences;

import com.garnolor.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.velsarel.model.VelsarelPreference;
import com.garnolor.android.velsarel.model.VelsarelResponseStatus;
import com.garnolor.android.velsarel.payment.VelsarelCreditCardsOverviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ConichiManager;
import unnamed.PreferenceSelectedCallback;
import unnamed.ConichiPreferencesLoader;
import unnamed.ConichiSelectPreferences;
import unnamed.ConichiTrackingHelper;
import unnamed.Dispatcher;
import unnamed.ConichiErrorHandler;
import unnamed.ActivityNavigator;
import unnamed.ListUtils;
import unnamed.PropertyBinding;
import unnamed.PropertyChangeNotifier;
import unnamed.ConichiResult;
import unnamed.StringUtils;
import unnamed.TrackingManager;
import unnamed.UseCaseExecutor;

public class VelsarelPreferencesFragment extends BasicFragmentWithPresentationModel<VelsarelPreferencesFragmentPresentationModel> implements LoaderManager.LoaderCallbacks<ConichiResult<HashMap<Integer, VelsarelCategoryPreferences>, VelsarelManagerException>>, ViewPager.OnPageChangeListener, SimpleDialogFragment.ButtonClickListener, VelsarelPreferencesFragmentPresentationModel.ViewCallbacks, PreferenceSelectedCallback {
    private static final String ARGS_KEY_VELSAREL_FLOW_STATE = "args_key_velsarel_flow_state";

    public static final String TAG = "VelsarelPreferencesFragment";

    private static final int TARGET_FRAGMENT_REQUEST_CODE = 1970;
    private static final int VELSAREL_PREFERENCES_LOADER_ID = 10;

    private static final String PROGRESS_DIALOG_FRAGMENT_TAG = "progressDialogTag";
    private static final String EXPLANATION_INFO_DIALOG_TAG = "explanationDialogTag";

    private ViewPager viewPager;

    /**
     * Set to 1 by selectNextPage just before a button-driven page change, and reset to 0 in
     * onPageSelected after the change has been tracked. A swipe therefore reports 0. If
     * setCurrentItem selects no new page, the value stays 1 until the next selection.
     */
    private int viewPagerScrollTrigger = 0;

    public ConichiManager velsarelManager;
    public UseCaseExecutor.Builder useCaseExecutorBuilder;
    public ConichiSelectPreferences velsarelSelectPreferences;
    public ConichiTrackingHelper velsarelTrackingHelper;
    private UseCaseExecutor useCaseExecutor;

    @Override
    public void onAttach(Context context) {
        // inject runs first, because the next lines read useCaseExecutorBuilder and
        // velsarelSelectPreferences.
        inject();
        super.onAttach(context);

        VelsarelPreferencesFragment that = this;
        // Built on every attach. Results of velsarelSelectPreferences come back through
        // handleSelectPreferencesResult.
        useCaseExecutor = useCaseExecutorBuilder.addUseCase(velsarelSelectPreferences, result -> that.handleSelectPreferencesResult(result)).build(this);
    }

    public static VelsarelPreferencesFragment newInstance(int velsarelFlowState) {
        VelsarelPreferencesFragment velsarelPreferencesFragment = new VelsarelPreferencesFragment();

        Bundle args = new Bundle();
        args.putInt(ARGS_KEY_VELSAREL_FLOW_STATE, velsarelFlowState);
        velsarelPreferencesFragment.setArguments(args);
        return velsarelPreferencesFragment;
    }

    @Override
    protected VelsarelPreferencesFragmentPresentationModel createPresentationModel() {
        VelsarelPreferencesFragmentPresentationModel presentationModel = new VelsarelPreferencesFragmentPresentationModel();

        // Without arguments the model's flow state is never set here.
        if (getArguments() != null)
            presentationModel.setVelsarelFlowState(getArguments().getInt(ARGS_KEY_VELSAREL_FLOW_STATE, 0));

        return presentationModel;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.velsarel_preferences_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same binder is handed to the presentation model as its property listener at the end
        // of bindViewsToModel, so model changes reach the bound button.
        bindViewsToModel(view, new PropertyBinding.PropertyBinder());

        initTabsAndPager(view);

        // savedInstanceState is null only on first creation, so the initial page view is not
        // tracked again after a configuration change.
        if (savedInstanceState == null) {
            trackVelsarelCategoryPageView(presentationModel.getVelsarelFlowState(), presentationModel.getPageType());
        }

        // Runs after the bindings and the pager exist, so the model refreshes with views already
        // wired.
        presentationModel.setValue(this);
        presentationModel.refresh();
    }

    @Override
    public void bindViewsToModel(View view, PropertyBinding.PropertyBinder bindings) {
        final Button continueButton = (Button) view.findViewById(R.id.continueAndSaveButton);
        PropertyChangeNotifier.bindClick(continueButton, () -> presentationModel.onContinueClicked());
        PropertyChangeNotifier.bindText(continueButton, "property_continue_and_save_button_text", () -> getString(presentationModel.getContinueButtonText()), bindings);
        PropertyChangeNotifier.bindProperty(continueButton,
                "PROPERTY_DATA_IS_LOADED",
                new PropertyChangeNotifier.Getter<Boolean>() {
                    @Override
                    public Boolean get() {
                        return presentationModel.isDataLoaded();
                    }
                }, bindings);
        presentationModel.setPropertyListener(bindings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Starts loader 10 with null args; onCreateLoader builds the loader and onLoadFinished
        // receives its result.
        ConichiPreferencesLoader.initLoader(getActivity(), VELSAREL_PREFERENCES_LOADER_ID, null, this);
    }

    private void initTabsAndPager(View rootView) {
        final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.velsarel_preferences_tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.velsarel_preferences_viewpager);
        // If the layout has no pager, neither the adapter nor the tabs are set up.
        if (null == viewPager) {
            return;
        }
        // Passes this fragment as the target that each page fragment receives in getItem.
        viewPager.setAdapter(new VelsarelPagerAdapter(this, getFragmentManager(), getResources(), presentationModel));
        viewPager.addOnPageChangeListener(this);

        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Tracked before setCurrentPagePosition, so the event carries the page type the model held
        // before this selection. The trigger is still the value set by selectNextPage, or 0 for a
        // swipe.
        trackNextButtonOrSwipeEvent(presentationModel.getVelsarelFlowState(), presentationModel.getPageType());

        presentationModel.setCurrentPagePosition(position);
        viewPagerScrollTrigger = 0;
        // Tracks the page view after the model has the new position.
        trackVelsarelCategoryPageView(presentationModel.getVelsarelFlowState(), presentationModel.getPageType());
    }

    private void trackNextButtonOrSwipeEvent(int velsarelFlowState, int pageType) {
        String pageName = getTrackingPageName(pageType);
        // getSelectionCount and getScrollTrackingLabel both receive the trigger, so a button step
        // and a swipe are reported differently.
        velsarelTrackingHelper.trackEvent(velsarelTrackingHelper.getFlowName(velsarelFlowState), pageName, velsarelTrackingHelper.getSectionName(pageType), String.valueOf(velsarelTrackingHelper.getSelectionCount(viewPagerScrollTrigger, velsarelManager)), velsarelTrackingHelper.getScrollTrackingLabel(pageType, viewPagerScrollTrigger));
    }

    private void trackVelsarelCategoryPageView(int flowState, int pageType) {
        velsarelTrackingHelper.trackPageView(velsarelTrackingHelper.getFlowName(flowState), getTrackingPageName(pageType));
        // pageType 0 maps to the Room screen name; any other value maps to Eating and Drinking.
        String name = pageType == 0 ? "Velsarel Preferences Room" : "Velsarel Preferences Eating and Drinking";
        velsarelTrackingHelper.trackScreen(name, getActivity());
    }

    @Override
    public Loader<ConichiResult<HashMap<Integer, VelsarelCategoryPreferences>, VelsarelManagerException>> onCreateLoader(int id, Bundle args) {
        // Passes the application context, so the loader holds no reference to the activity.
        return new ConichiPreferencesLoader(args, getContext().getApplicationContext(), velsarelManager);
    }

    @Override
    public void onLoadFinished(Loader<ConichiResult<HashMap<Integer, VelsarelCategoryPreferences>, VelsarelManagerException>> loader, ConichiResult<HashMap<Integer, VelsarelCategoryPreferences>, VelsarelManagerException> result) {
        // The loaded result itself is not read here; only the data-loaded flag changes, which the
        // continue button binding observes.
        presentationModel.setDataLoaded();
    }

    @Override
    public void onLoaderReset(Loader<ConichiResult<HashMap<Integer, VelsarelCategoryPreferences>, VelsarelManagerException>> loader) {
    }

    @Override
    public void onVelsarelUserPreferenceClick(int position, int categoryIndex, VelsarelPreference selectedPreference) {
        // The preference is passed to the model first, and tracking reads isSelected afterwards.
        presentationModel.addSelectedPreference(selectedPreference);
        trackSingleVelsarelPreferenceClick(presentationModel.getVelsarelFlowState(), position, categoryIndex, selectedPreference);
    }

    private void trackSingleVelsarelPreferenceClick(int velsarelFlowState, int position, int categoryIndex, VelsarelPreference selectedPreference) {
        String pageName = getTrackingPageName(position);
        // The value is categoryIndex plus 4, so categoryIndex 2 gives "6". The label is the
        // formatted id plus ": on" or ": off", depending on isSelected.
        velsarelTrackingHelper.trackEvent(velsarelTrackingHelper.getFlowName(velsarelFlowState), pageName, velsarelTrackingHelper.getSectionName(position), String.valueOf(categoryIndex + 3 + 1), ListUtils.formatName(selectedPreference.getId()) + (selectedPreference.isSelected() ? ": on" : ": off"));
    }

    /**
     * Position 0 gives "MH:Preferences Room" and 1 gives "MH:Preferences Eating and Drinking". Any
     * other value falls through the switch and gives just "MH:".
     */
    private String getTrackingPageName(int position) {
        StringBuilder stringBuilder = new StringBuilder();
        String privateLabel = "MH:";
        stringBuilder.append(privateLabel);

        switch (position) {
            case 0:
                stringBuilder.append("Preferences Room");
                break;

            case 1:
                stringBuilder.append("Preferences Eating and Drinking");
                break;
        }

        return stringBuilder.toString();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The handling is deferred through Dispatcher.post, so this method always returns false to
        // the caller, whatever the posted block decides.
        Dispatcher.post(() -> {
            if (item.getItemId() == R.id.skip) {
                trackClick("Skip");

                // Flow state 1 continues to the credit card overview with request 452. Any other
                // flow state closes the activity with RESULT_OK.
                if (presentationModel.getVelsarelFlowState() == 1) {
                    Intent intent = VelsarelCreditCardsOverviewActivity.createIntent(getActivity(), true);
                    ActivityNavigator.startActivityForResult(VelsarelPreferencesFragment.this, intent, 452);
                } else {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                return true;
            }
            return super.onOptionsItemSelected(item);
        });

        return false;
    }

    @Override
    public void performSaveAndContinueWithOnboarding() {
        // The dialog is shown before the use case starts. handleSelectPreferencesResult hides it
        // on both success and failure.
        showProgressDialog();
        useCaseExecutor.execute(velsarelSelectPreferences, presentationModel.getSelectedVelsarelPreferences());
        // Tracked as soon as the save is started, not after it succeeds.
        trackSaveClick();
    }

    private void handleSelectPreferencesResult(ConichiResult<List<VelsarelResponseStatus>, VelsarelManagerException> result) {
        // Hidden first, so the dialog is gone before saveSuccess navigates or saveFailed shows an
        // error.
        hideProgressDialog();

        VelsarelPreferencesFragment that = this;
        result.handle(velsarelResponseStatuses -> {
            that.saveSuccess();
            that.trackSavePreferences();
        }, velsarelManagerException -> saveFailed(velsarelManagerException));
    }

    private void showProgressDialog() {
        // An existing dialog under the same tag is reused instead of building a new one.
        SimpleProgressDialogFragment progressDialog = (SimpleProgressDialogFragment) getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
        if (progressDialog == null) {
            progressDialog = new SimpleProgressDialogFragment.Builder()
                    .setMessage(getString(R.string.ModalActivityIndicator_Loading)).build();
        }
        progressDialog.show(getFragmentManager(), PROGRESS_DIALOG_FRAGMENT_TAG);
    }

    private void hideProgressDialog() {
        SimpleProgressDialogFragment progressDialog = (SimpleProgressDialogFragment) getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void selectNextPage() {
        viewPagerScrollTrigger = 1;
        // Asks for the next page. At the last page ViewPager keeps the current item, and then
        // onPageSelected does not run.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    @Override
    public void finishVelsarelPreferencesInfo() {
        SimpleDialogFragment dialog = (SimpleDialogFragment) getFragmentManager().findFragmentByTag(EXPLANATION_INFO_DIALOG_TAG);
        // A dialog that is present but not visible is left in place.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showVelsarelPreferencesInfo() {
        Fragment fragment = getFragmentManager().findFragmentByTag(EXPLANATION_INFO_DIALOG_TAG);
        // The explanation dialog is built only when none exists under its tag, so repeated calls
        // neither stack dialogs nor repeat the screen tracking.
        if (fragment == null) {
            velsarelTrackingHelper.trackScreen("Velsarel Introduction", getActivity());
            SimpleDialogFragment dialog = new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.velsarel_preferences_info_dialog_headline))
                    .setMessage(getString(R.string.velsarel_preferences_info_dialog_subhead))
                    .setPositiveButtonText(getString(R.string.Dialog_okButton)).build();
            dialog.setTargetFragment(this, 0);
            // With cancel disabled, the OK button is the way to close the dialog. Its click
            // reaches onPositiveButtonClick through the target fragment set above.
            dialog.setCancelable(false);
            dialog.show(getActivity().getSupportFragmentManager(), EXPLANATION_INFO_DIALOG_TAG);
        }
    }

    private void trackSavePreferences() {
        try {
            // Key 0 holds room preferences and key 1 holds food preferences. A missing key or any
            // other exception is printed, and the event is not sent.
            HashMap<Integer, VelsarelCategoryPreferences> velsarelCategoryPreferencesHashMap = velsarelManager.getCategoryPreferences();

            ArrayList<String> selectedRoomPrefs = new ArrayList<>();
            ArrayList<String> selectedFoodPrefs = new ArrayList<>();

            for (String id : velsarelCategoryPreferencesHashMap.get(0).getPreferences().keySet()) {
                VelsarelPreference velsarelPreference = velsarelCategoryPreferencesHashMap.get(0).getPreferences().get(id);
                if (velsarelPreference.isSelected()) {
                    selectedRoomPrefs.add(velsarelPreference.getId());
                }
            }

            for (String id : velsarelCategoryPreferencesHashMap.get(1).getPreferences().keySet()) {
                VelsarelPreference velsarelPreference = velsarelCategoryPreferencesHashMap.get(1).getPreferences().get(id);
                if (velsarelPreference.isSelected()) {
                    selectedFoodPrefs.add(velsarelPreference.getId());
                }
            }

            Bundle extras = new Bundle();
            // Ids are joined in HashMap key order, so the order in the event does not follow the
            // order the entries were added.
            extras.putString("velsarel_preferences_food", StringUtils.join(selectedFoodPrefs));
            extras.putString("velsarel_preferences_room", StringUtils.join(selectedRoomPrefs));
            TrackingManager.getInstance().trackEvent(TrackingConstants.Event.VELSAREL_PREFERENCES, extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackClick(final String label) {
        velsarelTrackingHelper.trackClickEvent(velsarelTrackingHelper.getFlowName(presentationModel.getVelsarelFlowState()), getTrackingPageName(presentationModel.getPageType()), label);
    }

    private void trackSaveClick() {
        // 20 is kept when the manager call or the map lookup throws. The reported value adds 3, so
        // 20 entries give "23".
        int selectedFoodPreferences = 20;
        try {
            //Its 20 for the screen 2.

            HashMap<Integer, VelsarelCategoryPreferences> velsarelCategoryPreferencesHashMap = velsarelManager.getCategoryPreferences();
            selectedFoodPreferences = velsarelCategoryPreferencesHashMap.get(1).getPreferences().size();

        } catch (Exception exception) {
        }

        // Uses the model's current page type, so the event names the page showing when save is
        // pressed.
        velsarelTrackingHelper.trackEvent(velsarelTrackingHelper.getFlowName(presentationModel.getVelsarelFlowState()), getTrackingPageName(presentationModel.getPageType()), velsarelTrackingHelper.getSectionName(presentationModel.getPageType()), String.valueOf(selectedFoodPreferences + 3), "Save and continue");
    }

    public void trackBackClick() {
        velsarelTrackingHelper.trackEvent(velsarelTrackingHelper.getFlowName(presentationModel.getVelsarelFlowState()), getTrackingPageName(presentationModel.getPageType()), velsarelTrackingHelper.getSectionName(presentationModel.getPageType()), String.valueOf(1), "Cancel");
    }

    private void saveFailed(VelsarelManagerException error) {
        // Shows the account save-failure text, with the exception passed to ConichiErrorHandler.
        ConichiErrorHandler.showError(getActivity(), error, getString(R.string.MyHRS_Account_Edit_Save_Failure), true);
    }

    private void saveSuccess() {
        if (presentationModel != null) {
            // Flow state 1 opens the credit card overview from the activity with request 452, and
            // the activity's onActivityResult finishes on OK. Flow state 2 closes with RESULT_OK.
            // Other values, or a null model, close with the activity's exit transition.
            switch (presentationModel.getVelsarelFlowState()) {
                case 1:
                    Intent intent = VelsarelCreditCardsOverviewActivity.createIntent(getActivity(), true);
                    ActivityNavigator.startActivityForResult(getActivity(), intent, 452);
                    break;

                case 2:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;

                default:
                    ActivityCompat.finishAfterTransition(getActivity());
                    break;
            }
        } else {
            ActivityCompat.finishAfterTransition(getActivity());
        }
    }

    /**
     * Cancel is tracked on every back press. It returns true when the activity should handle back
     * itself: on the first page or with no model. Otherwise it moves the pager back one page and
     * returns false.
     */
    public boolean onBackPressed() {
        trackBackClick();
        if (presentationModel != null) {
            if (presentationModel.isFirstPage()) {
                return true;
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                return false;
            }
        }

        return true;
    }

    @Override
    public void onPositiveButtonClick(SimpleDialogFragment dialog) {
        // The model records that the explanation was seen; this is how the dialog's single button
        // ends the explanation.
        presentationModel.setHasSeenExplanation(true);
    }

    @Override
    public void onNegativeButtonClick(SimpleDialogFragment dialog) {
    }

    /**
     * Creates one VelsarelCategoryPreferencesFragment per position, and takes the page count and
     * tab titles from the shared presentation model. FragmentPagerAdapter calls getItem only when
     * it holds no fragment for that position yet.
     */
    static class VelsarelPagerAdapter extends FragmentPagerAdapter {
        private Resources resources;
        private VelsarelPreferencesFragmentPresentationModel presentationModel;
        private Fragment targetFragment;

        public VelsarelPagerAdapter(Fragment targetFragment, FragmentManager fragmentManager, Resources resources, VelsarelPreferencesFragmentPresentationModel presentationModel) {
            super(fragmentManager);
            this.resources = resources;
            this.presentationModel = presentationModel;
            this.targetFragment = targetFragment;
        }

        @Override
        public Fragment getItem(int position) {
            VelsarelCategoryPreferencesFragment fragment = createCategoryFragment(position);
            // Each page targets the hosting fragment with request code 1970.
            fragment.setTargetFragment(targetFragment, TARGET_FRAGMENT_REQUEST_CODE);
            return fragment;
        }

        @Override
        public int getCount() {
            return presentationModel.getPageCount();
        }

        private VelsarelCategoryPreferencesFragment createCategoryFragment(int position) {
            return VelsarelCategoryPreferencesFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The model supplies a string resource id for the position, and it is resolved here
            // with the Resources passed in.
            return resources.getString(presentationModel.getPageTitle(position));
        }
    }
}
