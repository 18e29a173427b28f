package unnamed;

import com.garnolor.android.common.widget.PriceLabelView;

/**
 * Maps the numeric rate label of RateUtil.getRateLabel to the label type a PriceLabelView shows:
 * the ids are the label types' positions, from NONE (0) to HRS_DEAL (10).
 */
public final class RateLabelHelper {

    private RateLabelHelper() {
    }

    public static PriceLabelView.PriceLabelType toLabelType(int labelId) {
        PriceLabelView.PriceLabelType[] types = PriceLabelView.PriceLabelType.values();
        return labelId > 0 && labelId < types.length ? types[labelId] : PriceLabelView.PriceLabelType.NONE;
    }
}
