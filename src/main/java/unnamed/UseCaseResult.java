package unnamed;

/**
 * Outcome of a favourite save or removal: status 0 done, 1 failed, 2 the login has expired;
 * message is the server's text, if any. A result is handled once (consumed).
 */
public class UseCaseResult extends FavoriteRemovalResult {
    private final String message;

    public UseCaseResult(int status, String message, boolean favorite) {
        super(status, favorite);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
