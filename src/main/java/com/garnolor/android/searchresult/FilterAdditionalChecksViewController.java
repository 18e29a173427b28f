/*
 * Builds and drives a search-result filter panel of checkboxes split into three id groups plus
 * four standalone yes/no options. The constructor seeds one map per group with every known id
 * unchecked. bindView then wires the checkboxes that already exist in the layout, generates the
 * rest of each group in a fixed display order, and optionally restores a saved Bundle. Each click
 * toggles its view, updates the matching map or field and reports the new state to an optional
 * FilterChangeListener. Part of the panel sits behind a one-way show-more button and also opens
 * when certain options get checked. setSafeNeighbourhoodVisible has to run before bindView, and
 * the setters, getters that read views, and saveState need bindView to have run.
 */
package com.garnolor.android.searchresult;

import com.garnolor.android.R;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DrawableUtils;

/**
 * Acts as the click listener for the standalone checkboxes, while group options get their own
 * FilterOptionClickListener carrying the group number and id.
 */
public class FilterAdditionalChecksViewController implements View.OnClickListener {

    /**
     * Ids whose checkboxes come from the layout rather than being generated; they are left out of
     * addOptionViews and never cause the collapsible part to open in updateCheckStates.
     */
    private static final String[] fixedTags = {"7205", "5225", "5490", "5520", "3245"};
    private final Context context;
    private View showMoreButton;
    private View collapsibleContainer;
    private CheckedTextView flexOffersCheck;
    private CheckedTextView creditCardCheck;
    private CheckedTextView topQualityCheck;
    private CheckedTextView safeNeighbourhoodCheck;
    /**
     * The standalone options keep their state in these fields, but the credit-card option has no
     * field and is read straight from its view.
     */
    private boolean topQuality;
    private boolean safeNeighbourhood;
    /**
     * Read only inside bindView to decide whether the safe-neighbourhood checkbox is wired or its
     * separator hidden, so changing it after bindView has no effect on the views.
     */
    private boolean safeNeighbourhoodVisible;
    private boolean flexOffers;
    private CheckedTextView premiumOption;
    /**
     * Each map holds every known id of its group with its checked state; the key sets are fixed at
     * construction and define which ids the group setters accept and which views get generated.
     */
    private HashMap<String, Boolean> hotelAmenityStates;
    private HashMap<String, Boolean> roomAmenityStates;
    private HashMap<String, Boolean> hotelTypeStates;
    /**
     * May be null, in which case clicks change the views but no callbacks go out.
     */
    private FilterChangeListener listener;
    /**
     * Null until bindView; updateCheckStates uses it to find a checkbox by its id tag.
     */
    private View rootView;

    public void setSafeNeighbourhoodVisible(final boolean visible) {
        this.safeNeighbourhoodVisible = visible;
    }

    /**
     * Only fills the state maps; no view is touched until bindView.
     */
    public FilterAdditionalChecksViewController(final Context context) {
        this.context = context;
        initHotelAmenityStates();
        initRoomAmenityStates();
        initHotelTypeStates();
    }

