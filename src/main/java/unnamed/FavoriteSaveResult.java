package unnamed;

/** The outcome of saving a favourite: 0 saved, 1 not saved, 2 the login has to be given again. */
public class FavoriteSaveResult {

    private final int resultCode;

    public FavoriteSaveResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
