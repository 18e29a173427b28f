package unnamed;

/** Outcome of a favourite removal: status 0 done, 1 failed, 2 the login has expired. */
public class FavoriteRemovalResult extends FavoriteChangedEvent {
    private boolean consumed;

    public FavoriteRemovalResult(int status, boolean favorite) {
        super(status, favorite);
    }

    public int getStatus() {
        return getResultCode();
    }

    /** True from the second call on, so a result handed on again is handled once. */
    public boolean isConsumed() {
        boolean wasConsumed = consumed;
        consumed = true;
        return wasConsumed;
    }
}