    /**
     * Binds every view reference this controller uses, so nearly every other public method depends
     * on it having run. A null savedState simply leaves all options unchecked and the collapsible
     * part as laid out.
     */
    public void bindView(final View view, final Bundle savedState) {
        rootView = view;

        premiumOption = (CheckedTextView) view.findViewById(R.id.filter_searchresult_hotel_label_premium);
        flexOffersCheck = (CheckedTextView) view.findViewById(R.id.filter_searchresult_hotel_type_flex_rates);
        CheckedTextView hotelBasicAmenityWellness = (CheckedTextView) view.findViewById(R.id.filter_searchresult_hotel_basic_amenity_wellness);
        CheckedTextView hotelBasicAmenitySwimmingPool = (CheckedTextView) view.findViewById(R.id.filter_searchresult_hotel_basic_amenity_swimming_pool);
        CheckedTextView hotelBasicAmenityFitness = (CheckedTextView) view.findViewById(R.id.filter_searchresult_hotel_basic_amenity_fitness);
        topQualityCheck = (CheckedTextView) view.findViewById(R.id.filter_searchresult_fixed_layout_top_quality_hotels);
        CheckedTextView hotelBasicAmenity = (CheckedTextView) view.findViewById(R.id.filter_searchresult_hotel_basic_amenity_garage);
        creditCardCheck = (CheckedTextView) view.findViewById(R.id.filter_searchresult_hotel_type_prepayment);
        creditCardCheck.setOnClickListener(this);
        // Tags must equal the map keys, because updateCheckStates locates both these and the
        // generated checkboxes with findViewWithTag(id).
        premiumOption.setTag("7205");
        hotelBasicAmenityWellness.setTag("5225");
        hotelBasicAmenitySwimmingPool.setTag("5490");
        hotelBasicAmenityFitness.setTag("5520");
        hotelBasicAmenity.setTag("3245");

        premiumOption.setOnClickListener(new FilterOptionClickListener(1, "7205")); // enum room amenity = 1
        flexOffersCheck.setOnClickListener(this);
        hotelBasicAmenityWellness.setOnClickListener(new FilterOptionClickListener(0, "5225")); //enum hotel amenity = 0
        hotelBasicAmenitySwimmingPool.setOnClickListener(new FilterOptionClickListener(0, "5490"));
        hotelBasicAmenityFitness.setOnClickListener(new FilterOptionClickListener(0, "5520"));
        hotelBasicAmenity.setOnClickListener(new FilterOptionClickListener(0, "3245"));
        topQualityCheck.setOnClickListener(this);

        final ScrollView scrollView = (ScrollView) view.findViewById(R.id.filter_searchresult_fixed_layout_all);
        showMoreButton = view.findViewById(R.id.filter_searchresult_fixed_layout_show_more);
        collapsibleContainer = view.findViewById(R.id.filter_searchresult_collapsible_container);
        // The container never collapses again from here; the button only hides itself and reveals
        // it.
        showMoreButton.setOnClickListener(v -> {
            showMoreButton.setVisibility(View.GONE);
            collapsibleContainer.setVisibility(View.VISIBLE);
            // Posting defers the scroll until the newly visible container has been laid out, so
            // the ScrollView has content to scroll into.
            collapsibleContainer.post(() -> scrollDownBy(scrollView));
        });

        // Fixed ids are removed first so each id ends up with exactly one checkbox carrying its
        // tag.
        addOptionViews((ViewGroup) view.findViewById(R.id.filter_searchresult_hotel_basic_amenity_layout), 0, withoutFixedTags(hotelAmenityStates.keySet()), getHotelAmenityKeys()); // enum hotel amenity = 0
        addOptionViews((ViewGroup) view.findViewById(R.id.filter_searchresult_room_quality_layout), 1, withoutFixedTags(roomAmenityStates.keySet()), getRoomAmenityKeys()); // enum room amenity = 1
        addOptionViews((ViewGroup) view.findViewById(R.id.filter_searchresult_hotel_type_layout), 2, withoutFixedTags(hotelTypeStates.keySet()), getHotelTypeKeys());// enum hotel type = 2

        // When hidden, safeNeighbourhoodCheck stays null, which is why setSafeNeighbourhood checks
        // the visibility flag before touching it.
        if (safeNeighbourhoodVisible) {
            safeNeighbourhoodCheck = (CheckedTextView) view.findViewById(R.id.filter_searchresult_fixed_layout_safe_neighbourhood);
            safeNeighbourhoodCheck.setOnClickListener(this);
        }
        else {
            view.findViewById(R.id.filter_searchresult_fixed_layout_safe_neighbourhood_separator).setVisibility(View.GONE);
        }

        // Restoring comes last because restoreState goes through setters that dereference the
        // views bound above.
        if (savedState != null) {
            restoreState(savedState);
        }
    }

    /**
     * Uses the premium row only as a height unit: with a 48 px row the view scrolls down 240 px.
     */
    private void scrollDownBy(final ScrollView scrollView) {
        scrollView.smoothScrollBy(0, premiumOption.getMeasuredHeight() * 5);
    }

