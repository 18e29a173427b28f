/*
 * Keeps the injected collaborators and builds a new option helper for each activity passed to
 * create. The injected pieces are shared by every helper. Each call adds a new use case executor
 * builder and the tracking manager singleton, next to the given activity.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.garnolor.android.searchresult.SearchResultContextOptionSelectionHelper;

import javax.inject.Inject;

/** Makes the search result's option helper for the activity that shows the list. */
public class SearchResultContextOptionSelectionHelperFactory {

    private final SearchParameterPersister.SearchParameterPersisterFactory searchParameterPersisterFactory;
    private final BookingMaskLauncher bookingMaskLauncher;
    private final MyHrsAccountManager myHrsAccountManager;
    private final AddToFavoritesUseCase addToFavoritesUseCase;

    /**
     * The injection framework builds this. The four arguments are only stored.
     */
    @Inject
    public SearchResultContextOptionSelectionHelperFactory(SearchParameterPersister.SearchParameterPersisterFactory searchParameterPersisterFactory,
                                                           BookingMaskLauncher bookingMaskLauncher, MyHrsAccountManager myHrsAccountManager,
                                                           AddToFavoritesUseCase addToFavoritesUseCase) {
        this.searchParameterPersisterFactory = searchParameterPersisterFactory;
        this.bookingMaskLauncher = bookingMaskLauncher;
        this.myHrsAccountManager = myHrsAccountManager;
        this.addToFavoritesUseCase = addToFavoritesUseCase;
    }

    public SearchResultContextOptionSelectionHelper create(FragmentActivity activity) {
        // The arguments must follow the order of the helper's constructor. A new
        // UseCaseExecutor.Builder on each call means helpers share no executor setup.
        return new SearchResultContextOptionSelectionHelper(searchParameterPersisterFactory, bookingMaskLauncher, myHrsAccountManager,
                new UseCaseExecutor.Builder(), addToFavoritesUseCase, TrackingManager.getInstance(), activity);
    }
}
