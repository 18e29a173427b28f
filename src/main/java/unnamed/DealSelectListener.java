package unnamed;

import com.garnolor.android.common.model.Deal;

/** Told when a deal of the teaser is opened or shared. */
public interface DealSelectListener {
    void onDealSelected(Deal deal);

    void shareDeal(Deal deal);
}
