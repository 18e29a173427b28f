package com.zenleren.sdk;

import android.app.Activity;

import unnamed.InAppMessage;
import unnamed.InAppServiceDelegate;
import unnamed.InAppController;
import unnamed.InAppMessageHandler;
import unnamed.Logger;

/**
 * Forwards each in-app message callback to the delegate held by the controller. Every callback
 * checks the message, then the controller, then the delegate. If any is missing it logs and
 * returns null, false or nothing.
 */
public class D360InAppService implements InAppMessageHandler {

    private final String TAG = "D360InAppService";

    private final InAppController controller;

    public D360InAppService(InAppController controller) {
        this.controller = controller;
        // A null controller is accepted and only logged. Every later call then stops at its
        // controller check.
        if (controller == null) {
            Logger.error("[D360InAppService#setInAppDelegate()] Ignoring this call. SDK is not initialized.");
        }
    }

    /**
     * Passed unchanged to the delegate's onInAppMessageDismissed.
     */
    public enum DismissReason {
        USER_ENGAGED,
        USER_CLOSED
    }

    /**
     * The value the delegate returns from shouldDisplayInAppMessage. Null stands for no choice.
     */
    public enum DisplayChoice {
        NOW,
        DISCARD,
        MANUAL
    }

    /**
     * Provides a way to interact with the InAppMessages workflow.
     * If the D360InAppServiceDelegate is not set, then it will never be used.
     *
     * @param inAppServiceDelegate object implementing D360InAppServiceDelegate methods.
     */
    public void setInAppServiceDelegate(InAppServiceDelegate inAppServiceDelegate) {
        // A null delegate changes nothing, so an earlier delegate stays in place. The return keeps
        // the error log for the null-controller case only.
        if (controller != null) {
            if (inAppServiceDelegate != null) {
                // This service becomes the controller's message handler only once a non-null
                // delegate is given.
                controller.setInAppMessageHandler(this);
                controller.setInAppServiceDelegate(inAppServiceDelegate);
            }
            return;
        }

        Logger.error("[D360InAppService#setInAppServiceDelegate()] InAppController is null.");
    }

    /**
     * Asks the delegate whether an InAppMessage should be displayed to the user.
     *
     * @param inAppMessage
     * @return In case that D360InAppServiceDelegate is set, returns one of the predefined DisplayChoices,
     * if not, returns null.
     */
    @Override
    public DisplayChoice shouldDisplayInAppMessage(InAppMessage inAppMessage) {
        if (inAppMessage == null) {
            Logger.error("[D360InAppService#shouldDisplayInAppMessage()] InAppMessage is null.");
            return null;
        }
        if (controller == null) {
            Logger.error("[D360InAppService#shouldDisplayInAppMessage()] InAppController is null.");
            return null;
        }
        // The delegate is read from the controller on every call, so a replaced delegate applies
        // from the next message on.
        if (controller.getInAppServiceDelegate() == null) {
            Logger.error("[D360InAppService#shouldDisplayInAppMessage()] D360InAppServiceDelegate is not set.");
            return null;
        }

        // Callers get null both from a missing delegate and from a delegate that returns null.
        return controller.getInAppServiceDelegate().shouldDisplayInAppMessage(inAppMessage);
    }

    /**
     * Method to call delegate methods before an InAppMessage is displayed to the user.
     *
     * @param inAppMessage
     */
    @Override
    public void beforeDisplayInAppMessage(InAppMessage inAppMessage) {
        if (inAppMessage == null) {
            Logger.error("[D360InAppService#beforeDisplayInAppMessage()] InAppMessage is null.");
            return;
        }
        if (controller == null) {
            Logger.error("[D360InAppService#beforeDisplayInAppMessage()] InAppController is null.");
            return;
        }
        if (controller.getInAppServiceDelegate() == null) {
            Logger.error("[D360InAppService#beforeDisplayInAppMessage()] D360InAppServiceDelegate is not set.");
            return;
        }

        controller.getInAppServiceDelegate().beforeDisplayInAppMessage(inAppMessage);
    }

