/*
 * Shows a satisfaction bottom sheet with three rating buttons and an open/close toggle, and routes
 * each rating to a follow-up dialog. wrapWithBottomSheet puts host content in a CoordinatorLayout
 * whose sheet frame gets a HeaderBottomSheetBehavior. addUserFeedbackFragment adds this fragment
 * into that frame, where onCreateView finds the behavior and binds views to a
 * UserFeedbackPresentationModel. Model property changes drive the behavior's state, and the
 * behavior's callback writes user drags back into the model. A rating hides the sheet, opens a
 * review or contact dialog, tracks the event, and stores a timestamp that
 * shouldShowUserFeedbackFragment uses to suppress the sheet for SUPPRESS_TIME days.
 */
package com.garnolor.android.common.userfeedback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.garnolor.android.common.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;
import com.garnolor.android.common.usersurvey.PollActivity;

import java.util.Calendar;

import unnamed.ActivityNavigator;
import unnamed.EmailHelper;
import unnamed.FeatureFlagger;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import unnamed.Preconditions;
import unnamed.PreferenceReader;
import unnamed.PropertyBinding;
import unnamed.PropertyListener;
import unnamed.TrackingBundleFactory;
import unnamed.PreinstallKeyProvider;
import unnamed.RateAppHelper;

public class UserFeedbackFragment extends BasicFragmentWithPresentationModel<UserFeedbackPresentationModel> implements UserFeedbackPresentationModel.UserFeedbackListener, SimpleDialogFragment.ButtonClickListener, PropertyListener {
    /**
     * Preference file and key read by shouldShowUserFeedbackFragment and written by
     * preserveUserFeedbackLastDate; the stored value is the epoch milliseconds of the last rating.
     */
    public static final String USER_FEEDBACK_FRAGMENT_PREFS = "user_feedback_fragment_prefs";
    public static final String USER_FEEDBACK_LAST_RECORDED_DATE_PREFERENCE_KEY = "user_feedback_last_recorded_date";
    /**
     * Number of days after a rating during which shouldShowUserFeedbackFragment returns false.
     */
    public static final int SUPPRESS_TIME = 3;
    /**
     * Milliseconds to wait before the model moves from hidden to collapsed on resume, and before
     * it hides the sheet after a rating.
     */
    public static final long FLY_IN_ANIMATION_DELAY = 1600l;
    public static final long FLY_OUT_ANIMATION_DELAY = 500l;
    public static final String USER_FEEDBACK_FRAGMENT_TAG = "user_feedback_fragment_tag";
    public static final String MARKET_ERROR_FRAGMENT_TAG = "user_feedback_no_playstore_found";
    /**
     * These tags identify which dialog fired a button callback, since both dialogs report to this
     * fragment through the same listener methods.
     */
    public static final String FRAGMENT_TAG_PLAYSTORE_DIALOG = "fragment_tag_playstore_dialog";
    public static final String FRAGMENT_TAG_CONTACT_DIALOG = "fragment_tag_contact_dialog";
    /**
     * Set in onCreateView only when the container's layout params carry a BottomSheetBehavior;
     * onPropertyChanged drives it from the model's state.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Created together with bottomSheetBehavior; receives every model property other than the
     * sheet state and updates the bound views.
     */
    public PropertyBinding.PropertyBinder modelBinderPropertyChangedListener;

    public PreinstallKeyProvider customerKeyProvider;

    public FeatureFlagger featureFlagger;

    public TrackingBundleFactory trackingUtil;

    public EmailHelper emailHelper;

