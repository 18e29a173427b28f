/*
 * Holds the state of the onboarding flow and decides each step. It tracks the page count, the
 * current index, whether the last page was ever reached and which button texts apply, and fires
 * property keys at its PropertyListener to say what to render. The expected order is
 * setPageContentsList and the optional setters, then setListener, then initialize, which fires the
 * colour events and CREATE_CONTENT. Afterwards setCurrentPage, onNextClicked, onSkipClicked and
 * handleBack drive the flow. The model is Serializable so it survives recreation, but its listener
 * is transient and must be set again.
 */
package com.garnolor.android.common.velsarel;

import com.garnolor.android.common.onboarding.OnboardingPage;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.ListUtils;
import unnamed.PropertyListener;

public class VelsarelOnBoardingPresentationModel implements Serializable {
    private static final long serialVersionUID = 7183525473435695458L;

    public static final String PROPERTY_BACKGROUNDCOLOR = "onboarding.background.color";
    public static final String PROPERTY_STATUSBARCOLOR = "property_onboarding_statusbar_color";
    public static final String PROPERTY_HEADERIMAGE = "onboarding.header.image";
    public static final String PROPERTY_ONBOARDING_NEXTPAGE = "onboarding.new.page";
    public static final String PROPERTY_ONBOARDING_PREVIOUSPAGE = "onboarding.previous.page";
    public static final String PROPERTY_CREATE_CONTENT = "onboarding.create.content";
    public static final String PROPERTY_LASTPAGE_ACTION = "onboarding.last.page.action";
    public static final String PROPERTY_INDICATOR = "onboarding.update.indicator";
    public static final String PROPERTY_FINISHED = "onboarding.finished";
    public static final String PROPERTY_STOPPED = "onboarding.stopped";
    public static final String PROPERTY_SKIP_BUTTON = "onboarding.skip.button";
    public static final String PROPERTY_NEXT_FINISH_BUTTON = "onboarding.next.or.finishe.button";
    public static final String PROPERTY_SKIP_UNSUCCESS = "onboarding.skip.unsuccess";


    /**
     * Transient. setPageCount and setCurrentPage call it without a null check, so it must be set
     * before initialize or any page change.
     */
    private transient PropertyListener listener;
    private int backgroundColor = 0;
    private int statusBarColor = 0;

    // Number of all pages.
    private int count;

    // the index of the currently selected page
    private int currentPage;

    /**
     * Set once the last page is shown and never cleared. Moving back afterwards still shows the
     * finish text, and a next click finishes the flow.
     */
    private boolean isLastPageReached;

    /**
     * True only when back on the first page stops the flow before the last page was reached;
     * onNextClicked resets it.
     */
    private boolean hasStopped;

    /**
     * Configured texts, 0 when unset. setCurrentPage copies the non-zero ones into the two
     * displayed texts below, where 0 hides the button.
     */
    private int skipActionButtonTextResId = 0;
    private int nextActionButtonTextResId = 0;
    private int finishedActionButtonTextResId = 0;

    private int skipButtonText;
    private int nextOrFinishButtonText;

    /**
     * Defaults to an empty list, so initialize can report missing pages instead of failing on
     * null.
     */
    private ArrayList<OnboardingPage> pageContentsList = new ArrayList<>();

    public VelsarelOnBoardingPresentationModel() {
        // empty constructor
    }

    public void setSkipActionButtonTextResId(int skipActionButtonTextResId) {
        this.skipActionButtonTextResId = skipActionButtonTextResId;
    }

    public void setNextActionButtonTextResId(int nextActionButtonTextResId) {
        this.nextActionButtonTextResId = nextActionButtonTextResId;
    }

    public void setFinishedActionButtonTextResId(int finishedActionButtonTextResId) {
        this.finishedActionButtonTextResId = finishedActionButtonTextResId;
    }