    /**
     * Method to return boolean that is used to decide is InAppMessage should be dismissed,
     * after appearing, by the SDK.
     *
     * @param inAppMessage
     * @return In case that D360InAppServiceDelegate is set, returns true if InAppMessage should be dismissed,
     * false if not, returns false if D360InAppDelegate is not set.
     */
    @Override
    public boolean shouldDismissInAppMessage(InAppMessage inAppMessage) {
        // Every failed check returns false, so nothing missing ever leads to a dismissal.
        if (inAppMessage == null) {
            Logger.error("[D360InAppService#shouldDismissInAppMessage()] InAppMessage is null");
            return false;
        }
        if (controller == null) {
            Logger.error("[D360InAppService#shouldDismissInAppMessage()] InAppController is null.");
            return false;
        }
        if (controller.getInAppServiceDelegate() == null) {
            Logger.error("[D360InAppService#shouldDismissInAppMessage()] D360InAppServiceDelegate is not set.");
            return false;
        }

        return controller.getInAppServiceDelegate().shouldDismissInAppMessage(inAppMessage);
    }

    /**
     * Method called when an InAppMessage is displayed to the user.
     *
     * @param inAppMessage
     */
    @Override
    public void onInAppMessageOpened(InAppMessage inAppMessage) {
        if (inAppMessage == null) {
            Logger.error("[D360InAppService#onInAppMessageOpened()] InAppMessage is null");
            return;
        }
        if (controller == null) {
            Logger.error("[D360InAppService#onInAppMessageOpened()] InAppController is null.");
            return;
        }
        if (controller.getInAppServiceDelegate() == null) {
            Logger.error("[D360InAppService#onInAppMessageOpened()] D360InAppServiceDelegate is not set.");
            return;
        }

        controller.getInAppServiceDelegate().onInAppMessageOpened(inAppMessage);
    }

    /**
     * Method called when an InAppMessage is dismissed by the user.
     *
     * @param inAppMessage
     * @param reason
     */
    @Override
    public void onInAppMessageDismissed(InAppMessage inAppMessage, DismissReason reason) {
        // The reason is not checked and may reach the delegate as null.
        if (inAppMessage == null) {
            Logger.error("[D360InAppService#onInAppMessageDismissed()] InAppMessage is null");
            return;
        }
        if (controller == null) {
            Logger.error("[D360InAppService#onInAppMessageDismissed()] InAppController is null.");
            return;
        }
        if (controller.getInAppServiceDelegate() == null) {
            Logger.error("[D360InAppService#onInAppMessageDismissed()] D360InAppServiceDelegate is not set.");
            return;
        }

        controller.getInAppServiceDelegate().onInAppMessageDismissed(inAppMessage, reason);
    }

    /**
     * Method called when an error occurred applying D360InAppServiceDelegate functionality
     * on in app messaging workflow.
     *
     * @param inAppMessage
     * @param errorMessage
     */
    @Override
    public void onInAppMessageError(InAppMessage inAppMessage, String errorMessage) {
        // The errorMessage is not checked and may reach the delegate as null or empty.
        if (inAppMessage == null) {
            Logger.error("[D360InAppService#onInAppMessageError()] InAppMessage is null");
            return;
        }
        if (controller == null) {
            Logger.error("[D360InAppService#onInAppMessageError()] InAppController is null.");
            return;
        }
        if (controller.getInAppServiceDelegate() == null) {
            Logger.error("[D360InAppService#onInAppMessageError()] D360InAppServiceDelegate is not set.");
            return;
        }

        controller.getInAppServiceDelegate().onInAppMessageError(inAppMessage, errorMessage);
    }

    /**
     * Method to get Activity where an InAppMessage will be displayed to the user.
     *
     * @param inAppMessage
     * @return In case that D360InAppServiceDelegate is set, returns an Activity, if not, returns null.
     */
    @Override
    public Activity getActivityToDisplayInAppMessage(InAppMessage inAppMessage) {
        // A missing delegate yields a null Activity, the same as a delegate returning null.
        if (inAppMessage == null) {
            Logger.error("[D360InAppService#getActivityToDisplayInAppMessage()] InAppMessage is null");
            return null;
        }
        if (controller == null) {
            Logger.error("[D360InAppService#getActivityToDisplayInAppMessage()] InAppController is null.");
            return null;
        }
        if (controller.getInAppServiceDelegate() == null) {
            Logger.error("[D360InAppService#getActivityToDisplayInAppMessage()] D360InAppServiceDelegate is not set.");
            return null;
        }

        return controller.getInAppServiceDelegate().getActivityToDisplayInAppMessage(inAppMessage);
    }

}
