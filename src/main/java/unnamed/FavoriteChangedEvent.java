package unnamed;

/**
 * The outcome of adding a hotel to or removing it from the favourites: code 0 done, 1 failed,
 * 2 the user has to log in again; and whether the hotel was to become a favourite.
 */
public class FavoriteChangedEvent extends FavoriteSaveResult {

    public final boolean favorite;

    public FavoriteChangedEvent(int resultCode, boolean favorite) {
        super(resultCode);
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
