/*
 * Removes a hotel from the favourites by passing the hotel key, the account manager, the store and
 * false to the shared save helper of AddToFavoritesUseCase. The status returned is whatever that
 * helper gives.
 */
package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/** Removes a hotel, by its key, from the user's favourites; statuses as AddToFavoritesUseCase's. */
public class RemoveFromFavoriteUseCase implements UseCaseWithoutCoroutines<String, UseCaseResult> {

    private final MyHrsAccountManager accountManager;
    private final FavoritesStore favoritesStore;

    public RemoveFromFavoriteUseCase(MyHrsAccountManager accountManager, FavoritesStore favoritesStore) {
        this.accountManager = accountManager;
        this.favoritesStore = favoritesStore;
    }

    @Override
    public UseCaseResult execute(String hotelKey) {
        return AddToFavoritesUseCase.save(accountManager, favoritesStore, hotelKey, false);
    }
}
