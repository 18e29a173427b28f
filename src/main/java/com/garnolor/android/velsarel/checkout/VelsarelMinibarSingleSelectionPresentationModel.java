/*
 * Holds the minibar screen state: the item list with per-item amounts, the running total and the
 * error, loading and continue flags. Each change is announced by property id to one listener. Row
 * 0 is a header and rows 1..n map to items 0..n-1. The model is Serializable so the fragment can
 * save it. The listener, checkout listener and resource provider are transient and must be set
 * again after restore, because notifyPropertyChanged calls the listener without a null check.
 * Setters cascade: setItems recalculates the total, announces the list, clears error and loading,
 * then enables continue.
 */
package com.garnolor.android.velsarel.checkout;

import com.garnolor.android.R;
import com.garnolor.android.velsarel.model.VelsarelDeliverableItem;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.ListUtils;
import unnamed.PropertyListener;
import unnamed.StringProvider;

public class VelsarelMinibarSingleSelectionPresentationModel implements Serializable {

    private static final long serialVersionUID = -8329856234783304213L;

    /**
     * These fields are not serialized and are null after deserialization until their setters run.
     */
    private transient StringProvider resourceProvider;
    private transient PropertyListener propertyChangeListener;
    private transient VelsarelMinibarCheckoutListener checkoutListener;
    private boolean continueEnabled;
    private boolean hasError;
    private boolean hasLoadingIndicator;
    /**
     * Holds the last type passed in by the adapter's createHolder. getItemType returns it for
     * every position except 0.
     */
    private int itemType = 0;
    private ArrayList<VelsarelDeliverableItem> velsarelDeliverableItems;
    private double totalPrice;
    /**
     * Formats with grouping and exactly two decimals, for example 1234.5 becomes "1,234.50" with
     * English symbols. The symbols follow the default locale.
     */
    private final DecimalFormat decimalFormatOriginal = new DecimalFormat(",##0.00");

    public VelsarelMinibarSingleSelectionPresentationModel() {
        totalPrice = 0;
    }

