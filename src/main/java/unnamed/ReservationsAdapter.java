/*
 * Flattens a MyReservationsModel into RecyclerView rows held in two parallel lists. The rows list
 * maps each position to a booking index, or to -1 for a text row, and titles holds that text, with
 * null for booking rows. setModel rebuilds both lists: a sync-text row, then the current bookings
 * and the past bookings, each section headed by its title only when it has a booking. Text rows
 * are bound as TextViews and booking rows by the row binder. The callback must be set before a
 * non-empty model, because the section titles come from it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the bookings list: first the time of the last sync, then the current bookings and
 * the past ones, each under its title.
 */
public class ReservationsAdapter extends RecyclerView.Adapter<ReservationsAdapter.RowHolder> {

    private final MyHrsReservationRowBinder rowBinder;
    private final ViewItemTypeFactory viewItemTypeFactory;
    private ReservationsList.Callback callback;
    private MyReservationsModel model;
    /** Per row: the booking's index in the data, or -1 for a title (its text in titles). */
    private final List<Integer> rows = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ReservationsAdapter(MyHrsReservationRowBinder rowBinder, ViewItemTypeFactory viewItemTypeFactory) {
        this.rowBinder = rowBinder;
        this.viewItemTypeFactory = viewItemTypeFactory;
    }

    public void setCallback(ReservationsList.Callback callback) {
        this.callback = callback;
    }

    public void setModel(MyReservationsModel model) {
        this.model = model;
        rows.clear();
        titles.clear();
        // An empty model yields no rows at all, not even the sync-text row.
        if (model.getCount() > 0) {
            addRow(-1, model.getLastSyncText());
            addSection(true, callback.getStringForCurrentBookings());
            addSection(false, callback.getStringForPastBookings());
        }
        notifyDataSetChanged();
    }

    /**
     * A single pass adds the title just before the first matching booking. For current flags
     * [true, false, true], this yields positions 0 sync, 1 current title, 2 index 0, 3 index 2, 4
     * past title and 5 index 1.
     */
    private void addSection(boolean current, String title) {
        MyReservationsModel.ReservationData data = model.getReservationData();
        boolean titled = false;
        for (int i = 0; i < data.getCount(); i++) {
            if (data.isCurrent(i) == current) {
                if (!titled) {
                    addRow(-1, title);
                    titled = true;
                }
                addRow(i, null);
            }
        }
    }

    private void addRow(int index, String title) {
        rows.add(index);
        titles.add(title);
    }

    public void refreshSyncState() {
        // Position 0 is the sync-text row whenever rows exist, so only its text is refreshed
        // before the whole list is redrawn.
        if (!rows.isEmpty() && rows.get(0) == -1) {
            titles.set(0, model.getLastSyncText());
        }
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        // Positions past the end are ignored, and a change at position 0 also refreshes the sync
        // text.
        if (position < rows.size()) {
            if (position == 0 && rows.get(0) == -1) {
                titles.set(0, model.getLastSyncText());
            }
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows the -1 marker. The factory's title view must be a TextView,
        // because onBindViewHolder casts to it.
        return rows.get(position) == -1 ? ViewItemTypeFactory.TYPE_TITLE : ViewItemTypeFactory.TYPE_RESERVATION;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(viewItemTypeFactory.create(parent, viewType));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        int index = rows.get(position);
        if (index == -1) {
            ((TextView) holder.itemView).setText(titles.get(position));
        } else {
            // The binder gets the booking's index in the model data, not the adapter position,
            // which also counts the text rows.
            rowBinder.bind(holder.itemView, model.getReservationData(), index);
        }
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
