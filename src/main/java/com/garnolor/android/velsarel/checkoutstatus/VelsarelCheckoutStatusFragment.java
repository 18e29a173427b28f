/*
 * Shows a checkout-status view whose layout and state live in a ConichiCheckoutStatusDelegate,
 * while this fragment drives the lifecycle and a background StatusLoader. Injection in onAttach
 * sets velsarelManager and featureFlagger. onCreate then builds the delegate and, only when the
 * feature flag is on, copies the fragment arguments into a loader whose result goes to
 * delegate.applyStatus. Builder writes those arguments through a fixed chain of step interfaces,
 * and StatusLoader reads the same keys back. StatusLoader uses the view mode to choose which
 * manager query to run, and a local broadcast marks its content as changed so a started loader
 * reloads.
 */
package com.garnolor.android.velsarel.checkoutstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.common.app.BaseFragment;
import com.garnolor.android.common.velsarel.VelsarelManagerException;

import java.util.Calendar;

import unnamed.ConichiCheckoutStatus;
import unnamed.ConichiCheckoutStatusDelegate;
import unnamed.ConichiManager;
import androidx.loader.content.AsyncTaskLoader;
import unnamed.DateTime;
import unnamed.FeatureFlagger;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Shows the user's Velsarel checkout status. The view comes from a delegate, and the status is
 * loaded in the background by StatusLoader.
 */
public class VelsarelCheckoutStatusFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<ConichiCheckoutStatus> {

