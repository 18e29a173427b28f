/*
 * Holds the state of a multi-page onboarding flow (page list, current index, page count, button
 * text, logo visibility, stop and finish flags) and reports each change to one PropertyListener as
 * a property-name string, so the listener reads values back through the getters. The caller sets
 * pages with setPageContentsList and then calls initialize, which rejects an empty list and sets
 * the page count. Page moves go through updateCurrentPage or refreshState, which recompute button
 * text and logo and then fire the update events. Main-button clicks and resume decide between
 * stopping, going back, finishing or showing a new page.
 */
package com.garnolor.android.common.onboarding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.PropertyListener;

public class OnBoardingPresentationModel implements Serializable {

    private static final long serialVersionUID = 7183525473735695458L;
    private static final String PROPERTY_ONBOARDING_UPDATE_INDICATOR ="onboarding.update.indicator";
    private static final String PROPERTY_ONBOARDING_NEXT_OR_FINISH_BUTTON ="onboarding.next.or.finishe.button";
    private static final String PROPERTY_ONBOARDING_PREVIOUS_PAGE ="onboarding.previous.page";
    private static final String PROPERTY_ONBOARDING_BACKGROUND_COLOR_CHANGE = "onboarding.background.color";
    private static final String PROPERTY_ONBOARDING_CREATE_CONTENT ="onboarding.create.content";
    private static final String PROPERTY_ONBOARDING_NEW_PAGE = "onboarding.new.page";
    private static final String PROPERTY_ONBOARDING_STOPPED = "onboarding.stopped";
    private static final String PROPERTY_ONBOARDING_FINISHED = "onboarding.finished";
    public static final String PROPERTY_ONBOARDING_MAIN_CALL_TO_ACTION = "property_onboarding_main_call_to_action";
    public static final String PROPERTY_ONBOARDING_LOGO = "property_onboarding_logo";
    public static final String PROPERTY_ONBOARDING_TITLE_AND_DESCR = "property_onboarding_title_and_descr";

    private static final String PROPERTY_ONBOARDING_LAST_PAGE_ACTION = "onboarding.last.page.action";

    private static final String PROPERTY_ONBOARDING_SKIP_UNSUCCESS = "onboarding.skip.unsuccess";
    /**
     * Set to true by updateCurrentPage on the last page and never cleared in this class; it keeps
     * the finish text on earlier pages and makes resume report finished.
     */
    private boolean isLastPageReached;
    private boolean hasStopped;
    private ArrayList<OnboardingPage> pageContentsList;
    private int currentPage;
    /**
     * Page count, set only by initialize; until then it is 0, and isLastPage is true only for an
     * index of -1.
     */
    private int count;
    /**
     * Transient, so it is not serialized; each notify helper, onSkipUnsuccessful,
     * onMainActionClicked and resume check for null, so no events reach anyone until
     * setChangeListener is called again.
     */
    private transient PropertyListener changeListener;
    private int backgroundColor = 0;
    /**
     * A value of 0 for either text id means unset, and updateCurrentPage then leaves
     * nextOrFinishButtonText as it was.
     */
    private int nextActionButtonTextResId = 0;
    private int finishedActionButtonTextResId = 0;
    /**
     * Starts at 0 and is changed only by updateCurrentPage.
     */
    private int nextOrFinishButtonText;
    private boolean isLogoVisible = false;
    private boolean canSignInWithSmartlock;

    public OnBoardingPresentationModel() {
        pageContentsList = new ArrayList<>();
    }

    /**
     * Indexes the list by currentPage, not by each page's pagePosition, so list order decides what
     * is shown; an index outside the list throws IndexOutOfBoundsException.
     */
    public int getCurrentPageTitleResId() {
        return this.pageContentsList.get(getCurrentPage()).getTitleResId();
    }

    public List<Integer> getCurrentPageDescriptionResIds() {
        return this.pageContentsList.get(getCurrentPage()).getDescriptionTextResIds();
    }

