/*
 * Runs the dialog in which the user sets up a shortcut widget: destination with suggestions, start
 * day, nights, single and double room counts, search filters, a name and an icon. onAttach injects
 * dependencies, and onCreateCustomView builds and wires the views and reads the widget id from the
 * host activity's intent. The counters and the selected destination live in fields between those
 * calls and the button handlers. Confirming gathers everything into an
 * AppShortcutConfigurationState, saves it, pushes the widget's RemoteViews and returns RESULT_OK
 * with the widget id. Cancelling or dismissing only finishes the activity, so its result stays
 * canceled.
 */
package com.garnolor.android.search.appwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvalix.jalousie.JalousieListener;
import com.velvalix.jalousie.LinearLayoutJalousie;
import com.velvalix.jalousie.indicator.RelativeLayoutIndicator;
import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.autocompletion.model.AutoCompletionLocation;
import com.garnolor.android.common.autocompletion.model.AutoCompletionResult;

import org.lucasr.twowayview.TwoWayView;

import unnamed.AppComponentProvider;
import unnamed.AppPreferences;
import unnamed.DestinationMappingHelper;
import unnamed.DistanceFormatter;
import unnamed.FilterViewBinder;
import unnamed.FilterViewsController;
import unnamed.PushRegistrar;
import unnamed.HotelNameAutoCompletionConnection;
import unnamed.LocationAutoCompletionAdapter;
import unnamed.ShortcutIconAdapter;
import unnamed.ShortcutStorage;

public class AppWidgetShortcutConfigurationDialogFragment extends CustomDialogFragment {

    /**
     * Passed to the location suggestion adapter; this class never assigns it, so it must be set
     * before onCreateCustomView runs.
     */
    public DestinationMappingHelper destinationMappingHelper;

    /**
     * Handed to the filter views controller when that controller is first created.
     */
    public DistanceFormatter distanceHelper;

    public TextView drAddButton;

    public TextView drSubButton;

    public TextView drText;

    /**
     * Created once in setUpViews and reused on later calls; it supplies all filter values saved
     * with the shortcut.
     */
    public FilterViewsController filterViews;

    public Spinner fromDaySpinner;

    /**
     * Passed to the location suggestion adapter; this class never assigns it either.
     */
    public HotelNameAutoCompletionConnection hotelNameAutoCompletionConnection;

    /**
     * Its selectedPosition decides which icon name is saved; the icon strip's click handler
     * updates it.
     */
    public ShortcutIconAdapter iconAdapter;

    /**
     * The widget being configured; used as the storage key, the PendingIntent request code and the
     * result extra.
     */
    public int mAppWidgetId;

    public AutoCompleteTextView mAutoCompletion;

    public LocationAutoCompletionAdapter mAutoCompletionAdapter;

    /**
     * Non-null only after a suggestion click with no later edit; in that case the suggestion's own
     * name and ids are saved instead of the typed text.
     */
    public AutoCompletionResult mCurrentSelectedDestination;

    public TwoWayView mIconStrip;

    public EditText mShortcutName;

    public TextView nightAddButton;

    public TextView nightSubButton;

    public TextView nightText;

    /**
     * Assigned in onCreateCustomView; getConfigurationState reads the currency code from it.
     */
    public AppPreferences prefs;

    public TextView srAddButton;

    public TextView srSubButton;

    public TextView srText;

    /**
     * Kept between 0 and 99 by onClick.
     */
    public int mSingleRoomCount = 1;

    /**
     * Kept between 0 and 99 by onClick.
     */
    public int mDoubleRoomCount = 0;

    /**
     * Kept between 1 and 15 by onClick.
     */
    public int mNightCount = 1;

    private void checkShortcutName() {

        // Only an exactly empty name is replaced by the current-location string, so the widget
        // never gets a blank label; a name of only spaces is kept as typed.
        if (mShortcutName.getText() != null && "".equals(mShortcutName.getText().toString())) {
            mShortcutName.setText(getString(R.string.Hotel_Search_Current_Location));
        }
    }

    private void finishAndReturnWidgetConfiguration() {
        // The name must be filled before updateWidgetOnClickIntent runs, because that method reads
        // it for both the saved label and the drawn text.
        checkShortcutName();
        updateWidgetOnClickIntent();

        // Make sure we pass back the original appWidgetId
        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // A widget configuration activity has to return RESULT_OK with the id, or the host drops
        // the new widget.
        getActivity().setResult(Activity.RESULT_OK, resultValue);
        getActivity().finish();
    }

