package unnamed;

/**
 * The outcome of adding a hotel to or removing it from the favourites: code 0 done, 1 failed,
 * 2 the user has to log in again; and whether the hotel was to become a favourite.
 */
public class FavoriteChangedEvent {

    public final int resultCode;
    public final boolean favorite;

    public FavoriteChangedEvent(int resultCode, boolean favorite) {
        this.resultCode = resultCode;
        this.favorite = favorite;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
