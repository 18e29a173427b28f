/*
 * Holds the state of the hotel location tab and turns it into bound view values. Setters store a
 * value and notify one or more named properties, and annotated getters bound to view ids under the
 * same property names return the text, visibility, icon, rating and list count. User gestures on
 * the address, corporate address and distance rows are routed through value (the Callbacks
 * implementation) for navigation, clipboard and toasts, while host supplies strings and resources.
 * The distance list, map provider and formatter are transient and must be set again from outside,
 * and isPhone switches the distance rows between short and full text.
 */
package com.garnolor.android.hoteldetail.location;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garnolor.android.R;
import com.garnolor.android.common.corporate.dao.CorporateGeoPosition;
import com.garnolor.android.common.maps.HotelAddressItem;
import com.garnolor.android.common.model.Distance;
import com.garnolor.android.common.model.GeoPositionWithCountry;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BindingAnnotations;
import unnamed.CoordinateUtils;
import unnamed.DistanceFormatter;
import unnamed.GeoLocation;
import unnamed.MapProvider;
import unnamed.StringUtils;

public class HotelLocationPresentationModel extends PresentationModel<HotelLocationPresentationModel.Callbacks> {

    public static final long serialVersionUID = 7213221473739874578L;

    /**
     * Null means hidden. It is set only by updateCurrentDistance and holds the full "current
     * location" sentence.
     */
    public String currentDistanceText;

    public boolean mapAvailable;
    public CorporateAddressItem corporateAddressItem;
    public HotelAddressItem hotelAddress;

    public String hotelLocationText;
    public String hotelName;
    public GeoPositionWithCountry hotelGeoPosition;
    public int hotelStars;

    /**
     * Not serialized with the model; setDistanceItems must have run before the count, text or icon
     * bindings read it.
     */
    public transient List<HotelDistanceItem> distanceItems;
    public transient MapProvider mapProvider;
    public transient DistanceFormatter distanceHelper;

    /**
     * True when the device_sw_type integer resource equals 1. It is refreshed whenever the geo
     * position or the distance items are set.
     */
    public boolean isPhone;

    public void setMapProvider(MapProvider mapProvider) {
        this.mapProvider = mapProvider;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
        // The property key must match the one in the BindText annotation below, or the view is not
        // refreshed.
        notifyPropertyChanged("property_hotel_name_text");
    }

    @BindingAnnotations.BindText(id = R.id.hotel_name_text, property = "property_hotel_name_text")
    public String getHotelNameText() {
        return hotelName;
    }

