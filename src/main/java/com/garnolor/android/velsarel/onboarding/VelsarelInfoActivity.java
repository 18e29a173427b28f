/*
 * Shows the velsarel explanation as a one-page onboarding fragment, with the navigation and status
 * bars tinted on Lollipop and later. onCreate injects, sets the layout and a toolbar with an Up
 * button, then adds the fragment once. The nested fragment builds each page's content fragment and
 * sends a page-view event. Its skip and finish hooks send nothing.
 */
package com.garnolor.android.velsarel.onboarding;

import com.garnolor.android.R;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.velsarel.VelsarelAbstractOnBoardingFragment;
import com.garnolor.android.common.velsarel.VelsarelOnBoardingContentFragment;
import com.garnolor.android.common.onboarding.OnboardingPage;
import com.garnolor.android.common.tracking.TrackingConstants;

import java.util.ArrayList;

import unnamed.AppComponentProvider;
import unnamed.DrawableUtils;
import unnamed.TrackingManager;

/**
 * Single-page velsarel explanation screen. Completing the onboarding does nothing here, so the user
 * leaves with Up or back.
 */
public class VelsarelInfoActivity extends HrsBaseFragmentActivity implements VelsarelAbstractOnBoardingFragment.OnBoardingFinishedListener {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection happens before super.onCreate, so injected members are set before the base
        // class's own onCreate runs.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velsarel_info_activity);

        // setNavigationBarColor and setStatusBarColor exist only from API 21, so older devices
        // keep their default bar colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(DrawableUtils.getColor(VelsarelInfoActivity.this, R.color.velsarel_blue));
            getWindow().setStatusBarColor(DrawableUtils.getColor(VelsarelInfoActivity.this, R.color.velsarel_blue_dark));
        }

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

    private void addOnboardingFragment() {
        // After recreation the fragment manager restores the fragment under this tag. Pages, color
        // and state are therefore set only on a newly built instance, and the restored one is not
        // replaced.
        VelsarelAbstractOnBoardingFragment onboardingFragment = (VelsarelAbstractOnBoardingFragment) getSupportFragmentManager().findFragmentByTag("fragment_velsarel_info");
        if (onboardingFragment == null) {
            onboardingFragment = VelsarelInfoOnBoardingFragment.newInstance();
            onboardingFragment.setPages(createPages());

            int color = DrawableUtils.getColor(this, R.color.velsarel_blue);
            // The setter receives the color value resolved just above.
            onboardingFragment.setBackgroundColorResId(color);
            onboardingFragment.setOnboardingState("velsarel_info");

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container_info, onboardingFragment, "fragment_velsarel_info");
            transaction.commit();
        }
    }

    /**
     * Builds one page at position 0 with three description lines, which matches the single fixed
     * page name used in trackPageView.
     */
    private ArrayList<OnboardingPage> createPages() {
        final ArrayList<OnboardingPage> pages = new ArrayList<>();
        pages.add(new OnboardingPage.OnboardingPageBuilder().withMediaId(R.drawable.ic_velsarel_explanation_bell_white).
                withTitleId(R.string.velsarel_hrs).
                withDescriptionTextResIds(R.string.velsarel_explanation_line1text,
                        R.string.velsarel_explanation_line2text,
                        R.string.velsarel_explanation_line3text).
                withPagePosition(0).
                build());

        return pages;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        // Up goes through onBackPressed, so it behaves exactly like the system back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFinished(boolean finishOnComplete) {

    }

    public static class VelsarelInfoOnBoardingFragment extends VelsarelAbstractOnBoardingFragment {

        public static VelsarelInfoOnBoardingFragment newInstance() {
            return new VelsarelInfoOnBoardingFragment();
        }

        /**
         * This screen sends no skip or finish tracking.
         */
        @Override
        public void trackSkip() {

        }

        @Override
        public void trackFinish() {

        }

        @Override
        public void trackPageView() {
            TrackingManager trackingManager = TrackingManager.getInstance();
            // The event goes out only when tracking is enabled, with a fixed page name because
            // there is just one page.
            if (trackingManager.isEnabled()) {
                final TrackingConstants.PageViewEvent event = TrackingConstants.PageViewEvent.VELSAREL_PAGE_VIEW;
                final Bundle params = new Bundle();
                params.putString("velsarel_item_clicked_hierarchy", "booking process");
                params.putString("velsarel_item_clicked_page_name", "CO:Explanation Screen Info");
                TrackingManager.getInstance().trackEvent(event, params);
            }
        }

        @Override
        public Fragment createContentFragment(Bundle args) {
            // Each page's content comes from the args bundle the base fragment passes in.
            return VelsarelOnBoardingContentFragment.newInstance(args);
        }
    }
}