    public void setResourceProvider(StringProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    public void setPropertyChangeListener(PropertyListener propertyChangeListener) {
        this.propertyChangeListener = propertyChangeListener;
    }

    public void setCheckoutListener(VelsarelMinibarCheckoutListener checkoutListener) {
        this.checkoutListener = checkoutListener;
    }

    public int getItemType(int position) {
        return position == 0 ? 0 : itemType;
    }

    public void setContinueEnabled(boolean continueEnabled) {
        this.continueEnabled = continueEnabled;
        notifyPropertyChanged("property_continue_enabled");
    }

    public boolean isContinueEnabled() {
        return continueEnabled;
    }

    /**
     * Finds the id of the item shown in that row, then returns the amount of the first item with
     * that id, or 0 if none matches.
     */
    public int getSelectedQuantity(int adapterPosition) {
        String id = velsarelDeliverableItems.get(toItemIndex(adapterPosition)).getId();
        for (VelsarelDeliverableItem item : getItems()) {
            if (id.equals(item.getId())) {
                return item.getAmount();
            }
        }
        return 0;
    }

    /**
     * Returns the items themselves, not copies, keeping only those with an amount above zero.
     */
    public ArrayList<VelsarelDeliverableItem> getSelectedItems() {
        ArrayList<VelsarelDeliverableItem> selectedItems = new ArrayList<>();
        for (VelsarelDeliverableItem item : velsarelDeliverableItems) {
            if (item.getAmount() > 0) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    /**
     * Only the first item with the row's id is changed. The total is recalculated afterwards,
     * which fires "property_update_amount".
     */
    public void incrementItem(int adapterPosition) {
        String id = velsarelDeliverableItems.get(toItemIndex(adapterPosition)).getId();
        for (VelsarelDeliverableItem item : velsarelDeliverableItems) {
            if (id.equals(item.getId())) {
                item.setAmount(item.getAmount() + 1);
                break;
            }
        }

        recalculateTotal();
    }

    public void decrementItem(int adapterPosition) {
        String id = velsarelDeliverableItems.get(toItemIndex(adapterPosition)).getId();
        for (VelsarelDeliverableItem item : velsarelDeliverableItems) {
            if (id.equals(item.getId())) {
                item.setAmount(item.getAmount() - 1);
                break;
            }
        }

        recalculateTotal();
    }

    public String getItemName(int adapterPosition) {
        return velsarelDeliverableItems.get(toItemIndex(adapterPosition)).getName();
    }

    /**
     * Combines the formatted price with the euro label, for example a price of 2.5 gives "2.50"
     * followed by a space and the label. resourceProvider must be set.
     */
    public String getItemPrice(int adapterPosition) {
        VelsarelDeliverableItem velsarelDeliverableItem = getItems().get(toItemIndex(adapterPosition));
        String priceFormatted = decimalFormatOriginal.format(velsarelDeliverableItem.getPrice());
        return String.format(Locale.getDefault(),
            "%s %s",
            priceFormatted,
            resourceProvider.getString(R.string.Currency_EURO)
        );

    }

    public int getItemQuantity(int adapterPosition) {
        return getItems().get(toItemIndex(adapterPosition)).getAmount();
    }

    // the first adapter row is the header, so item indices are shifted by one
    private int toItemIndex(int adapterPosition) {
        // Row 0, the header, is clamped to item 0. For example, row 1 maps to item 0 and row 5 to
        // item 4.
        int correctedPosition = adapterPosition - 1;
        return correctedPosition < 0 ? 0 : correctedPosition;
    }

    /**
     * setError(false) and setLoading(false) each disable continue, so setContinueEnabled(true)
     * must stay last to leave the button enabled.
     */
    public void setItems(ArrayList<VelsarelDeliverableItem> items) {
        velsarelDeliverableItems = items;
        recalculateTotal();
        notifyPropertyChanged("property_update_deliverable_views");
        setError(false);
        setLoading(false);
        setContinueEnabled(true);
    }

    public ArrayList<VelsarelDeliverableItem> getItems() {
        return velsarelDeliverableItems;
    }

    /**
     * A null or empty list gives 0 rows with no header. Otherwise one header row is added, so 3
     * items give 4 rows.
     */
    public int getRowCount() {
        if (ListUtils.isEmpty(velsarelDeliverableItems)) {
            return 0;
        }

        return velsarelDeliverableItems.size() + 1;
    }

    /**
     * Sums amount times price over all items, for example 2 × 3.00 + 1 × 1.50 = 7.50. A null or
     * empty list resets the total to 0 and returns without notifying.
     */
    private void recalculateTotal() {
        totalPrice = 0.0;

        if (ListUtils.isEmpty(velsarelDeliverableItems)) {
            return;
        }

        for (VelsarelDeliverableItem item : velsarelDeliverableItems) {
            totalPrice += item.getAmount() * item.getPrice();
        }
        notifyPropertyChanged("property_update_amount");
    }

    /**
     * Clicks are ignored while an error is shown or loading is in progress.
     */
    public void onCheckoutClicked() {
        if (!hasError && !hasLoadingIndicator()) {
            checkoutListener.onCheckout();
        }
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getCurrencyLabelRes() {
        return R.string.Currency_EURO;
    }

    public boolean hasError() {
        return hasError;
    }

    public boolean hasLoadingIndicator() {
        return hasLoadingIndicator;
    }

    /**
     * Pushes every property to the listener, which lets freshly bound views pick up the current
     * state.
     */
    public void refreshAll() {
        notifyPropertyChanged("property_update_amount");
        notifyPropertyChanged("property_update_loading_views");
        notifyPropertyChanged("property_update_error_views");
        notifyPropertyChanged("property_update_deliverable_views");
        notifyPropertyChanged("property_update_loading_views");
    }

    /**
     * Always clears loading, which disables continue. After setError(false) continue stays
     * disabled until a caller enables it again.
     */
    public void setError(boolean hasError) {
        this.hasError = hasError;
        notifyPropertyChanged("property_update_error_views");
        setLoading(false);
        if (hasError) {
            setContinueEnabled(false);
        }
    }

    /**
     * Disables continue whether loading is switched on or off.
     */
    public void setLoading(boolean hasLoadingIndicator) {
        this.hasLoadingIndicator = hasLoadingIndicator;
        notifyPropertyChanged("property_update_loading_views");
        setContinueEnabled(false);
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The property change listener must be set before any setter that notifies is called.
     */
    protected void notifyPropertyChanged(String propertyName) {
        propertyChangeListener.onPropertyChanged(propertyName);
    }

    /**
     * Position 0 is the header type 0, and every other position is counter type 1.
     */
    public int getViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    interface VelsarelMinibarCheckoutListener {
        void onCheckout();
    }
}
