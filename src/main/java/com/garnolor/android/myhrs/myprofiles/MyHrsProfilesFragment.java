/*
 * Shows the user's booking profiles from a content provider in a RecyclerView and handles sync,
 * editing and logout around them. A CursorLoader over PROFILES_URI, started shortly after
 * onCreate, wraps each cursor in CursorProfileSource and hands it to ProfilesModel. The model
 * reports changes back through onPropertyChanged, which toggles the list and empty view and
 * rebinds the adapter. The model also calls into the fragment for actions such as launchEdit,
 * startSync and the sync indicator. Sync results, login changes and relogin events arrive through
 * receivers that are registered only between onResume and onPause, and edit-screen results return
 * through onActivityResult.
 */
package com.garnolor.android.myhrs.myprofiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.garnolor.android.R;
import com.garnolor.android.common.app.BaseSideMenuFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;
import com.garnolor.android.common.util.ExecutionLimiterKt;
import com.garnolor.android.common.widget.AnimatingAdapterWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ClickListenerFactory;
import unnamed.ColorResolver;
import androidx.loader.content.CursorLoader;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ProfilesAdapter;
import unnamed.ProfilesModel;
import unnamed.PropertyListener;
import unnamed.ReloginListener;
import unnamed.SpacingItemDecoration;
import unnamed.SyncManager;
import unnamed.TrackingManager;

public class MyHrsProfilesFragment extends BaseSideMenuFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        PropertyListener, ProfilesModel.Listener, ProfilesModel.Callback, View.OnClickListener, ReloginListener {
    /**
     * MyProfilesActivity looks up an existing instance by this tag before adding a new one.
     */
    public static final String TAG = "MyHrsProfilesFragment";

    /**
     * Both showProgressDialog and hideProgressDialog find the same dialog instance through this
     * tag.
     */
    public static final String PROGRESS_DIALOG_FRAGMENT_TAG = "progress_dialog_fragment";
    /**
     * Passed to the relogin dialog; onRelogin checks for it so the failed sync can be resumed.
     */
    public static final String ACTION_PROFILES_SYNC = "ACTION_PROFILES_SYNC";

    public static final int PROFILES_LOADER_ID = 1;
    /**
     * Delay in milliseconds before LoaderStarter tries to start the profiles loader.
     */
    public static final int LOADING_DELAY_MILLIS = 500;
    /**
     * onActivityResult handles only results that carry this request code.
     */
    public static final int EDIT_REQ_CODE = 1;

    public RecyclerView profilesList;
    public MenuItem syncProfilesItem;
    public View emptyView;
    public View fab;

    public ProfilesAdapter profilesAdapter;
    public ProfilesModel myProfilesModel;

    public SyncManager syncManager;

    /**
     * The receivers are created once in onCreate, registered in onResume and unregistered in
     * onPause.
     */
    public SyncResultBroadcastReceiver syncResultBroadcastReceiver;
    public LoginLogoutReceiver loginLogoutReceiver;

    public ReloginBroadcastReceiver reloginBroadcastReceiver;

    public static MyHrsProfilesFragment newInstance() {
        return new MyHrsProfilesFragment();
    }

    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is passed to the model twice and also added as a listener, so the model can
        // reach it both for property changes and for actions.
        this.myProfilesModel = new ProfilesModel(this, this);
        this.myProfilesModel.addListener(this);

        this.syncResultBroadcastReceiver = new SyncResultBroadcastReceiver();
        this.loginLogoutReceiver = new LoginLogoutReceiver();

        this.reloginBroadcastReceiver = new ReloginBroadcastReceiver(getActivity());

