/*
 * Presentation model for the onboarding buttons. It keeps two visibility flags that the binding
 * layer reads, and it turns four click bindings into calls on the attached ActionListener. Each
 * visibility setter stores its flag and then announces the matching property name so the bound
 * views update. Clicks that arrive while no listener is set do nothing.
 */
package com.garnolor.android.onboarding;

import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class FooOnboardingFragmentPresentationModel<A extends FooOnboardingFragmentPresentationModel.ActionListener> extends PresentationModel<A> {

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private boolean canSignInWithSmartlock;
    /**
     * By default the register and login buttons show and the ok button stays hidden, the same
     * state that setCanSignInWithSmartlock(false) produces.
     */
    private boolean registerAndLoginButtonsVisible = true;
    private boolean okLetsGonButtonVisible;

    @BindingAnnotations.VisibilityBinding(
            id = 2131297557,
            property = "registerAndLoginButtons"
    )
    public final boolean getRegisterAndLoginButtonsVisible() {
        return this.registerAndLoginButtonsVisible;
    }

    public final void setRegisterAndLoginButtonsVisible(boolean registerAndLoginButtonsVisible) {
        this.registerAndLoginButtonsVisible = registerAndLoginButtonsVisible;
        // The name must equal the property in the annotation above, or the bound views are not
        // told of the change.
        notifyPropertyChanged("registerAndLoginButtons");
    }

    /**
     * This id is also the click binding id of userClickedOkLetsGoButton, so one view carries both
     * the visibility and the click.
     */
    @BindingAnnotations.VisibilityBinding(
            id = 2131297378,
            property = "okLetsGoButton"
    )
    public final boolean getOkLetsGonButtonVisible() {
        return this.okLetsGonButtonVisible;
    }

    public final void setOkLetsGoButtonVisible(boolean okLetsGonButtonVisible) {
        this.okLetsGonButtonVisible = okLetsGonButtonVisible;
        notifyPropertyChanged("okLetsGoButton");
    }

    /**
     * Flips the two button groups against each other. true hides register and login and shows the
     * ok button, false does the reverse, and each flip sends one change notice.
     */
    public final void setCanSignInWithSmartlock(boolean canSignInWithSmartlock) {
        this.canSignInWithSmartlock = canSignInWithSmartlock;
        this.setRegisterAndLoginButtonsVisible(!canSignInWithSmartlock);
        this.setOkLetsGoButtonVisible(canSignInWithSmartlock);
    }

    @BindingAnnotations.ClickBinding(
            id = 2131297835
    )
    public final void userClickedSkipButton() {
        // listener is typed by the class parameter and is cast to the base interface to reach the
        // four actions.
        FooOnboardingFragmentPresentationModel.ActionListener actionListener = (FooOnboardingFragmentPresentationModel.ActionListener) this.listener;
        if (actionListener != null) {
            actionListener.skipOnboarding();
        }
    }

    @BindingAnnotations.ClickBinding(
            id = 2131297558
    )
    public final void userClickedRegisterButton() {
        FooOnboardingFragmentPresentationModel.ActionListener actionListener = (FooOnboardingFragmentPresentationModel.ActionListener) this.listener;
        if (actionListener != null) {
            actionListener.proceedToRegister();
        }
    }

    @BindingAnnotations.ClickBinding(
            id = 2131297214
    )
    public final void userClickedLoginButton() {
        FooOnboardingFragmentPresentationModel.ActionListener actionListener = (FooOnboardingFragmentPresentationModel.ActionListener) this.listener;
        if (actionListener != null) {
            actionListener.proceedToLogin();
        }
    }

    @BindingAnnotations.ClickBinding(
            id = 2131297378
    )
    public final void userClickedOkLetsGoButton() {
        FooOnboardingFragmentPresentationModel.ActionListener actionListener = (FooOnboardingFragmentPresentationModel.ActionListener) this.listener;
        if (actionListener != null) {
            actionListener.proceedToSearchMask();
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * The actions the model forwards; each click method calls exactly one of them.
     */
    public interface ActionListener {
        void skipOnboarding();

        void proceedToRegister();

        void proceedToLogin();

        void proceedToSearchMask();
    }
}
