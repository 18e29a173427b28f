/*
 * Binds the filter dialog's widgets and keeps them in step with FilterSettings and the saved
 * state. bindViews must run first: it finds the views and attaches one listener per widget. Each
 * listener passes through notify, which drops events while no listener is set or while the
 * updating flag is raised. applySettings, restoreInstanceState and reset raise that flag around
 * their setters, so filling the form in code reports nothing and only the user's edits reach the
 * listener. Prices are parsed from free text, and an empty field means no bound.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.garnolor.android.R;
import com.garnolor.android.common.components.filter.FilterSettings;

import java.util.Set;

/**
 * The filter dialog's main filters: hotel name or chain, minimum stars, minimum guest rating
 * (0 to 10), maximum distance (in the user's unit), price range and free cancellation. Each change
 * by the user is reported to the listener.
 */
public class FilterViewsController {

    public interface Listener {
        void onFilterTextChanged(String text);

        void onDistanceChanged(double distance);

        void onRangeChanged(int maxValue, int minValue);

        void onFreeCancellationChanged(boolean on);

        void onStarRatingChanged(int starRating);

        void onGuestRatingChanged(double rating);
    }

    private static final String STATE_PREFIX = "filterViews.";

    private EditText destination;
    private RatingBar stars;
    private SeekBar guestRating;
    private SeekBar distance;
    private EditText minPrice;
    private EditText maxPrice;
    private CheckBox freeCancellation;
    private Listener listener;
    /**
     * Kept only to be handed back through getBrands; no widget shows the brands.
     */
    private Set<String> brands;
    /**
     * True while the form is being filled in code; notify checks it.
     */
    private boolean updating;

    /** The distance is shown and given in the user's unit, as the distance formatter keeps it. */
    public FilterViewsController(Context context, DistanceFormatter distanceFormatter) {
    }

