/*
 * Holds the feedback sheet's state as one of three int codes, plus the visibility of the open and
 * close labels on the action button, and raises named property changes for a binder. Click
 * handlers bound by view id forward ratings and toggles to the UserFeedbackListener held in value.
 * setBottomSheetState keeps the two label flags opposite and then raises the state property, which
 * the fragment turns into a BottomSheetBehavior state.
 */
package com.garnolor.android.common.userfeedback;

import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;

public class UserFeedbackPresentationModel extends PresentationModel<UserFeedbackPresentationModel.UserFeedbackListener> {

    /**
     * Codes passed to onUserFeedbackStatusChanged; the fragment maps each one to a dialog and to
     * tracking values.
     */
    public static final int DISSATISFIED_BUTTON_POSITION = 2;
    public static final int NEUTRAL_BUTTON_POSITION = 0;
    public static final int SATISFIED_BUTTON_POSITION = 1;
    /**
     * Starts hidden, so the sheet stays off screen until the fly-in delay sets it to collapsed.
     */
    public int bottomSheetState = BOTTOM_SHEET_HIDDEN;
    public boolean openButtonTextVisible = true;
    public boolean closeButtonTextVisible = false;
    /**
     * Sheet state codes, which the fragment maps to BottomSheetBehavior states in
     * mapModelToBehaviorState.
     */
    public static final int BOTTOM_SHEET_HIDDEN = 2;
    public static final int BOTTOM_SHEET_COLLAPSED = 1;
    public static final int BOTTOM_SHEET_EXPANDED = 0;
    public boolean flyInAnimationCompleted;

    public interface UserFeedbackListener {
        void onUserFeedbackStatusChanged(int status);

        void onActionButtonClicked(int state);
    }

    public int getBottomSheetState() {
        return bottomSheetState;
    }

    public void setBottomSheetState(int bottomSheetState) {
        this.bottomSheetState = bottomSheetState;
        // The label flags are set before the state notification, so the bound labels update before
        // the behavior changes; exactly one label is visible in every state.
        if (bottomSheetState == BOTTOM_SHEET_EXPANDED) {
            setCloseButtonTextVisible(true);
            setOpenButtonTextVisible(false);
        } else {
            setOpenButtonTextVisible(true);
            setCloseButtonTextVisible(false);
        }
        notifyPropertyChanged("property_bottom_sheet_state");
    }

    public void completeFlyInAnimation() {
        setBottomSheetState(BOTTOM_SHEET_COLLAPSED);
        // Set after the state change, so shouldShowFlyInAnimation returns false on later resumes
        // and the delay is not posted again.
        this.flyInAnimationCompleted = true;
    }

    public boolean shouldShowFlyInAnimation() {
        return !flyInAnimationCompleted;
    }

    public void notifyBottomSheetStateChanged() {
        notifyPropertyChanged("property_bottom_sheet_state");
    }

    public void hideBottomSheet() {
        setBottomSheetState(BOTTOM_SHEET_HIDDEN);
    }

    @BindingAnnotations.OnClick(idName = "user_feedback_action_button")
    public void onActionButtonClicked() {
        // The listener sees the state before the toggle. Expanded then goes to hidden, while
        // collapsed or hidden goes to expanded.
        if (this.value != null) {
            value.onActionButtonClicked(bottomSheetState);
        }

        if (bottomSheetState == BOTTOM_SHEET_EXPANDED) {
            setBottomSheetState(BOTTOM_SHEET_HIDDEN);
        } else {
            setBottomSheetState(BOTTOM_SHEET_EXPANDED);
        }
    }

    @BindingAnnotations.OnClick(idName = "user_feedback_satisfied_button")
    public void onSatisfiedButtonClicked() {
        value.onUserFeedbackStatusChanged(SATISFIED_BUTTON_POSITION);
    }

    @BindingAnnotations.OnClick(idName = "user_feedback_neutral_button")
    public void onNeutralButtonClicked() {
        value.onUserFeedbackStatusChanged(NEUTRAL_BUTTON_POSITION);
    }

    @BindingAnnotations.OnClick(idName = "user_feedback_dissatisfied_button")
    public void onDissatisfiedButtonClicked() {
        value.onUserFeedbackStatusChanged(DISSATISFIED_BUTTON_POSITION);
    }

    @BindingAnnotations.BindVisibility(idName = "user_feedback_open_action_button_text", property = "property_action_button_open_text")
    public boolean isOpenButtonTextVisible() {
        return openButtonTextVisible;
    }

    public final void setOpenButtonTextVisible(boolean openButtonTextVisible) {
        this.openButtonTextVisible = openButtonTextVisible;
        notifyPropertyChanged("property_action_button_open_text");
    }

    @BindingAnnotations.BindVisibility(idName = "user_feedback_close_action_button_text", property = "property_action_button_close_text")
    public boolean isCloseButtonTextVisible() {
        return closeButtonTextVisible;
    }

    public final void setCloseButtonTextVisible(boolean closeButtonTextVisible) {
        this.closeButtonTextVisible = closeButtonTextVisible;
        notifyPropertyChanged("property_action_button_close_text");
    }
}
