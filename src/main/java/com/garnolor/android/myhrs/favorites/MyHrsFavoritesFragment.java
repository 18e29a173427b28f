/*
 * Lists the user's favorite hotels and keeps them in sync. A CursorLoader reads favorites from the
 * content provider, newest _ID first, and hands each cursor to the presentation model wrapped in
 * CursorHotelData. The model reports changes by property name, and onPropertyChanged maps these
 * onto list and empty-view visibility, adapter data and the refresh spinner. A sync can be started
 * from the menu item, a swipe or a one-time database-upgrade flag, and its result comes back as a
 * local broadcast. Removal runs through a use case executor whose results also go to the model,
 * and while resumed a 30-second timer refreshes the first list item.
 */
package com.garnolor.android.myhrs.favorites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;
import com.garnolor.android.common.tracking.gtm.HotelDetailsScreenOrigin;
import com.garnolor.android.common.util.ExecutionLimiterKt;
import com.garnolor.android.common.widget.AnimatingAdapterWrapper;
import com.garnolor.android.shortcut.HotelShortcutDialogFragment;

import java.util.ArrayList;

import javax.inject.Inject;

import androidx.loader.content.CursorLoader;
import unnamed.FavoritesAdapter;
import unnamed.FavoritesContract;
import unnamed.FeatureIntroductionHelper;
import unnamed.HotelDetailsNavigator;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.PreferenceReader;
import unnamed.PropertyBinding;
import unnamed.PropertyListener;
import unnamed.RemoveFromFavoriteUseCase;
import unnamed.ReloginListener;
import unnamed.HotelShareHelper;
import unnamed.SmarthotelWhitelistManager;
import unnamed.SyncManager;
import unnamed.TrackingManager;
import unnamed.UseCaseExecutor;
import unnamed.UseCaseResult;
import unnamed.UseCaseResultHandler;
import unnamed.FavoriteHelper;

