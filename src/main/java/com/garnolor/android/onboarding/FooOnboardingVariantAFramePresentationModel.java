/*
 * Extends the button model with the list of pages and the selected page index. setCurrentPage is
 * the single path that changes the index. It records a new value, tells the PageListener to track
 * that page, and then announces the pageIndicator property so the bound indicator follows.
 */
package com.garnolor.android.onboarding;

import com.garnolor.android.common.onboarding.OnboardingPage;

import java.util.ArrayList;

import unnamed.BindingAnnotations;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FooOnboardingVariantAFramePresentationModel extends FooOnboardingFragmentPresentationModel<FooOnboardingVariantAFramePresentationModel.PageListener> {

    private ArrayList<OnboardingPage> pageList;
    /**
     * Starts at 0, matching the page the fragment tracks in onCreate, so a first selection of page
     * 0 is not tracked twice.
     */
    private int currentPage;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public final ArrayList<OnboardingPage> getPageList() {
        return this.pageList;
    }

    public final void setPageList(ArrayList<OnboardingPage> pageList) {
        this.pageList = pageList;
    }

    @BindingAnnotations.ValueProperty(
            id = 2131297409,
            property = "pageIndicator"
    )
    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final void setCurrentPage(int currentPage) {
        // Example: from 0, selecting 2 tracks page 2; selecting 2 again tracks nothing.
        if (this.currentPage != currentPage) {
            this.currentPage = currentPage;
            PageListener pageListener = (PageListener) this.listener;
            if (pageListener != null) {
                pageListener.trackOnboardingPageView(this.currentPage);
            }
        }

        // Sent even when the page is unchanged, so the indicator is refreshed on every call.
        notifyPropertyChanged("pageIndicator");
    }

    public final int getPageCount() {
        ArrayList<OnboardingPage> pageList = this.pageList;
        // Returns 0 before a list is set.
        return pageList != null ? pageList.size() : 0;
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public interface PageListener extends ActionListener {
        void trackOnboardingPageView(int pagePosition);
    }
}