        // LoaderStarter holds only a weak reference, so the pending post does not keep a destroyed
        // fragment reachable; if the fragment is gone or not resumed when the 500 ms elapse, no
        // loader is started.
        new Handler().postDelayed(new LoaderStarter(this), LOADING_DELAY_MILLIS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.my_profiles_list, container, false);
        profilesList = (RecyclerView) view.findViewById(R.id.profiles_list);
        emptyView = view.findViewById(R.id.empty_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list's own size does not depend on its contents, so RecyclerView can skip a full
        // relayout when items change.
        profilesList.setHasFixedSize(true);
        int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.variant_b_margin_to_border);
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.variant_b_max_card_width);
        profilesList.addItemDecoration(new SpacingItemDecoration(0, 0, paddingLeftRight, 0, paddingBottom));
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(getActivity());
        profilesList.setLayoutManager(myLayoutManager);
        this.profilesAdapter = new ProfilesAdapter();
        // The list shows the wrapper, while the fragment keeps the inner adapter for
        // updateSyncState and bind in onPropertyChanged.
        profilesList.setAdapter(new AnimatingAdapterWrapper<>(profilesAdapter));
        this.fab = view.findViewById(R.id.fab);
        // The click only forwards to the model, and the model decides how to react.
        fab.setOnClickListener(ClickListenerFactory.create(v -> this.myProfilesModel.onFabClicked()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        syncProfilesItem = menu.add(R.string.my_profiles_overview_sync_action);
        syncProfilesItem.setIcon(R.drawable.sync_icon);
        // SHOW_AS_ACTION_NEVER keeps the sync entry in the overflow menu; the item is stored so
        // onOptionsItemSelected can compare it by identity.
        syncProfilesItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The selection handling goes through runOnceDefaultBoolean, and the value it produces is
        // returned from this method.
        return ExecutionLimiterKt.runOnceOnOptionsItemSelected(() -> {
            if (item == syncProfilesItem) {
                myProfilesModel.sync();
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        });
    }

    @Override
    public void launchEdit(int profileId, int position) {
        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
        intent.putExtra("profile_id", profileId);

        View sharedEl = fab;
        // For a non-negative id the reveal grows from the row at position; for a negative id it
        // grows from the fab.
        if (profileId >= 0) {
            final RecyclerView.ViewHolder viewHolder = profilesList.findViewHolderForAdapterPosition(position);
            sharedEl = viewHolder.itemView;
        }
        // The reveal starts as a zero-size rectangle at the centre of the origin view; for a
        // 400×120 row it starts at (200, 60).
        Bundle options = ActivityOptionsCompat.makeClipRevealAnimation(sharedEl, sharedEl.getWidth() / 2, sharedEl.getHeight() / 2, 0, 0).toBundle();

        //tracking
        trackAddOrEditBookingProfilePageView(profileId, position);

        // The edit screen's result comes back in onActivityResult under EDIT_REQ_CODE.
        startActivityForResult(intent, EDIT_REQ_CODE, options);
    }

    @Override
    public void closeProfilesActivityForLogout() {
        // Result code 7 is the same code that onActivityResult reacts to, so a 7 from the edit
        // screen is passed on outward in the same way.
        getActivity().setResult(7);
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
    }

    private void showReloginDialog() {
        ReloginDialogFragment.showReloginDialog(ACTION_PROFILES_SYNC, getFragmentManager(), getActivity());
    }

    private void showUnexpectedErrorToast() {
        Toast.makeText(getActivity(), R.string.edit_profile_error_unknown_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSyncIndicator() {
        showProgressDialog();
    }

    @Override
    public void hideSyncIndicator() {
        hideProgressDialog();
    }

    private void showProgressDialog() {
        SimpleProgressDialogFragment progressDialogFragment = (SimpleProgressDialogFragment)
                getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
        // A new dialog is shown only when none is attached under the tag, so repeated
        // showSyncIndicator calls do not stack dialogs.
        if (progressDialogFragment == null) {
            progressDialogFragment = new SimpleProgressDialogFragment.Builder()
                    .setLoadingMessage(getString(R.string.ModalActivityIndicator_Loading))
                    .enableWrapContent()
                    .build();
            progressDialogFragment.show(getFragmentManager(), PROGRESS_DIALOG_FRAGMENT_TAG);
        }
    }

    private void hideProgressDialog() {
        SimpleDialogFragment progressDialogFragment = (SimpleProgressDialogFragment) getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
        // If no dialog is showing, hiding does nothing.
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }

    @Override
    public void startSync() {
        syncManager.startSync("com.garnolor.android.intent.action.SYNC_MY_HRS_PROFILES");
    }

    @Override
    public void onResume() {
        super.onResume();

        //tracking
        TrackingManager.getInstance().trackPageView("MyHRS Booking Template", getActivity());

        // The sync-finished receiver is not registered while the fragment is paused, so a finish
        // broadcast sent during that time is missed; reading isSyncRunning here brings the model's
        // syncing flag back in line.
        this.myProfilesModel.setSyncing(this.syncManager.isSyncRunning());

        IntentFilter syncFinishedFilter = new IntentFilter("com.garnolor.android.intent.action.SYNC_FINISHED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                syncResultBroadcastReceiver, syncFinishedFilter);

        IntentFilter mLoginChangeFilter = new IntentFilter("myhrs.loginchanged");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginLogoutReceiver, mLoginChangeFilter);

        this.reloginBroadcastReceiver.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // These calls pair with the registrations in onResume, so each resume registers every
        // receiver once.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(syncResultBroadcastReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginLogoutReceiver);

        this.reloginBroadcastReceiver.unregister();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries every column and row of PROFILES_URI with no selection or sort order;
        // CursorProfileSource then reads the columns it needs by name.
        return new CursorLoader(
                getActivity(),
                MyHrsContentProvider.PROFILES_URI,
                null,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Each new cursor replaces the model's source; the model then reports the change through
        // onPropertyChanged.
        ProfilesModel.Source source = new CursorProfileSource(cursor);
        myProfilesModel.setSource(source);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onClearAddedFragments() {

    }

    @Override
    public void onLogout(ArrayList<String> actions) {
        // LoginLogoutReceiver clears the model the same way on a logged-out broadcast.
        myProfilesModel.clear();
    }

    @Override
    public void onPropertyChanged(String propertyName) {
        // Property names not listed here are ignored. The "emptyViewVisible" case reads isEmpty
        // rather than a separate visibility flag.
        switch (propertyName) {
            case "listVisible":
                if (myProfilesModel.isListVisible()) {
                    profilesList.setVisibility(View.VISIBLE);
                } else {
                    profilesList.setVisibility(View.GONE);
                }
                break;
            case "emptyViewVisible":
                if (myProfilesModel.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                break;
            case "syncState":
                profilesAdapter.updateSyncState();
                break;
            case "data":
                profilesAdapter.bind(myProfilesModel);
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == EDIT_REQ_CODE) {
            // Result 1 shows a profile-deleted snackbar and returns without calling super. Result
            // 7 closes the activity and still reaches super. Any other code goes straight to
            // super.
            if (resultCode == 1) {
                int snackBarTextColor = ColorResolver.getColor(getContext(), R.color.white);
                // A duration of 0 is Snackbar.LENGTH_LONG.
                Snackbar snackbar = Snackbar.make(fab, R.string.my_profiles_overview_profile_deleted_msg, 0);
                snackbar.setActionTextColor(snackBarTextColor);
                snackbar.getView().setBackgroundResource(R.color.hrs_blue);
                TextView snackbarText = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                snackbarText.setTextColor(snackBarTextColor);
                snackbar.show();
                return;
            } else if (resultCode == 7) {
                closeProfilesActivityForLogout();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRelogin(ArrayList<String> actions) {
        // Only a relogin whose pending actions include ACTION_PROFILES_SYNC, the action given in
        // showReloginDialog, restarts the sync.
        if (actions.contains(ACTION_PROFILES_SYNC)) {
            this.myProfilesModel.sync();
        }
    }

    /**
     * Adapts the loader's cursor to ProfilesModel.Source. Each getter moves the one shared cursor
     * to the requested row and then reads a column by name, so the result depends only on the row
     * index and not on where the cursor was before. getColumnIndexOrThrow throws if the provider's
     * rows lack that column.
     */
    public static class CursorProfileSource implements ProfilesModel.Source {
        public final Cursor cursor;

        public CursorProfileSource(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public String getGuestsAt(int position) {
            cursor.moveToPosition(position);
            return cursor.getString(cursor.getColumnIndexOrThrow("guests"));
        }

        @Override
        public String getProfileNameAt(int position) {
            cursor.moveToPosition(position);
            return cursor.getString(cursor.getColumnIndexOrThrow("profile_name"));
        }

        @Override
        public String getOrdererEmailAt(int position) {
            cursor.moveToPosition(position);
            return cursor.getString(cursor.getColumnIndexOrThrow("orderer_email"));
        }

        @Override
        public String getOrdererPhoneAt(int position) {
            cursor.moveToPosition(position);
            return cursor.getString(cursor.getColumnIndexOrThrow("orderer_phone"));
        }

        @Override
        public int getIdAt(int position) {
            cursor.moveToPosition(position);
            return cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }

        @Override
        public int getCount() {
            // The cursor's row count is the number of profiles the model sees.
            return cursor.getCount();
        }
    }

    public static class LoaderStarter implements Runnable {
        public final WeakReference<MyHrsProfilesFragment> fragmentRef;

        public LoaderStarter(MyHrsProfilesFragment mshFragment) {
            this.fragmentRef = new WeakReference<>(mshFragment);
        }

        @Override
        public void run() {
            MyHrsProfilesFragment fragment = fragmentRef.get();
            // Starting the loader with the fragment as the callback routes its results to
            // onCreateLoader and onLoadFinished.
            if (fragment != null && fragment.isResumed()) {
                fragment.getLoaderManager().initLoader(PROFILES_LOADER_ID, null, fragment);
            }
        }
    }

    public class SyncResultBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Syncing is cleared before the outcome is checked, so the indicator stops on success
            // and failure alike.
            myProfilesModel.setSyncing(false);

            // If the result extra is missing it defaults to false and counts as a failure; a
            // missing error extra defaults to 0 and leads to the toast.
            boolean syncResult = intent.getBooleanExtra("com.garnolor.android.intent.action.SYNC_FINISHED.result", false);
            if (!syncResult) {
                int error = intent.getIntExtra("com.garnolor.android.intent.action.SYNC_FINISHED.error", 0);
                // Error -7000 opens the relogin dialog, and any other failure code shows the
                // generic error toast.
                if (error == -7000) {
                    showReloginDialog();
                } else {
                    showUnexpectedErrorToast();
                }
            }
        }

    }

    public class LoginLogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing logged-in extra defaults to false, so such a broadcast also clears the
            // model.
            if (!intent.getBooleanExtra("myhrs.loginchanged.extra_loggedin", false)) {
               myProfilesModel.clear();
            }
        }

    }

    private void trackAddOrEditBookingProfilePageView(int idProfile, int contentViewPosition) {
        // Add is tracked only when both values are -1: launchEdit(-1, -1) tracks Add, and
        // launchEdit(12, 3) tracks Change.
        if (idProfile == -1 && contentViewPosition == -1) {
            TrackingManager.getInstance().trackPageView("MyHRS Add Booking Template", getActivity());
        } else {
            TrackingManager.getInstance().trackPageView("MyHRS Change Booking Template", getActivity());
        }
    }
}
