/*
 * Drives the filter dialog's five check boxes and holds three string sets of selections. bindViews
 * must run before any check box accessor, because the CheckBox fields stay null until then. It
 * wires each box to the Listener through bind and restores the sets from a saved Bundle.
 * saveInstanceState writes the sets into one nested Bundle, which bindViews reads back on the next
 * creation.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garnolor.android.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The filter dialog's further checks: breakfast (option 1), pets (2), prepayment (3), parking (4)
 * and nearby (5), and the chosen features, categories and brands.
 */
public class AdditionalChecksViewController {

    public interface Listener {
        void onBreakfastChanged(boolean on);

        void onPetsChanged(boolean on);

        void onPrepaymentChanged(boolean on);

        void onParkingChanged(boolean on);

        void onNearbyChanged(boolean on);

        void onFeaturesChanged(Set<String> features);

        void onCategoriesChanged(Set<String> categories);

        void onBrandsChanged(Set<String> brands);
    }

    /**
     * Key of the nested Bundle that holds the three selection lists; saveInstanceState writes it
     * and bindViews reads it.
     */
    private static final String STATE_SELECTIONS = "additionalChecks.selections";

    private CheckBox breakfast;
    private CheckBox pets;
    private CheckBox prepayment;
    private CheckBox parking;
    private CheckBox nearby;
    /**
     * These start empty, so the getters never return null, even before bindViews or a setter runs.
     */
    private Set<String> features = new HashSet<>();
    private Set<String> categories = new HashSet<>();
    private Set<String> brands = new HashSet<>();
    private Listener listener;

    /** The last used filters and feature flags decide what a later version offers first. */
    public AdditionalChecksViewController(Activity activity, LastUsedFiltersHelper lastUsedFiltersHelper, FeatureFlagger featureFlagger) {
    }

    public void bindViews(View view, Bundle savedState) {
        breakfast = bind(view, R.id.filter_breakfast, 1);
        pets = bind(view, R.id.filter_pets, 2);
        prepayment = bind(view, R.id.filter_prepayment, 3);
        parking = bind(view, R.id.filter_parking, 4);
        nearby = bind(view, R.id.filter_nearby, 5);
        // State is restored only when the key is present, so a fresh start, or state saved without
        // selections, keeps the current sets.
        if (savedState != null && savedState.containsKey(STATE_SELECTIONS)) {
            Bundle selections = savedState.getBundle(STATE_SELECTIONS);
            // Each list is copied into a new HashSet, so duplicate entries in a restored list
            // collapse to one.
            features = new HashSet<>(selections.getStringArrayList("features"));
            categories = new HashSet<>(selections.getStringArrayList("categories"));
            brands = new HashSet<>(selections.getStringArrayList("brands"));
        }
    }

    /**
     * Returns the box found under id after attaching one change listener to it. option picks the
     * callback: 1 is breakfast, 2 pets, 3 prepayment, 4 parking, and any other value, such as the
     * 5 used for nearby, falls through to onNearbyChanged.
     */
    private CheckBox bind(View view, int id, int option) {
        CheckBox checkBox = view.findViewById(id);
        checkBox.setOnCheckedChangeListener((CompoundButton button, boolean on) -> {
            // The listener field is read at each change, not at bind time, so setListener may come
            // before or after bindViews; changes made while it is null are dropped.
            if (listener == null) {
                return;
            }
            switch (option) {
                case 1:
                    listener.onBreakfastChanged(on);
                    break;
                case 2:
                    listener.onPetsChanged(on);
                    break;
                case 3:
                    listener.onPrepaymentChanged(on);
                    break;
                case 4:
                    listener.onParkingChanged(on);
                    break;
                default:
                    listener.onNearbyChanged(on);
                    break;
            }
        });
        return checkBox;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The sets are written as ArrayLists because Bundle stores string lists, not sets; their order
     * follows HashSet iteration and carries no meaning.
     */
    public void saveInstanceState(Bundle outState) {
        Bundle selections = new Bundle();
        selections.putStringArrayList("features", new java.util.ArrayList<>(features));
        selections.putStringArrayList("categories", new java.util.ArrayList<>(categories));
        selections.putStringArrayList("brands", new java.util.ArrayList<>(brands));
        outState.putBundle(STATE_SELECTIONS, selections);
    }

    public boolean isBreakfast() {
        return breakfast.isChecked();
    }

    /**
     * setChecked fires the listener attached in bind when the state actually changes, so a set
     * Listener also hears programmatic changes.
     */
    public void setBreakfast(boolean on) {
        breakfast.setChecked(on);
    }

    public boolean isPets() {
        return pets.isChecked();
    }

    public void setPets(boolean on) {
        pets.setChecked(on);
    }

    public boolean isPrepayment() {
        return prepayment.isChecked();
    }

    public void setPrepayment(boolean on) {
        prepayment.setChecked(on);
    }

    public boolean isParking() {
        return parking.isChecked();
    }

    public void setParking(boolean on) {
        parking.setChecked(on);
    }

    public boolean isNearby() {
        return nearby.isChecked();
    }

    public void setNearby(boolean on) {
        nearby.setChecked(on);
    }

    /**
     * Returns the held set itself, so a caller's changes to it alter the selection and what
     * saveInstanceState writes.
     */
    public Set<String> getFeatures() {
        return features;
    }

    /**
     * Copies the given set, so the caller's later changes do not reach the controller; null
     * becomes an empty set.
     */
    public void setFeatures(Set<String> features) {
        this.features = features != null ? new HashSet<>(features) : new HashSet<>();
    }

    public Set<String> getCategories() {
        return categories;
    }

    public void setCategories(Set<String> categories) {
        this.categories = categories != null ? new HashSet<>(categories) : new HashSet<>();
    }

    public Set<String> getBrands() {
        return brands;
    }

    public void setBrands(Set<String> brands) {
        this.brands = brands != null ? new HashSet<>(brands) : new HashSet<>();
    }
}
