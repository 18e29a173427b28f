package unnamed;

/** Told by the push SDK (a stand-in, see stubs/) when it shows an in-app message. */
public interface InAppDisplayedCallback {

    void onInAppDisplayed(String messageId);
}
