package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.garnolor.android.R;

/** The switch between a company and a private stay, shown to users logged in with a company account. */
public class CorporatePrivateBookingToggleViewController {

    private final CorporateDataProvider corporateDataProvider;
    private final CompoundButton toggle;

    public CorporatePrivateBookingToggleViewController(CorporateDataProvider corporateDataProvider, View rootView) {
        this.corporateDataProvider = corporateDataProvider;
        toggle = rootView.findViewById(R.id.privateBookingToggle);
        toggle.setOnCheckedChangeListener((button, checked) -> corporateDataProvider.privateSearch = checked);
    }

    public void refresh() {
        toggle.setVisibility(corporateDataProvider.isCorporateAccount() ? View.VISIBLE : View.GONE);
        toggle.setChecked(corporateDataProvider.isPrivateSearch());
    }
}
