package unnamed;

/**
 * The user's myHRS account.
 */
public class MyHrsAccountManager {
}