public class MyHrsFavoritesFragment extends BasicFragmentWithPresentationModel<MyHrsFavoritesPresentationModel> implements LoaderManager.LoaderCallbacks<Cursor>,
      PropertyListener, MyHrsFavoritesPresentationModel.FavoritesNavigator, MyHrsFavoritesPresentationModel.LastSyncProvider, ReloginListener, FavoritesContract.FavoritesListener {

   /**
    * Milliseconds, so the first item is refreshed every 30 seconds while resumed.
    */
   public static final int UI_UPDATE_INTERVAL = 30000 ;
   /**
    * Passed to initLoader; onCreateLoader ignores the id because this is the only loader.
    */
   public static final int FAVORITES_LOADER_ID = 1 ;

   /**
    * Drives uiUpdateRunnable; onPause removes its callbacks, so the timer does not run while
    * paused.
    */
   public final Handler handler = new Handler();

   public Context appCtx;
   /**
    * Created in onViewCreated and null before that, which is why onPropertyChanged checks it
    * before forwarding.
    */
   public PropertyBinding.PropertyBinder bindingOnPropertyChangedListener;

   @Inject
   public SyncManager syncManager;

   public FavoritesAdapter favoritesAdapter;

   public ReloginBroadcastReceiver reloginBroadcastReceiver;

   @Inject
   public SmarthotelWhitelistManager smarthotelWhitelistManager;

   @Inject
   public RemoveFromFavoriteUseCase removeFromFavorite;

   @Inject
   public UseCaseExecutor.Builder useCaseExecutorBuilder;

   @Inject
   public FeatureIntroductionHelper featureIntroductionHelper;

   public SwipeRefreshLayout swipeRefreshLayout;

   public View emptyView;

   public RecyclerView favoritesList;

   public MenuItem syncFavoritesItem;

   public SyncResultBroadcastReceiver syncResultBroadcastReceiver;

   public UseCaseExecutor useCaseExecutor;


   /**
    * Always clears the sync state first. On failure, or when the result extra is missing (it
    * defaults to false), it passes the error count to the model, which defaults to 0.
    */
   public class SyncResultBroadcastReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
         presentationModel.setSyncState(false);
         final boolean result = intent.getBooleanExtra("com.garnolor.android.intent.action.SYNC_FINISHED.result", false);

         if(!result){
            final int tryErrorCount = intent.getIntExtra("com.garnolor.android.intent.action.SYNC_FINISHED.error", 0) ;
            presentationModel.handleSyncError(tryErrorCount);
         }
      }
   }

   public static MyHrsFavoritesFragment newInstance(){
      return new MyHrsFavoritesFragment();
   }


   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setHasOptionsMenu(true);

      // The application context is what getLastSyncSuccessString uses to format text.
      appCtx = this.getActivity().getApplicationContext();
      syncResultBroadcastReceiver = new SyncResultBroadcastReceiver();
      reloginBroadcastReceiver = new ReloginBroadcastReceiver(this.getActivity());
      // initLoader reuses an existing loader with id 1, for example after a configuration change,
      // instead of querying again.
      getLoaderManager().initLoader(FAVORITES_LOADER_ID, null, this);
   }


   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      // Kept so onOptionsItemSelected can match the selected item by reference, since the item is
      // added without an id.
      syncFavoritesItem = menu.add(R.string.Reservation_Information_Sync_Menu);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);

      emptyView = view.findViewById(R.id.empty_view);
      favoritesList = (RecyclerView) view.findViewById(R.id.hotel_list);
      swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
      swipeRefreshLayout.setColorSchemeResources(R.color.hrs_blue);

      return view;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      return ExecutionLimiterKt.runOnceOnOptionsItemSelected(() -> {
         if (item == syncFavoritesItem) {
            presentationModel.startFavoriteSync();
            return true;
         }
         return MyHrsFavoritesFragment.super.onOptionsItemSelected(item);
      });
   }

   @Override
   @SuppressWarnings("ConstantConditions")
   public void onAttach(Context context) {
      // Injection comes before the builder is used below.
      inject();
      super.onAttach(context);

      useCaseExecutorBuilder.addUseCase(removeFromFavorite, removeFromFavoritesResultHandler);
      // The executor is built here, so removeHotelFromFavorite only works once the fragment is
      // attached.
      useCaseExecutor = useCaseExecutorBuilder.build(this);
   }

   @Override
   public void onPause() {
      super.onPause();
      reloginBroadcastReceiver.unregister();
      handler.removeCallbacks(uiUpdateRunnable);
      LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(syncResultBroadcastReceiver);
   }

   @Override
   public void onResume() {
      super.onResume();
      reloginBroadcastReceiver.register(this);
      // A sync may have started or finished while the receiver was unregistered, so the state is
      // read from SyncManager instead of waiting for a broadcast that may have been missed.
      presentationModel.setSyncState(syncManager.isSyncRunning());
      IntentFilter intentFilter = new IntentFilter("com.garnolor.android.intent.action.SYNC_FINISHED");
      LocalBroadcastManager.getInstance(getActivity()).registerReceiver(syncResultBroadcastReceiver, intentFilter);
      // The first refresh fires 30 seconds after resume; after that the runnable reposts itself.
      handler.postDelayed(uiUpdateRunnable, UI_UPDATE_INTERVAL);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      final int favoritesSpanCount = this.getResources().getInteger(R.integer.my_favorites_span_count);
      favoritesList.setHasFixedSize(true);

      GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), favoritesSpanCount);
      // The lookup makes position 0 span the full row; all later items take one column each.
      layoutManager.setSpanSizeLookup(new FavoritesSpanSizeLookup(favoritesSpanCount));
      favoritesList.setLayoutManager( layoutManager);

      favoritesAdapter = new FavoritesAdapter(this.getActivity(), smarthotelWhitelistManager);
      favoritesAdapter.setListener(this);

      AnimatingAdapterWrapper adapterWrapper = new AnimatingAdapterWrapper<>(favoritesAdapter);
      favoritesList.setAdapter(adapterWrapper);

      // Swiping starts the same model call as the menu item.
      swipeRefreshLayout.setOnRefreshListener(() -> presentationModel.startFavoriteSync());

      // Runs on every view creation, but the flag is cleared once used, so only the first creation
      // after the flag is set starts a sync.
      triggerSyncByDbUpgrade();

      bindingOnPropertyChangedListener = new PropertyBinding.PropertyBinder();
      // The binder must exist before binding, because onPropertyChanged forwards every property to
      // it.
      bindViewsToModel(view, bindingOnPropertyChangedListener);
   }


   @Override
   public MyHrsFavoritesPresentationModel createPresentationModel() {
      return new MyHrsFavoritesPresentationModel();
   }

   @Override
   public void initPresentationModel(Bundle savedInstanceState) {
      super.initPresentationModel(savedInstanceState);
      presentationModel.setValue(this);
      presentationModel.setSyncProvider(this);
   }

   @Override
   public void bindViewsToModel(View rootView, PropertyBinding.PropertyBinder binder) {
      super.bindViewsToModel(rootView, binder);
      presentationModel.setPropertyListener(this);
      binder.onPropertyChanged(null);
   }

   /**
    * Every removal result, of any status, is left to the model to interpret.
    */
   public UseCaseResultHandler<UseCaseResult> removeFromFavoritesResultHandler = result -> presentationModel.handleRemoveResult(result);

   @Override
   public int getLayoutRes() {
      return R.layout.my_favorites_list;
   }

   @Override
   public Loader<Cursor> onCreateLoader(int id, Bundle args) {
      // Queries all columns with no filter, sorted by _ID descending. Rows with ids 3, 7 and 5
      // come back as 7, 5, 3, so the most recently inserted favorite is at position 0.
      return new CursorLoader(getActivity(), MyHrsContentProvider.FAVORITES_CONTENT_URI, null, null, null, BaseColumns._ID + " DESC");
   }

   @Override
   public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
      // Each finished load replaces the model's data source with a fresh wrapper around the new
      // cursor.
      presentationModel.setDataSource(new CursorHotelData(cursor));
   }

   @Override
   public void onLoaderReset(Loader<Cursor> loader) {}

   @Override
   public void onPropertyChanged(String propertyName) {
      // Each case applies one property to the views. Names not listed here are only forwarded to
      // the binder below.
      switch (propertyName) {
         case "listVisible":
            if (presentationModel.isListVisible()) {
               favoritesList.setVisibility(View.VISIBLE);
            } else {
               favoritesList.setVisibility(View.GONE);
            }
            break;
         case "data":
            favoritesAdapter.bindData(presentationModel);
            break;
         case "emptyViewVisible":
            if (presentationModel.isEmptyViewVisible()) {
               emptyView.setVisibility(View.VISIBLE);
            } else {
               emptyView.setVisibility(View.GONE);
            }
            break;
         case "syncState":
            favoritesAdapter.refreshSyncState();
            break;
         case "swipeToRefreshVisible":
            if (presentationModel.isSwipeToRefreshVisible()) {
               // setRefreshing is posted to the layout's message queue instead of being called
               // directly, so it runs on the layout's thread after the current work completes.
               swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
            } else {
               swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
            }
            break;
      }
      // Forwards after the local handling, so bound views see the same change.
      if (bindingOnPropertyChangedListener != null) {
         bindingOnPropertyChangedListener.onPropertyChanged(propertyName);
      }
   }

   @Override
   public void onRelogin(ArrayList<String> actions) {
      presentationModel.handleActions(actions);
   }

   @Override
   public void onLogout(ArrayList<String> actions) {}

   @Override
   public void openHotelDetail(String hotelKey, HotelDetailsModel hotelModel) {
      // Opens the details screen with request code 100 and marks the favorites list as its origin.
      HotelDetailsNavigator.openHotelDetails(getActivity(), 100, hotelKey, hotelModel, null, false, HotelDetailsScreenOrigin.FAVORITES);
   }

   @Override
   public void openReloginDialog(String action) {
      ReloginDialogFragment.showReloginDialog(action, getFragmentManager(), getActivity());
   }

   @Override
   public void startSync() {
      syncManager.startSync("com.garnolor.android.intent.action.SYNC_MY_HRS_FAVORITES");
   }

   @Override
   public long getLastSyncSuccess() {
      return syncManager.getLastSyncTime("com.garnolor.android.intent.action.SYNC_MY_HRS_FAVORITES");
   }

   @Override
   public String getLastSyncSuccessString(long now) {
      // Formats the passed time relative to the current clock. A minute is the smallest unit
      // shown, and times more than a week back switch to a numeric date; the text then fills the
      // last_updated string.
      CharSequence relativeTime = DateUtils.getRelativeDateTimeString(
         appCtx,
         now,
         DateUtils.MINUTE_IN_MILLIS,
         DateUtils.WEEK_IN_MILLIS,
         DateUtils.FORMAT_NUMERIC_DATE);
      return appCtx.getString(R.string.last_updated, relativeTime.toString());
   }

   @Override
   public void showFavoriteRemovedResultToast(String hotelKey, boolean isHotelDeleted) {
      FavoriteHelper.showFavoriteToast(getActivity(), hotelKey, false, isHotelDeleted);
   }

   @Override
   public void showUnexpectedErrorToast() {
      Toast.makeText(getActivity(), R.string.MyHRS_Favorite_sync_failed, Toast.LENGTH_SHORT).show();
   }

   @Override
   public void trackPageView() {
      TrackingManager.getInstance().trackPageView("MyHRS Favorites", getActivity());
   }

   @Override
   public void removeHotelFromFavorite(String hotelKey) {
      useCaseExecutor.execute(removeFromFavorite, hotelKey);
   }

   @Override
   public void shareHotel(String hotelKey, String hotelName, String velsarelHotel) {
      HotelShareHelper.startShareIntent(getActivity(), HotelShareHelper.createShareIntent(getActivity(), hotelKey, hotelName, velsarelHotel));
   }

   @Override
   public void createShortcut(String hotelKey, String hotelName, String velsarelHotel) {
      final String shortcutTag = HotelShortcutDialogFragment.class.getSimpleName();
      // A dialog already showing under this tag suppresses a new one, so repeated taps do not
      // stack shortcut dialogs.
      HotelShortcutDialogFragment shortcutDialogFragment = (HotelShortcutDialogFragment) getFragmentManager().findFragmentByTag(shortcutTag);
      if (shortcutDialogFragment == null) {
         HotelShortcutDialogFragment.newInstance(getContext(), hotelKey, hotelName, velsarelHotel).show(getFragmentManager(), shortcutTag);
      }
   }

   @Override
   public void showShortcutIntroductionIfNeeded(View view) {
      featureIntroductionHelper.showShortcutIntroduction(getActivity(), view);
   }

   // Starts a favorites sync once if the database upgrade flag is set, then clears the flag.
   private void triggerSyncByDbUpgrade() {
      Context context = getContext();
      // getContext is null when the fragment is detached; in that case the flag is left untouched
      // for a later run.
      if (context != null) {
         PreferenceReader preferenceReader = new PreferenceReader(context);
         boolean needsFavSync = preferenceReader.getBoolean("prefs_db_upgrade_flag", false);
         if (needsFavSync) {
            presentationModel.startFavoriteSync();
            // Cleared only after the sync has been requested, so a set flag always leads to one
            // sync.
            preferenceReader.putBoolean("prefs_db_upgrade_flag", false);
         }
      }
   }

   // Periodically refreshes the first list item while the fragment is resumed.
   public final Runnable uiUpdateRunnable = new Runnable() {
      public void run() {
         // Only position 0, the item the span lookup gives the full row, is redrawn on each tick.
         favoritesAdapter.refreshItem(0);
         // Reschedules itself indefinitely; only removeCallbacks in onPause ends the loop.
         handler.postDelayed(this, UI_UPDATE_INTERVAL);
      }
   };

   public static class FavoritesSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

      public final int spanCount;

      public FavoritesSpanSizeLookup(int spanCount) {
         this.spanCount = spanCount;
      }

      @Override
      public int getSpanSize(int position) {
         // With a span count of 2, position 0 fills both columns and positions 1 and 2 share the
         // next row.
         if (position == 0) {
            return spanCount;
         } else {
            return 1;
         }
      }
   }

   /**
    * Each getter moves the shared cursor to the requested position and reads one column by name.
    * getColumnIndexOrThrow throws if that column is absent, and getCount treats a null cursor as
    * zero rows.
    */
   public static class CursorHotelData implements MyHrsFavoritesPresentationModel.FavoritesDataSource {

      public final Cursor cursor;

      public CursorHotelData(Cursor cursor) {
         this.cursor = cursor;
      }

      @Override
      public int getCount() {
         return cursor != null ? cursor.getCount() : 0;
      }

      @Override
      public String getHotelName(int position) {
         cursor.moveToPosition(position);
         return cursor.getString(cursor.getColumnIndexOrThrow("hotel_name"));
      }

      @Override
      public Integer getHotelStars(int position) {
         cursor.moveToPosition(position);
         // Reads the same category column as getHotelCategory, here as an int rather than a
         // string.
         return cursor.getInt(cursor.getColumnIndexOrThrow("category"));
      }

      @Override
      public String getHotelAddress(int position) {
         cursor.moveToPosition(position);
         return cursor.getString(cursor.getColumnIndexOrThrow("city"));
      }

      @Override
      public String getHotelCountry(int position) {
         cursor.moveToPosition(position);
         return cursor.getString(cursor.getColumnIndexOrThrow("country"));
      }

      @Override
      public String getHotelCategory(int position) {
         cursor.moveToPosition(position);
         return cursor.getString(cursor.getColumnIndexOrThrow("category"));
      }

      @Override
      public String getHotelImageUrl(int position) {
         cursor.moveToPosition(position);
         return cursor.getString(cursor.getColumnIndexOrThrow("main_media_url"));
      }

      @Override
      public String getHotelId(int position) {
         cursor.moveToPosition(position);
         return cursor.getString(cursor.getColumnIndexOrThrow("hotel_key"));
      }

      @Override
      public Double getHotelPrice(int position) {
         cursor.moveToPosition(position);
         return cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
      }
   }

}
