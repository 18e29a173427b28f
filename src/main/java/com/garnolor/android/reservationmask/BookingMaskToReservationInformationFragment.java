/*
 * Drives the screen shown between the booking form and the reservation details. A presentation
 * model holds visibility flags and raises named property events, and this fragment turns each
 * event into a view change or an animation. showLoading resets the model and flies the loading
 * icon in. Once the fly-in has ended and showBookingSuccessful has been called, in either order,
 * the model switches to success and the background animates from the red colour resource to white.
 * The end of that animation starts the next activity, with the success icon as a shared element.
 * The model and the extras Intent go into the saved-state bundle, and container visibility is
 * reported to an optional, weakly held listener.
 */
package com.garnolor.android.reservationmask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.garnolor.android.R;
import com.garnolor.android.common.app.BaseFragment;

import java.lang.ref.WeakReference;

import unnamed.ActivityNavigator;
import unnamed.ColorResolver;
import unnamed.LoadingIconInterpolator;
import unnamed.PropertyListener;
import unnamed.SharedElementTransitionOptions;

public class BookingMaskToReservationInformationFragment extends BaseFragment implements PropertyListener {

    public static final String MODEL_KEY = "booking_mask_to_reservation_information_fragment_presentation_model_key";
    public static final String KEY_RESERVATION_INFORMATION_EXTRAS = "key_reservation_information_extras";
    public static final float ALPHA_MIN = 0.0F;
    public static final float ALPHA_MAX = 1.0F;
    public static final long INITIAL_POSITION_Y_TRANSLATION = 0;

    /**
     * Restored from the saved bundle or created fresh in onCreate. Its listener field is
     * transient, so it is reattached to this fragment every time.
     */
    public BookingMaskToReservationInformationFragmentPresentationModel model;

    public View bookingMaskToReservationInformationContainer;
    public View loadingIcon;
    public View loadingText;
    public View successText;
    public ImageView successIcon;
    /**
     * This is the parent ViewGroup passed to onCreateView, not this fragment's own layout.
     * Showing, hiding, focus and keyboard handling all act on that host container. It is null when
     * inflated without a parent, which is why every use checks it.
     */
    public View fragmentContainer;
    /**
     * Handed to the next activity when the success animation ends. Set by showBookingSuccessful
     * and kept across recreation in the saved bundle.
     */
    public Intent reservationInformationExtras;

    /**
     * A weak reference does not keep the listener alive. The field is null until
     * setVisibilityListener is called, and get() can return null once the listener is collected,
     * so both cases are checked before firing.
     */
    public WeakReference<VisibilityListener> visibilityListener = null;
    /**
     * Starting downward offset of the loading icon, read from a dimension resource.
     * showLoadingIcon animates the icon from this offset back to 0.
     */
    public float loadingIconInitialYTranslation;
    public long fadeOutDuration;
    public long flyInDuration;
    public long backgroundColorChangeDuration;

    public static BookingMaskToReservationInformationFragment newInstance() {
        return new BookingMaskToReservationInformationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model is restored only if its key is present. The extras are read regardless and
        // stay null when they were never saved.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(MODEL_KEY)) {
                model = (BookingMaskToReservationInformationFragmentPresentationModel) savedInstanceState.getSerializable(MODEL_KEY);
            }

