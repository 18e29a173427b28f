/*
 * Holds the visibility state of the onboarding buttons and forwards button clicks to a navigation
 * listener kept in the inherited value field. setCanSignInWithSmartlock is the single switch. When
 * it is false the register and login group is shown; when it is true the "ok let's go" button is
 * shown, so exactly one of them is visible after it runs. Each visibility setter notifies a
 * property name that must equal the property of a Visibility annotation, which ties the getter to
 * a view id. The click handlers are tied to view ids through OnClick annotations and do nothing
 * while no listener is set.
 */
package com.garnolor.android.onboarding;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OnboardingPresentationModel extends PresentationModel<OnboardingPresentationModel.NavigationListener> {

    public boolean canSignInWithSmartlock;


    /**
     * Until setCanSignInWithSmartlock runs, the register and login buttons are shown and the "ok
     * let's go" button is hidden, since that flag defaults to false.
     */
    public boolean registerAndLoginButtonsVisible = true;
    public boolean okLetsGonButtonVisible;

    // Kotlin companion object initialisation
    static {
        new OnboardingPresentationModel.Companion(null);
    }

    public final void setCanSignInWithSmartlock(boolean canSignInWithSmartlock) {
        this.canSignInWithSmartlock = canSignInWithSmartlock;
        // Example: passing true sets register/login visibility to false and the "ok let's go"
        // button to true; passing false gives the reverse.
        setRegisterAndLoginButtonsVisible(canSignInWithSmartlock ^ true);
        setOkLetsGonButtonVisible(canSignInWithSmartlock);
    }

    public final void setOkLetsGonButtonVisible(boolean okLetsGonButtonVisible) {
        this.okLetsGonButtonVisible = okLetsGonButtonVisible;
        // This name must equal the property in the Visibility annotation on the getter below, or
        // the bound view will not refresh.
        notifyPropertyChanged("okLetsGoButton");
    }

    public final void setRegisterAndLoginButtonsVisible(boolean registerAndLoginButtonsVisible) {
        this.registerAndLoginButtonsVisible = registerAndLoginButtonsVisible;
        // Must match the property of the Visibility annotation on
        // getRegisterAndLoginButtonsVisible.
        notifyPropertyChanged("registerAndLoginButtons");
    }

    @BindingAnnotations.Visibility(
            id = R.id.onboarding_ok_lets_go_button,
            property = "okLetsGoButton"
    )
    public final boolean getOkLetsGonButtonVisible() {
        return okLetsGonButtonVisible;
    }

    @BindingAnnotations.Visibility(
            id = R.id.onboarding_register_and_login_buttons,
            property = "registerAndLoginButtons"
    )
    public final boolean getRegisterAndLoginButtonsVisible() {
        return registerAndLoginButtonsVisible;
    }


    @BindingAnnotations.OnClick(
            id = R.id.onboarding_login_button
    )
    public final void userClickedLoginButton() {
        // The listener is read once into a local, so the null check and the call use the same
        // reference.
        NavigationListener listener = this.value;
        if (listener != null) {
            listener.proceedToLogin();
        }
    }

    @BindingAnnotations.OnClick(
            id = R.id.onboarding_ok_lets_go_button
    )
    public final void userClickedOkLetsGoButton() {
        NavigationListener listener = this.value;
        if (listener != null) {
            listener.proceedToSearchMask();
        }

    }

    @BindingAnnotations.OnClick(
            id = R.id.onboarding_register_button
    )
    public final void userClickedRegisterButton() {
        NavigationListener listener = this.value;
        if (listener != null) {
            listener.proceedToRegister();
        }

    }

    @BindingAnnotations.OnClick(
            id = R.id.onboarding_skip
    )
    public final void userClickedSkipButton() {
        NavigationListener listener = this.value;
        if (listener != null) {
            listener.skipOnboarding();
        }

    }

    /**
     * One navigation target for each of the four click handlers: skip, ok let's go, login and
     * register.
     */
    public static interface NavigationListener {

        void skipOnboarding();

        void proceedToSearchMask();

        void proceedToLogin();

        void proceedToRegister();
    }


    public OnboardingPresentationModel() {
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
