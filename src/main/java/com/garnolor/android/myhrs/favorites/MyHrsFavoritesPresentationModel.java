/*
 * Backs a favorites list screen by turning a FavoritesDataSource into list rows, where position 0
 * is a header and every later position maps to the data index one below it. It also keeps
 * visibility flags for the list, the empty view and the swipe-to-refresh indicator, and announces
 * each one through notifyPropertyChanged. User actions go out to the FavoritesNavigator held in
 * value, and outcomes come back through handleRemoveResult and handleSyncError. A failed removal
 * or sync can open a relogin dialog tagged with an action name, which handleActions turns back
 * into the retried call. setDataSource and setSyncProvider must be called before the row getters
 * and getLastSyncText, which dereference them without checks.
 */
package com.garnolor.android.myhrs.favorites;

import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.util.ArrayList;

import unnamed.FavoriteRemovalResult;
import unnamed.HotelDetailsModelBuilder;

public class MyHrsFavoritesPresentationModel extends PresentationModel<MyHrsFavoritesPresentationModel.FavoritesNavigator> {

    public static final long serialVersionUID = 7213221473739874578L;

    /**
     * These two fields are transient, so they are not serialized and stay null after the model is
     * restored until they are set again.
     */
    public transient FavoritesDataSource dataSource;
    public transient LastSyncProvider syncProvider;

    public boolean syncState = false;
    public boolean listVisible = true;
    public boolean emptyViewVisible = false;
    public boolean swipeToRefreshVisible = false;

    /**
     * Holds the row position of the removal in progress, or -1 when none is pending; it stays set
     * across a relogin so that removePendingFavorite can repeat the request.
     */
    public int positionToRemove = -1;

    public void setDataSource(FavoritesDataSource dataSource) {
        this.dataSource = dataSource;
        // The data change is announced first, then the view is chosen: a null source or one with
        // zero hotels shows only the empty view, and any other source shows only the list.
        notifyPropertyChanged("data");

        if (dataSource == null || dataSource.getCount() == 0) {
            setEmptyViewVisible(true);
            setListVisible(false);
        } else {
            setEmptyViewVisible(false);
            setListVisible(true);
        }
    }

    public void setSyncState(boolean isSync) {
        // Passing the current state returns early, so no property change fires and the swipe
        // indicator is left as it is.
        if (syncState == isSync) {
            return;
        }

        // The swipe-to-refresh indicator simply mirrors the new sync state.
        if (isSync) {
            setSwipeToRefreshVisible(true);
        } else {
            setSwipeToRefreshVisible(false);
        }

        this.syncState = isSync;
        notifyPropertyChanged("syncState");
    }

    public String getLastSyncText() {
        long lastSyncTime = syncProvider.getLastSyncSuccess();
        // Returns an empty string while a sync is running or when the provider reports a time of
        // zero or less; otherwise the provider formats the last successful sync time.
        return (!syncState && lastSyncTime > 0) ? syncProvider.getLastSyncSuccessString(lastSyncTime) : "";
    }

    public void setSyncProvider(LastSyncProvider provider) {
        this.syncProvider = provider;
    }

    public void startFavoriteSync() {
        // The sync flag is set before the navigator starts the sync, so getLastSyncText already
        // returns an empty string once the sync is under way.
        setSyncState(true);
        value.startSync();
    }

    public void handleActions(ArrayList<String> actionNames) {
        // These names match the ones passed to openReloginDialog; when both are present, the
        // removal is replayed before the sync.
        if (actionNames.contains("ACTION_REMOVE_FROM_FAVORITE")) {
            removePendingFavorite();
        }
        if (actionNames.contains("ACTION_FAVORITE_SYNC")) {
            startFavoriteSync();
        }
    }