    public void bindViews(View view) {
        destination = view.findViewById(R.id.filter_destination);
        stars = view.findViewById(R.id.filter_stars);
        guestRating = view.findViewById(R.id.filter_guest_rating);
        distance = view.findViewById(R.id.filter_distance);
        minPrice = view.findViewById(R.id.filter_min_price);
        maxPrice = view.findViewById(R.id.filter_max_price);
        freeCancellation = view.findViewById(R.id.filter_free_cancellation);

        // Each text change reports the whole current text, not just the edited part.
        destination.addTextChangedListener(new Watcher(() -> listener.onFilterTextChanged(getDestination())));
        // The rating bar's fromUser flag is not checked here, so changes made in code are held
        // back only by the updating flag.
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> notify(() -> listener.onStarRatingChanged(getStarRating())));
        // SeekListener also drops changes the user did not make, so a setProgress call outside an
        // update still reports nothing.
        guestRating.setOnSeekBarChangeListener(new SeekListener(() -> listener.onGuestRatingChanged(getGuestRating())));
        distance.setOnSeekBarChangeListener(new SeekListener(() -> listener.onDistanceChanged(getDistance())));
        // One watcher serves both price fields, so an edit in either reports the full range,
        // maximum first; for example, min 50 and max 200 give onRangeChanged(200, 50).
        Watcher priceWatcher = new Watcher(() -> listener.onRangeChanged(getMaxPrice(), getMinPrice()));
        minPrice.addTextChangedListener(priceWatcher);
        maxPrice.addTextChangedListener(priceWatcher);
        freeCancellation.setOnCheckedChangeListener((button, checked) -> notify(() -> listener.onFreeCancellationChanged(checked)));
    }

    /** Shows the settings; their brands are kept as they are (getBrands). */
    public void applySettings(FilterSettings settings) {
        // Raised so the setters below don't report each field to the listener.
        updating = true;
        setDestination(settings.getDestination());
        setPriceRange(settings.getMaxPrice(), settings.getMinPrice());
        setStarRating(settings.getStarRating());
        setDistance(settings.getDistance());
        setGuestRating(settings.getGuestRating());
        setFreeCancellation(settings.isFreeCancellation());
        updating = false;
        // Set after the flag is lowered; brands have no view, so nothing is reported either way.
        brands = settings.getBrands();
    }

    public Set<String> getBrands() {
        return brands;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setDestinationVisible(boolean visible) {
        destination.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public String getDestination() {
        return destination.getText().toString();
    }

    public void setDestination(String text) {
        destination.setText(text);
    }

    public int getStarRating() {
        // Fractions are cut off: a rating of 3.5 gives 3.
        return (int) stars.getRating();
    }

    public void setStarRating(int starRating) {
        stars.setRating(starRating);
    }

    public double getGuestRating() {
        // Returns the seek bar's whole-number progress, so the guest rating is reported in whole
        // steps.
        return guestRating.getProgress();
    }

    public void setGuestRating(double rating) {
        // Rounds to the nearest step: 7.6 shows as 8 and 7.4 as 7.
        guestRating.setProgress((int) Math.round(rating));
    }

    /** The maximum distance; 0 for any. */
    public double getDistance() {
        return distance.getProgress();
    }

    public void setDistance(double maxDistance) {
        distance.setProgress((int) Math.round(maxDistance));
    }

    public int getMinPrice() {
        return parse(minPrice);
    }

    public int getMaxPrice() {
        return parse(maxPrice);
    }

    /** The maximum first, then the minimum; 0 for no bound. */
    public void setPriceRange(int max, int min) {
        // A value of 0 or below leaves the field empty, which parse reads back as 0, meaning no
        // bound.
        maxPrice.setText(max > 0 ? String.valueOf(max) : "");
        minPrice.setText(min > 0 ? String.valueOf(min) : "");
    }

    public boolean isFreeCancellation() {
        return freeCancellation.isChecked();
    }

    public void setFreeCancellation(boolean on) {
        freeCancellation.setChecked(on);
    }

    public void saveInstanceState(Bundle outState) {
        outState.putString(STATE_PREFIX + "destination", getDestination());
        outState.putInt(STATE_PREFIX + "stars", getStarRating());
        outState.putDouble(STATE_PREFIX + "rating", getGuestRating());
        outState.putDouble(STATE_PREFIX + "distance", getDistance());
        // Stored as a pair in setPriceRange's order: index 0 holds the maximum and index 1 the
        // minimum.
        outState.putIntArray(STATE_PREFIX + "price", new int[]{getMaxPrice(), getMinPrice()});
        outState.putBoolean(STATE_PREFIX + "freeCancellation", isFreeCancellation());
    }

    public void restoreInstanceState(Bundle savedState) {
        // The price key marks state this controller saved; a bundle without it is ignored as a
        // whole.
        if (savedState.containsKey(STATE_PREFIX + "price")) {
            updating = true;
            setDestination(savedState.getString(STATE_PREFIX + "destination"));
            setStarRating(savedState.getInt(STATE_PREFIX + "stars"));
            setGuestRating(savedState.getDouble(STATE_PREFIX + "rating"));
            setDistance(savedState.getDouble(STATE_PREFIX + "distance"));
            int[] price = savedState.getIntArray(STATE_PREFIX + "price");
            // Read back in the order saveInstanceState wrote them, maximum first.
            setPriceRange(price[0], price[1]);
            setFreeCancellation(savedState.getBoolean(STATE_PREFIX + "freeCancellation"));
            updating = false;
        }
    }

    /** The widget's names for the hotel name or chain, the minimum stars and guest rating. */
    public String getHotelChain() {
        return getDestination();
    }

    public int getMinStars() {
        return getStarRating();
    }

    public double getMinRating() {
        return getGuestRating();
    }

    /** No filter set. */
    public void reset() {
        // Clears the fields under the flag, so the listener hears nothing of the reset.
        updating = true;
        setDestination("");
        setStarRating(0);
        setGuestRating(0);
        setDistance(0);
        setPriceRange(0, 0);
        setFreeCancellation(false);
        updating = false;
    }

    /** Shows or hides the distance and free cancellation filters. */
    public void setAdvancedVisible(boolean visible) {
        distance.setVisibility(visible ? View.VISIBLE : View.GONE);
        freeCancellation.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The views are those bindViews was given. */
    public void setBinder(FilterViewBinder binder) {
    }

    /**
     * Empty text counts as no bound and gives 0. Text that is not an int, such as a number past
     * Integer.MAX_VALUE, reads as Integer.MAX_VALUE.
     */
    private static int parse(EditText field) {
        String text = field.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private void notify(Runnable change) {
        // Covers both cases: widget events that arrive before setListener, and callbacks that the
        // setters trigger during an update.
        if (listener != null && !updating) {
            change.run();
        }
    }

    private class Watcher implements TextWatcher {
        private final Runnable change;

        Watcher(Runnable change) {
            this.change = change;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit, including setText calls from the setters, which notify then
            // filters by the updating flag.
            FilterViewsController.this.notify(change);
        }
    }

    private class SeekListener implements SeekBar.OnSeekBarChangeListener {
        private final Runnable change;

        SeekListener(Runnable change) {
            this.change = change;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the user's drags and taps are reported; setProgress calls from the setters pass
            // false.
            if (fromUser) {
                FilterViewsController.this.notify(change);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
