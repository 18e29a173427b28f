/*
 * Draws whatever DealsPresentationModel holds: the count, view types and deals all come from the
 * model, and clicks and shares are handed back to it by position. View type 0 becomes a plain
 * TextView header, and any other type becomes a DealView2 card.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.hrsdeals.DealView2;
import com.garnolor.android.hrsdeals.DealsPresentationModel;

/**
 * The deals screen's grid: first a header with the deals' title and the time left today, then a
 * card per deal that opens the deal's hotel and shares it.
 */
public class DealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public DealsPresentationModel model;

    public void setModel(DealsPresentationModel model) {
        this.model = model;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Without a model the list is empty, so the methods below that read the model are not
        // reached.
        return model == null ? 0 : model.getDealCount();
    }

    @Override
    public int getItemViewType(int position) {
        return model.getViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == 0 ? new TextView(parent.getContext()) : new DealView2(parent.getContext(), 2);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header and cards are told apart by view class, matching the choice made in
        // onCreateViewHolder.
        if (holder.itemView instanceof TextView) {
            ((TextView) holder.itemView).setText(model.getHeaderTitle() + "\n" + model.getTimeLeftText());
            return;
        }
        DealView2 dealView = (DealView2) holder.itemView;
        // toIndex turns the adapter position into the data source's index.
        dealView.bindDeal(model.dataSource.getDealAt(model.toIndex(position)), position);
        // The position is read at click time rather than captured at bind, so a click still
        // reaches the right deal after items move.
        dealView.setOnClickListener(view -> model.openDealDetailAt(holder.getAdapterPosition()));
        dealView.setShareDealListener(view -> model.shareDealAt(holder.getAdapterPosition()));
    }
}
