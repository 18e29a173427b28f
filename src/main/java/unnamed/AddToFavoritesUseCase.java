/*
 * Marks one hotel as a favourite. execute passes the hotel's id to the static save, which sends an
 * authorized favourite-save request through the web service component from the app's dependency
 * graph. save then syncs the local favourites store and turns the outcome into a UseCaseResult
 * holding a status, a message and the requested favourite flag.
 */
package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSHotelFavoriteSaveRequest;
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/**
 * Saves a hotel as the user's favourite at the web service and syncs the stored favourites.
 * Status 2 when the login is no longer valid, 1 on any other failure.
 */
public class AddToFavoritesUseCase implements UseCaseWithoutCoroutines<HotelData, UseCaseResult> {

    private final MyHrsAccountManager accountManager;
    private final FavoritesStore favoritesStore;

    public AddToFavoritesUseCase(MyHrsAccountManager accountManager, FavoritesStore favoritesStore) {
        this.accountManager = accountManager;
        this.favoritesStore = favoritesStore;
    }

    @Override
    public UseCaseResult execute(HotelData hotel) {
        return save(accountManager, favoritesStore, hotel.getHotelId(), true);
    }

    /**
     * The favorite flag goes to the service and comes back in every result, whether the request
     * succeeds or fails; a status of 0 means success and has no message.
     */
    static UseCaseResult save(MyHrsAccountManager accountManager, FavoritesStore store, String hotelKey, boolean favorite) {
        try {
            AppComponentProvider.instance.getComponent().get(WebserviceOperationLandscape.class)
                    .execute(accountManager.authorize(new HRSMyHRSHotelFavoriteSaveRequest(hotelKey, favorite)));
            // The sync runs only after the request returned; an HRSException from the request
            // skips it.
            store.syncFavorites();
            return new UseCaseResult(0, null, favorite);
        } catch (HRSException e) {
            Integer code = e.getCode();
            // A code of -7000 gives status 2, and a null or any other code gives 1; the null check
            // keeps the unboxing comparison from throwing.
            return new UseCaseResult(code != null && code == -7000 ? 2 : 1, e.getMessage(), favorite);
        }
    }
}