    /**
     * Builds a new state from the current views and fields on every call; nothing is cached.
     */
    private AppShortcutConfigurationState getConfigurationState() {
        final AppShortcutConfigurationState configurationState = new AppShortcutConfigurationState();
        configurationState.setWidgetId(mAppWidgetId);
        // Only an AutoCompletionLocation carries location and POI ids; any other result type, or
        // none, falls back to the typed text with both ids left at 0.
        if (mCurrentSelectedDestination != null && mCurrentSelectedDestination instanceof AutoCompletionLocation) {
            final AutoCompletionLocation dest = (AutoCompletionLocation) mCurrentSelectedDestination;
            configurationState.setLocationName(dest.getLocationName());
            final Integer locationId = dest.getLocationId();
            // Null ids are skipped so that unboxing cannot throw; the int field then stays 0.
            if (locationId != null) {
                configurationState.setLocationId(locationId);
            }
            final Integer poiId = dest.getPoiId();
            if (poiId != null) {
                configurationState.setPoiId(poiId);
            }
        } else {
            configurationState.setLocationName(mAutoCompletion.getText().toString());
        }

        configurationState.setStartDayIndex(fromDaySpinner.getSelectedItemPosition());
        configurationState.setNights(mNightCount);
        configurationState.setDr(mDoubleRoomCount);
        configurationState.setSr(mSingleRoomCount);

        final String hotelChainName = filterViews.getHotelChain();
        // Empty and null chain names are both stored as null.
        if (!TextUtils.isEmpty(hotelChainName)) {
            configurationState.setHotelChain(hotelChainName);
        } else {
            configurationState.setHotelChain(null);
        }

        configurationState.setMinStars(filterViews.getMinStars());
        configurationState.setMinRating(filterViews.getMinRating());

        configurationState.setMaxPrice(filterViews.getMaxPrice());
        configurationState.setMinPrice(filterViews.getMinPrice());
        // The currency comes from the app preferences when the dialog is confirmed, not from the
        // filters.
        configurationState.setCurrency(prefs.getCurrencyCode());

        configurationState.setWidgetLabel(mShortcutName.getText().toString());
        // The icon is saved by resource name and is resolved to an id again each time the widget
        // is drawn.
        configurationState.setShortcutIconResourceName(iconAdapter.getResourceName(iconAdapter.selectedPosition));

        return configurationState;
    }

