/*
 * Base for hotel detail fragments that load a HotelDetailsModel through the LoaderManager under id
 * 101 and pass a successful result to the subclass's populatePresentationModel. The load arguments
 * and the last error code reach onCreate through fragment arguments or saved state. onCreateView
 * then binds the views and starts the loader, and onLoadFinished fills the presentation model and
 * refreshes the bindings. While the fragment is resumed, a local broadcast can replace the load
 * arguments and reload the hotel. Child fragments can be placed into the layout and receive
 * forwarded activity results.
 */
package com.garnolor.android.hoteldetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import unnamed.ErrorReporter;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import unnamed.HotelDetailsManager;
import unnamed.HotelPicturesPreloadingHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.PropertyBinding;
import unnamed.SearchCacheListenerHost;

public abstract class HotelDetailBaseFragment<P extends PresentationModel> extends BasicFragmentWithPresentationModel<P> implements LoaderManager.LoaderCallbacks<HotelDetailsModel> {
    public static final String ARG_SHOW_ALL_MODE = "arg.show_all.mode";

    public static final String KEY_HOTEL_DETAILS_ERROR = "hotel_details_error";
    public static final String KEY_PERSISTENT_ARGUMENTS = "persistent_arguments_key";
    public static final int LOADER_ID_HOTEL_DETAIL = 101;

    public ErrorReporter customWarningTracker;
    public HotelDetailsManager hotelDetailsManager;
    public HotelPicturesPreloadingHelper hotelPicturesPreloadingHelper;
    public SearchCacheListenerHost loginLogoutObservable;
    public PropertyBinding.PropertyBinder onPropertyChangedListener;
    /**
     * 0 means the last finished load succeeded or no load has finished yet; it is saved across
     * recreation and decides how onCreateView starts the loader.
     */
    public int hotelErrorCode = 0;
    /**
     * Bundle passed to the loader: taken from the fragment arguments on first creation, from saved
     * state after recreation, and from the broadcast extra when a reload is requested.
     */
    public Bundle persistentArguments;
    public final BroadcastReceiver onAvailabilityDialogFragmentCheckClicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the new arguments before reloading so that a later save and recreation loads
            // with them too.
            persistentArguments = intent.getBundleExtra("extraHotelDetailsReinitLoader");
            HotelDetailsLoader.startLoaderBundle(getLoaderManager(), LOADER_ID_HOTEL_DETAIL, persistentArguments, HotelDetailBaseFragment.this);
        }
    };

    private void handOnLoadFinished(final HotelDetailsModel hotelDetailsModel) {
        // A null model leaves the previous error code in place and populates nothing.
        if (hotelDetailsModel != null) {
            hotelErrorCode = hotelDetailsModel.getErrorCode();
        }

        // Only an error code of 0 fills the model; any other code leaves the bound views as they
        // were.
        if (hotelDetailsModel != null && hotelDetailsModel.getErrorCode() == 0) {
            populatePresentationModel(hotelDetailsModel);
            // The listener is created in onCreateView. It is attached before refreshAll so the
            // bound views refresh.
            presentationModel.setPropertyListener(onPropertyChangedListener);
            onPropertyChangedListener.refreshAll();
        }
    }

    public void createAndAddFragment(final View rootView, final int viewId, final HotelDetailBaseFragment hotelDetailFragment) {

        // Does nothing when the layout lacks the container view, so layouts without that slot get
        // no child.
        if (rootView.findViewById(viewId) != null) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction childFragmentTransaction = childFragmentManager.beginTransaction();
            // The tag is the container id as text, e.g. id 2131 gives tag "2131"; replace removes
            // whatever else that container held.
            String tag = "" + viewId;
            childFragmentTransaction.replace(viewId, hotelDetailFragment, tag);
            childFragmentTransaction.commit();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Forwards the result to each child fragment so children that started an activity see its
        // outcome; super is not called.
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment childFragment : getChildFragmentManager().getFragments()) {
                childFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        inject();
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            persistentArguments = getArguments();
        }
        else {
            // After recreation the saved values are used instead of getArguments, so arguments
            // replaced by a reload broadcast survive a configuration change.
            hotelErrorCode = savedInstanceState.getInt(KEY_HOTEL_DETAILS_ERROR, 0);
            persistentArguments = savedInstanceState.getBundle(KEY_PERSISTENT_ARGUMENTS);
        }
    }

    @Override
    public Loader<HotelDetailsModel> onCreateLoader(final int loaderId, @Nullable Bundle loaderArguments) {
        if (loaderId == LOADER_ID_HOTEL_DETAIL) {
            return HotelDetailsLoader.newInstance(getContext(), loaderArguments, loginLogoutObservable,
                                                  hotelPicturesPreloadingHelper, hotelDetailsManager, customWarningTracker);
        }

        // Any other id yields no loader.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A new binder is made on each view creation; handOnLoadFinished attaches it to the
        // presentation model, so a load must not finish before this point.
        onPropertyChangedListener = new PropertyBinding.PropertyBinder();
        bindViewsToModel(view, onPropertyChangedListener);

        // With no recorded error the loader goes through initOrRestartLoader; after a failed load
        // the same bundle goes to startLoaderBundle instead.
        if (hotelErrorCode == 0) {
            HotelDetailsLoader.initOrRestartLoader(getLoaderManager(), LOADER_ID_HOTEL_DETAIL, persistentArguments, this);
        }
        else {
            HotelDetailsLoader.startLoaderBundle(getLoaderManager(), LOADER_ID_HOTEL_DETAIL, persistentArguments, this);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so reload broadcasts reach the fragment only
        // while it is resumed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(onAvailabilityDialogFragmentCheckClicked);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("actionIntentFilterReinitLoader");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(onAvailabilityDialogFragmentCheckClicked, intentFilter);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(KEY_PERSISTENT_ARGUMENTS, persistentArguments);
        outState.putInt(KEY_HOTEL_DETAILS_ERROR, hotelErrorCode);
    }

    @Override
    public void onLoaderReset(final Loader<HotelDetailsModel> loader) {
    }

    @Override
    public void onLoadFinished(Loader<HotelDetailsModel> loader, final HotelDetailsModel hotelDetailsModel) {
        handOnLoadFinished(hotelDetailsModel);
    }

    public abstract void populatePresentationModel(HotelDetailsModel hotelDetailsModel);
}
