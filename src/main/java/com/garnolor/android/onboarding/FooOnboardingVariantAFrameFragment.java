/*
 * Shows the onboarding pages in a swipeable pager with a page indicator and reports each page the
 * user reaches as a page view of variant A. The page list is built here, stored in the
 * presentation model, and handed to an adapter that creates one content fragment per page. When
 * the pager selects a page, the position goes to the model, which records it. The model calls back
 * into trackOnboardingPageView only when the page actually changed. The first page is tracked in
 * onCreate instead, and only on a fresh start.
 */
package com.garnolor.android.onboarding;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.garnolor.android.common.onboarding.OnBoardingHelper;
import com.garnolor.android.common.onboarding.OnboardingPage;
import com.garnolor.android.common.widget.IndicatorRoundView;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PropertyBinding;
import unnamed.R;

public final class FooOnboardingVariantAFrameFragment extends FooOnboardingFragment<FooOnboardingVariantAFramePresentationModel> implements ViewPager.OnPageChangeListener, FooOnboardingVariantAFramePresentationModel.PageListener {
    public static final Companion Companion = new Companion(null);

    @Override
    protected FooOnboardingVariantAFramePresentationModel createPresentationModel() {
        return new FooOnboardingVariantAFramePresentationModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment has a saved state, so page 0 is not tracked again after recreation.
        if (savedInstanceState == null) {
            getOnboardingTracker().trackPageView(0, (Activity) this.getActivity(), OnBoardingHelper.ABVariantType.A);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Must run before initViewPager, which reads the page list and throws if it is still null.
        this.initPresentationModel();
        this.initViewPager();
        this.initPageIndicator();
        this.bindViewsToModel(view, new PropertyBinding.PropertyBinder());
    }

    @Override
    public void bindViewsToModel(View view, PropertyBinding.PropertyBinder onPropertyChangedListener) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(onPropertyChangedListener, "onPropertyChangedListener");
        super.bindViewsToModel(view, onPropertyChangedListener);
        // refresh pushes the model's current values, such as the page indicator position, into the
        // bound views.
        onPropertyChangedListener.refresh();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions match the pagePosition values 0 to 2 of the built list.
        presentationModel.setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void trackOnboardingPageView(int position) {
        // Called by the model only when the selected page differs from the previous one.
        getOnboardingTracker().trackPageView(position, (Activity) this.getActivity(), OnBoardingHelper.ABVariantType.A);
    }

    private final void initPresentationModel() {
        // The fragment is the model's PageListener, so page changes come back here.
        presentationModel.setListener(this);
        // A new list is built and set each time the view is created.
        presentationModel.setPageList(this.createOnboardingContentsList());
    }

    private final void initViewPager() {
        ViewPager pager = (ViewPager) this.getView().findViewById(R.id.onboardingViewpager);
        Intrinsics.checkExpressionValueIsNotNull(pager, "onboardingViewpager");
        // The child fragment manager keeps the page fragments nested inside this fragment rather
        // than in the activity.
        FragmentManager fm = this.getChildFragmentManager();
        if (fm == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(fm, "this.fragmentManager!!");
        FooOnboardingVariantAFramePresentationModel model = presentationModel;
        ArrayList<OnboardingPage> pageList = model.getPageList();
        if (pageList == null) {
            Intrinsics.throwNpe();
        }

        PageAdapter adapter = new PageAdapter(fm, pageList);
        pager.setAdapter(adapter);
        pager = (ViewPager) this.getView().findViewById(R.id.onboardingViewpager);
        Intrinsics.checkExpressionValueIsNotNull(pager, "onboardingViewpager");
        int pageCount = presentationModel.getPageCount();
        // With three pages the limit is 3, which keeps every page alive as the user swipes back
        // and forth.
        pager.setOffscreenPageLimit(pageCount);
        pager = (ViewPager) this.getView().findViewById(R.id.onboardingViewpager);
        Intrinsics.checkExpressionValueIsNotNull(pager, "onboardingViewpager");
        // Restores the model's page, which is 0 for a new model. This runs before the listener is
        // added, so the jump is not reported as a selection.
        pager.setCurrentItem(presentationModel.getCurrentPage());
        ((ViewPager) this.getView().findViewById(R.id.onboardingViewpager)).addOnPageChangeListener((ViewPager.OnPageChangeListener) this);
    }

    private final void initPageIndicator() {
        IndicatorRoundView pageIndicator = (IndicatorRoundView) this.getView().findViewById(R.id.pageIndicator);
        Intrinsics.checkExpressionValueIsNotNull(pageIndicator, "pageIndicator");
        // Shown explicitly, then set to the model's page.
        pageIndicator.setVisibility(View.VISIBLE);
        ((IndicatorRoundView) this.getView().findViewById(R.id.pageIndicator)).setCurrentPage(presentationModel.getCurrentPage());
    }

    /**
     * Builds three pages whose pagePosition equals their index in the list, each with one image,
     * one title and one description id. The adapter depends on positions 0, 1 and 2 being present.
     */
    private final ArrayList<OnboardingPage> createOnboardingContentsList() {
        ArrayList<OnboardingPage> list = new ArrayList<>();
        OnboardingPage.OnboardingPageBuilder builder = new OnboardingPage.OnboardingPageBuilder()
                .withMediaId(2131230942)
                .withTitleId(2131691104)
                .withDescriptionTextResIds(new Integer[]{Integer.valueOf(2131691098)})
                .withPagePosition(0);
        list.add(builder.build());
        builder = new OnboardingPage.OnboardingPageBuilder()
                .withMediaId(2131231041)
                .withTitleId(2131691106)
                .withDescriptionTextResIds(new Integer[]{Integer.valueOf(2131691100)})
                .withPagePosition(1);
        list.add(builder.build());
        builder = new OnboardingPage.OnboardingPageBuilder()
                .withMediaId(2131230938)
                .withTitleId(2131691108)
                .withDescriptionTextResIds(new Integer[]{Integer.valueOf(2131691102)})
                .withPagePosition(2);
        list.add(builder.build());
        return list;
    }

    @Override
    public int getLayoutRes() {
        return 2131427482;
    }

    public static final class Companion {
        public final FooOnboardingVariantAFrameFragment newInstance() {
            FooOnboardingVariantAFrameFragment fragment = new FooOnboardingVariantAFrameFragment();
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Backs the pager with the page list. FragmentStatePagerAdapter may destroy page fragments and
     * create them again, so each one is rebuilt from its page object.
     */
    final class PageAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<OnboardingPage> pages;

        // Returns the fragment of the page whose position matches, or null if none does
        @Override
        public Fragment getItem(int position) {
            for (OnboardingPage page : this.pages) {
                Intrinsics.checkExpressionValueIsNotNull(page, "page");
                // With positions 0 to 2 and a count of 3, every position the pager asks for finds
                // its page.
                if (page.getPagePosition() == position) {
                    return this.createPageFragment(page);
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        private final Fragment createPageFragment(OnboardingPage onboardingPage) {
            Bundle bundle = new Bundle();
            // Same key that the content fragment reads in initOnboardingPage.
            bundle.putSerializable("onboarding_page_key", (Serializable) onboardingPage);
            return (Fragment) FooOnboardingContentFragment.Companion.newInstance(bundle);
        }

        public PageAdapter(FragmentManager fm, ArrayList<OnboardingPage> pageContentsList) {
            super(fm);
            Intrinsics.checkParameterIsNotNull(fm, "fm");
            Intrinsics.checkParameterIsNotNull(pageContentsList, "pageContentsList");
            // Keeps the given list itself, so later changes to that list also change what the
            // adapter serves.
            this.pages = pageContentsList;
        }
    }
}
