/*
 * Adapts a list of deals into rows of DealView2 for a list widget. setDeals swaps the list and
 * makes the widget redraw. Each row's click and share button pass that row's deal to the one
 * listener set, if any. A row view is reused when the widget hands back a DealView2.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnolor.android.common.model.Deal;
import com.garnolor.android.hrsdeals.DealView2;

import java.util.List;

/** The deals of the teaser as list rows; a click opens the deal, the share button shares it. */
public class TeaserListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * May be null; getCount then reports 0, so the widget asks for no rows.
     */
    private List<Deal> deals;
    private DealSelectListener dealSelectListener;

    public TeaserListAdapter(Context context, List<Deal> deals) {
        this.context = context;
        this.deals = deals;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
        // Without this the widget keeps showing the old rows and count.
        notifyDataSetChanged();
    }

    public void setDealSelectListener(DealSelectListener dealSelectListener) {
        this.dealSelectListener = dealSelectListener;
    }

    @Override
    public int getCount() {
        return deals == null ? 0 : deals.size();
    }

    @Override
    public Deal getItem(int position) {
        return deals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // After setDeals, an id names whatever deal now sits at that position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DealView2 dealView = convertView instanceof DealView2 ? (DealView2) convertView : new DealView2(context, 1);
        final Deal deal = deals.get(position);
        dealView.bindDeal(deal, position);
        // Listeners are set again on each call because a reused view still holds those of its
        // previous deal. The listener field is read at click time, so a later
        // setDealSelectListener also reaches rows already shown.
        dealView.setOnClickListener(ClickListenerFactory.create(view -> {
            if (dealSelectListener != null) dealSelectListener.onDealSelected(deal);
        }));
        dealView.setShareDealListener(view -> {
            if (dealSelectListener != null) dealSelectListener.shareDeal(deal);
        });
        return dealView;
    }
}
