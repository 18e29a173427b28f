/*
 * A dialog that sets up a home-screen shortcut for a hotel search: a name, an icon, a start day or
 * the current date, and a night count from 1 to 15. Location, room and filter values come in
 * through the fragment arguments. The views are bound in onCreateCustomView, and their clicks go
 * to this fragment's onClick. On Done, the arguments and the chosen options are packed into an
 * Intent for DeepLinkActivity, and the launcher is asked to pin it when it supports that.
 */
package com.garnolor.android.searchresult;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.deeplink.DeepLinkActivity;

import org.lucasr.twowayview.TwoWayView;

import unnamed.PushRegistrar;
import unnamed.AppComponentProvider;
import unnamed.TrackingBundleFactory;
import unnamed.ShortcutIconAdapter;

public class CreateShortcutDialogFragment extends CustomDialogFragment {

    /**
     * Argument keys; onCreate and buildStartIntent read them from getArguments().
     */
    public static final String ARG_LOCATION_NAME = "arg_location_name";
    public static final String ARG_LOCATION_ID = "arg_location_id";
    public static final String ARG_LOCATION_POI_ID = "arg_location_poi_id";
    public static final String ARG_SINGLE_ROOMS = "arg_single_rooms";
    public static final String ARG_DOUBLE_ROOMS = "arg_double_roomss";
    public static final String ARG_NIGHTS = "arg_nights";
    public static final String ARG_FILTER_SETTINGS = "arg_filter_settings";
    public static final String ARG_HOTEL_FILTER_PRICE_CURRENCY = "arg_filter_price_currency";

    public TextView mShortcutNameView;
    public Spinner mDaySpinnerView;
    public View mNightsLayoutView;
    public CheckedTextView mCurrentDateCheckboxView;
    public TextView mNightsValueTextView;
    public View mNightsAddButton;
    public View mNightsSubButton;
    public TwoWayView mIconStrip;
    /**
     * Kept within 1..15 by the plus and minus buttons; onCreate replaces it with ARG_NIGHTS.
     */
    public int mNightCount = 1;

    /**
     * Created in initViews; it holds the selected icon position that getShortcutIcon reads.
     */
    public ShortcutIconAdapter iconAdapter;

    /**
     * Not assigned anywhere in this class, yet every tracking call here dereferences it.
     */
    public TrackingBundleFactory trackingUtil;


