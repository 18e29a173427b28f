/*
 * Dialog fragment that lists the configured locations in a ListView inside a custom dialog. Item
 * clicks are handled by a listener given this fragment and the dialog. A flag, set through
 * createInstance, decides whether cancelling also finishes the host activity. The flag is kept in
 * the fragment's arguments so it survives recreation. Callers register locationSelectedlistener
 * through the setter or by assigning the public field directly.
 */
package com.garnolor.android.search;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import com.garnolor.android.common.app.HRSDialogFragment;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;

import unnamed.ConfigManager;
import unnamed.CustomDialog;
import unnamed.DisplayUtils;
import unnamed.FinishOnCancelListener;
import unnamed.LocationAdapter;
import unnamed.LocationItemClickListener;

public class LocationSelectionDialogFragment extends HRSDialogFragment {

    public static final String TAG = LocationSelectionDialogFragment.class.getSimpleName();

    private static final String ARG_SHOULD_FINISH_ON_CANCEL = "shouldFinishOnCancel";

    private boolean shouldFinishOnCancel;

    public LocationSelectedListener locationSelectedlistener;

    public static LocationSelectionDialogFragment createInstance(boolean shouldFinishOnCancel) {
        LocationSelectionDialogFragment fragment = new LocationSelectionDialogFragment();
        // The field is set directly for immediate use and also written to the arguments. onCreate
        // reads it back from there after the system recreates the fragment with the no-argument
        // constructor.
        fragment.shouldFinishOnCancel = shouldFinishOnCancel;
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOULD_FINISH_ON_CANCEL, shouldFinishOnCancel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the fallback. A fragment built without createInstance
            // therefore keeps false.
            shouldFinishOnCancel = getArguments().getBoolean(ARG_SHOULD_FINISH_ON_CANCEL, shouldFinishOnCancel);
        }
    }

    public void setOnLocationSelectedListener(LocationSelectedListener callback) {
        this.locationSelectedlistener = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // getActivity() is dereferenced here, so cancelling requires the fragment to still be
        // attached.
        if (shouldFinishOnCancel) {
            getActivity().finish();
        }
    }

    @Override
    public CustomDialog onCreateDialog(Bundle savedInstanceState) {
        final CustomDialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setTitle(R.string.dialog_location_selection_title);
        
        final ListView locationListview = new ListView(getActivity());
        // The click listener receives the dialog as well as the fragment.
        locationListview.setOnItemClickListener(new LocationItemClickListener(this, dialog));
        
        // locations from the configuration
        locationListview.setAdapter(new LocationAdapter(getActivity(), R.layout.row_location_item, ConfigManager.getInstance().configModel.locations));
        
        dialog.setContentView(locationListview);
        dialog.setDialogWidth(DisplayUtils.getDialogWidth(getActivity()));
        // The flag is used in two places: onCancel above, and this extra cancel listener on the
        // dialog itself.
        if (shouldFinishOnCancel) {
            dialog.setCancelListener(new FinishOnCancelListener(this, dialog));
        }
        return dialog;
    }

    public interface LocationSelectedListener {
        void onLocationSelected(HRSLocation location);
    }
}
