/*
 * Shows a reservation's billing address as labelled rows for company, name, street, zip and city,
 * and country, hiding rows without data. Construction injects the country helper, inflates the
 * layout and binds every row, label and value view once. setReservationItem stores the item and
 * runs updateAddressViews, which reads each billing field and sets text and visibility row by row.
 * The bound views and countryFormatter must exist before an item is set, and the constructor order
 * ensures this.
 */
package com.garnolor.android.reservationinfo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.ReservationItem;

import javax.inject.Inject;

import unnamed.AppComponentProvider;
import unnamed.CountrySelectionHelper;
import unnamed.PushRegistrar;

public class ReservationBillingAddressView extends FrameLayout {

    public ReservationItem reservationItem;
    public TextView companyLabel;
    public TextView companyValueText;
    public TextView nameLabel;
    public TextView nameValueText;
    public TextView streetLabel;
    public TextView streetValueText;
    public TextView cityValueText;
    public TextView cityLabel;

    public TextView countryLabel;
    public TextView countryValueText;

    public LinearLayout companyRow;
    public LinearLayout nameRow;
    public LinearLayout streetRow;
    public LinearLayout cityRow;
    public LinearLayout countryRow;

    /**
     * Set by the injection call in inflateLayout; turns the three-letter country code into the
     * displayed country name.
     */
    @Inject
    public CountrySelectionHelper countryFormatter;

    public ReservationBillingAddressView(final Context context) {
        this(context, null);
    }

    public ReservationBillingAddressView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationBillingAddressView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Injection runs before the layout is inflated and bound, so the helper is ready before any
     * item can be set.
     */
    public final void inflateLayout(final Context context) {
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        final View view = LayoutInflater.from(context).inflate(R.layout.jolo_reservation_billing_address_detail_view, this);
        bindViews(view);
    }

    /**
     * A null view leaves all fields unbound. The city label is not taken from the layout but built
     * from the ZIP and place strings through the slash-separated pattern resource.
     */
    public final void bindViews(final View view) {
        if (view == null) {
            return;
        }
        companyRow = (LinearLayout) view.findViewById(R.id.reservation_billing_address_row_orderer_company);
        nameRow = (LinearLayout) view.findViewById(R.id.reservation_billing_address_row_orderer_name);
        streetRow = (LinearLayout) view.findViewById(R.id.reservation_billing_address_row_orderer_street);
        cityRow = (LinearLayout) view.findViewById(R.id.reservation_billing_address_row_orderer_city);
        countryRow = (LinearLayout) view.findViewById(R.id.reservation_billing_address_row_orderer_country);
        companyValueText = (TextView) view.findViewById(R.id.reservation_orderer_company_value);
        companyLabel = (TextView) view.findViewById(R.id.reservation_orderer_company);
        nameValueText = (TextView) view.findViewById(R.id.reservation_orderer_name_value);
        nameLabel = (TextView) view.findViewById(R.id.reservation_orderer_name);
        streetValueText = (TextView) view.findViewById(R.id.reservation_orderer_street_value);
        streetLabel = (TextView) view.findViewById(R.id.reservation_orderer_street);
        cityValueText = (TextView) view.findViewById(R.id.reservation_orderer_city_value);
        cityLabel = (TextView) view.findViewById(R.id.reservation_orderer_city);
        cityLabel.setText(getResources().getString(R.string.concatenated_text_slash_separated_pattern,
                getResources().getString(R.string.ReservationAddress_ZIP),
                getResources().getString(R.string.ReservationAddress_Place)));
        countryValueText = (TextView) view.findViewById(R.id.reservation_orderer_country_value);
        countryLabel = (TextView) view.findViewById(R.id.reservation_orderer_country);
    }