    /**
     * Reads the keys written by saveState; an absent boolean reads as false. The list keys are
     * checked with containsKey because a missing list would be null, and updateCheckStates calls
     * contains on it.
     */
    private void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState.getBoolean("state_expanded")) {
            showMoreButton.setVisibility(View.GONE);
            collapsibleContainer.setVisibility(View.VISIBLE);
        }
        // Set on the view directly rather than through setCreditCard, so a restored credit-card
        // tick does not open the container by itself; the saved expanded flag handles that.
        creditCardCheck.setChecked(savedInstanceState.getBoolean("state_credit_card"));
        setTopQuality(savedInstanceState.getBoolean("state_top_quality"));
        setSafeNeighbourhood(savedInstanceState.getBoolean("state_safe_neighbourhood"));
        setFlexOffers(savedInstanceState.getBoolean("state_flex_offers"));

        if (savedInstanceState.containsKey("state_hotel_amenities")) {
            updateCheckStates(hotelAmenityStates, savedInstanceState.getStringArrayList("state_hotel_amenities"));
        }
        if (savedInstanceState.containsKey("state_room_amenities")) {
            updateCheckStates(roomAmenityStates, savedInstanceState.getStringArrayList("state_room_amenities"));
        }
        if (savedInstanceState.containsKey("state_hotel_types")) {
            updateCheckStates(hotelTypeStates, savedInstanceState.getStringArrayList("state_hotel_types"));
        }
    }

    /**
     * Group lists hold only the checked ids, which is what updateCheckStates expects on restore.
     * Reads collapsibleContainer and creditCardCheck, so bindView must have run.
     */
    public void saveState(final Bundle outState) {
        outState.putBoolean("state_expanded", collapsibleContainer.getVisibility() == View.VISIBLE);
        outState.putBoolean("state_top_quality", topQuality);
        outState.putBoolean("state_safe_neighbourhood", safeNeighbourhood);
        outState.putBoolean("state_flex_offers", flexOffers);

        outState.putStringArrayList("state_hotel_amenities", new ArrayList<String>(getHotelAmenities()));
        outState.putStringArrayList("state_room_amenities", new ArrayList<String>(getRoomAmenities()));
        outState.putStringArrayList("state_hotel_types", new ArrayList<String>(getHotelTypes()));
        outState.putBoolean("state_credit_card", creditCardCheck.isChecked());
    }

    /**
     * Returns a fresh set on each call, built from the map by getCheckedKeys.
     */
    public Set<String> getHotelAmenities() {
        return getCheckedKeys(hotelAmenityStates);
    }

    /**
     * Replaces the whole group: ids in the argument become checked, every other known id becomes
     * unchecked and unknown ids are ignored. Needs bindView first, since updateCheckStates reads
     * collapsibleContainer.
     */
    public void setHotelAmenities(final Set<String> hotelAmenities) {
        updateCheckStates(hotelAmenityStates, new ArrayList<>(hotelAmenities));
    }

    public Set<String> getRoomAmenities() {
        return getCheckedKeys(roomAmenityStates);
    }

    public void setRoomAmenities(final Set<String> roomAmenities) {
        updateCheckStates(roomAmenityStates, new ArrayList<>(roomAmenities));
    }

    public Set<String> getHotelTypes() {
        return getCheckedKeys(hotelTypeStates);
    }

    public void setHotelTypes(final Set<String> hotelTypes) {
        updateCheckStates(hotelTypeStates, new ArrayList<>(hotelTypes));
    }

    public boolean isTopQuality() {
        return topQuality;
    }

    public boolean isSafeNeighbourhood() {
        return safeNeighbourhood;
    }

    public boolean isFlexOffers() {
        return flexOffers;
    }

    public boolean isCreditCardChecked() {
        return creditCardCheck.isChecked();
    }

    /**
     * Keeps the field and the checkbox in step; the checkbox reference comes from bindView.
     */
    public void setFlexOffers(final boolean flexOffers) {
        this.flexOffers = flexOffers;
        flexOffersCheck.setChecked(flexOffers);
    }

    /**
     * Checking opens the collapsible part, but unchecking leaves it as it is.
     */
    public void setCreditCard(final boolean checked) {
        creditCardCheck.setChecked(checked);
        if (checked) {
            showMoreButton.setVisibility(View.GONE);
            collapsibleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like setCreditCard, a true value also opens the collapsible part; false changes only the
     * tick.
     */
    public void setTopQuality(final boolean topQuality) {
        this.topQuality = topQuality;
        topQualityCheck.setChecked(this.topQuality);
        if (this.topQuality) {
            showMoreButton.setVisibility(View.GONE);
            collapsibleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The field is assigned only here, so if the option was never visible isSafeNeighbourhood
     * stays false.
     */
    public void setSafeNeighbourhood(final boolean safeNeighbourhood) {
        // only takes effect when the safe neighbourhood option is shown
        if (safeNeighbourhoodVisible) {
            this.safeNeighbourhood = safeNeighbourhood;
            safeNeighbourhoodCheck.setChecked(this.safeNeighbourhood);
        }
    }

    /**
     * HashSet order is unspecified, so callers must not rely on the order of returned ids.
     */
    private Set<String> getCheckedKeys(final HashMap<String, Boolean> states) {
        final Set<String> result = new HashSet<>();
        for (final Map.Entry<String, Boolean> pair : states.entrySet()) {
            if (pair.getValue()) {
                result.add(pair.getKey());
            }
        }
        return result;
    }

    public void setListener(final FilterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Drives both the map and the views from newStates, and iterates the map's keys rather than
     * newStates, so the map's key set never grows. Duplicates in newStates make no difference.
     */
    private void updateCheckStates(final HashMap<String, Boolean> states, final List<String> newStates) {
        final List<String> tagsIfset = Arrays.asList(fixedTags);
        boolean openFixedFilter = false;
        // Snapshot taken once before the loop, so only the state at entry decides whether the
        // container may need opening.
        boolean isExpanded = collapsibleContainer.getVisibility() == View.VISIBLE;
        for (final String id : states.keySet()) {
            final boolean newState = newStates.contains(id);
            states.put(id, newState);
            // Before bindView no views exist, so only the map is updated.
            if (rootView != null) {
                final CheckedTextView ct = (CheckedTextView) rootView.findViewWithTag(id);
                ct.setChecked(newState);
            }
            // While collapsed, newStates ["5215"] turns on a non-fixed id and opens the container,
            // whereas ["5225"] is a fixed id and leaves it closed.
            if (newState && !isExpanded && !tagsIfset.contains(id)) {
                openFixedFilter = true;
            }
        }

        // show filter if a non-fixed filter turned on
        if (openFixedFilter) {
            showMoreButton.setVisibility(View.GONE);
            collapsibleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a separator and a generated checkbox for each id to the group's layout, ordered by
     * desiredOrderIds. Each option is tagged with its id and gets a FilterOptionClickListener for
     * the same category, so clicks update the right map.
     */
    private void addOptionViews(final ViewGroup repainterGroup, final int category, final Set<String> keys, final ArrayList<String> desiredOrderIds) {
        // Converts 1 dp to pixels; at a display density of 2.0 the separator is 2 px tall.
        final int separatorHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        final int horizontalOptionPaddingPx = context.getResources().getDimensionPixelOffset(R.dimen.sr_filter_padding_horizontal);
        final int verticalOptionPaddingPx = context.getResources().getDimensionPixelOffset(R.dimen.sr_filter_padding_vertical);
        final int optionMarginPx = context.getResources().getDimensionPixelSize(R.dimen.sr_filter_margin);

        // Copied into a list because a Set cannot be sorted and the keys arrive as an unordered
        // HashSet.
        final ArrayList<String> orderedKeys = new ArrayList<String>(keys);
        Collections.sort(orderedKeys, new OrderedListComparator(desiredOrderIds));

        final LayoutInflater inflater = LayoutInflater.from(context);
        for (final String id : orderedKeys) {

            // A separator precedes every option, the first one included.
            final View separator = new View(context);
            separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, separatorHeightPx));
            separator.setBackgroundColor(DrawableUtils.getColor(context, R.color.hrs_grey_e));
            repainterGroup.addView(separator);

            final CheckedTextView v = (CheckedTextView) inflater.inflate(R.layout.sr_filter_option_checkbox, repainterGroup, false);
            v.setTag(id);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The right padding adds the option margin on top of the horizontal padding, leaving
            // extra space on the trailing side.
            v.setPadding(horizontalOptionPaddingPx, verticalOptionPaddingPx, horizontalOptionPaddingPx + optionMarginPx, verticalOptionPaddingPx);
            v.setText(getLabelForGroup(category, id));
            v.setOnClickListener(new FilterOptionClickListener(category, id));
            repainterGroup.addView(v);
        }
    }

    /**
     * Sorts ids by their index in the given list. An id missing from the list gets index -1 and
     * sorts before all listed ids, but each key list here covers every non-fixed id of its map (9,
     * 8 and 9).
     */
    static class OrderedListComparator implements Serializable, Comparator {

        private static final long serialVersionUID = -4530143289811836202L;
        private ArrayList<String> orderedList = new ArrayList<String>();

        @Override
        public int compare(final Object o1, final Object o2) {
            // Casts unchecked, so it only works on String elements.
            return this.compareByPosition((String) o1, (String) o2);
        }

        public OrderedListComparator(final ArrayList<String> list) {
            this.orderedList = list;
        }

        /**
         * With list [A, B, C], comparing C to A gives positions 2 and 0 and returns 1, so C sorts
         * after A.
         */
        public int compareByPosition(final String o1, final String o2) {
            final int pos1 = orderedList.indexOf(o1);
            final int pos2 = orderedList.indexOf(o2);

            if (pos1 < pos2) {
                return -1;
            }
            else if (pos1 > pos2) {
                return 1;
            }
            else {
                return 0;
            }
        }
    }

    /**
     * Works on a copy because removeAll on a map's keySet would delete those entries from the map
     * itself.
     */
    private Set<String> withoutFixedTags(final Set<String> tags) {

        final Set<String> result = new HashSet<String>(tags);
        result.removeAll(Arrays.asList(fixedTags));
        return result;
    }

    /**
     * Every key starts unchecked; adding an id here also needs a label branch and, if not fixed, a
     * place in getHotelAmenityKeys.
     */
    private void initHotelAmenityStates() {
        hotelAmenityStates = new HashMap<String, Boolean>();
        hotelAmenityStates.put("5225", false);
        hotelAmenityStates.put("5490", false);
        hotelAmenityStates.put("5520", false);
        hotelAmenityStates.put("3245", false);
        hotelAmenityStates.put("5215", false);
        hotelAmenityStates.put("5445", false);
        hotelAmenityStates.put("5425", false);
        hotelAmenityStates.put("3310", false);
        hotelAmenityStates.put("5430", false);
        hotelAmenityStates.put("5600", false);
        hotelAmenityStates.put("5610", false);
        hotelAmenityStates.put("3198", false);
        hotelAmenityStates.put("5665", false);

    }

    /**
     * Holds the fixed premium id plus the room options generated in bindView.
     */
    private void initRoomAmenityStates() {
        roomAmenityStates = new HashMap<String, Boolean>();
        roomAmenityStates.put("7205", false);
        roomAmenityStates.put("6235", false);
        roomAmenityStates.put("6030", false);
        roomAmenityStates.put("6170", false);
        roomAmenityStates.put("6135", false);
        roomAmenityStates.put("6290", false);
        roomAmenityStates.put("6130", false);
        roomAmenityStates.put("5615", false);
        roomAmenityStates.put("6040", false);
    }

    /**
     * The hotel-type ids are names, not numbers, and none of them is fixed, so the whole group is
     * generated.
     */
    private void initHotelTypeStates() {
        hotelTypeStates = new HashMap<String, Boolean>();
        hotelTypeStates.put("hotel_type_design", false);
        hotelTypeStates.put("hotel_type_business", false);
        hotelTypeStates.put("hotel_type_family", false);
        hotelTypeStates.put("hotel_type_holiday", false);
        hotelTypeStates.put("hotel_type_country", false);
        hotelTypeStates.put("hotel_type_sport", false);
        hotelTypeStates.put("hotel_type_city", false);
        hotelTypeStates.put("hotel_type_congress", false);
        hotelTypeStates.put("hotel_type_welness", false);
    }

    /**
     * Category numbers match the group numbers used by FilterOptionClickListener; an unknown
     * category gives an empty label.
     */
    private String getLabelForGroup(final int category, final String id) {
        switch (category) {
            case 0:
                return getHotelAmenityLabel(context, id);
            case 1:
                return getRoomAmenityLabel(context, id);
            case 2:
                return getHotelTypeLabel(context, id);
            default:
                return "";
        }
    }

    /**
     * An id without a branch is shown as its raw id instead of failing.
     */
    private static String getHotelAmenityLabel(final Context context, final String id) {
        if ("5225".equals(id)) {
            return context.getResources().getString(R.string.hotel_facility_icon_wellness);
        }
        else if ("5490".equals(id)) {
            return context.getResources().getString(R.string.hotel_facility_icon_swimming_pool);
        }
        else if ("5520".equals(id)) {
            return context.getResources().getString(R.string.hotel_facility_icon_fitness);
        }
        else if ("3245".equals(id)) {
            return context.getResources().getString(R.string.hotel_facility_icon_garage);
        }
        else if ("5215".equals(id)) {
            return context.getResources().getString(R.string.hotel_icon_400mb);
        }
        else if ("5445".equals(id)) {
            return context.getResources().getString(R.string.hotel_icon_bike_rental);
        }
        else if ("5425".equals(id)) {
            return context.getResources().getString(R.string.hotel_icon_outdoor_pool);
        }
        else if ("3310".equals(id)) {
            return context.getResources().getString(R.string.hotel_icon_happiness_heure);
        }
        else if ("5430".equals(id)) {
            return context.getResources().getString(R.string.hotel_icon_solarium);
        }
        else if ("5600".equals(id)) {
            return context.getResources().getString(R.string.hotel_icon_baby_sitter);
        }
        else if ("5610".equals(id)) {
            return context.getResources().getString(R.string.hotel_icon_kids_club);
        }
        else if ("3198".equals(id)) {
            return context.getResources().getString(R.string.hotel_icon_tennis_court);
        }
        else if ("5665".equals(id)) {
            return context.getResources().getString(R.string.hotel_icon_casino);
        }
        else {
            return id;
        }
    }

    /**
     * Falls back to the raw id like the other label methods.
     */
    private static String getRoomAmenityLabel(final Context context, final String id) {
        if ("7205".equals(id)) {
            return context.getResources().getString(R.string.room_icon_premium);
        }
        else if ("6235".equals(id)) {
            return context.getResources().getString(R.string.room_icon_balcony);
        }
        else if ("6030".equals(id)) {
            return context.getResources().getString(R.string.room_icon_patio);
        }
        else if ("6170".equals(id)) {
            return context.getResources().getString(R.string.room_icon_airconditioning);
        }
        else if ("6135".equals(id)) {
            return context.getResources().getString(R.string.room_icon_coffeemachine);
        }
        else if ("6290".equals(id)) {
            return context.getResources().getString(R.string.room_icon_fridge);
        }
        else if ("6130".equals(id)) {
            return context.getResources().getString(R.string.room_icon_tv);
        }
        else if ("5615".equals(id)) {
            return context.getResources().getString(R.string.room_icon_wardrobe);
        }
        else if ("6040".equals(id)) {
            return context.getResources().getString(R.string.room_icon_livingarea);
        }
        else {
            return id;
        }
    }

    /**
     * The ids pass through unchanged as the fallback label.
     */
    private static String getHotelTypeLabel(final Context context, final String id) {
        if ("hotel_type_design".equals(id)) {
            return context.getResources().getString(R.string.hotel_type_design);
        }
        else if ("hotel_type_business".equals(id)) {
            return context.getResources().getString(R.string.hotel_type_business);
        }
        else if ("hotel_type_family".equals(id)) {
            return context.getResources().getString(R.string.hotel_type_family);
        }
        else if ("hotel_type_holiday".equals(id)) {
            return context.getResources().getString(R.string.hotel_type_holiday);
        }
        else if ("hotel_type_country".equals(id)) {
            return context.getResources().getString(R.string.hotel_type_country);
        }
        else if ("hotel_type_sport".equals(id)) {
            return context.getResources().getString(R.string.hotel_type_sport);
        }
        else if ("hotel_type_city".equals(id)) {
            return context.getResources().getString(R.string.hotel_type_city);
        }
        else if ("hotel_type_congress".equals(id)) {
            return context.getResources().getString(R.string.hotel_type_congress);
        }
        else if ("hotel_type_welness".equals(id)) {
            return context.getResources().getString(R.string.hotel_type_welness);
        }
        else {
            return id;
        }
    }

    /*
     * display order of the non-fixed filter options of each group
     */
    private ArrayList<String> getHotelAmenityKeys() {
        // Must name every non-fixed key of the map, otherwise the comparator moves any left-out id
        // to the front.
        final ArrayList<String> ids = new ArrayList<String>();
        ids.add("5215");
        ids.add("5445");
        ids.add("5425");
        ids.add("3310");
        ids.add("5430");
        ids.add("5600");
        ids.add("5610");
        ids.add("3198");
        ids.add("5665");
        return ids;
    }

    /**
     * The fixed premium id is not listed here because it is filtered out before sorting.
     */
    private ArrayList<String> getRoomAmenityKeys() {
        final ArrayList<String> ids = new ArrayList<String>();
        ids.add("6235");
        ids.add("6030");
        ids.add("6170");
        ids.add("6135");
        ids.add("6290");
        ids.add("6130");
        ids.add("5615");
        ids.add("6040");
        return ids;
    }

    /**
     * Lists all nine hotel-type keys, since none of them is fixed.
     */
    private ArrayList<String> getHotelTypeKeys() {
        final ArrayList<String> ids = new ArrayList<String>();
        ids.add("hotel_type_design");
        ids.add("hotel_type_business");
        ids.add("hotel_type_family");
        ids.add("hotel_type_holiday");
        ids.add("hotel_type_country");
        ids.add("hotel_type_sport");
        ids.add("hotel_type_city");
        ids.add("hotel_type_congress");
        ids.add("hotel_type_welness");
        return ids;
    }

    /**
     * Handles the standalone checkboxes; any view that is not a CheckedTextView is ignored.
     */
    @Override
    public void onClick(final View v) {
        if (!(v instanceof CheckedTextView)) {
            return;
        }

        final CheckedTextView ctv = (CheckedTextView) v;
        // The toggle happens first, so every isChecked read below gives the new state.
        ctv.toggle();
        if (listener != null) {
            // The credit-card option has no field, so the toggled view itself is its state.
            if (v == creditCardCheck) {
                listener.onCreditCardChanged(ctv.isChecked());
            }
            else if (v == topQualityCheck) {
                // Goes through the setter so the field matches, and checking it also opens the
                // collapsible part.
                setTopQuality(ctv.isChecked());
                listener.onTopQualityChanged(topQuality);
            }
            else if (v == flexOffersCheck) {
                setFlexOffers(ctv.isChecked());
                listener.onFlexOffersChanged(flexOffers);
            }
            else if (v == safeNeighbourhoodCheck) {
                setSafeNeighbourhood(ctv.isChecked());
                listener.onSafeNeighbourhoodChanged(safeNeighbourhood);
            }
        }
    }

    /**
     * Bound to one group and one id; a click toggles its view, writes the new state into that
     * group's map and reports the group's full checked set.
     */
    class FilterOptionClickListener implements View.OnClickListener {
        private final int group;
        private final String tag;

        public FilterOptionClickListener(final int group, final String tag) {
            this.group = group;
            this.tag = tag;
        }

        @Override
        public void onClick(final View v) {
            if (!(v instanceof CheckedTextView)) {
                return;
            }

            final CheckedTextView ctv = (CheckedTextView) v;
            ctv.toggle();
            // Group numbers match getLabelForGroup; any other value toggles the view without
            // recording it.
            switch (group) {
                case 0:
                    hotelAmenityStates.put(tag, ctv.isChecked());
                    if (listener != null) {
                        listener.onHotelAmenitiesChanged(getHotelAmenities());
                    }
                    break;

                case 1:
                    roomAmenityStates.put(tag, ctv.isChecked());
                    if (listener != null) {
                        listener.onRoomAmenitiesChanged(getRoomAmenities());
                    }
                    break;

                case 2:
                    hotelTypeStates.put(tag, ctv.isChecked());
                    if (listener != null) {
                        listener.onHotelTypesChanged(getHotelTypes());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The set-valued callbacks receive every checked id of their group, not just the one that
     * changed, each time as a freshly built set.
     */
    public interface FilterChangeListener {

        void onHotelAmenitiesChanged(Set<String> hotelAmenities);

        void onRoomAmenitiesChanged(Set<String> roomAmenities);

        void onFlexOffersChanged(boolean flexOffers);

        void onHotelTypesChanged(Set<String> hotelTypes);

        void onCreditCardChanged(boolean isChecked);

        void onTopQualityChanged(boolean isChecked);

        void onSafeNeighbourhoodChanged(boolean selected);
    }

}