    // position 0 is the header, all others are hotel items
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        return 1;
    }

    public int getItemCount() {
        if (dataSource == null) {
            return 0;
        }

        // Adds one row for the header, so three favorites give an item count of 4, with positions
        // 0 to 3.
        return dataSource.getCount() + 1;
    }

    public String getHotelName(int position) {
        return dataSource.getHotelName(toDataIndex(position));
    }

    public String getHotelId(int position) {
        return dataSource.getHotelId(toDataIndex(position));
    }

    public String getHotelAddress(int position) {
        return dataSource.getHotelAddress(toDataIndex(position));
    }

    public String getHotelCategory(int position) {
        return dataSource.getHotelCategory(toDataIndex(position));
    }

    public String getHotelCountry(int position) {
        return dataSource.getHotelCountry(toDataIndex(position));
    }

    public Double getHotelPrice(int position) {
        return dataSource.getHotelPrice(toDataIndex(position));
    }

    public String getHotelImageUrl(int position) {
        return dataSource.getHotelImageUrl(toDataIndex(position));
    }

    public int getHotelStars(int position) {
        return dataSource.getHotelStars(toDataIndex(position));
    }

    public String getHotelStarsLabel(int position) {
        // Builds the label from the address, then appends " - " and the category only when the
        // category is non-null and non-empty; for example, address "Main St" with category
        // "Business" gives "Main St - Business".
        int dataIndex = toDataIndex(position);
        String starsLabel = "";
        starsLabel += dataSource.getHotelAddress(dataIndex);
        String cat = dataSource.getHotelCategory(dataIndex);

        if (cat != null && !cat.equals("")) {
            starsLabel += " - " + cat;
        }

        return starsLabel;
    }

    public boolean hasPrice(int position) {
        return getHotelPrice(position) > 0.0;
    }

    public void handleRemoveResult(FavoriteRemovalResult result) {
        // A result that is already consumed is ignored, so a redelivered result does not show a
        // second toast.
        if (result.isConsumed() == true) {
            return;
        }

        switch (result.getStatus()) {
            // Statuses 0 and 1 read the hotel name before clearing the pending position, because
            // position -1 would map to data index -2. Status 2 keeps the position so the removal
            // can be replayed after relogin.
            case 0:
                value.showFavoriteRemovedResultToast(getHotelName(positionToRemove), true);
                positionToRemove = -1;
                break;
            case 1:
                value.showFavoriteRemovedResultToast(getHotelName(positionToRemove), false);
                positionToRemove = -1;
                break;
            case 2:
                value.openReloginDialog("ACTION_REMOVE_FROM_FAVORITE");
                break;
        }
    }

    public void handleSyncError(int errorType) {
        // Error -7000 opens the relogin dialog tagged for a sync retry; any other code shows the
        // generic error toast.
        if (errorType == -7000) {
            value.openReloginDialog("ACTION_FAVORITE_SYNC");
        } else {
            value.showUnexpectedErrorToast();
        }
    }

    // navigation events to View

    public void createHotelShortcut(int position) {
        value.createShortcut(getHotelId(position), getHotelName(position), getHotelImageUrl(position));
    }

    public void openHotelDetail(int position) {
        // Fills the detail model from the same row, so the detail screen receives the hotel's data
        // along with its id.
        HotelDetailsModelBuilder builder = new HotelDetailsModelBuilder();
        builder.setHotelId(getHotelId(position));
        builder.setHotelName(getHotelName(position));
        builder.setAddress(getHotelAddress(position));
        builder.setCategory(getHotelCategory(position));
        builder.setImageUrl(getHotelImageUrl(position));
        builder.setPrice(getHotelPrice(position));
        builder.setStars(getHotelStars(position));
        builder.setCountry(getHotelCountry(position));
        HotelDetailsModel hotelDetailsModel = builder.build();

        value.openHotelDetail(getHotelId(position), hotelDetailsModel);
    }

    public void removeHotel(int position) {
        // The position is stored before the navigator is called, so handleRemoveResult can name
        // the hotel later and a relogin can replay the request.
        positionToRemove = position;
        value.removeHotelFromFavorite(getHotelId(positionToRemove));
    }

    public void removePendingFavorite() {
        if (positionToRemove != -1) {
            removeHotel(positionToRemove);
        }
    }

    public void shareHotel(int position) {
        value.shareHotel(getHotelId(position), getHotelName(position), getHotelAddress(position));
    }

    public final int toDataIndex(int position) {
        // Reverses the header offset: row 1 maps to data index 0, and row 0 maps to -1, which is
        // not a data index.
        return position - 1;
    }

    public boolean isEmptyViewVisible() {
        return emptyViewVisible;
    }

    public final void setEmptyViewVisible(boolean isEmptyViewVisible) {
        this.emptyViewVisible = isEmptyViewVisible;
        notifyPropertyChanged("emptyViewVisible");
    }

    public boolean isListVisible() {
        return listVisible;
    }

    public final void setListVisible(boolean isListVisible) {
        this.listVisible = isListVisible;
        notifyPropertyChanged("listVisible");
    }

    public boolean isSwipeToRefreshVisible() {
        return swipeToRefreshVisible;
    }

    public final void setSwipeToRefreshVisible(boolean isSwipeToRefreshVisible) {
        this.swipeToRefreshVisible = isSwipeToRefreshVisible;
        notifyPropertyChanged("swipeToRefreshVisible");
    }

    /**
     * Lists the calls this model makes to the view side through value.
     */
    public static interface FavoritesNavigator {
        void shareHotel(String hotelId, String hotelName, String address);

        void createShortcut(String hotelId, String hotelName, String hotelImageUrl);

        void showFavoriteRemovedResultToast(String hotelName, boolean success);

        void showUnexpectedErrorToast();

        void openHotelDetail(String hotelId, HotelDetailsModel hotelDetailsModel);

        void removeHotelFromFavorite(String hotelId);

        void startSync();

        void openReloginDialog(String action);
    }

    /**
     * Hotel data here is addressed by zero-based data index, not by list row.
     */
    public static interface FavoritesDataSource {
        int getCount();

        String getHotelId(int position);

        String getHotelName(int position);

        String getHotelAddress(int position);

        String getHotelCategory(int position);

        String getHotelCountry(int position);

        Double getHotelPrice(int position);

        String getHotelImageUrl(int position);

        Integer getHotelStars(int position);
    }

    public static interface LastSyncProvider {
        String getLastSyncSuccessString(long lastSyncSuccess);

        long getLastSyncSuccess();
    }
}
