package unnamed;

/**
 * The two actions of a screen shown to users who are not logged in.
 */
public interface NonLoggedInListener {

    void onRegistrationButtonClicked();

    void onMyHrsLogInButtonClicked();
}