    /**
     * Only the title and button labels are set here. Any ARG_ key left out reads back as 0 for
     * ints or null for strings and parcelables.
     */
    public static CreateShortcutDialogFragment newInstance(Context context) {
        CreateShortcutDialogFragment fragment = new CreateShortcutDialogFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", context.getString(R.string.Menu_Create_Shortcut));
        args.putString("arg_pos_button_text", context.getString(R.string.Create_Shortcut_Button_Done));
        args.putString("arg_neg_button_text", context.getString(R.string.Dialog_cancelButton));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing ARG_NIGHTS gives 1, the lower bound the buttons keep.
        mNightCount = args.getInt(ARG_NIGHTS, 1);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_create_shortcut_search, container, false);
        // The view fields must be bound before setNightCount, onClick or buildStartIntent touch
        // them.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onPostCreateCustomView(View rootView) {

    }

    private void initViews(final View rootView) {
        mShortcutNameView = (TextView) rootView.findViewById(R.id.shortcut_name_text);
        mDaySpinnerView = (Spinner) rootView.findViewById(R.id.startDaySpinner);
        mNightsLayoutView = rootView.findViewById(R.id.nightsLayout);
        mCurrentDateCheckboxView = (CheckedTextView) rootView.findViewById(R.id.current_date_check);
        mNightsValueTextView = (TextView) rootView.findViewById(R.id.searchNightsValue);
        mNightsAddButton = rootView.findViewById(R.id.searchNightsAddButton);
        mNightsSubButton = rootView.findViewById(R.id.searchNightsSubButton);
        mIconStrip = (TwoWayView) rootView.findViewById(R.id.shortcut_icon_strip);

        // All three buttons use this fragment as listener, so onClick switches on the view id.
        mCurrentDateCheckboxView.setOnClickListener(this);
        mNightsAddButton.setOnClickListener(this);
        mNightsSubButton.setOnClickListener(this);

        iconAdapter = new ShortcutIconAdapter(getActivity());
        mIconStrip.setAdapter(iconAdapter);

        mIconStrip.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter is refreshed to redraw the selection. The first visible position is
            // saved first and set again afterwards, so the strip keeps its scroll place.
            iconAdapter.setSelectedPosition(position);
            int scrollPos = mIconStrip.getFirstVisiblePosition();
            iconAdapter.notifyDataSetChanged();
            mIconStrip.setSelection(scrollPos);
            trackingUtil.trackEvent("Hotel List Shortcuts", 3, "Shortcut Icon");
        });


        // Applies the starting count to the text and to the enabled state of the buttons.
        setNightCount(mNightCount);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.current_date_check:
                // isChecked is read before toggle, so tapping an unchecked box logs the Check
                // event.
                if (!mCurrentDateCheckboxView.isChecked()) {
                    trackingUtil.trackEvent("Hotel List Shortcuts", 1, "Current Date - Check");
                } else {
                    trackingUtil.trackEvent("Hotel List Shortcuts", 2, "Current Date - Uncheck");
                }
                mCurrentDateCheckboxView.toggle();
                toggleDateViews();
                break;
            case R.id.searchNightsAddButton:
                // The prefix increment changes the field before setNightCount stores it again. For
                // example, 14 becomes 15 and the add button is disabled.
                if (mNightCount < 15) {
                    setNightCount(++mNightCount);
                }
                break;
            case R.id.searchNightsSubButton:
                if (mNightCount > 1) {
                    setNightCount(--mNightCount);
                }
                break;
            default:
                // Ids not handled here, such as the dialog's own buttons, go to the base class.
                super.onClick(v);
                break;
        }
    }

    /**
     * At 15 only the add button is disabled, and at 1 only the minus button. Any middle value
     * enables both, so stepping from 15 to 14 enables add again.
     */
    private void setNightCount(int nights) {
        mNightCount = nights;
        mNightsValueTextView.setText(String.valueOf(mNightCount));
        if (mNightCount == 15) {
            mNightsAddButton.setEnabled(false);
        } else if (mNightCount == 1) {
            mNightsSubButton.setEnabled(false);
        } else {
            mNightsSubButton.setEnabled(true);
            mNightsAddButton.setEnabled(true);
        }
    }

    private void toggleDateViews() {
        // Each view is flipped from its own current visibility, not from the checkbox state.
        if (mDaySpinnerView.getVisibility() == View.GONE) {
            mDaySpinnerView.setVisibility(View.VISIBLE);
        } else {
            mDaySpinnerView.setVisibility(View.GONE);
        }
        if (mNightsLayoutView.getVisibility() == View.GONE) {
            mNightsLayoutView.setVisibility(View.VISIBLE);
        } else {
            mNightsLayoutView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPositiveButtonClicked() {
        trackingUtil.trackEvent("Hotel List Shortcuts", 5, "Done");
        createShortcut();
        // Returning true tells the base class the click was handled after the explicit dismiss.
        dismiss();
        return true;
    }

    @Override
    public boolean onNegativeButtonClicked() {
        trackingUtil.trackEvent("Hotel List Shortcuts", 4, "Cancel");
        dismiss();
        return true;
    }

    private void createShortcut() {
        Intent shortcutIntent = buildStartIntent();
        // setFlags replaces any flags set before with CLEAR_TASK alone. An action is set because a
        // pinned shortcut's intent must have one.
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        // When pinning is not supported, nothing is created and the user is not told.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(getActivity())) {
            // The shortcut name also serves as its id, so two shortcuts with the same name share
            // an id.
            ShortcutInfoCompat.Builder shortcutBuilder = new ShortcutInfoCompat.Builder(getActivity(), getShortcutName());
            shortcutBuilder.setIcon(IconCompat.createWithResource(getActivity(), getShortcutIcon()));
            shortcutBuilder.setShortLabel(getShortcutName());
            shortcutBuilder.setIntent(shortcutIntent);
            ShortcutInfoCompat shortcut = shortcutBuilder.build();

            ShortcutManagerCompat.requestPinShortcut(getActivity(), shortcut, null);
        }
    }

    private Intent buildStartIntent() {
        Bundle args = getArguments();
        Intent startIntent = new Intent(getActivity(), DeepLinkActivity.class);
        startIntent.putExtra("app2app", true);
        startIntent.putExtra("app2appSource", "sourceShortcutWidget");
        startIntent.putExtra("location", args.getString(ARG_LOCATION_NAME));
        final int locationId = args.getInt(ARG_LOCATION_ID);
        // An id of 0 is the getInt default, so the extra is left out instead of sending 0.
        if (locationId != 0) {
            startIntent.putExtra("locationID", locationId);
        }
        final int locationPoiId = args.getInt(ARG_LOCATION_POI_ID);
        if (locationPoiId != 0) {
            startIntent.putExtra("locationPOIID", locationPoiId);
        }
        // Missing room counts are sent as 0.
        startIntent.putExtra("singleRooms", args.getInt(ARG_SINGLE_ROOMS));
        startIntent.putExtra("doubleRooms", args.getInt(ARG_DOUBLE_ROOMS));
        startIntent.putExtra("nightCount", mNightCount);
        // 0 stands for the current date
        if (mCurrentDateCheckboxView.isChecked()) {
            startIntent.putExtra("startDateDayOfWeek", 0);
        } else {
            startIntent.putExtra("startDateDayOfWeek", mDaySpinnerView.getSelectedItemPosition());
        }

        // Each criterion adds its extras only when it is set, meaning non-empty or positive.
        // filterenable is added only if at least one did. For example, min price 50 and max price
        // 0 give filterminprice 50.0 and filterenable, but no filtermaxprice.
        final FilterSettings filterSettings = args.getParcelable(ARG_FILTER_SETTINGS);
        if (filterSettings != null) {
            boolean shouldFilter = false;
            if (!TextUtils.isEmpty(filterSettings.getDestination())) {
                startIntent.putExtra("hotelnamechain", filterSettings.getDestination());
                shouldFilter = true;
            }
            if (filterSettings.getMaxPrice() > 0 || filterSettings.getMinPrice() > 0) {
                // The currency is sent only when a price bound exists, and only if the argument is
                // not empty.
                final String currencySymbol = args.getString(ARG_HOTEL_FILTER_PRICE_CURRENCY);
                if (!TextUtils.isEmpty(currencySymbol)) {
                    startIntent.putExtra("filtercurrencyid", currencySymbol);
                }
                if (filterSettings.getMaxPrice() > 0) {
                    // Prices are widened to double before they go into the extras.
                    startIntent.putExtra("filtermaxprice", (double) filterSettings.getMaxPrice());
                }
                if (filterSettings.getMinPrice() > 0) {
                    startIntent.putExtra("filterminprice", (double) filterSettings.getMinPrice());
                }
                shouldFilter = true;
            }
            if (filterSettings.getGuestRating() > 0) {
                startIntent.putExtra("filterminrating", filterSettings.getGuestRating());
                shouldFilter = true;
            }
            if (filterSettings.getStarRating() > 0) {
                startIntent.putExtra("filterminstars", filterSettings.getStarRating());
                shouldFilter = true;
            }
            if (shouldFilter) {
                startIntent.putExtra("filterenable", true);
            }
        }

        // Added whatever the filter outcome is.
        startIntent.putExtra("startSearch", true);

        return startIntent;
    }

    private String getShortcutName() {
        // Falls back from the typed name, to the location name, to the current-location label. An
        // empty field with no ARG_LOCATION_NAME gives that label.
        String shortcutName = mShortcutNameView.getText().toString();
        if (TextUtils.isEmpty(shortcutName)) {
            shortcutName = getArguments().getString(ARG_LOCATION_NAME);
            if (TextUtils.isEmpty(shortcutName)) {
                shortcutName = getActivity().getString(R.string.Hotel_Search_Current_Location);
            }
        }
        return shortcutName;
    }

    private int getShortcutIcon() {
        // The selected icon name is looked up as a drawable in the app package. getIdentifier
        // returns 0 when no such drawable exists, and then app_icon is used.
        String iconName = iconAdapter.getIconName(iconAdapter.getSelectedPosition());
        int iconId = getActivity().getResources().getIdentifier(iconName, "drawable",
                getActivity().getPackageName());
        if (iconId == 0) {
            iconId = R.drawable.app_icon;
        }
        return iconId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // Resize mode lets the window shrink for the soft keyboard while the name field is
            // edited. It is skipped when the dialog has no window.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return dialog;
    }

}
