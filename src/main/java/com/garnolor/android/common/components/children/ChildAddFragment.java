/*
 * Builds a dialog where the user picks a child's age and sleeping arrangement, and reports the
 * choice as an HRSHotelChildAccommodationCriterion. newInstance stores the title and button texts
 * in the arguments. onCreateCustomView fills two spinners from string arrays.
 * onPositiveButtonClicked reads both selections, builds the criterion, passes it to the listener
 * set with setChildAddFragmentListener and dismisses the dialog. The spinners are assigned only
 * when the view is created, so the button handlers depend on onCreateCustomView having run first.
 */
package com.garnolor.android.common.components.children;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.garnolor.android.common.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelChildAccommodationCriterion;

public class ChildAddFragment extends CustomDialogFragment
{

    public static interface OnChildAddedListener
    {
        void onChildAdded(HRSHotelChildAccommodationCriterion childCriteria);
    }

    /**
     * Optional receiver of the built criterion; when it is null, confirming only closes the
     * dialog.
     */
    public OnChildAddedListener mChildAddFragmentListener;

    public Spinner ageSpinner;
    public Spinner roomTypeSpinner;

    /**
     * The three texts are resolved from the given context at creation time and stored under
     * literal keys in the bundle that the base dialog later receives through getArguments.
     */
    public static ChildAddFragment newInstance(Context context) {
        ChildAddFragment childAddFragment = new ChildAddFragment();

        Bundle args = new Bundle();
        args.putString("arg_title", context.getString(R.string.Search_Add_Child_Dialog_Title));
        args.putString("arg_neg_button_text", context.getString(R.string.Menu_Cancel));
        args.putString("arg_pos_button_text", context.getString(R.string.Dialog_okButton));
        childAddFragment.setArguments(args);

        return childAddFragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.child_add, parent, false);

        ageSpinner = (Spinner) root.findViewById(R.id.childAgeSpinner);
        roomTypeSpinner = (Spinner) root.findViewById(R.id.childRoomTypeSpinner);

        // The age list uses a plain ArrayAdapter, so unlike the room type rows its rows get no
        // ids.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.childage, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ageSpinner.setAdapter(adapter);

        // ChildSpinnerAdapter tags each room type row with an id that depends on its position.
        ArrayAdapter<CharSequence> roomTypeAdapter = ChildSpinnerAdapter.createFromResource(getActivity(), R.array.childroomtypes, android.R.layout.simple_spinner_item);
        roomTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        roomTypeSpinner.setAdapter(roomTypeAdapter);

        return root;
    }

    @Override
    public void onPostCreateCustomView(View view) {

    }

    @Override
    public boolean onNegativeButtonClicked()
    {
        dismiss();
        return true;
    }

    @Override
    public boolean onPositiveButtonClicked()
    {
        HRSHotelChildAccommodationCriterion hotelChildAccommodationCriterion = new HRSHotelChildAccommodationCriterion();

        // The selected position itself is stored as the age: position 5 gives age 5, so reordering
        // R.array.childage changes the stored ages.
        hotelChildAccommodationCriterion.setChildAge(ageSpinner.getSelectedItemPosition());

        // Positions follow the order of R.array.childroomtypes: 0 is the parents' bed, 1 an extra
        // bed, and 2 stores null, which AddedChildView shows as a separate room; any other
        // position leaves the accommodation unset.
        switch (roomTypeSpinner.getSelectedItemPosition())
        {
            case 0:
                hotelChildAccommodationCriterion.setChildAccommodation("parentsBed");
                break;
            case 1:
                hotelChildAccommodationCriterion.setChildAccommodation("childExtraBed");
                break;
            case 2:
                hotelChildAccommodationCriterion.setChildAccommodation(null);
                break;
        }

        // The criterion is handed over before dismiss(), and a missing listener still lets the
        // dialog close.
        if (mChildAddFragmentListener != null)
        {
            mChildAddFragmentListener.onChildAdded(hotelChildAccommodationCriterion);
        }

        dismiss();
        return true;
    }

    public void setChildAddFragmentListener(OnChildAddedListener listener)
    {
        mChildAddFragmentListener = listener;
    }

    /**
     * Adapter that gives each row view an id for its position, the same ids AddedChildView assigns
     * for the matching accommodation, so a spinner row and a bound child share an id.
     */
    public static class ChildSpinnerAdapter<T> extends ArrayAdapter<T>
    {
        public ChildSpinnerAdapter(Context context, int layoutId, T[] objects)
        {
            super(context, layoutId, objects);
        }

        public static ChildSpinnerAdapter<CharSequence> createFromResource(
                Context context, int textArrayResId, int textViewLayoutResId)
        {
            return new ChildSpinnerAdapter<CharSequence>(context, textViewLayoutResId, context.getResources().getTextArray(textArrayResId));
        }

        /**
         * Maps positions 0, 1 and 2 to the parents' bed, extra bed and separate room ids; any
         * other position gets 0.
         */
        public final int getViewIdForPosition(int position)
        {
            switch (position)
            {
                case 0:
                    return R.id.in_parents_bed;
                case 1:
                    return R.id.extra_bed;
                case 2:
                    return R.id.separate_room;
                default:
                    return 0;
            }
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            // The id is set on every call because convert views are reused across positions, and a
            // recycled row must not keep the id of its earlier position.
            View view = super.getDropDownView(position, convertView, parent);
            view.setId(getViewIdForPosition(position));
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = super.getView(position, convertView, parent);
            view.setId(getViewIdForPosition(position));
            return view;
        }
    }
}
