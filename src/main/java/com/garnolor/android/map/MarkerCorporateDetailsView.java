/*
 * A FrameLayout that shows a company location's name and a one-line address, with an optional
 * close button wired to a CloseListener. The constructor inflates company_location_details_layout
 * into itself and keeps the company_name and company_address text views, which bindLocation fills.
 * Subclasses can inflate more views on top and reach bindLocation through super.
 */
package com.garnolor.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.corporate.dao.CorporateLocations;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class MarkerCorporateDetailsView extends FrameLayout {
    public interface CloseListener {
        void onClose();
    }

    public TextView nameView;
    public TextView addressView;

    public MarkerCorporateDetailsView(Context context) {
        this(context, null, 0);
    }

    public MarkerCorporateDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkerCorporateDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.company_location_details_layout, this);
        View companyNameView = findViewById(R.id.company_name);
        Intrinsics.checkExpressionValueIsNotNull(companyNameView, "findViewById(R.id.company_name)");
        this.nameView = (TextView) companyNameView;
        View companyAddressView = findViewById(R.id.company_address);
        Intrinsics.checkExpressionValueIsNotNull(companyAddressView, "findViewById(R.id.company_address)");
        this.addressView = (TextView) companyAddressView;
    }

    // Default-arguments constructor: bit 2 drops attrs, bit 4 resets defStyleAttr
    public MarkerCorporateDetailsView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Builds the address from the location's street and ZIP plus the city and zip arguments, and
     * leaves out each null piece together with its separator. Example: street "Main St 1", ZIP
     * "50667", city "Cologne" and zip "DE" give "Main St 1, 50667 Cologne, DE". With only the city
     * set the result is "Cologne", and with everything null it is empty.
     */
    public void bindLocation(CorporateLocations companyLocation, String city, String zip) {
        Intrinsics.checkParameterIsNotNull(companyLocation, "companyLocation");
        this.nameView.setText(companyLocation.getCompanyLocationNodeName());
        String street = companyLocation.getCompanyLocationStreet();
        String zipCode = companyLocation.getCompanyLocationZIP();
        StringBuilder sb = new StringBuilder();
        if (street != null) {
            street = street + ", ";
        } else {
            street = "";
        }
        if (zipCode != null) {
            zipCode = zipCode + " ";
        } else {
            zipCode = "";
        }
        sb.append(street);
        sb.append(zipCode);
        sb.append(city != null ? city : "");
        if (zip != null) {
            zip = ", " + zip;
        } else {
            zip = "";
        }
        sb.append(zip);
        String address = sb.toString();
        this.addressView.setText(address);
    }

    public final void setCorporateMarkerDetailsListener(CloseListener corporateMarkerDetailsListener) {
        Intrinsics.checkParameterIsNotNull(corporateMarkerDetailsListener, "corporateMarkerDetailsListener");
        // The close button is looked up on each call. If the layout has no close_button, the
        // listener is not attached and no error is raised; a later call replaces the earlier
        // listener.
        View closeButton = findViewById(R.id.close_button);
        if (closeButton != null) {
            closeButton.setOnClickListener(new CloseClickListener(corporateMarkerDetailsListener));
        }
    }
}
