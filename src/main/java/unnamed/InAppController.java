package unnamed;

/** Holds who handles the zenleren SDK's in-app messages: the handler and the app's delegate. */
public class InAppController {

    private InAppMessageHandler inAppMessageHandler;
    private InAppServiceDelegate inAppServiceDelegate;

    public InAppMessageHandler getInAppMessageHandler() {
        return inAppMessageHandler;
    }

    public void setInAppMessageHandler(InAppMessageHandler handler) {
        inAppMessageHandler = handler;
    }

    public InAppServiceDelegate getInAppServiceDelegate() {
        return inAppServiceDelegate;
    }

    public void setInAppServiceDelegate(InAppServiceDelegate delegate) {
        inAppServiceDelegate = delegate;
    }
}
