/*
 * Dialog that lists candidate locations and reports the one the user taps. createInstance packs
 * the list, the finish-on-cancel flag and localized title and button texts into the arguments, and
 * onCreate reads them back, so they survive recreation. onCreateCustomView builds a ListView over
 * that list. A tap hands the entry, its title view and its row view to the registered listener,
 * then dismisses the dialog. Cancelling, or pressing the single button labelled Cancel, finishes
 * the host activity when the flag is set.
 */
package com.garnolor.android.search.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppComponentProvider;
import unnamed.DestinationMappingHelper;
import unnamed.PushRegistrar;
import unnamed.ItemClickListenerFactory;
import unnamed.LocationSelectionAdapter;
import unnamed.TrackingManager;

public class LocationSelectionDialogFragment extends CustomDialogFragment {

    public static final String ARG_LOCATION_LIST_SER = "arg_location_list";
    public static final String ARG_FINISH_ON_CANCEL_BOOL = "arg_finish_on_cancel";

    /**
     * Restored from the arguments in onCreate. A list-view position indexes straight into this
     * list.
     */
    public ArrayList<HRSLocation> locationList;
    public boolean shouldFinishOnCancel;

    /**
     * Handed to the row adapter when the list view is built.
     */
    public DestinationMappingHelper destinationMappingHelper;

    public interface LocationSelectedListener {
        void onLocationSelected(HRSLocation selectedLocation, View titleView, View itemView);
    }

    /**
     * May be null, in which case a tap only dismisses the dialog. It is not kept in the arguments,
     * so a recreated dialog has no listener until one is set again.
     */
    public LocationSelectedListener locationSelectedListener;

    public static LocationSelectionDialogFragment createInstance(Context context, boolean finishOnCancel, List<HRSLocation> locationList) {
        LocationSelectionDialogFragment f = new LocationSelectionDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FINISH_ON_CANCEL_BOOL, finishOnCancel);
        // The list is copied into an ArrayList because the bundle needs a Serializable value.
        args.putSerializable(ARG_LOCATION_LIST_SER, new ArrayList<>(locationList));
        args.putString("arg_title", context.getString(R.string.Hotel_Search_LocationSelectionMessage));
        // The positive button carries the cancel label, and onPositiveButtonClicked handles it
        // like a cancel.
        args.putString("arg_pos_button_text", context.getString(R.string.Menu_Cancel));
        f.setArguments(args);
        // The flag is set on the field as well as in the arguments, so it holds before onCreate
        // runs.
        f.shouldFinishOnCancel = finishOnCancel;
        return f;
    }

    @Override
    public void onAttach(Context context) {
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (shouldFinishOnCancel) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to true when the key is absent.
            shouldFinishOnCancel = args.getBoolean(ARG_FINISH_ON_CANCEL_BOOL, true);
            locationList = (ArrayList) args.getSerializable(ARG_LOCATION_LIST_SER);
        }
    }

    @Override
    public void onPostCreateCustomView(View dialogBaseView) {
    }

    @Override
    public boolean onPositiveButtonClicked() {
        // Mirrors onCancel, so both the button and a cancel finish the host when the flag is set.
        if (shouldFinishOnCancel) {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_custom_fill_height;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setDivider(null);
        listView.setSelector(R.drawable.ripple_text_background_transparent);
        LocationSelectionAdapter adapter = new LocationSelectionAdapter<HRSLocation>(getActivity(),
                locationList, destinationMappingHelper);
        listView.setOnItemClickListener(ItemClickListenerFactory.create(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so the list and the
                // adapter must stay in step.
                HRSLocation entry = locationList.get(position);
                if (locationSelectedListener != null) {
                    locationSelectedListener.onLocationSelected(entry, view.findViewById(R.id.location_title), view);
                }
                // Dismissal comes after the listener call, so the listener receives the row views
                // while the dialog is still shown.
                dismiss();
            }
        }));
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen view is reported each time the dialog resumes, not only when it is first shown.
        TrackingManager.getInstance().trackScreen("Matchmaker Destination List", getActivity());
    }

    public void setOnLocationSelectedListener(final LocationSelectedListener locationSelectedListener) {
        this.locationSelectedListener = locationSelectedListener;
    }

}