    public void setNextActionButtonTextResId(final int nextActionButtonTextResId) {
        this.nextActionButtonTextResId = nextActionButtonTextResId;
    }

    public void setFinishedActionButtonTextResId(final int finishedActionButtonTextResId) {
        this.finishedActionButtonTextResId = finishedActionButtonTextResId;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        notifyBackgroundColorChanged();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void initialize() {
        // The list starts empty, so setPageContentsList must be called first.
        if (ListUtils.isEmpty(pageContentsList)) {
            throw new IllegalStateException("Onboarding must have at least 1 page.");
        }
        notifyBackgroundColorChanged();
        notifyTitleAndDescriptionChanged();
        // The count is set after the title event fires, so a listener calling getCount during that
        // event still sees the earlier count, 0 on the first call.
        setPageCount(pageContentsList.size());
    }

    public void setChangeListener(final PropertyListener changeListener) {
        this.changeListener = changeListener;
    }

    public int getCount() {
        return count;
    }

    private void notifyBackgroundColorChanged() {
        if (changeListener != null) {
            changeListener.onPropertyChanged(PROPERTY_ONBOARDING_BACKGROUND_COLOR_CHANGE);
        }
    }

    private void notifyTitleAndDescriptionChanged() {
        if (changeListener != null) {
            changeListener.onPropertyChanged(PROPERTY_ONBOARDING_TITLE_AND_DESCR);
        }
    }

    private void notifyLogoChanged() {
        if (changeListener != null) {
            changeListener.onPropertyChanged(PROPERTY_ONBOARDING_LOGO);
        }
    }

    private void notifyUpdateIndicatorChanged() {
        if (changeListener != null) {
            changeListener.onPropertyChanged(PROPERTY_ONBOARDING_UPDATE_INDICATOR);
        }
    }

    private void notifyButtonChanged() {
        if (changeListener != null) {
            changeListener.onPropertyChanged(PROPERTY_ONBOARDING_NEXT_OR_FINISH_BUTTON);
            // The main call-to-action event fires together with the button event, inside the same
            // null check.
            notifyPropertyChanged(PROPERTY_ONBOARDING_MAIN_CALL_TO_ACTION);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Only moves the index and returns it; no event fires, and button text and logo are recomputed
     * only by updateCurrentPage.
     */
    public int nextPage() {
        currentPage++;
        return currentPage;
    }

    public int previousPage() {
        currentPage--;
        return currentPage;
    }

    public void refreshState() {
        // Passing -1 keeps the current index and just recomputes state and fires the events again.
        updateCurrentPage(-1);
    }

    public void updateCurrentPage(int currentPage) {

        // A negative value leaves the index unchanged, which is what refreshState relies on.
        if (currentPage >= 0) {
            this.currentPage = currentPage;
        }
        // With 3 pages, moving to index 2 sets the reached flag, switches to the finish text and
        // fires the last-page action; moving back to 1 afterwards keeps the finish text because
        // the flag stays set, while index 1 before ever reaching 2 shows the next text.
        if (isLastPage()) {
            isLastPageReached = true;
            if (finishedActionButtonTextResId != 0) {
                nextOrFinishButtonText = finishedActionButtonTextResId;
            }
            notifyPropertyChanged(PROPERTY_ONBOARDING_LAST_PAGE_ACTION);
        } else {
            if (isLastPageReached) {
                if (finishedActionButtonTextResId != 0) {
                    nextOrFinishButtonText = finishedActionButtonTextResId;
                }
            } else if (nextActionButtonTextResId != 0) {
                nextOrFinishButtonText = nextActionButtonTextResId;
            }
        }

        // The logo is shown only on index 0.
        if (isFirstPage()) {
            isLogoVisible = true;
        } else {
            isLogoVisible = false;
        }
        // Events fire only after all fields are updated, so the listener reads consistent values.
        notifyButtonChanged();
        notifyUpdateIndicatorChanged();
        notifyTitleAndDescriptionChanged();
        notifyLogoChanged();
    }

    public boolean onMainActionClicked() {
        // Without a listener the click changes nothing and false is returned.
        if (changeListener == null) {
            return false;
        }
        notifyPropertyChanged(PROPERTY_ONBOARDING_MAIN_CALL_TO_ACTION);
        // On the first page STOPPED fires in both branches, with hasStopped true only if the last
        // page was never reached; on any other page PREVIOUS_PAGE fires only for a positive index.
        if (isFirstPage()) {
            if (!isLastPageReached) {
                hasStopped = true;
                changeListener.onPropertyChanged(PROPERTY_ONBOARDING_STOPPED);
            } else {
                hasStopped = false;
                changeListener.onPropertyChanged(PROPERTY_ONBOARDING_STOPPED);
            }
        } else {
            if (currentPage > 0) {
                notifyPropertyChanged(PROPERTY_ONBOARDING_PREVIOUS_PAGE);
            }
        }
        return true;
    }

    private boolean isLastPage() {
        return currentPage == (count - 1);
    }

    private boolean isFirstPage() {
        return currentPage == 0;
    }

    public boolean isStopped() {
        return hasStopped;
    }

    private void notifyPropertyChanged(final String property) {
        if (changeListener != null) {
            changeListener.onPropertyChanged(property);
        }
    }

    public void resume() {
        hasStopped = false;

        if (changeListener == null) {
            return;
        }

        // Reports finished if the current page is the last or the last page was reached before,
        // otherwise a new page; hasStopped is cleared even when no listener is set.
        if (isLastPage() || isLastPageReached) {
            changeListener.onPropertyChanged(PROPERTY_ONBOARDING_FINISHED);
        } else {
            changeListener.onPropertyChanged(PROPERTY_ONBOARDING_NEW_PAGE);
        }
    }

    public void onSkipUnsuccessful() {
        if (changeListener != null) {
            changeListener.onPropertyChanged(PROPERTY_ONBOARDING_SKIP_UNSUCCESS);
        }
    }

    public int getNextOrFinishButtonText() {
        return nextOrFinishButtonText;
    }

    private void setPageCount(final int count) {
        this.count = count;
        notifyPropertyChanged(PROPERTY_ONBOARDING_CREATE_CONTENT);
    }

    public void setPageContentsList(ArrayList<OnboardingPage> onboardingPages) {
        // A null or empty list is ignored and the previous list kept, but validation still runs
        // over the kept list.
        if (!ListUtils.isEmpty(onboardingPages)) {
            this.pageContentsList = onboardingPages;
        }
        validatePages();
    }

    private void validatePages() {
        for (OnboardingPage onboardingPage : pageContentsList) {
            // Each position must be below the list size: with 3 pages, a position of 3 throws.
            if (onboardingPage.getPagePosition() > pageContentsList.size() - 1) {
                throw new IllegalStateException("The page position has to be inside the page-count interval.");
            }
        }
    }

    public ArrayList<OnboardingPage> getPageContentsList() {
        return pageContentsList;
    }

    public boolean isLastPageWithoutSmartlock() {
        // True only on the last page while canSignInWithSmartlock is false; like isLastPage it
        // depends on the count set by initialize.
        return isLastPage() && !isCanSignInWithSmartlock();
    }

    public void setCanSignInWithSmartlock(boolean canSignInWithSmartLock) {
        this.canSignInWithSmartlock = canSignInWithSmartLock;
        // Fires the main call-to-action event because this flag feeds isLastPageWithoutSmartlock.
        notifyPropertyChanged(PROPERTY_ONBOARDING_MAIN_CALL_TO_ACTION);
    }

    public boolean isCanSignInWithSmartlock() {
        return canSignInWithSmartlock;
    }

    public boolean isLogoVisible() {
        return isLogoVisible;
    }
}