    /**
     * Copies the hotel name, a newline and the address's string form, labelled with the name; for
     * example, name "Hotel A" gives "Hotel A\n" followed by the address text. Nothing happens when
     * either part is missing, and the toast appears only when the copy succeeded.
     */
    public void copyHotelAddress() {
        if (hotelName == null || hotelAddress == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(hotelName);
        builder.append("\n");
        builder.append(hotelAddress.toString());
        if (value.copyAddressToClipboard(hotelName, builder.toString())) {
            value.showToastMessage(host.getString(R.string.Text_Copied_To_Clipboard));
        }
    }

    // address click

    @BindingAnnotations.OnClick(id = R.id.hotel_address_text)
    public void onAddressClicked() {
        // A tap tries navigation when both address and position are known. If either is missing,
        // or no navigation app exists, the address is copied instead.
        if (hotelAddress != null && hotelGeoPosition != null) {
            boolean success = value.openNavigation(hotelGeoPosition.getLat(), hotelGeoPosition.getLon(),
                hotelAddress.getStreet(), hotelAddress.getPostalCode(), hotelAddress.getCity());
            if (success) {
                return;
            }
        }
        copyHotelAddress();
    }

    @BindingAnnotations.OnLongClick(id = R.id.hotel_address_text)
    public void onAddressLongClicked() {
        copyHotelAddress();
    }

    public void setCorporateAddressItem(CorporateAddressItem corporateAddressItem) {
        // Both the text and the visibility bindings depend on this item, so both are notified.
        this.corporateAddressItem = corporateAddressItem;
        notifyPropertyChanged("property_corporate_address_text");
        notifyPropertyChanged("property_corporate_address_visible");
    }

    public void setHotelAddress(HotelAddressItem hotelAddress) {
        this.hotelAddress = hotelAddress;
        notifyPropertyChanged("property_hotel_address_text");
    }

    @BindingAnnotations.BindVisibility(id = R.id.corporate_address_text, property = "property_corporate_address_visible")
    public boolean isCorporateAddressVisible() {
        return corporateAddressItem != null;
    }

    // corporate address click

    @BindingAnnotations.OnClick(id = R.id.corporate_address_text)
    public void onCorporateAddressClicked() {
        // Navigation starts only when the item, its position and both coordinates are present; the
        // Double values are narrowed to float. There is no clipboard fallback for this line.
        if (corporateAddressItem != null) {
            CorporateGeoPosition position = CorporateAddressItem.getPosition(corporateAddressItem);
            if (position != null) {
                Double lat = position.getLatitude();
                Double lon = position.getLongitude();
                if (lat != null && lon != null) {
                    value.openNavigation(lat.floatValue(), lon.floatValue(), corporateAddressItem.getStreet(),
                        corporateAddressItem.getPostalCode(), corporateAddressItem.getCity());
                }
            }
        }
    }

    @BindingAnnotations.OnLongClick(id = R.id.corporate_address_text)
    public void onCorporateAddressLongClicked() {
        // Copies only the address part through getAddressText, without the distance label, and
        // uses the street as the clip label.
        if (corporateAddressItem != null) {
            String addressName = corporateAddressItem.getStreet();
            String addressText = corporateAddressItem.getAddressText();
            if (value.copyAddressToClipboard(addressName, addressText)) {
                value.showToastMessage(host.getString(R.string.Text_Copied_To_Clipboard));
            }
        }
    }

    /**
     * Maps each known target key ("city", "trainStation", "airport", "fairtrade", "highway") to
     * its type constant and keeps the input order; other keys are dropped. For example, keys city,
     * beach and airport yield two items, CITY then AIRPORT. A null or empty input gives an empty
     * list.
     */
    public static List<HotelDistanceItem> createDistanceItems(List<Distance> distances) {
        List<HotelDistanceItem> distanceItems = new ArrayList<>();
        if (distances != null && distances.size() > 0) {
            for (Distance distance : distances) {
                if ("city".equals(distance.getDistanceTargetKey())) {
                    distanceItems.add(new HotelDistanceItem(HotelDistanceItem.TYPE_CITY, distance.getDistance(),
                        distance.getTargetName()));
                } else if ("trainStation".equals(distance.getDistanceTargetKey())) {
                    distanceItems.add(new HotelDistanceItem(HotelDistanceItem.TYPE_TRAIN, distance.getDistance(),
                        distance.getTargetName()));
                } else if ("airport".equals(distance.getDistanceTargetKey())) {
                    distanceItems.add(new HotelDistanceItem(HotelDistanceItem.TYPE_AIRPORT, distance.getDistance(),
                        distance.getTargetName()));
                } else if ("fairtrade".equals(distance.getDistanceTargetKey())) {
                    distanceItems.add(new HotelDistanceItem(HotelDistanceItem.TYPE_FAIRTRADE, distance.getDistance(),
                        distance.getTargetName()));
                } else if ("highway".equals(distance.getDistanceTargetKey())) {
                    distanceItems.add(new HotelDistanceItem(HotelDistanceItem.TYPE_HIGHWAY, distance.getDistance(),
                        distance.getTargetName()));
                }
            }
        }
        return distanceItems;
    }

    public void setDistanceHelper(DistanceFormatter distanceHelper) {
        this.distanceHelper = distanceHelper;
    }

    @BindingAnnotations.BindText(id = R.id.corporate_address_text, property = "property_corporate_address_text")
    public String getCorporateAddressText() {
        // The corporate item's toString puts the distance label on the first line and the address
        // below it.
        return corporateAddressItem != null ? corporateAddressItem.toString() : "";
    }

    public final void updateIsPhone() {
        isPhone = host.getIntegerRes(R.integer.device_sw_type) == 1;
    }

    @BindingAnnotations.BindText(id = R.id.hotel_address_text, property = "property_hotel_address_text")
    public String getHotelLocationAddressText() {
        return hotelAddress.toString();
    }

    public void setHotelLocationText(String hotelLocationText) {
        this.hotelLocationText = hotelLocationText;
        notifyPropertyChanged("property_hotel_location_text");
        notifyPropertyChanged("distanceAndLocationVisibility");
    }

    @BindingAnnotations.BindText(id = R.id.hotel_location_text, property = "property_hotel_location_text")
    public String getHotelLocationText() {
        return hotelLocationText;
    }

    public void setHotelGeoPosition(GeoPositionWithCountry hotelGeoPosition) {
        updateIsPhone();
        if (hotelGeoPosition == null) return;
        // A position of exactly (0,0) counts as missing. For example, lat 0 and lon 0 are
        // rejected, while lat 0 and lon 13.4 pass if valid. A rejected position neither reaches
        // the map provider nor replaces the stored one.
        boolean isLatAndLngEmpty = Float.compare(hotelGeoPosition.getLat(), 0f) == 0 && Float.compare(hotelGeoPosition.getLon(), 0f) == 0;
        if (!isLatAndLngEmpty && CoordinateUtils.isValidCoordinate(hotelGeoPosition.getLat(), hotelGeoPosition.getLon())) {
            mapProvider.setGeoPosition(hotelGeoPosition);
            this.hotelGeoPosition = hotelGeoPosition;
        }
    }

    public void setMapAvailable(boolean mapAvailable) {
        this.mapAvailable = mapAvailable;
        notifyPropertyChanged("propertyMapsContainerVisibility");
    }

    @BindingAnnotations.BindVisibility(id = R.id.hotel_maps_container, property = "propertyMapsContainerVisibility")
    public boolean isMapContainerVisible() {
        return mapAvailable;
    }

    public void setDistanceItems(List<HotelDistanceItem> distanceItems) {
        updateIsPhone();
        this.distanceItems = distanceItems;
        notifyPropertyChanged("distances_count");
        notifyPropertyChanged("distanceAndLocationVisibility");
    }

    public void setHotelStars(int hotelStars) {
        this.hotelStars = hotelStars;
        notifyPropertyChanged("hotelStars");
    }

    @BindingAnnotations.BindVisibility(id = R.id.distance_and_location_container, property = "distanceAndLocationVisibility")
    public boolean isContainerVisible() {
        // The container shows when there is at least one distance or non-empty location text; both
        // setters notify this property for that reason.
        return getDistancesCount() > 0 || !StringUtils.isEmpty(getHotelLocationText());
    }

    @BindingAnnotations.BindRating(id = R.id.hotel_stars, property = "hotelStars")
    public int getHotelStars() {
        return hotelStars;
    }

    @BindingAnnotations.BindItemCount(id = R.id.hotel_distances_list, property = "distances_count")
    public int getDistancesCount() {
        return distanceItems.size();
    }

    @BindingAnnotations.BindVisibility(id = R.id.property_current_distance_text, property = "property_current_distance_text_visibility")
    public boolean isCurrentDistanceTextVisible() {
        return currentDistanceText != null;
    }

    @BindingAnnotations.BindText(id = R.id.property_current_distance_text, property = "property_current_distance_text")
    public String getCurrentDistanceText() {
        return currentDistanceText != null ? currentDistanceText : "";
    }

    @BindingAnnotations.BindContentDescription(id = R.id.hotel_stars, property = "hotelStarsContentDescription")
    public String getHotelStarsContentDescription() {
        // The star count is exposed as a content description only while accessibility is enabled.
        return host.isAccessibilityEnabled() ? Integer.toString(hotelStars) : "";
    }

    @BindingAnnotations.BindText(id = R.id.distance_text, property = "distances_text")
    @Nullable
    public String getDistanceText(int position) {
        // Phones show only the formatted distance here, and other devices get the full sentence.
        return formatDistanceItem(position, false);
    }

    @BindingAnnotations.BindContentDescription(id = R.id.distance_text, property = "distances_content_description")
    public String getDistanceContentDescription(int position) {
        if (!host.isAccessibilityEnabled()) return "";
        HotelDistanceItem item = distanceItems.get(position);
        return item.getTargetName();
    }

    @BindingAnnotations.BindImageResource(id = R.id.distance_icon, property = "distances_drawable")
    public int getDistanceItemImageViewRes(int position) {
        // Unknown type keys fall back to a transparent drawable, so the row keeps its layout.
        switch (distanceItems.get(position).getKey()) {
            case HotelDistanceItem.TYPE_CITY:
                return R.drawable.icon_city_center;
            case HotelDistanceItem.TYPE_AIRPORT:
                return R.drawable.icon_airport;
            case HotelDistanceItem.TYPE_TRAIN:
                return R.drawable.icon_trainstation;
            case HotelDistanceItem.TYPE_FAIRTRADE:
                return R.drawable.icon_trade_fair;
            case HotelDistanceItem.TYPE_HIGHWAY:
                return R.drawable.icon_highway;
            default:
                return R.drawable.transparent_dummy_resource;
        }
    }

    @BindingAnnotations.OnClick(id = R.id.distances_recycler)
    public void onDistanceItemClicked(int position) {
        // On phones the row shows just the distance, so a tap shows the full sentence with the
        // target name as a toast.
        if (isPhone) {
            String text = formatDistanceItem(position, true);
            value.showToastMessage(text);
        }
    }

    /**
     * Picks the string resource for the item's type and builds its text; an unknown type returns
     * an empty string.
     */
    public final String formatDistanceItem(int position, boolean full) {
        HotelDistanceItem item = distanceItems.get(position);
        switch (item.getKey()) {
            case HotelDistanceItem.TYPE_CITY: {
                return formatDistanceText(R.string.Hotel_Detail_Location_Distance_City_Centre, item.getValue(), item.getTargetName(), full);
            }
            case HotelDistanceItem.TYPE_AIRPORT: {
                return formatDistanceText(R.string.Hotel_Detail_Location_Distance_Airport, item.getValue(), item.getTargetName(), full);
            }
            case HotelDistanceItem.TYPE_TRAIN: {
                return formatDistanceText(R.string.Hotel_Detail_Location_Distance_Trainstation, item.getValue(), item.getTargetName(), full);
            }
            case HotelDistanceItem.TYPE_FAIRTRADE: {
                return formatDistanceText(R.string.Hotel_Detail_Location_Distance_Tradefair, item.getValue(), item.getTargetName(), full);
            }
            case HotelDistanceItem.TYPE_HIGHWAY: {
                return formatDistanceText(R.string.Hotel_Detail_Location_Distance_Highway, item.getValue(), item.getTargetName(), full);
            }
        }
        return "";
    }

    public final String formatDistanceText(@StringRes int formatRes, int distance, String targetName, boolean full) {
        // The distance is always formatted through the callback's short format. Example: on a
        // phone with full false, only that formatted value is returned; otherwise it is inserted
        // with the target name into the type's sentence.
        String formattedDistance = value.getHotelDistanceShortText(distance);
        if (isPhone && !full) {
            return formattedDistance;
        } else {
            return host.getFormattedString(formatRes, formattedDistance, targetName);
        }
    }

    public final String formatCurrentDistance(GeoPositionWithCountry hotelGeoPosition, GeoLocation currentGeoLocation) {
        // Computes the straight-line distance with Location.distanceBetween, whose first result is
        // in meters, truncates it to int and formats it in the non-short form. Returns null when
        // either position is missing or invalid. The array of three leaves room for the bearings
        // that distanceBetween may also write.
        if (hotelGeoPosition != null && CoordinateUtils.isValidCoordinate(hotelGeoPosition.getLat(), hotelGeoPosition.getLon())
            && currentGeoLocation != null && CoordinateUtils.isValidCoordinate((float) currentGeoLocation.getLatitude(), (float) currentGeoLocation.getLongitude())) {
            float[] results = new float[3];
            Location.distanceBetween(currentGeoLocation.getLatitude(), currentGeoLocation.getLongitude(),
                hotelGeoPosition.getLat(), hotelGeoPosition.getLon(), results);
            int currentDistance = (int) results[0];
            return distanceHelper.format(currentDistance, false);
        }
        return null;
    }

    public void updateCurrentDistance(GeoLocation geoLocation) {
        // A null or empty result clears the text, which hides the view; otherwise the distance
        // goes into the "current location" sentence. Both the text and visibility properties are
        // notified.
        String formatCurrentDistance = formatCurrentDistance(hotelGeoPosition, geoLocation);
        if (!StringUtils.isEmpty(formatCurrentDistance)) {
            currentDistanceText = host.getFormattedString(R.string.Hotel_Detail_Location_Distance_Current_location, formatCurrentDistance);
        } else {
            currentDistanceText = null;
        }
        notifyPropertyChanged("property_current_distance_text");
        notifyPropertyChanged("property_current_distance_text_visibility");
    }

    /**
     * Implemented by the hosting fragment and reached through value.
     */
    public interface Callbacks {
        boolean openNavigation(float lat, float lng, String street, String postalCode, String city);

        boolean copyAddressToClipboard(@Nullable String label, @NonNull String text);

        void showToastMessage(String text);

        String getHotelDistanceShortText(int distanceInMeters);
    }


    /**
     * Address item for a corporate office that also carries the distance label and the office
     * coordinates. toString puts the label above the plain address, and getAddressText returns the
     * address alone.
     */
    public static class CorporateAddressItem extends HotelAddressItem {

        public final String distanceText;
        public final CorporateGeoPosition position;

        public CorporateAddressItem(String distanceText, String street, String postalCode, String city, String district,
                                    CorporateGeoPosition position) {
            super(street, postalCode, city, district);
            this.distanceText = distanceText;
            this.position = position;
        }

        public static CorporateGeoPosition getPosition(CorporateAddressItem corporateOfficeAddress) {
            return corporateOfficeAddress.position;
        }

        public String getAddressText() {
            return super.toString();
        }

        public String getDistanceLabel() {
            return distanceText;
        }

        @Override
        public String toString() {
            return getDistanceLabel() + "\n" + super.toString();
        }
    }

    /**
     * One landmark distance with its TYPE_ constant, meters and target name. A null distance is
     * reported as 0 by getValue.
     */
    public static class HotelDistanceItem implements Serializable {

        static final int TYPE_CITY = 1;
        static final int TYPE_AIRPORT = 2;
        static final int TYPE_TRAIN = 3;
        static final int TYPE_FAIRTRADE = 4;
        static final int TYPE_HIGHWAY = 5;
        public final int distanceKey;
        public final Integer distanceValue;
        public final String targetName;

        public HotelDistanceItem(int key, Integer value, String targetName) {
            this.distanceKey = key;
            this.distanceValue = value;
            this.targetName = targetName;
        }

        public int getKey() {
            return distanceKey;
        }

        public int getValue() {
            return distanceValue != null ? distanceValue : 0;
        }

        public String getTargetName() {
            return targetName;
        }
    }

}
