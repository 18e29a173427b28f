/*
 * Dialog that lists the map type names from R.array.mapTypes. Tapping a row stores its index in
 * selectedMapType, fires the positive-button callback and closes the dialog. The caller reads
 * getSelectedMapType inside that callback.
 */
package com.garnolor.android.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;

public class MapLayerSelectionDialogFragment extends CustomDialogFragment {

    /**
     * Index of the tapped row in the mapTypes array; it is 0 until a row is tapped.
     */
    public int selectedMapType;

    public static MapLayerSelectionDialogFragment newInstance(Context context) {
        MapLayerSelectionDialogFragment fragment = new MapLayerSelectionDialogFragment();
        Bundle args = new Bundle();
        // The title string travels to the dialog in the arguments under arg_title.
        args.putString("arg_title", context.getString(R.string.Map_Layers_Title));
        fragment.setArguments(args);

        return fragment;
    }

    public int getSelectedMapType() {
        return selectedMapType;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final ListView listView = new ListView(getContext());
        listView.setOnItemClickListener((parent1, view, position, id) -> {
            // The position is the row index, so tapping the third row stores 2. It is stored
            // before the callback so the listener reads the new value.
            selectedMapType = position;
            notifyOnPositiveButtonClicked();
            dismiss();
        });

        final String[] mapTypes = getResources().getStringArray(R.array.mapTypes);
        final ArrayAdapter mapTypesAdapter =
                new ArrayAdapter(getContext(), R.layout.jolo_view_dialog_simple_list_item, android.R.id.text1, mapTypes);
        listView.setAdapter(mapTypesAdapter);

        return listView;
    }

    @Override
    public void onPostCreateCustomView(View customView) {
        // not needed
    }

}