    /**
     * With no item, reservation information or billing address the method returns and leaves
     * whatever the rows showed before.
     */
    public final void updateAddressViews() {
        if (reservationItem == null || reservationItem.getReservationInformation() == null
                || reservationItem.getReservationInformation().getBillingAddress() == null) {
            return;
        }

        String company = this.reservationItem.getReservationInformation().getBillingAddress().getCompany();
        // An empty or null company hides its label and its row, so the row takes no space.
        if (!TextUtils.isEmpty(company)) {
            companyValueText.setText(company);
            companyValueText.setVisibility(View.VISIBLE);
            companyLabel.setVisibility(View.VISIBLE);
            companyRow.setVisibility(View.VISIBLE);
        } else {
            companyLabel.setVisibility(View.GONE);
            companyRow.setVisibility(View.GONE);
        }

        String firstName = this.reservationItem.getReservationInformation().getBillingAddress().getFirstName();
        String lastName = this.reservationItem.getReservationInformation().getBillingAddress().getLastName();
        // A literal "null" string is treated like a missing name, so it never reaches the screen.
        if (firstName == null || "null".equals(firstName)) {
            firstName = "";
        }
        if (lastName == null || "null".equals(lastName)) {
            lastName = "";
        }

        // The name row hides only when both parts are empty. Example: first "A", last "B" gives "A
        // B"; an empty first name and last "B" gives "B"; first "A" with an empty last name gives
        // "A " with a trailing space.
        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            nameLabel.setVisibility(View.GONE);
            nameRow.setVisibility(View.GONE);
        } else {
            StringBuilder name = new StringBuilder();
            if (!TextUtils.isEmpty(firstName)) {
                name.append(firstName).append(" ");
            }
            name.append(lastName);
            nameValueText.setText(name.toString());
            nameValueText.setVisibility(View.VISIBLE);
            nameLabel.setVisibility(View.VISIBLE);
            nameRow.setVisibility(View.VISIBLE);
        }

        String street = this.reservationItem.getReservationInformation().getBillingAddress().getStreet();
        if (!TextUtils.isEmpty(street)) {
            streetValueText.setText(street);
            streetValueText.setVisibility(View.VISIBLE);
            streetLabel.setVisibility(View.VISIBLE);
            streetRow.setVisibility(View.VISIBLE);
        } else {
            streetLabel.setVisibility(View.GONE);
            streetRow.setVisibility(View.GONE);
        }

        // Example: zip "12345" and city "Town" give "12345 Town"; only the zip gives "12345 " with
        // a trailing space; only the city gives "Town"; neither hides the row.
        String zip = this.reservationItem.getReservationInformation().getBillingAddress().getPostalCode();
        String city = this.reservationItem.getReservationInformation().getBillingAddress().getCity();
        String cityAndZip = "";
        if (!TextUtils.isEmpty(zip)) {
            cityAndZip += zip + " ";
        }
        if (!TextUtils.isEmpty(city)) {
            cityAndZip += city;
        }
        if (!TextUtils.isEmpty(cityAndZip)) {
            cityValueText.setText(cityAndZip);
            cityValueText.setVisibility(View.VISIBLE);
            cityLabel.setVisibility(View.VISIBLE);
            cityRow.setVisibility(View.VISIBLE);
        } else {
            cityLabel.setVisibility(View.GONE);
            cityRow.setVisibility(View.GONE);
        }

        // The country code is only looked up when it is non-empty; otherwise the value, label and
        // row are all hidden.
        if (!TextUtils.isEmpty(this.reservationItem.getReservationInformation().getBillingAddress().getIso3country())) {
            countryValueText.setText(countryFormatter.getCountryName(this.reservationItem.getReservationInformation().getBillingAddress().getIso3country()));
            countryValueText.setVisibility(View.VISIBLE);
            countryLabel.setVisibility(View.VISIBLE);
            countryRow.setVisibility(View.VISIBLE);
        } else {
            countryValueText.setVisibility(View.GONE);
            countryLabel.setVisibility(View.GONE);
            countryRow.setVisibility(View.GONE);
        }
    }

    /**
     * Renders immediately; passing null keeps the earlier rows unchanged because
     * updateAddressViews returns early.
     */
    public void setReservationItem(final ReservationItem reservationItem) {
        this.reservationItem = reservationItem;
        updateAddressViews();
    }
}
