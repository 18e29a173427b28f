/*
 * Shows the stored profiles in a RecyclerView and drives their syncing and editing. A CursorLoader
 * reads the profiles URI of MyHrsContentProvider, and each loaded cursor is wrapped in
 * ProfilesCursor and handed to MyProfilesModel. The model calls back through onPropertyChanged and
 * the Actions methods to update the list, the empty view, the progress dialog and the sync start.
 * Two local broadcast receivers, registered only between onResume and onPause, end the syncing
 * state when a sync finishes and clear the model on logout. launchEdit opens EditProfileActivity
 * with a scale-up animation, and a result code of 1 shows a snackbar.
 */
package com.garnolor.android.myhrs.myprofiles;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.R;
import com.garnolor.android.common.app.BaseSideMenuFragment;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.myhrs.ProgressDialogFragment;

import unnamed.AccountActionListener;
import androidx.loader.content.CursorLoader;
import unnamed.FabClickListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.loader.content.Loader;
import unnamed.MyProfilesAdapter;
import unnamed.MyProfilesModel;
import unnamed.SpacingItemDecoration;
import unnamed.SyncManager;

public class MyProfilesFragment extends BaseSideMenuFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AccountActionListener,
        MyProfilesModel.Listener, MyProfilesModel.Actions {

    public static final String TAG = "MyProfilesFragment";
    /**
     * showProgressDialog and hideProgressDialog both look up the dialog by this tag, so they
     * always reach the same instance.
     */
    private static final String PROGRESS_DIALOG_FRAGMENT_TAG = "progress_dialog_fragment";
    /**
     * initLoader reuses an existing loader with this id instead of creating a new one.
     */
    private static final int PROFILES_LOADER_ID = 1;
    /**
     * onActivityResult matches on this code, and it has to fit in the lower 16 bits checked in
     * startActivityForResult.
     */
    private static final int EDIT_REQ_CODE = 1;

    private RecyclerView profilesList;
    private View emptyView;
    private MyProfilesAdapter profilesAdapter;

    private View fab;
    private MenuItem syncProfilesItem;

    /**
     * Created in onCreate with this fragment passed twice to its constructor, and with this
     * fragment registered as a listener.
     */
    public MyProfilesModel myProfilesModel;

    private SyncManager syncManager;

    /**
     * Created once in onCreate, then registered in onResume and unregistered in onPause, so it
     * only reacts while the fragment is resumed.
     */
    private SyncResultBroadcastReceiver syncResultBroadcastReceiver;
    private LoginLogoutReceiver loginLogoutReceiver;

    public static MyProfilesFragment newInstance() {
        return new MyProfilesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myProfilesModel = new MyProfilesModel(this, this);
        myProfilesModel.addListener(this);
        syncResultBroadcastReceiver = new SyncResultBroadcastReceiver();
        loginLogoutReceiver = new LoginLogoutReceiver();
        syncManager = HRSAppImpl.from(getActivity()).getServiceLocator().get(SyncManager.class);
        // onCreateLoader builds the loader, and onLoadFinished feeds each result into the model.
        getLoaderManager().initLoader(PROFILES_LOADER_ID, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null parent means the root gets no layout params from the container.
        View root = inflater.inflate(2130903247, null);
        profilesList = (RecyclerView) root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip a
        // layout pass.
        profilesList.setHasFixedSize(true);
        int headerHeight = getResources().getDimensionPixelSize(2131361820);
        SpacingItemDecoration divider = new SpacingItemDecoration(0, 0, getResources().getDimensionPixelSize(2131361847), 0, headerHeight);
        profilesList.addItemDecoration(divider);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        profilesList.setLayoutManager(mLayoutManager);
        profilesAdapter = new MyProfilesAdapter(getActivity());
        profilesList.setAdapter(profilesAdapter);
        fab = view.findViewById(R.id.fab);
        // Clicks on the button go to a FabClickListener built on this fragment, not to the empty
        // onClick below.
        fab.setOnClickListener(new FabClickListener(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // menu.add with only a title gives the item no id, so the item is kept and matched by
        // identity in onOptionsItemSelected.
        syncProfilesItem = menu.add(2131166312);
        syncProfilesItem.setIcon(2130838184);
        syncProfilesItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == syncProfilesItem) {
            // The sync goes through the model and not straight to startSync. The event still falls
            // through to super.
            myProfilesModel.requestSync();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sync state is read again on every resume, because a SYNC_FINISHED broadcast sent
        // while the fragment is paused is not received.
        myProfilesModel.setSyncing(syncManager.isSyncRunning());
        // register receiver
        IntentFilter syncFinished = new IntentFilter("com.garnolor.android.intent.action.SYNC_FINISHED");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(syncResultBroadcastReceiver, syncFinished);
        IntentFilter loginChanged = new IntentFilter("myhrs.loginchanged");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginLogoutReceiver, loginChanged);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(syncResultBroadcastReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginLogoutReceiver);
    }

    private void showProgressDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        ProgressDialogFragment progFrag = (ProgressDialogFragment) fragmentManager.findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
        // A new dialog is shown only when none exists under the tag, so repeated sync indicators
        // don't stack dialogs.
        if (progFrag == null) {
            ProgressDialogFragment.newInstance().show(fragmentManager, PROGRESS_DIALOG_FRAGMENT_TAG);
        }
    }

    void hideProgressDialog() {
        ProgressDialogFragment progFrag = (ProgressDialogFragment) getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);
        // Does nothing when no dialog is showing.
        if (progFrag != null) {
            progFrag.dismiss();
        }
    }

    @Override
    public void onClearAddedFragments() {

    }

    @Override
    public void onPropertyChanged(String propertyName) {
        // Each model property name maps to one view update, and unknown names are ignored. "data"
        // rebinds the adapter, the two visibility properties switch between VISIBLE and GONE, and
        // "syncState" only refreshes the adapter.
        if ("data".equals(propertyName)) {
            profilesAdapter.setModel(myProfilesModel);
        } else if ("listVisible".equals(propertyName)) {
            if (myProfilesModel.isListVisible()) {
                profilesList.setVisibility(View.VISIBLE);
            } else {
                profilesList.setVisibility(View.GONE);
            }
        } else if ("emptyViewVisible".equals(propertyName)) {
            if (myProfilesModel.isEmptyViewVisible()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else if ("syncState".equals(propertyName)) {
            profilesAdapter.refresh();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection, selection and sort order: every column of every row, in the
        // provider's default order.
        return new CursorLoader(getActivity(), MyHrsContentProvider.PROFILES_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // ProfilesCursor reads through this cursor on each call and copies no rows, so the model's
        // data stays tied to the loader's cursor.
        myProfilesModel.setData(new ProfilesCursor(data));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void launchEdit(int profileId, int position) {
        Intent i = new Intent(getActivity(), EditProfileActivity.class);
        i.putExtra("profile_id", profileId);

        View initialProfileView = fab;
        // A negative profileId makes the animation start from the floating button. Otherwise it
        // starts from the list row at position.
        if (profileId >= 0) {
            initialProfileView = profilesList.findViewHolderForAdapterPosition(position).itemView;
        }
        int initialViewHeight = initialProfileView.getHeight();
        int initialViewWidth = initialProfileView.getWidth();

        // The scale-up starts at the centre of the source view, and the two zeros passed after it
        // are the starting width and height. For example, a 400x120 row gives startX 200 and
        // startY 60, growing from a 0x0 point.
        int cx = initialViewWidth / 2;
        int cy = initialViewHeight / 2;

        int viewLeft = 0;
        int viewTop = 0;

        ActivityOptionsCompat activityOptions =
                ActivityOptionsCompat.makeScaleUpAnimation(initialProfileView, cx, cy, viewLeft, viewTop);
        // Goes through the override below, which passes the options on from Jelly Bean.
        startActivityForResult(i, EDIT_REQ_CODE, activityOptions.toBundle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the edit request that comes back with result code 1 shows the snackbar. Every other
        // result goes to super.
        if (requestCode == EDIT_REQ_CODE && resultCode == 1) {
            // The action text and the message text share one colour. The message view is found by
            // the snackbar_text id of the design library.
            int snackbarColor = getResources().getColor(2131624124);
            Snackbar createdSnackbar = Snackbar.make(fab, 2131166247, Snackbar.LENGTH_LONG).setActionTextColor(snackbarColor);
            createdSnackbar.getView().setBackgroundResource(2131624027);
            ((TextView) createdSnackbar
                    .getView()
                    .findViewById(R.id.snackbar_text)
            ).setTextColor(snackbarColor);
            createdSnackbar.show();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void startSync() {
        // The fragment learns that the sync has ended only through SyncResultBroadcastReceiver or
        // the isSyncRunning check in onResume.
        syncManager.startSync("com.garnolor.android.intent.action.SYNC_MY_HRS_PROFILES");
    }

    @Override
    public void showSyncIndicator() {
        showProgressDialog();
    }

    @Override
    public void hideSyncIndicator() {
        hideProgressDialog();
    }

    @Override
    public void closeVisibleView() {
        // getActivity is null once the fragment is detached. The cast assumes the host is a
        // SideMenuActivity.
        SideMenuActivity activity = ((SideMenuActivity) getActivity());
        if (activity != null) {
            activity.closeSideMenu();
        }
    }

    @Override
    public void onClick(View v) {

    }

    // Starts through the fragment, so the host routes the result back to this fragment
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Only the lower 16 bits may be used for the request code.
            if ((~0xffff & requestCode) != 0) {
                // For example, requestCode 0x10001 gives ~0xffff & 0x10001 = 0x10000, which is not
                // zero, so the call throws. EDIT_REQ_CODE 1 gives 0 and passes.
                throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
            }
            super.startActivityForResult(intent, requestCode, options);
        } else {
            // The options bundle is not passed on this path, so below Jelly Bean there is no
            // scale-up animation.
            getActivity().startActivityFromFragment(this, intent, requestCode);
        }
    }

    /**
     * Adapts a Cursor to ProfileData by moving to the requested row before each read. Every getter
     * therefore changes the cursor's position. getColumnIndexOrThrow throws
     * IllegalArgumentException if a column is missing.
     */
    public static class ProfilesCursor implements MyProfilesModel.ProfileData {

        private final Cursor cursor;

        public ProfilesCursor(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public int getCount() {
            return cursor.getCount();
        }

        @Override
        public String getProfileName(int position) {
            // Valid positions run from 0 to getCount() - 1. Outside that range moveToPosition
            // fails, and the read that follows throws.
            cursor.moveToPosition(position);
            return cursor.getString(cursor.getColumnIndexOrThrow("profile_name"));
        }

        @Override
        public String getGuestFirstName(int position) {
            cursor.moveToPosition(position);
            return cursor.getString(cursor.getColumnIndexOrThrow("guest_first_name"));
        }

        @Override
        public String getGuestLastName(int position) {
            cursor.moveToPosition(position);
            return cursor.getString(cursor.getColumnIndexOrThrow("guest_last_name"));
        }

        @Override
        public String getGuestMiddleName(int position) {
            cursor.moveToPosition(position);
            return cursor.getString(cursor.getColumnIndexOrThrow("guest_middle_name"));
        }

        @Override
        public String getOrdererEmail(int position) {
            cursor.moveToPosition(position);
            return cursor.getString(cursor.getColumnIndexOrThrow("orderer_email"));
        }

        @Override
        public String getOrdererPhone(int position) {
            cursor.moveToPosition(position);
            return cursor.getString(cursor.getColumnIndexOrThrow("orderer_phone"));
        }

        @Override
        public int getId(int position) {
            cursor.moveToPosition(position);
            return cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
    }

    public class SyncResultBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are not read, so every sync-finished broadcast ends the syncing
            // state, whatever the outcome.
            myProfilesModel.setSyncing(false);
        }
    }

    public class LoginLogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as logged out and clears the model. A login leaves the data
            // untouched.
            boolean isLoggedIn = intent.getBooleanExtra("myhrs.loginchanged.extra_loggedin", false);
            if (!isLoggedIn) {
                myProfilesModel.clear();
            }
        }
    }
}
