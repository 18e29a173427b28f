package unnamed;

/** Told by the push SDK (a stand-in, see stubs/) when the user taps an in-app message. */
public interface InAppClickedCallback {

    void onInAppClicked(String messageId);
}