    /**
     * The title and button labels are resolved from resources here and passed as arguments under
     * these keys.
     */
    public static AppWidgetShortcutConfigurationDialogFragment newInstance(final Context context) {
        final AppWidgetShortcutConfigurationDialogFragment fragment = new AppWidgetShortcutConfigurationDialogFragment();

        final Bundle args = new Bundle();
        args.putString("arg_title", context.getString(R.string.Dialog_CreateWidget));
        args.putString("arg_pos_button_text", context.getString(R.string.Dialog_okButton));
        args.putString("arg_neg_button_text", context.getString(R.string.Dialog_cancelButton));
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Stores the count, shows it and updates the buttons: at 0 only minus is disabled, at 99 only
     * plus, and otherwise both are enabled. Because onClick moves in steps of one, going from 1 to
     * 0 disables minus while plus stays enabled from before, and going from 0 to 1 enables both
     * again.
     */
    private void setDoubleRoomCount(final int roomCount) {
        mDoubleRoomCount = roomCount;
        drText.setText(String.valueOf(mDoubleRoomCount));

        if (roomCount == 0) {
            drSubButton.setEnabled(false);
        } else if (roomCount == 99) {
            drAddButton.setEnabled(false);
        } else {
            drSubButton.setEnabled(true);
            drAddButton.setEnabled(true);
        }
    }

    /**
     * Same pattern as the room counters with bounds 1 and 15: going from 2 to 1 disables minus,
     * going from 14 to 15 disables plus, and any value between enables both.
     */
    private void setNightCount(final int nightCount) {
        mNightCount = nightCount;
        nightText.setText(String.valueOf(mNightCount));

        if (mNightCount == 15) {
            nightAddButton.setEnabled(false);
        } else if (mNightCount == 1) {
            nightSubButton.setEnabled(false);
        } else {
            nightSubButton.setEnabled(true);
            nightAddButton.setEnabled(true);
        }
    }

    /**
     * Same as setDoubleRoomCount, applied to the single-room counter.
     */
    private void setSingleRoomCount(final int roomCount) {
        mSingleRoomCount = roomCount;
        srText.setText(String.valueOf(mSingleRoomCount));

        if (roomCount == 0) {
            srSubButton.setEnabled(false);
        } else if (roomCount == 99) {
            srAddButton.setEnabled(false);
        } else {
            srSubButton.setEnabled(true);
            srAddButton.setEnabled(true);
        }
    }

    private void setUpViews(final View view) {
        srText = view.findViewById(R.id.searchSingleValue);
        drText = view.findViewById(R.id.searchDoubleValue);
        nightText = view.findViewById(R.id.searchNightsValue);
        srAddButton = view.findViewById(R.id.searchSingleAddButton);
        srSubButton = view.findViewById(R.id.searchSingleSubButton);
        drAddButton = view.findViewById(R.id.searchDoubleAddButton);
        drSubButton = view.findViewById(R.id.searchDoubleSubButton);
        nightAddButton = view.findViewById(R.id.searchNightsAddButton);
        nightSubButton = view.findViewById(R.id.searchNightsSubButton);

        // All six buttons are routed to onClick, which tells them apart by view id.
        srAddButton.setOnClickListener(this);
        srSubButton.setOnClickListener(this);
        drAddButton.setOnClickListener(this);
        drSubButton.setOnClickListener(this);
        nightAddButton.setOnClickListener(this);
        nightSubButton.setOnClickListener(this);

        final int smallDimension = getResources().getDimensionPixelSize(R.dimen.small);
        final LinearLayoutJalousie jalousie = view.findViewById(R.id.filterJalousie);
        jalousie.setPadding(smallDimension, 0, smallDimension, 0);
        jalousie.invalidate();
        // Moves focus to the jalousie whenever one of its actions starts; the end callback does
        // nothing.
        jalousie.addJalousieListener(new JalousieListener() {
            @Override
            public void onActionStart(final int position, final int action) {
                jalousie.requestFocus();
            }

            @Override
            public void onActionEnd(final int position) {
            }

        });

        final int mediumDimension = getResources().getDimensionPixelSize(R.dimen.large);
        final int jaloMarginVertical = getResources().getDimensionPixelSize(R.dimen.jolo_margin_vertical_large);
        final RelativeLayoutIndicator jaloIndicator = view.findViewById(R.id.filter_jalousie_indicator);
        jaloIndicator.setPadding(mediumDimension, jaloMarginVertical, mediumDimension, jaloMarginVertical);
        jaloIndicator.invalidate();

        // Filter
        final FilterViewBinder binder = new FilterViewBinder(view);

        // The controller is created only once, so a second setUpViews call rebinds the same
        // controller to the new views; the reset and the hiding of the advanced section run on
        // every call.
        if (filterViews == null) {
            filterViews = new FilterViewsController(getActivity(), distanceHelper);
        }

        filterViews.bindViews(view);
        filterViews.reset();
        filterViews.setAdvancedVisible(false);
        filterViews.setBinder(binder);
        // hide not needed children block
        final View childrenJolo = view.findViewById(R.id.children_jalousie);
        // The children section is optional in the layout and is hidden only when present.
        if (childrenJolo != null) {
            childrenJolo.setVisibility(View.GONE);
        }

        // widget stuff
        fromDaySpinner = view.findViewById(R.id.startDaySpinner);
        // Spinner positions index the widget_shortcut_startDays array and are saved as the start
        // day index.
        final ArrayAdapter<CharSequence> daysAdapter = ArrayAdapter
                .createFromResource(getActivity(), R.array.widget_shortcut_startDays, R.layout.view_spinner_item_jolo);
        daysAdapter.setDropDownViewResource(R.layout.view_spinner_drowpdown_item_jolo);
        fromDaySpinner.setAdapter(daysAdapter);

        mShortcutName = view.findViewById(R.id.shortcut_name_text);

        mIconStrip = view.findViewById(R.id.shortcut_icon_strip);
    }

    /**
     * Saves the state first, then draws the widget the same way AppWidgetShortcut.onUpdate does
     * for a stored state, so the new widget shows its label, icon and click target at once.
     */
    private void updateWidgetOnClickIntent() {
        final AppShortcutConfigurationState configState = getConfigurationState();

        ShortcutStorage.save(getActivity(), configState);

        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity().getApplicationContext());
        final RemoteViews views = new RemoteViews(getActivity().getPackageName(), R.layout.app_widget_shortcut);

        // Using mAppWidgetId as the request code keeps this PendingIntent distinct per widget.
        views.setOnClickPendingIntent(R.id.app_shortcut_mainLayout,
                PendingIntent.getActivity(getActivity(), mAppWidgetId, ShortcutStorage.createClickIntent(getActivity(), configState), PendingIntent.FLAG_UPDATE_CURRENT));

        views.setTextViewText(R.id.app_shortcut_label, mShortcutName.getText().toString());

        // A 0 from getIdentifier means no drawable has that name, so the app icon is used.
        int iconResourceId = getResources()
                .getIdentifier(configState.getShortcutIconResourceName(), "drawable", getActivity().getPackageName());
        if (iconResourceId == 0) {
            iconResourceId = R.drawable.app_icon;
        }
        views.setImageViewResource(R.id.app_shortcut_icon, iconResourceId);

        // ask the AppWidgetManager to update the current widget with the current remote views
        appWidgetManager.updateAppWidget(mAppWidgetId, views);
    }

