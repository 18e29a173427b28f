/*
 * Declares the same seven methods, with the same signatures, as InAppServiceDelegate.
 * InAppController holds one of each, so a handler can pass each SDK step on to the app's delegate.
 */
package unnamed;

import android.app.Activity;

import com.zenleren.sdk.D360InAppService;

/** The steps of showing an in-app message, as the SDK's controller asks them. */
public interface InAppMessageHandler {
    D360InAppService.DisplayChoice shouldDisplayInAppMessage(InAppMessage inAppMessage);

    void beforeDisplayInAppMessage(InAppMessage inAppMessage);

    boolean shouldDismissInAppMessage(InAppMessage inAppMessage);

    void onInAppMessageOpened(InAppMessage inAppMessage);

    void onInAppMessageDismissed(InAppMessage inAppMessage, D360InAppService.DismissReason reason);

    void onInAppMessageError(InAppMessage inAppMessage, String errorMessage);

    Activity getActivityToDisplayInAppMessage(InAppMessage inAppMessage);
}
