/*
 * Shows the hotel of a reservation: its image, name, category, street, and a postal-code, city and
 * country line, plus an address helper. It opens the hotel details screen when the name, the image
 * or the all-details link is tapped. bindViews caches the child views once after inflation;
 * setReservationItem stores the item and updateViews fills those views from it. openHotelDetails
 * reads the same stored item, so taps do nothing until an item with a hotel has been set. A long
 * press on the address container copies the name and address to the clipboard.
 */
package com.garnolor.android.reservationinfo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.HotelModel;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.common.tracking.gtm.HotelDetailsScreenOrigin;
import com.garnolor.android.common.widget.CategoryView;

import unnamed.ActivityNavigator;
import unnamed.AddressHelper;
import unnamed.ClickListenerFactory;
import unnamed.ClipboardUtils;
import unnamed.HotelDetailsNavigator;
import unnamed.HotelSearchFactory;
import unnamed.ImageLoader;
import unnamed.StringUtils;

public class ReservationHotelDetailView extends FrameLayout implements View.OnClickListener {

    public ImageView hotelImageView;
    public TextView hotelNameView;
    public TextView streetView;
    public TextView cityView;
    public View rootView;
    public ReservationItem reservationItem;
    public CategoryView categoryView;
    public AddressHelper addressHelper;

    public ReservationHotelDetailView(Context context) {
        this(context, null);
    }

    public ReservationHotelDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationHotelDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.jolo_reservation_view, this);
        bindViews(view);
    }

    public final void bindViews(View view) {
        if (view == null) return;
        rootView = view;
        // Long press copies the hotel name and address to the clipboard
        rootView.findViewById(R.id.reservation_address_container).setOnLongClickListener(clickedView -> {
            // Joins the three visible texts with newlines, so name "A", street "B" and city line
            // "C" become "A\nB\nC".
            String clipboardText =
                    new StringBuilder().append(hotelNameView.getText().toString())
                            .append("\n").append(streetView.getText())
                            .append("\n").append(cityView.getText()).toString();
            // The hotel name is passed as the clip label. The toast appears only when the copy
            // reports success, and returning that result tells the framework whether the long
            // press was consumed.
            boolean copied = ClipboardUtils.copy(getContext(), hotelNameView.getText().toString(), clipboardText);
            if (copied) {
                Toast.makeText(getContext(), R.string.Text_Copied_To_Clipboard, Toast.LENGTH_SHORT).show();
            }
            return copied;
        });
        hotelImageView = rootView.findViewById(R.id.reservation_hotel_image_view);
        // The image, the name and the all-details link all route to onClick below, which chooses
        // the action by view ID.
        hotelImageView.setOnClickListener(ClickListenerFactory.create(this));
        categoryView = rootView.findViewById(R.id.hotel_category_view);
        hotelNameView = rootView.findViewById(R.id.resInfoHotelNameTitle);
        hotelNameView.setOnClickListener(ClickListenerFactory.create(this));
        streetView = rootView.findViewById(R.id.resInfoHotelStreet);
        cityView = rootView.findViewById(R.id.resInfoHotelPostalCodeCity);
        addressHelper = new AddressHelper(getContext(), rootView);

        TextView allDetailsView = rootView.findViewById(R.id.hotel_all_details);
        // The all-details link is made visible and clickable only when both checks pass; otherwise
        // it keeps the layout's visibility and gets no listener.
        if (ActivityNavigator.isAllDetailsAvailable(getContext()) && ActivityNavigator.isAllDetailsEnabled(getContext())) {
            allDetailsView.setVisibility(View.VISIBLE);
            allDetailsView.setOnClickListener(ClickListenerFactory.create(this));
        }
    }

    public void setReservationItem(ReservationItem reservationItem) {
        this.reservationItem = reservationItem;
        updateViews();
    }

    public final void updateViews() {
        // The reservation information is not read in this block, but the block runs only when it
        // is present; otherwise no view is updated.
        if (reservationItem != null && reservationItem.getHotelModel() != null
                && reservationItem.getReservationInformation() != null) {
            // Builds the postal-code and city part, for example postal code "10115" and city
            // "Berlin" give "10115 Berlin"; a null postal code is replaced by an empty string.
            String zip = reservationItem.getHotelModel().getPostalCode() != null ? reservationItem.getHotelModel().getPostalCode() : "";
            zip += " " + reservationItem.getHotelModel().getCity();
            String postalCodeCity = zip;
            // A country is appended after " - ", so "10115 Berlin" with country "DE" becomes
            // "10115 Berlin - DE".
            if (reservationItem.getHotelModel().getCountry() != null) {
                postalCodeCity =
                        new StringBuilder().append(postalCodeCity).append(" ").append("-").append(" ").append(
                                reservationItem.getHotelModel().getCountry()).toString();
            }

            streetView.setText(reservationItem.getHotelModel().getStreet());
            hotelNameView.setText(reservationItem.getHotelModel().getHotelName());
            cityView.setText(postalCodeCity);

            int hotelCategory = StringUtils.defaultIfNull(reservationItem.getHotelModel().getCategory(), 0);
            categoryView.setCategory(hotelCategory);
            categoryView.setType(2);
            HotelModel.MediaModel media = ActivityNavigator.findMainMedia(reservationItem.getHotelModel().getMediaList(), true);
            // Stays an empty string when there is no main media or its URL is empty, and the image
            // load below still runs with it.
            String previewImageUrl = "";
            if (media != null && !TextUtils.isEmpty(media.getMediaURL())) {
                previewImageUrl = media.getMediaURL();
            }

            // The request gets its disk cache strategy and target before start is called. Glide's
            // ALL strategy caches both the original and the transformed image data.
            ImageLoader.Request request = ImageLoader.getInstance().with(getContext()).load(previewImageUrl);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(hotelImageView);
            request.start();

            // The address helper gets the whole item rather than the fields read above.
            addressHelper.bind(reservationItem);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the three IDs wired in bindViews open the details screen; any other view ID is
        // ignored.
        switch (view.getId()) {
            case R.id.resInfoHotelNameTitle:
            case R.id.hotel_all_details:
            case R.id.reservation_hotel_image_view:
                openHotelDetails();
                break;

            default:
                break;
        }
    }

    public final void openHotelDetails() {
        // Does nothing until a reservation item with a hotel has been set.
        if (reservationItem == null || reservationItem.getHotelModel() == null) return;
        HotelModel hotelModel = reservationItem.getHotelModel();
        // Builds a search model from the stored hotel and opens its details with the hotel key,
        // marking the origin as the booking history.
        HotelDetailsNavigator.openHotelDetails(getContext(), -1, hotelModel.getHotelKey(),
                HotelSearchFactory.createSearchModel(hotelModel), null, false, HotelDetailsScreenOrigin.BOOKING_HISTORY);
    }
}
