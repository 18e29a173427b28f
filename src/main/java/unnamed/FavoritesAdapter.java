/*
 * Shows the favourites from a presentation model that holds both the rows and their actions. The
 * adapter asks the model for the count, the view type and each row's texts, and forwards each
 * button tap to it with the row's current position. View type 0 is the header with the last sync
 * text, and any other type is a hotel row. Until bindData is called the list counts as empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.R;
import com.garnolor.android.myhrs.favorites.MyHrsFavoritesPresentationModel;

/**
 * The favourites list: a header row with the time of the last sync, then a row per hotel whose
 * buttons share it, make a shortcut to it or remove it; a tap on a row opens the hotel.
 */
public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private FavoritesContract.FavoritesListener listener;
    /**
     * Null until bindData is called; while it is null, getItemCount reports 0.
     */
    private MyHrsFavoritesPresentationModel model;

    public FavoritesAdapter(Context context, SmarthotelWhitelistManager whitelistManager) {
        inflater = LayoutInflater.from(context);
    }

    public void setListener(FavoritesContract.FavoritesListener listener) {
        this.listener = listener;
    }

    public void bindData(MyHrsFavoritesPresentationModel model) {
        this.model = model;
        notifyDataSetChanged();
    }

    /**
     * The header sits at position 0, so only its sync text is rebound.
     */
    public void refreshSyncState() {
        refreshItem(0);
    }

    public void refreshItem(int position) {
        // Skips positions past the end; for example, refreshSyncState before any model is bound,
        // where the count is 0, does nothing.
        if (position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return model == null ? 0 : model.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return model.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the header layout, and every other type gets the hotel row layout.
        View view = inflater.inflate(viewType == 0 ? R.layout.myhrs_favorites_header : R.layout.myhrs_favorites_item, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass holds the view; the
        // row's views are looked up by id at bind time.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // Header rows set only their text and return before any click listeners are attached.
        if (getItemViewType(position) == 0) {
            ((TextView) view.findViewById(R.id.favorite_sync_text)).setText(model.getLastSyncText());
            return;
        }
        ((TextView) view.findViewById(R.id.favorite_hotel_name)).setText(model.getHotelName(position));
        ((TextView) view.findViewById(R.id.favorite_hotel_stars)).setText(model.getHotelStarsLabel(position));
        ((TextView) view.findViewById(R.id.favorite_hotel_address)).setText(model.getHotelAddress(position));
        ((TextView) view.findViewById(R.id.favorite_hotel_price)).setText(model.hasPrice(position) ? String.valueOf(model.getHotelPrice(position)) : null);
        // The position is read when the row is tapped, not when it was bound, so a row that has
        // moved since binding still acts on the hotel now at its place.
        view.setOnClickListener(v -> model.openHotelDetail(holder.getAdapterPosition()));
        view.findViewById(R.id.favorite_share).setOnClickListener(v -> model.shareHotel(holder.getAdapterPosition()));
        view.findViewById(R.id.favorite_shortcut).setOnClickListener(v -> model.createHotelShortcut(holder.getAdapterPosition()));
        view.findViewById(R.id.favorite_remove).setOnClickListener(v -> model.removeHotel(holder.getAdapterPosition()));
        // Position 1 is the first row after the header. The introduction is offered each time that
        // row is bound, and the listener decides whether to show it.
        if (position == 1 && listener != null) {
            listener.showShortcutIntroductionIfNeeded(view.findViewById(R.id.favorite_shortcut));
        }
    }
}
