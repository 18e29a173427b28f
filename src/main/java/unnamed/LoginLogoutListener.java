package unnamed;

/** Told when the user logs in or out. */
public interface LoginLogoutListener {

    void onLoginLogoutChanged(boolean isLoggedIn);
}
