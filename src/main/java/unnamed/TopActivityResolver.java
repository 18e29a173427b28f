package unnamed;

/** The screen the smart-hotel flows start from: the account management of the app's user. */
public final class TopActivityResolver {

    private TopActivityResolver() {
    }

    public static Class<?> getActivityClass() {
        try {
            return Class.forName("com.garnolor.android.myhrs.account.MyHrsAccountManagementActivity");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
