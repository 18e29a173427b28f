/*
 * Adapter positions run header at 0, hotels at 1 to n, and the footer at n + 1, so a hotel's list
 * index is its adapter position minus one. The list given to the constructor is the one displayed,
 * and setItems and clear empty and refill it in place. The selection is stored as a hotel index
 * and drawn as the row's activated state. bindHeader, setSortType and the hint flags each change
 * what the header shows and redraw position 0.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.R;
import com.garnolor.android.common.components.filter.SortingSettings;
import com.garnolor.android.common.model.Price;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the hotel result list: per hotel its name, stars, distance and price for the whole
 * stay, the selected row marked, a long press offering its actions. Above the hotels a header
 * names the place searched; below them a footer tells of further results and offers a wider radius.
 */
public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.RowHolder> {

    public interface ItemClickListener {
        /**
         * The position passed is the hotel index, and activePosition is the selection as it stands
         * at the moment of the click.
         */
        void onItemClicked(View itemView, int position, int activePosition);

        void onCovidInfoClicked(int position);
    }

    public interface InfoIconClickListener {
        void onInfoIconClicked(SortingSettings.SortType sortType);
    }

    /** Header, hotel and footer rows share one layout: a title and a line of information. */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_HOTEL = 1;
    private static final int TYPE_FOOTER = 2;

    private final Context context;
    /**
     * This is the caller's own list, so changes made through setItems or clear are also seen by
     * whoever passed it in.
     */
    private final List<SearchResultHotelModel> hotels;
    private final ContextOptionCallbacks.Listener optionListener;
    private ItemClickListener itemClickListener;
    private View.OnClickListener hintClickListener;
    private View.OnClickListener editSearchClickListener;
    private View.OnClickListener expandRadiusClickListener;
    private InfoIconClickListener infoIconClickListener;
    private Object adapterListener;
    /**
     * This is an index into hotels, not an adapter position, and it holds NO_POSITION (-1) while
     * nothing is selected.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private String header = "";
    private String furtherResultsMessage;
    private boolean showFilterResetHint;
    private boolean showPriceLimitHeader;
    private SortingSettings.SortType sortType;

    public HotelListAdapter(Context context, List<SearchResultHotelModel> hotels, ContextOptionCallbacks.Listener optionListener) {
        this.context = context;
        this.hotels = hotels;
        this.optionListener = optionListener;
    }

    public void setItems(ArrayList<SearchResultHotelModel> newHotels, int furtherResultsCount, String furtherResultsMessage,
                         int priceLimitCode, String priceLimitMessage, boolean lowestPriceDisplayed) {
        hotels.clear();
        hotels.addAll(newHotels);
        // The selection is dropped because the old index would now point at a different hotel.
        selectedPosition = RecyclerView.NO_POSITION;
        // Since && binds tighter than ||, the footer text is furtherResultsMessage when the count
        // is above 0, or when it is 0 with a negative price limit code. Otherwise it is null for a
        // negative code and priceLimitMessage for any other, so count 0 with code 2 shows
        // priceLimitMessage.
        this.furtherResultsMessage = furtherResultsCount > 0 || priceLimitCode < 0 && furtherResultsCount == 0 ? furtherResultsMessage
                : priceLimitCode < 0 ? null : priceLimitMessage;
        notifyDataSetChanged();
    }

    public void bindHeader(String locationInput, String hotelNotFoundName, int count) {
        // The name of a hotel that wasn't found takes precedence over the typed location, and an
        // empty header is used when both are null.
        header = hotelNotFoundName != null ? hotelNotFoundName : locationInput != null ? locationInput : "";
        notifyItemChanged(0);
    }

    public SearchResultHotelModel getHotel(int position) {
        // Any out-of-range index, including NO_POSITION, gives null instead of throwing.
        return position >= 0 && position < hotels.size() ? hotels.get(position) : null;
    }

    public int getPositionOf(SearchResultHotelModel hotel) {
        // This uses SearchResultHotelModel's equals and returns -1 when the hotel isn't in the
        // list.
        return hotels.indexOf(hotel);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        // Both rows are redrawn so the old one loses its activated state; an index outside the
        // list, such as NO_POSITION, is simply skipped.
        notifyItemChangedAt(previous);
        notifyItemChangedAt(position);
    }

    public String getSelectedHotelKey() {
        SearchResultHotelModel hotel = getHotel(selectedPosition);
        return hotel != null ? hotel.getHotelKey() : null;
    }

    /** Redraws the row of a hotel position. */
    public void notifyItemChangedAt(int position) {
        if (position >= 0 && position < hotels.size()) {
            // The +1 skips the header row, so hotel 0 is redrawn at adapter position 1.
            notifyItemChanged(position + 1);
        }
    }

    public void clear() {
        hotels.clear();
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setSortType(SortingSettings.SortType sortType) {
        this.sortType = sortType;
        notifyItemChanged(0);
    }

    public void setShowFilterResetHint(boolean show) {
        showFilterResetHint = show;
        notifyItemChanged(0);
    }

    public void setShowPriceLimitHeader(boolean show) {
        showPriceLimitHeader = show;
        notifyItemChanged(0);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnHintClickListener(View.OnClickListener listener) {
        hintClickListener = listener;
    }

    public void setOnEditSearchClickListener(View.OnClickListener listener) {
        editSearchClickListener = listener;
    }

    public void setOnExpandRadiusClickListener(View.OnClickListener listener) {
        expandRadiusClickListener = listener;
    }

    public void setOnInfoIconClickListener(InfoIconClickListener listener) {
        infoIconClickListener = listener;
    }

    public void setAdapterListener(Object listener) {
        adapterListener = listener;
    }

    @Override
    public int getItemCount() {
        // The +2 accounts for the header and the footer, so two rows exist even when there are no
        // hotels.
        return hotels.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 hotels, position 0 is the header, positions 1 to 3 are hotels and position 4 is
        // the footer.
        return position == 0 ? TYPE_HEADER : position > hotels.size() ? TYPE_FOOTER : TYPE_HOTEL;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row type inflates the same layout, so any holder can be bound to any type.
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.result_list_hotel_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            holder.title.setText(header);
            // Tapping the header opens the hint while either the filter reset hint or the price
            // limit header is on; otherwise it opens search editing.
            holder.itemView.setOnClickListener(showFilterResetHint || showPriceLimitHeader ? hintClickListener : editSearchClickListener);
            // The info view is shown only when the sort type has an additional info string
            // resource; its tap passes the current sort type.
            holder.info.setVisibility(sortType != null && sortType.getAdditionalInfoStringRes() > 0 ? View.VISIBLE : View.GONE);
            holder.info.setOnClickListener(v -> infoIconClickListener.onInfoIconClicked(sortType));
        } else if (type == TYPE_FOOTER) {
            holder.title.setText(furtherResultsMessage);
            holder.itemView.setOnClickListener(expandRadiusClickListener);
        } else {
            // The header offset is removed to get the index in hotels.
            int hotelPosition = position - 1;
            SearchResultHotelModel hotel = hotels.get(hotelPosition);
            holder.title.setText(hotel.getHotelName());
            // For example, category 4 and a gross price of 123.5 in EUR show as "4★  123.50 EUR",
            // with the decimal separator set by the device locale.
            holder.info.setText(String.format(Locale.getDefault(), "%d\u2605  %s", hotel.getCategory(),
                    formatPrice(hotel.getTotalPrice())));
            // The activated state is set only at bind time, which is why a change of selection
            // must redraw the affected rows.
            holder.itemView.setActivated(hotelPosition == selectedPosition);
            // hotelPosition is fixed when the row is bound, while selectedPosition is read when
            // the click happens.
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(v, hotelPosition, selectedPosition);
                }
            });
            holder.itemView.setOnLongClickListener(v -> ContextOptionCallbacks.show(v, hotel, optionListener));
        }
    }

    private static String formatPrice(Price price) {
        // A null price shows as empty text; otherwise the gross amount is shown with two decimals,
        // followed by the currency.
        return price == null ? "" : String.format(Locale.getDefault(), "%.2f %s", price.getGrossAmount(), price.getCurrency());
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.result_row_title);
            info = itemView.findViewById(R.id.result_row_info);
        }
    }
}
