package unnamed;

/** Told when a hotel became or stopped being a favourite. */
public interface FavoritesListener {

    void onFavoriteChanged(String hotelKey, boolean isFavorite);
}
