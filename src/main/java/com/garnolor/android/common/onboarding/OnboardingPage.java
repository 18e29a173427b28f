/*
 * Holds one onboarding page's resource ids (media, title, a list of description texts) and its
 * position, with getters only, filled from the nested fluent builder whose defaults are 0 ids,
 * position 0 and an empty description list.
 */
package com.garnolor.android.common.onboarding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OnboardingPage implements Serializable {

    private static final long serialVersionUID = 6897164974112482997L;
    private List<Integer> descriptionTextResIds;
    private int mediaResId;
    private int titleResId;
    private int pagePosition;

    public OnboardingPage(final OnboardingPageBuilder onboardingPageBuilder) {
        this.mediaResId = onboardingPageBuilder.mediaId;
        this.titleResId = onboardingPageBuilder.titleId;
        // The builder's list object is stored as is, so a list from withDescriptionTextResIds is
        // the fixed-size Arrays.asList view backed by the varargs array.
        this.descriptionTextResIds = onboardingPageBuilder.descriptionTextResIds;
        this.pagePosition = onboardingPageBuilder.pos;
    }

    public int getMediaResId() {
        return mediaResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public List<Integer> getDescriptionTextResIds() {
        return descriptionTextResIds;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public static class OnboardingPageBuilder implements Serializable {

        private static final long serialVersionUID = 1349275735018774926L;
        private List<Integer> descriptionTextResIds;
        private int mediaId = 0;
        private int titleId = 0;
        /**
         * Defaults to 0; OnBoardingPresentationModel requires it to be less than the number of
         * pages.
         */
        private int pos;

        public OnboardingPageBuilder() {
            this.descriptionTextResIds = new ArrayList<>();
        }

        public OnboardingPageBuilder withPagePosition(final int pos) {
            this.pos = pos;
            return this;
        }

        public OnboardingPageBuilder withMediaId(final int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public OnboardingPageBuilder withTitleId(final int titleId) {
            this.titleId = titleId;
            return this;
        }

        public OnboardingPageBuilder withDescriptionTextResIds(final Integer... messageResIds) {
            // Replaces any earlier list rather than appending to it; calling with no arguments
            // gives an empty list.
            this.descriptionTextResIds = Arrays.asList(messageResIds);
            return this;
        }

        public OnboardingPage build() {
            return new OnboardingPage(this);
        }
    }
}
