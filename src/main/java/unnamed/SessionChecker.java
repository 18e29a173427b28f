package unnamed;

/**
 * Whether the user's session allows booking: not when the web service refused the logged-in
 * user's stored credentials and the user has to log in again.
 */
public class SessionChecker {

    private final MyHrsAccountManager accountManager;

    public SessionChecker(MyHrsAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public boolean isValid() {
        return !accountManager.isCredentialsOutdated();
    }
}