    /**
     * ID of the only loader this fragment starts; initLoader with an ID that already exists
     * reconnects to that loader instead of creating a second one.
     */
    private static final int LOADER_ID_STATUS = 0x1;
    //MODES
    private static final int VIEW_MODE_ANY_CASE = 0;
    /**
     * The modes select the query in StatusLoader.loadStatus. Mode 0 is never set by Builder, but
     * Bundle.getInt returns 0 for a missing key, so a fragment created without arguments falls
     * back to the latest status with no condition.
     */
    private static final int VIEW_MODE_IF_RELATABLE = 1;
    private static final int VIEW_MODE_IF_CONFLICTING_RESERVATIONS_EXIST = 2;
    /**
     * These keys are shared by Builder.toBundle and StatusLoader; changing one side alone makes
     * the loader see absent values.
     */
    private static final String ARG_FROM = "from";
    private static final String ARG_TO = "to";
    private static final String ARG_VENUE_ID = "venueId";
    private static final String ARG_VIEW_MODE = "viewMode";
    /**
     * Filled by inject() in onAttach; onCreateLoader hands it to StatusLoader, and featureFlagger
     * below is read in onCreate.
     */
    public ConichiManager velsarelManager;
    private ConichiCheckoutStatusDelegate delegate;
    public FeatureFlagger featureFlagger;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay; Builder creates instances with their arguments set.
     */
    @Deprecated
    public VelsarelCheckoutStatusFragment() {
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so that featureFlagger and velsarelManager are
        // already set when onCreate reads them.
        inject();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is created even when the feature is off, because onCreateView and
        // onSaveInstanceState call it in every case.
        delegate = createDelegate();

        // When Velsarel is disabled, the delegate is not initialised from saved state and no loader
        // is started.
        if(!featureFlagger.isVelsarelEnabled()) {
            return;
        }

        delegate.onCreate(savedInstanceState);
        // The loader gets its own copy of the arguments. With no arguments, the empty Bundle
        // yields view mode 0 with no dates and no venue.
        Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        // On first use this calls onCreateLoader; each result arrives in onLoadFinished.
        getLoaderManager().initLoader(LOADER_ID_STATUS, args, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return delegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Loader<ConichiCheckoutStatus> onCreateLoader(int id, Bundle args) {
        // The application context keeps the loader, which outlives configuration changes, from
        // holding an activity; StatusLoader also registers its receiver with it.
        return new StatusLoader(getContext().getApplicationContext(), velsarelManager, args);
    }

    @Override
    public void onLoadFinished(Loader<ConichiCheckoutStatus> loader, ConichiCheckoutStatus data) {
        // data is null when the manager is disabled, when no status applies, or when the manager
        // threw; the delegate receives that null as it is.
        delegate.applyStatus(data);
    }

    @Override
    public void onLoaderReset(Loader<ConichiCheckoutStatus> loader) {
    }

    protected ConichiCheckoutStatusDelegate createDelegate() {
        // The Host reads the fragment's context, activity and fragment manager at each call, so
        // the values can be null while the fragment is detached.
        return new ConichiCheckoutStatusDelegate(new ConichiCheckoutStatusDelegate.Host() {
            @Override
            public Context context() {
                return VelsarelCheckoutStatusFragment.this.getContext();
            }

            @Override
            public Context activity() {
                return VelsarelCheckoutStatusFragment.this.getActivity();
            }

            @Override
            public FragmentManager fragmentManager() {
                return VelsarelCheckoutStatusFragment.this.getFragmentManager();
            }
        });
    }

    /**
     * The step interfaces force one of two call orders:
     * newBuilder().ifConflictingReservations().build(), or
     * newBuilder().ifRelatable().withVenueId(id).withFromDate(from).withToDate(to).build().
     */
    public interface ViewModeStep {
        BuildStep ifConflictingReservations();

        VenueIdStep ifRelatable();
    }

    public interface VenueIdStep {
        FromDateStep withVenueId(String venueId);
    }

    public interface FromDateStep {
        ToDateStep withFromDate(Calendar from);
    }

    public interface ToDateStep {
        BuildStep withToDate(Calendar to);
    }

    public interface BuildStep {
        VelsarelCheckoutStatusFragment build();

        Bundle toBundle();
    }

    /**
     * Each step sets one field and returns this as the next interface, so a caller can only make
     * the call that is allowed next.
     */
    public static final class Builder implements FromDateStep, ToDateStep, ViewModeStep, BuildStep, VenueIdStep {
        private Calendar fromDate;
        private Calendar toDate;
        private int viewMode;
        private String venueId;

        private Builder() {
        }

        /**
         * The private constructor makes this the only entry point, and it always starts at the
         * view-mode step.
         */
        public static ViewModeStep newBuilder() {
            return new Builder();
        }


        public VenueIdStep ifRelatable() {
            viewMode = VIEW_MODE_IF_RELATABLE;
            return this;
        }

        public BuildStep ifConflictingReservations() {
            viewMode = VIEW_MODE_IF_CONFLICTING_RESERVATIONS_EXIST;
            return this;
        }

        public FromDateStep withVenueId(String venueId) {
            this.venueId = venueId;
            return this;
        }

        public ToDateStep withFromDate(Calendar fromDate) {
            this.fromDate = fromDate;
            return this;
        }

        public BuildStep withToDate(Calendar toDate) {
            this.toDate = toDate;
            return this;
        }

        @Override
        public VelsarelCheckoutStatusFragment build() {
            // Only relatable mode needs both dates; the venue id is never checked and may be null.
            if (viewMode == VIEW_MODE_IF_RELATABLE) {
                if (fromDate == null || toDate == null) {
                    throw new IllegalArgumentException("Must set from/to date");
                }
            }
            VelsarelCheckoutStatusFragment velsarelCheckoutStatusFragment = new VelsarelCheckoutStatusFragment();
            Bundle args = toBundle();
            velsarelCheckoutStatusFragment.setArguments(args);
            return velsarelCheckoutStatusFragment;
        }

        /**
         * Dates are stored only when set, so StatusLoader's containsKey checks leave them null.
         * The venue id is always written, even as null, and getString then returns null, which has
         * the same effect.
         */
        public Bundle toBundle() {
            Bundle args = new Bundle();
            args.putInt(ARG_VIEW_MODE, viewMode);

            if (fromDate != null) {
                args.putSerializable(ARG_FROM, fromDate);
            }

            if (toDate != null) {
                args.putSerializable(ARG_TO, toDate);
            }

            args.putString(ARG_VENUE_ID, venueId);
            return args;
        }

    }

    /**
     * Reloads the status whenever the "velsarel.user.status.updated" local broadcast arrives while
     * the loader is started.
     */
    public static class StatusLoader extends AsyncTaskLoader {
        private final ConichiManager manager;
        private final int viewMode;
        private final Calendar fromDate;
        private final Calendar toDate;
        private final String venueId;
        private final BroadcastReceiver receiver;

        public StatusLoader(Context context, ConichiManager manager, Bundle args) {
            super(context);

            // Loader.onContentChanged forces a load while the loader is started; otherwise it only
            // sets a flag that takeContentChanged reads in onStartLoading.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onContentChanged();
                }
            };

            this.manager = manager;
            viewMode = args.getInt(ARG_VIEW_MODE);

            if (args.containsKey(ARG_FROM)) {
                // Both bounds go through DateTime before the relatable query: from with
                // startOfDay, and to with endOfDay below.
                fromDate = DateTime.from((Calendar) args.getSerializable(ARG_FROM)).startOfDay().toCalendar();
            } else {
                fromDate = null;
            }

            if (args.containsKey(ARG_TO)) {
                toDate = DateTime.from((Calendar) args.getSerializable(ARG_TO)).endOfDay().toCalendar();
            } else {
                toDate = null;
            }

            if (args.containsKey(ARG_VENUE_ID)) {
                venueId = args.getString(ARG_VENUE_ID);
            } else {
                venueId = null;
            }

            // Marking the content as changed at construction makes the first onStartLoading find
            // takeContentChanged true and run the initial load; without it nothing would load.
            onContentChanged();
        }

        @Override
        public Object loadInBackground() {
            return loadStatus();
        }

        @Override
        public void onStartLoading() {
            // The receiver is registered on each start and removed on each stop, so broadcasts are
            // only handled while the loader is started.
            IntentFilter filter = new IntentFilter("velsarel.user.status.updated");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);

            // A restart with no change since the last load runs no new query.
            if (takeContentChanged()) {
                forceLoad();
            }
        }

        @Override
        public void onStopLoading() {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }

        @Override
        public void onReset() {
            cancelLoad();
        }

        /**
         * Runs on a background thread through loadInBackground. It returns null when the manager
         * is disabled, on a manager exception, or in mode 2 when getMatchingReservation returns a
         * reservation: for example, mode 2 with a match leaves status null, and the delegate gets
         * null.
         */
        public ConichiCheckoutStatus loadStatus() {
            if (!manager.isEnabled()) {
                return null;
            }

            ConichiCheckoutStatus status = null;
            try {
                if (viewMode == VIEW_MODE_ANY_CASE) {
                    status = manager.getLatestStatus();
                } else if (viewMode == VIEW_MODE_IF_CONFLICTING_RESERVATIONS_EXIST) {
                    if (manager.getMatchingReservation() == null) {
                        status = manager.getLatestStatus();
                    }
                } else {
                    status = manager.getRelatableStatus(fromDate, toDate, venueId);
                }
            } catch (VelsarelManagerException e) {
                status = null;
            }

            return status;
        }
    }
}
