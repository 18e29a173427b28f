package unnamed;

import android.content.Context;

import com.garnolor.android.common.R;

/** The name the rate labels give the business tariff. */
public class TariffProvider {

    public String getTariffName(Context context) {
        return context.getString(R.string.rate_label_business_tariff);
    }
}
