package unnamed;

/**
 * A screen that shows a message with a spinner in place of its content, and hides it again.
 */
public interface LoadingHost {
    void showErrorMessage(String message, boolean spinner);

    void hideInPlaceLoader();
}
