/*
 * Shows a list of countries from a typed array resource, each row a text item with the entry's
 * text and a drawable at its start. The array is obtained in onCreate, read by the adapter for the
 * row count and for each row, and recycled in onDestroy. Window focus changes are passed on to a
 * shared handler.
 */
package com.garnolor.android.settings;

import android.app.ListActivity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnolor.android.R;

import unnamed.WindowFocusHandler;

public class CountryActivity extends ListActivity {

    /**
     * Held from onCreate until onDestroy; while it is null, getCount reports an empty list.
     */
    TypedArray countryIcons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        countryIcons = getResources().obtainTypedArray(R.array.countries);
        // Ids of 0 are passed because getView inflates its own layout and no items are added to
        // the adapter; the row count comes from getCount instead.
        setListAdapter(new CountryAdapter(this, 0, 0));
    }

    @Override
    protected void onDestroy() {
        if(countryIcons != null){
            countryIcons.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WindowFocusHandler.getInstance(this).onWindowFocusChanged(this, hasFocus);
    }

    public class CountryAdapter extends ArrayAdapter<Integer> {

        public CountryAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        @Override
        public int getCount() {
            // With no array the list is simply empty, e.g. 0 rows.
            return countryIcons != null ? countryIcons.length() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if(v == null){
                // Recycled rows are reused as they are. The casts below rely on the inflated root
                // being a TextView.
                v = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
            }

            ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(countryIcons.getResourceId(position, -1), 0, 0, 0);
            ((TextView)v).setText(countryIcons.getText(position));

            return v;
        }
    }

}
