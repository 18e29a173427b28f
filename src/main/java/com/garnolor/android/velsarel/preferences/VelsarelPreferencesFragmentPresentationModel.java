/*
 * A serializable presentation model for a two-page preference flow: room preferences on page 0,
 * food and drinks on page 1. It tracks the current page, a flow state, whether the explanation was
 * seen, a data-loaded flag and the chosen preferences. It passes decisions to the attached view
 * through ViewCallbacks, held in the inherited value field. Every callback path returns early when
 * no view is attached.
 */
package com.garnolor.android.velsarel.preferences;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;
import com.garnolor.android.velsarel.model.VelsarelPreference;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;


public class VelsarelPreferencesFragmentPresentationModel extends PresentationModel<VelsarelPreferencesFragmentPresentationModel.ViewCallbacks> implements Serializable {

    /**
     * Implemented by the view side. The model calls these to save, advance a page, or show and
     * dismiss the info screen.
     */
    interface ViewCallbacks {
        void performSaveAndContinueWithOnboarding();

        void showVelsarelPreferencesInfo();

        void finishVelsarelPreferencesInfo();

        void selectNextPage();
    }

    private static final long serialVersionUID = -8465905121572084731L;

    private static final int CATEGORY_ROOM_PREFERENCES = 0;
    private static final int CATEGORY_FOODANDDRINKS = 1;
    /**
     * Number of pages, so the last page index is CATEGORY_MAX_COUNT - 1, which is 1.
     */
    private static final int CATEGORY_MAX_COUNT = 2;

    /**
     * Property name sent when the page changes, so a bound continue button re-reads
     * getContinueButtonText.
     */
    private static final String CONTINUE_SAVE_BUTTON_TEXT = "property_continue_and_save_button_text";
    
    private int velsarelFlowState;
    private boolean hasSeenExplanation;
    private boolean isDataLoaded;

    private int currentPagePosition;

    /**
     * HashSet drops duplicates as judged by VelsarelPreference's equals and hashCode. Nothing in
     * this class removes entries.
     */
    private Set<VelsarelPreference> selectedVelsarelPreferences = new HashSet<>();

    public void setDataLoaded() {
        isDataLoaded = true;
        notifyPropertyChanged("PROPERTY_DATA_IS_LOADED");
    }

    public boolean isDataLoaded() { return isDataLoaded; }

    public void onContinueClicked() {
        // A null value means no view is attached, so the click is ignored.
        if (value == null) {
            return;
        }
        if (isLastPage()) {
            value.performSaveAndContinueWithOnboarding();
        } else {
            value.selectNextPage();
        }
    }

    /**
     * Reapplies the info-screen decision without changing state, for example after a view
     * attaches.
     */
    public void refresh() {
        updateFlowView();
    }

    public void setVelsarelFlowState(int state) {
        this.velsarelFlowState = state;
        updateFlowView();
    }

    public int getVelsarelFlowState() {
        return this.velsarelFlowState;
    }

    public void setHasSeenExplanation(boolean hasSeenExplanation) {
        this.hasSeenExplanation = hasSeenExplanation;
        updateFlowView();
    }

    /**
     * Example: state 0 calls finish; state 2 with hasSeenExplanation false calls show; state 2
     * with hasSeenExplanation true calls finish.
     */
    private void updateFlowView() {
        if (value == null) {
            return;
        }
        // the explanation is only shown for a non-zero flow state that has not been explained yet
        if (velsarelFlowState == 0 || hasSeenExplanation) {
            value.finishVelsarelPreferencesInfo();
        } else {
            value.showVelsarelPreferencesInfo();
        }
    }

    /**
     * Position 1 gives the send label and position 0 gives the next label.
     */
    public int getContinueButtonText() {
        return isLastPage()
                ? R.string.velsarel_preferences_button_send
                : R.string.velsarel_preferences_button_next;
    }

    private boolean isLastPage() {
        // With CATEGORY_MAX_COUNT 2 this is true only for position 1. A position of 2 or more
        // never counts as last, so continue keeps asking for the next page.
        return currentPagePosition == CATEGORY_MAX_COUNT - 1;
    }

    public boolean isFirstPage() {
        return currentPagePosition == CATEGORY_ROOM_PREFERENCES;
    }

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
        // The property notification is what refreshes the continue button after the page changes.
        notifyPropertyChanged(CONTINUE_SAVE_BUTTON_TEXT);
    }

    public int getPageType() {
        // Any position other than 0 or 1, including negative ones, falls back to the room page.
        switch (currentPagePosition) {
            case CATEGORY_ROOM_PREFERENCES:
                return CATEGORY_ROOM_PREFERENCES;
            case CATEGORY_FOODANDDRINKS:
                return CATEGORY_FOODANDDRINKS;
            default:
                return CATEGORY_ROOM_PREFERENCES;
        }
    }

    public int getPageTitle(int category) {
        // Unknown categories get the room title, matching the fallback in getPageType.
        switch (category) {
            case CATEGORY_ROOM_PREFERENCES:
                return R.string.velsarel_preferences_title_rooms;
            case CATEGORY_FOODANDDRINKS:
                return R.string.velsarel_preferences_title_foodanddrinks;
            default:
                return R.string.velsarel_preferences_title_rooms;
        }
    }

    public Set<VelsarelPreference> getSelectedVelsarelPreferences() {
        // Returns the live set, so callers' changes affect the model directly.
        return selectedVelsarelPreferences;
    }

    public void addSelectedPreference(VelsarelPreference velsarelPreference) {
        selectedVelsarelPreferences.add(velsarelPreference);
    }

    public int getPageCount() {
        return CATEGORY_MAX_COUNT;
    }
}