    /**
     * Notifies immediately, which does nothing until a listener is set.
     */
    public void setBackgroundColor(final int backgroundColor) {
        this.backgroundColor = backgroundColor;
        notifyBackgroundColorChanged();
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        notifyStatusBarColorChanged();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    /**
     * initialize view elements
     */
    public void initialize() {
        // Rejects a null or empty page list, so CREATE_CONTENT always has pages to build. The
        // colour events are replayed here because setters called before setListener were not
        // delivered.
        if (ListUtils.isEmpty(pageContentsList)) {
            throw new IllegalStateException("Onboarding must have at least 1 page.");
        } else {
            notifyBackgroundColorChanged();
            notifyStatusBarColorChanged();
            notifyHeaderImageChanged();

            // count becomes the list size only at this point. Before it, count is 0, so isLastPage
            // cannot match any index of 0 or more.
            setPageCount(pageContentsList.size());
        }
    }

    public void setListener(PropertyListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return count;
    }

    private void notifyStatusBarColorChanged() {
        if (listener != null) {
            listener.onPropertyChanged(PROPERTY_STATUSBARCOLOR);
        }
    }

    private void notifyBackgroundColorChanged() {
        if (listener != null) {
            listener.onPropertyChanged(PROPERTY_BACKGROUNDCOLOR);
        }
    }

    private void notifyHeaderImageChanged() {
        if (listener != null) {
            listener.onPropertyChanged(PROPERTY_HEADERIMAGE);
        }
    }

    private void notifyUpdateIndicator() {
        if (listener != null) {
            listener.onPropertyChanged(PROPERTY_INDICATOR);
        }
    }

    /**
     * The skip event is sent before the next/finish event.
     */
    private void notifyButtonsChanged() {
        if (listener != null) {
            listener.onPropertyChanged(PROPERTY_SKIP_BUTTON);
            listener.onPropertyChanged(PROPERTY_NEXT_FINISH_BUTTON);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * No bounds check here. The next-page event that leads to this call is sent only when not on
     * the last page, which keeps the result within count - 1.
     */
    public int incrementCurrentPage() {
        this.currentPage++;

        return this.currentPage;
    }

    /**
     * No bounds check here. handleBack sends the previous-page event only when currentPage is
     * above 0.
     */
    public int decrementCurrentPage() {
        this.currentPage--;

        return this.currentPage;
    }

    /**
     * setCurrentPage ignores -1 as an index, so this recomputes the buttons and the indicator for
     * the current page.
     */
    public void refreshCurrentPage() {
        setCurrentPage(-1);
    }

    /**
     * Negative values keep the current index. With 3 pages, setCurrentPage(2) marks the last page
     * reached, clears the skip text and fires LASTPAGE_ACTION, and a later setCurrentPage(1) takes
     * the second branch, which keeps skip hidden and the finish text shown. Skip and next texts
     * are set only while the last page has not been reached, and a configured 0 leaves the
     * previous text in place. Button and indicator events follow in every case.
     */
    public void setCurrentPage(final int currentPage) {
        if (currentPage >= 0) {
            this.currentPage = currentPage;
        }

        if (isLastPage()) {
            isLastPageReached = true;

            skipButtonText = 0;

            if (finishedActionButtonTextResId != 0) {
                nextOrFinishButtonText = finishedActionButtonTextResId;
            }

            listener.onPropertyChanged(PROPERTY_LASTPAGE_ACTION);
        } else if (isLastPageReached) {
            skipButtonText = 0;

            if (finishedActionButtonTextResId != 0) {
                nextOrFinishButtonText = finishedActionButtonTextResId;
            }
        } else {
            if (this.skipActionButtonTextResId != 0) {
                this.skipButtonText = this.skipActionButtonTextResId;
            }

            if (this.nextActionButtonTextResId != 0) {
                this.nextOrFinishButtonText = this.nextActionButtonTextResId;
            }
        }

        notifyButtonsChanged();
        notifyUpdateIndicator();
    }

    /**
     * checks if the selected page is the last from this presentation model
     *
     * @return true if it is the last, false otherwise
     */
    private boolean isLastPage() {
        return currentPage == count - 1;
    }

    /**
     * checks if the selected page is the first from this presentation model
     *
     * @return true if it is the first, false otherwise
     */
    private boolean isFirstPage() {
        return currentPage == 0;
    }

    public boolean hasStopped() {
        return hasStopped;
    }

    /**
     * Returns false only when there is no listener, and true otherwise. On the first page the flow
     * is stopped, and hasStopped tells the fragment whether the last page had been seen (false) or
     * not (true). On a later page the previous-page event is sent.
     */
    public boolean handleBack() {
        if (listener == null) {
            return false;
        }

        if (isFirstPage()) {
            // back is pressed on first page then the onboarding can be stopped.
            if (!isLastPageReached) {
                hasStopped = true;

                listener.onPropertyChanged(PROPERTY_STOPPED);
            } else {
                // User has seen all onboarding pages.
                hasStopped = false;

                listener.onPropertyChanged(PROPERTY_STOPPED);
            }

            return true;
        } else if (this.currentPage > 0) {
            notifyProperty(PROPERTY_ONBOARDING_PREVIOUSPAGE);
        }

        return true;
    }

    private void notifyProperty(String property) {
        if (listener != null) {
            listener.onPropertyChanged(property);
        }
    }

    /**
     * hasStopped is reset before the listener check. Once the last page has been reached, next
     * finishes the flow from any page.
     */
    public void onNextClicked() {
        hasStopped = false;

        if (listener == null) {
            return;
        }

        if (isLastPage() || isLastPageReached) {
            listener.onPropertyChanged(PROPERTY_FINISHED);
        } else {
            listener.onPropertyChanged(PROPERTY_ONBOARDING_NEXTPAGE);
        }
    }

    /**
     * Sends the skip event whatever the current page is, and changes no state here.
     */
    public void onSkipClicked() {
        if (listener != null) {
            listener.onPropertyChanged(PROPERTY_SKIP_UNSUCCESS);
        }
    }

    public int getNextOrFinishButtonText() {
        return nextOrFinishButtonText;
    }

    public int getSkipButtonText() {
        return skipButtonText;
    }

    private void setPageCount(int count) {
        this.count = count;

        listener.onPropertyChanged(PROPERTY_CREATE_CONTENT);
    }

    /**
     * A null or empty list is ignored and the current list is kept, but validation still runs on
     * whichever list is held.
     */
    public void setPageContentsList(ArrayList<OnboardingPage> pageContentsList) {
        if (!ListUtils.isEmpty(pageContentsList)) {
            this.pageContentsList = pageContentsList;
        }

        validatePageContents();
    }

    private void validatePageContents() {
        final int pageCount = pageContentsList.size();

        for (OnboardingPage page : pageContentsList) {
            // Only the upper bound is enforced: with 3 pages, a page at position 3 throws
            // IllegalStateException.
            if (page.getPagePosition() > pageCount - 1) {
                throw new IllegalStateException("The page position has to be inside the page-count interval.");
            }
        }
    }

    public ArrayList<OnboardingPage> getPageContentsList() {
        return pageContentsList;
    }
}