    @Deprecated
    public UserFeedbackFragment() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.user_feedback_bottom_sheet;
    }

    @Override
    public UserFeedbackPresentationModel createPresentationModel() {
        return new UserFeedbackPresentationModel();
    }

    @Override
    public void initPresentationModel(Bundle bundle) {
        super.initPresentationModel(bundle);
        // Registers this fragment as the model's listener, so rating and toggle clicks reach
        // onUserFeedbackStatusChanged and onActionButtonClicked.
        presentationModel.setValue(this);
    }

    @Override
    public void onActionButtonClicked(int state) {
        // The state given is the one before the model toggles: expanded is tracked as Close
        // because the click will hide the sheet, while collapsed or hidden is tracked as Open.
        if (state == UserFeedbackPresentationModel.BOTTOM_SHEET_EXPANDED) {
            trackingUtil.trackEvent("Satisfaction banner", 1, "Close");
        } else {
            trackingUtil.trackEvent("Satisfaction banner", 1, "Open");
        }
    }

    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // When the fragment was added by addUserFeedbackFragment, the container is the sheet
        // FrameLayout, and its CoordinatorLayout params hold the behavior set in
        // wrapWithBottomSheet. A null container, or params without a BottomSheetBehavior, skips
        // all binding.
        CoordinatorLayout.LayoutParams params = (container != null) ? (CoordinatorLayout.LayoutParams) container.getLayoutParams() : null;
        CoordinatorLayout.Behavior behavior = (params != null) ? params.getBehavior() : null;

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            bottomSheetBehavior = (BottomSheetBehavior) behavior;
            bottomSheetBehavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
            // Hideable is needed so the model's hidden state can be applied as STATE_HIDDEN.
            bottomSheetBehavior.setHideable(true);

            modelBinderPropertyChangedListener = new PropertyBinding.PropertyBinder();
            bindViewsToModel(view, modelBinderPropertyChangedListener);
            presentationModel.setPropertyListener(this);
            // With the model wired, refreshAll pushes the current values into the views, and the
            // state notification applies the model's state (hidden at first) to the behavior
            // through onPropertyChanged.
            modelBinderPropertyChangedListener.refreshAll();
            presentationModel.notifyBottomSheetStateChanged();
        }
        return view;
    }

    /**
     * Feeds user drags back into the model. Dragging and settling states are ignored, so the model
     * only ever holds hidden, collapsed or expanded. The model then notifies the state again,
     * which sets the behavior to the state it already has.
     */
    public BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                presentationModel.setBottomSheetState(UserFeedbackPresentationModel.BOTTOM_SHEET_HIDDEN);
            } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                presentationModel.setBottomSheetState(UserFeedbackPresentationModel.BOTTOM_SHEET_COLLAPSED);
            } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                presentationModel.setBottomSheetState(UserFeedbackPresentationModel.BOTTOM_SHEET_EXPANDED);
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            //no action needed
        }
    };

    @Override
    public void onNegativeButtonClick(SimpleDialogFragment dialog) {
        // Only the contact dialog has a negative button, and only when the survey flag is on; it
        // starts the survey.
        if (FRAGMENT_TAG_CONTACT_DIALOG.equals(dialog.getTag())) {
            startUserSurvey();
        }
        dialog.dismiss();
    }

    @Override
    public void onPositiveButtonClick(SimpleDialogFragment dialog) {
        // Positive on the review dialog opens the rating intent; positive on the contact dialog
        // opens an email chooser. The dialog is dismissed in both cases.
        if (FRAGMENT_TAG_PLAYSTORE_DIALOG.equals(dialog.getTag())) {
            openPlayStoreForReview();
        } else if (FRAGMENT_TAG_CONTACT_DIALOG.equals(dialog.getTag())) {
            sendEmailFeedbackToHRS();
        }
        dialog.dismiss();
    }

    @Override
    public void onPropertyChanged(String property) {
        // The sheet state is applied to the behavior rather than to a view; all other properties,
        // such as the label visibility ones, go to the view binder.
        if (property.equals("property_bottom_sheet_state")) {
            bottomSheetBehavior.setState(mapModelToBehaviorState(presentationModel.getBottomSheetState()));
        } else {
            modelBinderPropertyChangedListener.onPropertyChanged(property);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until completeFlyInAnimation has run, each resume posts it again after
        // FLY_IN_ANIMATION_DELAY, which moves the sheet from hidden to collapsed.
        if (presentationModel.shouldShowFlyInAnimation()) {
            showBottomSheetWithDelay();
        }
    }

    @Override
    public void onUserFeedbackStatusChanged(int status) {
        // The sheet hides FLY_OUT_ANIMATION_DELAY after the rating, while the dialog below is
        // shown at once.
        hideBottomSheetWithDelay();

        String label = "";
        int action;
        // Mapping traced: neutral (0) gives action 2 and label Moderately, satisfied (1) gives 4
        // and Very Much, dissatisfied (2) gives 3 and Not at all, and any other code gives 0 with
        // an empty label. Only satisfied leads to the review dialog.
        switch (status) {
            case UserFeedbackPresentationModel.NEUTRAL_BUTTON_POSITION:
                action = 2;
                showContactDialog();
                label = "Moderately";
                break;
            case UserFeedbackPresentationModel.SATISFIED_BUTTON_POSITION:
                action = 4;
                showPlaystoreDialog();
                label = "Very Much";
                break;
            case UserFeedbackPresentationModel.DISSATISFIED_BUTTON_POSITION:
                action = 3;
                showContactDialog();
                label = "Not at all";
                break;
            default:
                action = 0;
                showContactDialog();
        }
        trackingUtil.trackEvent("Satisfaction banner", action, label);
        // Storing the current time starts the SUPPRESS_TIME window that
        // shouldShowUserFeedbackFragment checks.
        preserveUserFeedbackLastDate();
    }

    public void showPlaystoreDialog() {
        SimpleDialogFragment dialog = new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.user_feedback_dialog_title))
                .setMessage(getString(R.string.user_feedback_playstore_dialog_text))
                .setPositiveButtonText(getString(R.string.user_feedback_playstore_dialog_button))
                .build();
        // The target fragment sends the dialog's button clicks back to this fragment's
        // ButtonClickListener methods, and the tag tells the two dialogs apart there.
        dialog.setTargetFragment(this, 0);
        dialog.show(getActivity().getSupportFragmentManager(), FRAGMENT_TAG_PLAYSTORE_DIALOG);
    }

    private void showContactDialog() {
        // The survey flag chooses the message text and whether a survey negative button exists;
        // without the flag the dialog has only the email button.
        SimpleDialogFragment.AbstractBuilder dialogBuilder = new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.user_feedback_dialog_title))
                .setMessageResourceId(featureFlagger.isUserSurveyEnabled() ? R.string.user_feedback_contact_dialog_text_with_survey : R.string.user_feedback_contact_dialog_text)
                .setPositiveButtonText(getString(R.string.user_feedback_contact_dialog_email_button));
        if (featureFlagger.isUserSurveyEnabled()) {
            dialogBuilder.setNegativeButtonText(getString(R.string.user_feedback_contact_dialog_survey_button));
        }

        SimpleDialogFragment contactDialog = dialogBuilder.build();
        contactDialog.setTargetFragment(this, 1);
        contactDialog.show(getActivity().getSupportFragmentManager(), FRAGMENT_TAG_CONTACT_DIALOG);
    }

    private void openPlayStoreForReview() {
        try {
            // If no activity handles the rating intent, an info dialog with an OK button is shown
            // instead.
            Intent marketIntent = RateAppHelper.createRateIntent(getActivity(), customerKeyProvider, false);
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anf) {
            new SimpleDialogFragment.Builder()
                    .setTitle(getString(R.string.market_not_found_title))
                    .setMessage(getString(R.string.market_not_found_update_message))
                    .setPositiveButtonText(getString(R.string.ok))
                    .build()
                    .show(getFragmentManager(), MARKET_ERROR_FRAGMENT_TAG);
        }
    }

    private void sendEmailFeedbackToHRS() {
        // The feedback email intent is wrapped in a chooser so the user picks which app sends it.
        final Intent intent = emailHelper.createFeedbackIntent(getContext());
        final Intent chooser = Intent.createChooser(intent, getString(R.string.Intent_SendEmail));
        startActivity(chooser);
    }

    private void startUserSurvey() {
        Intent intent = new Intent(getContext(), PollActivity.class);
        ActivityNavigator.startActivity(getActivity(), intent);
    }

    /**
     * Codes other than collapsed and expanded, including hidden (2), map to STATE_HIDDEN; for
     * example, 0 gives STATE_EXPANDED.
     */
    private int mapModelToBehaviorState(int modelState) {
        switch (modelState) {
            case UserFeedbackPresentationModel.BOTTOM_SHEET_COLLAPSED:
                return BottomSheetBehavior.STATE_COLLAPSED;
            case UserFeedbackPresentationModel.BOTTOM_SHEET_EXPANDED:
                return BottomSheetBehavior.STATE_EXPANDED;
            default:
                return BottomSheetBehavior.STATE_HIDDEN;
        }
    }

    /**
     * Behavior installed by wrapWithBottomSheet that sizes the collapsed sheet to the feedback
     * header.
     */
    public static class HeaderBottomSheetBehavior extends BottomSheetBehavior {
        public int peekHeight = -1;

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            // While this field holds its initial -1, each layout pass sets the peek height to the
            // header container's current height, so the collapsed sheet shows just the header. The
            // sheet view must contain user_feedback_header_container.
            if (this.peekHeight == -1) {
                View headerView = child.findViewById(R.id.user_feedback_header_container);
                setPeekHeight(headerView.getHeight());
            }
            return super.onLayoutChild(parent, child, layoutDirection);
        }
    }

    /**
     * Inflating with a null root means the layout's root layout params are not applied; pass
     * params to size the content.
     */
    public static View wrapWithBottomSheet(Context context, int layoutResId, ViewGroup.LayoutParams params) {
        return wrapWithBottomSheet(context, LayoutInflater.from(context).inflate(layoutResId, null, false), params);

    }

    public static View wrapWithBottomSheet(Context context, View wrappedView, ViewGroup.LayoutParams params) {
        // The wrapper holds the host content in one frame and the sheet in another. The sheet
        // frame's id is the container that addUserFeedbackFragment uses, so the two methods work
        // as a pair.
        CoordinatorLayout wrapper = (CoordinatorLayout) View.inflate(context, R.layout.user_feedback_wrapper, null);
        final FrameLayout wrappedLayout = (FrameLayout) wrapper.findViewById(R.id.user_feedback_wrapped_content);
        if (params == null) {
            wrappedLayout.addView(wrappedView);
        } else {
            wrappedLayout.addView(wrappedView, params);
        }
        final FrameLayout bottomSheetLayout = (FrameLayout) wrapper.findViewById(R.id.user_feedback_bottom_sheet);
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheetLayout.getLayoutParams();
        // Setting the behavior here is what lets onCreateView find a BottomSheetBehavior on its
        // container.
        layoutParams.setBehavior(new HeaderBottomSheetBehavior());
        return wrapper;
    }

    public static void addUserFeedbackFragment(final FragmentManager fragmentHost) {
        // Looking up by tag first keeps a second fragment from being added, for instance when the
        // fragment manager already holds a restored one.
        UserFeedbackFragment userFeedbackFragment = (UserFeedbackFragment) fragmentHost.findFragmentByTag(UserFeedbackFragment.USER_FEEDBACK_FRAGMENT_TAG);
        if (userFeedbackFragment == null) {
            userFeedbackFragment = new UserFeedbackFragment();
            final FragmentTransaction transaction = fragmentHost.beginTransaction();
            transaction.add(R.id.user_feedback_bottom_sheet, userFeedbackFragment, UserFeedbackFragment.USER_FEEDBACK_FRAGMENT_TAG);
            transaction.commit();
        }
    }

    public static boolean shouldShowUserFeedbackFragment(Context context) {
        final PreferenceReader preferenceHelper = new PreferenceReader(context, USER_FEEDBACK_FRAGMENT_PREFS);
        // With no stored date, the suppression check is skipped. Example: a rating one day ago
        // lies within SUPPRESS_TIME of 3 days, so false is returned. Otherwise the answer comes
        // from RateAppHelper.isRateAvailable.
        if (preferenceHelper.contains(USER_FEEDBACK_LAST_RECORDED_DATE_PREFERENCE_KEY)) {
            final Calendar lastDate = Calendar.getInstance();
            final long lastTime = preferenceHelper.getLong(USER_FEEDBACK_LAST_RECORDED_DATE_PREFERENCE_KEY, 0l);
            lastDate.setTimeInMillis(lastTime);
            if (Preconditions.isWithinDays(SUPPRESS_TIME, lastDate)) {
                return false;
            }
        }
        return RateAppHelper.isRateAvailable(context, new PreinstallKeyProvider());
    }

    private void preserveUserFeedbackLastDate() {
        final PreferenceReader prefs = new PreferenceReader(getContext(), USER_FEEDBACK_FRAGMENT_PREFS);
        prefs.putLong(USER_FEEDBACK_LAST_RECORDED_DATE_PREFERENCE_KEY, Calendar.getInstance().getTimeInMillis());
    }

    private void hideBottomSheetWithDelay() {
        // A Handler made this way uses the calling thread's Looper, here the main thread of the
        // click callback, so the model and the bound views change on the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            presentationModel.hideBottomSheet();
        }, FLY_OUT_ANIMATION_DELAY);
    }

    /**
     * Set the state after some delay to complete the fly in animation.
     */
    private void showBottomSheetWithDelay() {
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            presentationModel.completeFlyInAnimation();
        }, FLY_IN_ANIMATION_DELAY);
    }
}