            reservationInformationExtras = savedInstanceState.getParcelable(KEY_RESERVATION_INFORMATION_EXTRAS);
        }

        if (model == null) {
            model = new BookingMaskToReservationInformationFragmentPresentationModel();
        }

        // Must follow the restore step: a deserialized model has no listener, and every
        // notification it raised would be dropped without one.
        model.setView(this);

        loadingIconInitialYTranslation = getResources().getDimension(R.dimen.extra_large);

        // Uses the platform's short duration for the background colour, medium for the container
        // fade-out and long for the icon fly-in.
        prepareAnimationDurationValues();
    }

    private void prepareAnimationDurationValues() {
        backgroundColorChangeDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        fadeOutDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        flyInDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        View view = inflater.inflate(R.layout.booking_mask_to_reservation_information_fragment, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        bookingMaskToReservationInformationContainer = view.findViewById(R.id.booking_mask_to_reservation_information_container);
        loadingIcon = view.findViewById(R.id.booking_mask_to_reservation_information_loading_icon);
        loadingText = view.findViewById(R.id.booking_mask_to_reservation_information_loading_text);
        successIcon = (ImageView) view.findViewById(R.id.booking_mask_to_reservation_information_success_icon);
        successText = view.findViewById(R.id.booking_mask_to_reservation_information_success_text);
    }

    @Override
    public void onInitViewsFinished(View view, Bundle savedInstanceState) {
        super.onInitViewsFinished(view, savedInstanceState);
        // Replays state only when the fragment is recreated. notifyInitialState re-sends just the
        // container, keyboard and focus events, not the loading or success flags.
        if (savedInstanceState != null) {
            model.notifyInitialState();
        }
    }

    @Override
    public void onPropertyChanged(String propertyName) {
        // Each case matches one property name raised by the model. Unknown names are ignored.
        switch (propertyName) {
            case BookingMaskToReservationInformationFragmentPresentationModel.PROPERTY_LOADING:
                onLoadingChanged();
                break;
            case BookingMaskToReservationInformationFragmentPresentationModel.PROPERTY_SUCCESS:
                onSuccessChanged();
                break;
            case BookingMaskToReservationInformationFragmentPresentationModel.PROPERTY_LOADING_TEXT:
                onLoadingTextChanged();
                break;
            case BookingMaskToReservationInformationFragmentPresentationModel.PROPERTY_SUCCESS_TEXT:
                onSuccessTextChanged();
                break;
            case BookingMaskToReservationInformationFragmentPresentationModel.PROPERTY_FRAGMENT_CONTAINER:
                onFragmentContainerChanged();
                break;
            case BookingMaskToReservationInformationFragmentPresentationModel.PROPERTY_FRAGMENT_CONTAINER_FOCUS:
                onFragmentContainerFocusChanged();
                break;
            case BookingMaskToReservationInformationFragmentPresentationModel.PROPERTY_HIDE_KEYBOARD:
                onHideKeyBoardChanged();
                break;
            case BookingMaskToReservationInformationFragmentPresentationModel.PROPERTY_SUCCESS_ANIMATION_COMPLETED:
                showReservationInformationActivity();
                break;
            case BookingMaskToReservationInformationFragmentPresentationModel.PROPERTY_BACKGROUND_COLOR_CHANGE:
                changeBackgroundColorToWhite();
                break;
            default:
                // NO OP
                break;
        }
    }

    private void onLoadingChanged() {
        if (model.getLoadingVisible()) {
            showLoadingIcon();
        } else {
            loadingIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Alpha 0 and the offset are applied before VISIBLE so the icon never flashes at its final
     * spot. It then fades in while moving to 0 over flyInDuration.
     */
    private void showLoadingIcon() {
        loadingIcon.setAlpha(BookingMaskToReservationInformationFragment.ALPHA_MIN);
        loadingIcon.setTranslationY(loadingIconInitialYTranslation);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.animate().translationY(INITIAL_POSITION_Y_TRANSLATION)
                .setInterpolator(new LoadingIconInterpolator())
                .alpha(ALPHA_MAX)
                .setDuration(flyInDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Forces full opacity at the end, then tells the model. If the booking has
                        // already succeeded, the model switches to success from inside this
                        // callback.
                        loadingIcon.setAlpha(BookingMaskToReservationInformationFragment.ALPHA_MAX);
                        model.onLoadingIconFlyInCompleted();
                    }
                });
    }

    private void onSuccessChanged() {
        if (model.getSuccessVisible()) {
            successIcon.setVisibility(View.VISIBLE);
        } else {
            successIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void onSuccessTextChanged() {
        if (model.getSuccessTextVisible()) {
            successText.setVisibility(View.VISIBLE);
        } else {
            successText.setVisibility(View.INVISIBLE);
        }
    }

    private void onLoadingTextChanged() {
        if (model.getLoadingTextVisible()) {
            loadingText.setVisibility(View.VISIBLE);
        } else {
            loadingText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Without a context the colour resources cannot be resolved. In that case the animation, the
     * completion call to the model and the activity start all do not happen.
     */
    private void changeBackgroundColorToWhite() {
        if (getContext() == null) {
            return;
        }
        // ObjectAnimator calls setBackgroundColor on the container with colours blended by
        // ArgbEvaluator, going from the red resource to white.
        ObjectAnimator backgroundColorChangeAnimation = ObjectAnimator.ofObject(
                bookingMaskToReservationInformationContainer,
                "backgroundColor",
                new ArgbEvaluator(),
                ColorResolver.resolveColor(getContext(), R.color.hrs_red),
                ColorResolver.resolveColor(getContext(), R.color.white));
        backgroundColorChangeAnimation.setDuration(backgroundColorChangeDuration);
        backgroundColorChangeAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Completing the animation in the model raises
                // PROPERTY_SUCCESS_ANIMATION_COMPLETED, which routes back to
                // showReservationInformationActivity.
                model.completeSuccessAnimation();
            }
        });
        backgroundColorChangeAnimation.start();
    }

    private void showReservationInformationActivity() {
        // The shared-element transition needs a live activity window and an attached success icon.
        // If any of these is missing, the start is skipped without a retry.
        if (getActivity() == null || getActivity().getWindow() == null || getView() == null || successIcon == null
            || !successIcon.isAttachedToWindow()) {
            return;
        }
        // Clearing the window's exit transition means only the shared check-icon transition plays
        // when the next activity opens.
        getActivity().getWindow().setExitTransition(null);

        // The transition name comes from a string resource and has to match the name given to the
        // icon in the target screen.
        SharedElementTransitionOptions options = SharedElementTransitionOptions
            .create(getActivity(), successIcon, getString(R.string.transition_name_check_icon));
        ActivityNavigator.startActivityForResult(getActivity(),
                                   reservationInformationExtras,
                                   444,
                                   options.toBundle());
    }

    private void onFragmentContainerChanged() {
        if (fragmentContainer != null) {
            if (model.getFragmentContainerVisible()) {
                // A running fade-out is cancelled first. A cancelled view animation still reaches
                // its end callback, which sets GONE, so restoring alpha and VISIBLE must come
                // after the cancel.
                fragmentContainer.animate().cancel();
                fragmentContainer.setAlpha(ALPHA_MAX);
                fragmentContainer.setVisibility(View.VISIBLE);
                fireFragmentVisible();
            } else {
                fadeOutThenHideFragmentContainer();
                // Listeners hear about the hide as soon as the fade starts, not when the container
                // actually becomes GONE.
                fireFragmentGone();
            }
        }
    }

    private void fadeOutThenHideFragmentContainer() {
        // The view animator starts on its own. The container fades to 0 over fadeOutDuration and
        // only then turns GONE.
        fragmentContainer.animate()
            .alpha(ALPHA_MIN)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    fragmentContainer.setVisibility(View.GONE);
                    // Alpha is restored after GONE so the container is opaque when it is shown
                    // again.
                    fragmentContainer.setAlpha(ALPHA_MAX);
                }
            })
            .setDuration(fadeOutDuration);
    }

    private void onFragmentContainerFocusChanged() {
        if (fragmentContainer != null) {
            fragmentContainer.requestFocus();
        }
    }

    /**
     * Uses the container's window token. The model sends this event before focus and visibility
     * whenever the container is shown.
     */
    private void onHideKeyBoardChanged() {
        if (getActivity() != null && fragmentContainer != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragmentContainer.getWindowToken(), 0);
        }
    }

    private void fireFragmentVisible() {
        if (visibilityListener != null) {
            VisibilityListener listener = visibilityListener.get();
            if (listener != null) {
                listener.onFragmentVisible();
            }
        }
    }

    private void fireFragmentGone() {
        if (visibilityListener != null) {
            VisibilityListener listener = visibilityListener.get();
            if (listener != null) {
                listener.onFragmentGone();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The transient listener is not written. The extras Intent is stored beside the model so
        // the next activity can still be started after recreation.
        outState.putSerializable(MODEL_KEY, model);
        outState.putParcelable(KEY_RESERVATION_INFORMATION_EXTRAS, reservationInformationExtras);
    }

    public void setVisibilityListener(VisibilityListener listener) {
        // Each call replaces the previous listener. Passing null leaves a reference whose get()
        // returns null, so nothing is fired.
        this.visibilityListener = new WeakReference<>(listener);
    }

    /**
     * Shows the container, hides the keyboard, starts the icon fly-in, shows the loading text and
     * hides both success views.
     */
    public void showLoading() {
        model.resetToLoading();
    }

    /**
     * Only hides the container. The loading and success flags keep their values.
     */
    public void showError() {
        model.hideFragmentContainer();
    }

    /**
     * The extras must be set before the activity launch, which happens when the background
     * animation ends. If the fly-in has not finished yet, the model waits for it before showing
     * success.
     */
    public void showBookingSuccessful(Intent reservationInformationExtras) {
        this.reservationInformationExtras = reservationInformationExtras;
        model.onBookingSuccessful();
    }

    public interface VisibilityListener {
        void onFragmentVisible();

        void onFragmentGone();
    }
}