    @Override
    public void onAttach(final Context activity) {
        // Dependencies are injected before super.onAttach, so they are in place before the view is
        // created.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(activity);
    }

    @Override
    public void onClick(final View v) {
        // Each add or subtract is checked against the same bounds the setters use, so no click can
        // move a counter out of range; any other id goes to the superclass.
        switch (v.getId()) {
        case R.id.searchSingleAddButton:
            if (mSingleRoomCount < 99) {
                setSingleRoomCount(mSingleRoomCount + 1);
            }
            break;
        case R.id.searchSingleSubButton:
            if (mSingleRoomCount > 0) {
                setSingleRoomCount(mSingleRoomCount - 1);
            }
            break;
        case R.id.searchDoubleAddButton:
            if (mDoubleRoomCount < 99) {
                setDoubleRoomCount(mDoubleRoomCount + 1);
            }
            break;
        case R.id.searchDoubleSubButton:
            if (mDoubleRoomCount > 0) {
                setDoubleRoomCount(mDoubleRoomCount - 1);
            }
            break;
        case R.id.searchNightsAddButton:
            if (mNightCount < 15) {
                setNightCount(mNightCount + 1);
            }
            break;
        case R.id.searchNightsSubButton:
            if (mNightCount > 1) {
                setNightCount(mNightCount - 1);
            }
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    public View onCreateCustomView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // prefs must be set here because getConfigurationState reads the currency from it when the
        // dialog is confirmed.
        prefs = AppPreferences.getInstance(getActivity());
        final View view = inflater.inflate(R.layout.app_widget_shortcut_configuration, container, false);

        setUpViews(view);

        iconAdapter = new ShortcutIconAdapter(getActivity());
        mIconStrip.setAdapter(iconAdapter);
        mIconStrip.setOnItemClickListener((parent, clickedView, position, id) -> {
            // Only the selection index changes; the adapter redraws the strip to show it.
            iconAdapter.selectedPosition = position;
            // reset current view position! without, TwoWayView scrolls to
            // the first item when notifyDataSetChanged() is called
            final int firstVisibleIndex = mIconStrip.getFirstVisiblePosition();
            iconAdapter.notifyDataSetChanged();
            mIconStrip.setSelection(firstVisibleIndex);
            mIconStrip.requestFocus();
        });

        // Calling the setters with the starting values syncs text and buttons: 1 night disables
        // its minus button, 0 double rooms disables its minus button, and 1 single room leaves
        // both buttons enabled.
        setSingleRoomCount(mSingleRoomCount);
        setDoubleRoomCount(mDoubleRoomCount);
        setNightCount(mNightCount);

        mAutoCompletion = view.findViewById(R.id.locationEditText);
        mAutoCompletionAdapter = new LocationAutoCompletionAdapter(getActivity(), destinationMappingHelper, hotelNameAutoCompletionConnection, true);
        mAutoCompletion.setAdapter(mAutoCompletionAdapter);
        mAutoCompletion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Any change, typing or deleting, drops the picked destination, so the saved state
                // then uses the typed text.
                mCurrentSelectedDestination = null;
            }
        });
        mAutoCompletion.setOnItemClickListener((parent, itemView, position, id) -> {
            // Only this handler sets the field; editing the text later clears it, so the typed
            // text is saved instead.
            mCurrentSelectedDestination = mAutoCompletionAdapter.getItem(position);

            final InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard once a suggestion is chosen.
            imm.hideSoftInputFromWindow(mAutoCompletion.getWindowToken(), 0);

            // The picked destination's display name also becomes the shortcut name, overwriting
            // whatever was typed there.
            mShortcutName.setText(mCurrentSelectedDestination.getDisplayName());
        });

        // Find the widget id from the intent.
        final Intent intent = getActivity().getIntent();
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            // The INVALID_APPWIDGET_ID fallback applies when the launcher sent no id; a missing
            // extras bundle leaves the field at 0.
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        return view;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        if (window != null) {
            // ADJUST_RESIZE shrinks the dialog window when the keyboard shows, and STATE_HIDDEN
            // keeps the keyboard closed when the dialog opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal can come after the fragment is detached, so the activity is checked first;
        // every dismissal while attached ends the activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean onNegativeButtonClicked() {
        // Finishing without setResult leaves the result canceled, so the host does not add the
        // widget.
        getActivity().finish();
        return true;
    }

    @Override
    public boolean onPositiveButtonClicked() {
        // Saves the state, updates the widget and sets RESULT_OK before the activity finishes.
        finishAndReturnWidgetConfiguration();
        return true;
    }

    @Override
    public void onPostCreateCustomView(final View view) {
        // no special tasks
    }

}
