/*
 * Walks the user through three velsarel explanation pages and, on completion, launches the
 * activation flow for a result. The activity holds the onboarding fragment, taken back by tag
 * after recreation, and offers back presses to it first. onResume closes the screen once the
 * session has a non-empty UUID. The nested fragment sends tracking for the start, the finish and
 * each page view, and builds page names from the current page index plus one.
 */
package com.garnolor.android.velsarel.onboarding;

import com.garnolor.android.R;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.velsarel.VelsarelAbstractOnBoardingFragment;
import com.garnolor.android.common.velsarel.VelsarelOnBoardingContentFragment;
import com.garnolor.android.common.onboarding.OnboardingPage;
import com.garnolor.android.common.tracking.TrackingConstants;

import java.util.ArrayList;

import unnamed.AppComponentProvider;
import unnamed.ConichiActivationBuilder;
import unnamed.DrawableUtils;
import unnamed.ListUtils;
import unnamed.TrackingManager;
import unnamed.ConichiTrackingDataProvider;
import unnamed.ConichiManager;

/**
 * Three-page velsarel onboarding. Completing it starts activation, and a result code of 7 from
 * activation is handed back to the caller.
 */
public class VelsarelOnboardingActivity extends HrsBaseFragmentActivity
        implements VelsarelAbstractOnBoardingFragment.OnBoardingFinishedListener {

    /**
     * onResume tolerates this being null, while onFinished hands it straight to the activation
     * builder.
     */
    public ConichiManager userSession;

    /**
     * Set in addOnboardingFragment, either to the restored instance or to a new one. onBackPressed
     * and the Up handler dereference it, so it must be set before they run.
     */
    private VelsarelOnboardingFragment onboardingFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate, the same order as the info screen.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velsarel_onboarding_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        addOnboardingFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each link of the chain is checked, so a missing manager, a missing session or a UUID
        // that ListUtils.isNullOrEmpty rejects keeps the screen open. Once the session carries a
        // UUID, coming back to this activity closes it at once.
        if (userSession != null && userSession.getSession() != null && !ListUtils.isNullOrEmpty(userSession.getSession().getUUID())) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at back. Only when it returns false does the activity
        // run the normal back handling.
        if (!onboardingFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void addOnboardingFragment() {
        // After recreation the fragment comes back under this tag. Pages, color, button label and
        // state are then set only on a new instance, so the restored one keeps its own.
        onboardingFragment = (VelsarelOnboardingFragment)
                getSupportFragmentManager().findFragmentByTag("fragment_welcome_velsarel");

        if (onboardingFragment == null) {
            onboardingFragment = VelsarelOnboardingFragment.newInstance();
            onboardingFragment.setPages(createPages());

            int color = DrawableUtils.getColor(this, R.color.velsarel_blue);
            onboardingFragment.setBackgroundColorResId(color);
            // This onboarding sets a finish button label, which the info screen does not.
            onboardingFragment.addFinishedActionButtonTextResId(R.string.velsarel_onboarding_button_title);
            onboardingFragment.setOnboardingState("onboarding_velsarel");

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, onboardingFragment, "fragment_welcome_velsarel");
            transaction.commit();
        }
    }

    /**
     * Builds pages at positions 0, 1 and 2. trackPageView names pages only for these three
     * indices, so a new page also needs a matching case there.
     */
    private ArrayList<OnboardingPage> createPages() {
        final ArrayList<OnboardingPage> pages = new ArrayList<>();
        pages.add(new OnboardingPage.OnboardingPageBuilder().withMediaId(R.drawable.ic_velsarel_explanation_time).
                withTitleId(R.string.velsarel_onboarding_line1headline).
                withDescriptionTextResIds(R.string.velsarel_onboarding_line1text).
                withPagePosition(0).
                build());
        pages.add(new OnboardingPage.OnboardingPageBuilder().withMediaId(R.drawable.ic_velsarel_explanation_preferences).
                withTitleId(R.string.velsarel_onboarding_line2headline).
                withDescriptionTextResIds(R.string.velsarel_onboarding_line2text).
                withPagePosition(1).
                build());
        pages.add(new OnboardingPage.OnboardingPageBuilder().withMediaId(R.drawable.ic_velsarel_explanation_bell_white).
                withTitleId(R.string.velsarel_hrs).
                withDescriptionTextResIds(R.string.velsarel_onboarding_line3text).
                withPagePosition(2).
                build());

        return pages;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up records a back action and finishes directly, unlike the system back key, which
            // the fragment may consume first.
            onboardingFragment.trackBack();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFinished(boolean finishOnComplete) {
        // When true, activation starts for a result with request code 105 and receives the
        // caller's extra_pass_through bundle. This activity stays open so the result can return
        // here. When false, onboarding just closes.
        if (finishOnComplete) {
            new ConichiActivationBuilder(this, userSession)
                    .setMode(0)
                    .setFinishOnComplete(true)
                    .setPassThroughData(getIntent().getBundleExtra("extra_pass_through"))
                    .startForResult(this, true, 105);
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only result code 7 is acted on, whatever the request code. It is passed on as this
        // activity's own result before finishing, and any other code leaves onboarding open.
        if (resultCode == 7) {
            setResult(7);
            finish();
        }
    }

    public static class VelsarelOnboardingFragment extends VelsarelAbstractOnBoardingFragment {

        /**
         * Used in trackFinish with no null check, so it must be set before the finish is tracked.
         */
        public ConichiTrackingDataProvider trackingParameters;

        public static VelsarelOnboardingFragment newInstance() {
            return new VelsarelOnboardingFragment();
        }

        @Override
        public void onViewCreated(final View view, final Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Skipped on restore, so a rotation does not log the start event a second time.
            if (savedInstanceState == null) {
                final TrackingConstants.Event event = TrackingConstants.Event.VELSAREL_ON_BOARDING_STARTED;
                TrackingManager.getInstance().trackEvent(event, new Bundle());
            }
        }

        @Override
        public void trackSkip() {

        }

        @Override
        public void trackFinish() {
            TrackingManager trackingManager = TrackingManager.getInstance();
            // Both events are sent only when tracking is enabled. The page name adds one to the
            // zero-based index, so finishing on index 2 reports "CO:Explanation Screen 3".
            if (trackingManager.isEnabled()) {
                final TrackingConstants.Event event = TrackingConstants.Event.VELSAREL_ITEM_CLICKED;
                final Bundle params = trackingParameters.createTrackingData();
                params.putString("velsarel_item_clicked_hierarchy", "booking process");
                params.putString("velsarel_item_clicked_page_name", "CO:Explanation Screen " + (boardingPresentationModel.getCurrentPage() + 1));
                params.putString("velsarel_item_clicked_object", "CO:SmartHotel Activation - Start");
                params.putString("velsarel_item_clicked_position", "0");
                params.putString("velsarel_item_clicked_info", "Click on Start Button");
                TrackingManager.getInstance().trackEvent(event, params);

                final TrackingConstants.Event eventFinished = TrackingConstants.Event.VELSAREL_ON_BOARDING_FINISHED;
                TrackingManager.getInstance().trackEvent(eventFinished, new Bundle());
            }
        }

        @Override
        public void trackPageView() {
            TrackingManager trackingManager = TrackingManager.getInstance();
            // trackPage runs regardless of the tracking flag. Only the event below checks
            // isEnabled. Positions outside 0 to 2 send no page name.
            switch (boardingPresentationModel.getCurrentPage()) {
                case 0:
                    TrackingManager.getInstance().trackPage("Velsarel Explanation 1: Mobile Checkin", getActivity());
                    break;
                case 1:
                    TrackingManager.getInstance().trackPage("Velsarel Explanation 2: Wishes", getActivity());
                    break;
                case 2:
                    TrackingManager.getInstance().trackPage("Velsarel Explanation 3: Smarthotel", getActivity());
                    break;
                default:
                    break;
            }
            if (trackingManager.isEnabled()) {
                final TrackingConstants.PageViewEvent event = TrackingConstants.PageViewEvent.VELSAREL_PAGE_VIEW;
                final Bundle params = new Bundle();
                params.putString("velsarel_item_clicked_hierarchy", "booking process");
                // Uses the same one-based numbering as trackFinish, so index 0 reports
                // "CO:Explanation Screen 1".
                params.putString("velsarel_item_clicked_page_name", "CO:Explanation Screen " + (boardingPresentationModel.getCurrentPage() + 1));
                TrackingManager.getInstance().trackEvent(event, params);
            }
        }

        @Override
        public Fragment createContentFragment(final Bundle args) {
            return VelsarelOnBoardingContentFragment.newInstance(args);
        }
    }
}
