package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.garnolor.android.common.corporate.dao.CorporateCostCenters;

import java.util.List;

/**
 * The choice among the children of one cost centre; its level is the depth of the cost centre in
 * the company's tree (0 for the root). The selection dialog keeps the chosen positions by adapter,
 * in the order of the levels.
 */
public class CostCenterSpinnerAdapter extends ArrayAdapter<String> implements Comparable<CostCenterSpinnerAdapter> {

    private final CorporateCostCenters costCenter;

    public CostCenterSpinnerAdapter(Context context, int layout, List<String> names, CorporateCostCenters costCenter) {
        super(context, layout, names);
        this.costCenter = costCenter;
    }

    public CorporateCostCenters getCostCenter() {
        return costCenter;
    }

    public int getLevel() {
        int level = 0;
        for (CorporateCostCenters node = costCenter.getParent(); node != null; node = node.getParent()) {
            level++;
        }
        return level;
    }

    @Override
    public int compareTo(CostCenterSpinnerAdapter other) {
        return Integer.compare(getLevel(), other.getLevel());
    }
}
