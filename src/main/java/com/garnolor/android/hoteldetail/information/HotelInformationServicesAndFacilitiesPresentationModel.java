/*
 * Presentation model for the amenities card. The list holds integer codes, and each code is turned
 * into a localized line with a bullet span. In collapsed mode the row count is capped at
 * SHOW_MAX_TOP_AMENITIES, and the show-all button is visible exactly when show-all mode is off.
 * The card is visible only when the list is non-empty. A show-all click is forwarded to the
 * ShowAllListener held in value.
 */
package com.garnolor.android.hoteldetail.information;

import android.text.Spannable;
import android.text.SpannableString;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.util.List;

import unnamed.BindingAnnotations;
import unnamed.BulletSpan;
import unnamed.StringUtils;

public class HotelInformationServicesAndFacilitiesPresentationModel extends PresentationModel<HotelInformationServicesAndFacilitiesPresentationModel.ShowAllListener> {

    /**
     * Row cap used only when show-all mode is off.
     */
    public static final int SHOW_MAX_TOP_AMENITIES = 10;

    /**
     * Optional hotel-specific text used in place of the default label for amenity code 0.
     */
    public String breakfastText;

    public interface ShowAllListener {
        void showAll();
    }

    /**
     * Codes 0 to 16 have labels in getTopAmenityText. Any other code renders as an empty row.
     */
    public List<Integer> topAmenitiesList;
    public boolean showAllVisible;
    public boolean showAllMode;

    public void setTopAmenitiesList(List<Integer> topAmenitiesList) {
        this.topAmenitiesList = topAmenitiesList;
    }

    public void setBreakfastText(String breakfastText) {
        this.breakfastText = breakfastText;
    }

    @BindingAnnotations.Count(id = R.id.top_amenities, property = "property_top_amenities_count")
    public int getTopAmenitiesCount() {
        // Works like min(size, 10) unless show-all mode is on. For example, 14 codes give 10 rows
        // when collapsed and 14 in show-all mode, and 6 codes give 6 rows either way.
        return isShowAllMode() ?
                topAmenitiesList.size() :
                topAmenitiesList.size() <= SHOW_MAX_TOP_AMENITIES ?
                        topAmenitiesList.size() : SHOW_MAX_TOP_AMENITIES;
    }

    @BindingAnnotations.Text(id = R.id.top_amenity_text, property = "property_top_amenity_line")
    public CharSequence getTopAmenityText(int position) {
        // Any position past the end gives an empty row. With 3 codes, position 3 returns "".
        if(position > topAmenitiesList.size()-1) {
            return "";
        } else {
            String text;
            switch (topAmenitiesList.get(position)) {
                case 0:
                    // A breakfast description from the hotel data takes precedence over the
                    // generic breakfast-included string.
                    text = breakfastText != null ? breakfastText : host.getString(R.string.Hotel_Detail_Information_Amenity_Breakfast_Incl);
                    break;
                case 1:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Open_24);
                    break;
                case 2:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Wifi);
                    break;
                case 3:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Parking);
                    break;
                case 4:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Room_Service);
                    break;
                case 5:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Aircondition);
                    break;
                case 6:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Free_Newspaper);
                    break;
                case 7:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Restaurant);
                    break;
                case 8:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Bar);
                    break;
                case 9:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Sauna);
                    break;
                case 10:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Fitness);
                    break;
                case 11:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Laundry);
                    break;
                case 12:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Minibar);
                    break;
                case 13:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Desk);
                    break;
                case 14:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Wifi_Public_Area);
                    break;
                case 15:
                    text = host.getString(R.string.Filter_Room_Amenity_Safe);
                    break;
                case 16:
                    text = host.getString(R.string.Hotel_Detail_Information_Amenity_Non_Smoking_Room);
                    break;
                default:
                    // An unknown code returns a plain empty string without a bullet span.
                    return "";
            }
            // The bullet covers the whole text, with its gap taken from a dimension resource. The
            // exclusive-exclusive flags keep text inserted at either edge outside the span.
            Spannable spannable = new SpannableString(text);
            spannable.setSpan(new BulletSpan(host.getDimensionPixelSize(R.dimen.bullet_gap)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        }
    }

    @BindingAnnotations.Visibility(id = R.id.card_container, property = "cardVisible")
    public boolean isCardVisible() {
        return !StringUtils.isEmpty(topAmenitiesList);
    }

    @BindingAnnotations.Visibility(id = R.id.show_all_amenities, property = "showAllVisible")
    public boolean isShowAllVisible() {
        return showAllVisible;
    }

    @BindingAnnotations.Click(id = R.id.show_all_amenities, singleClickOnly = true)
    public void onShowAllClicked() {
        // value is the listener set by the fragment. The annotation's singleClickOnly flag governs
        // repeated taps.
        value.showAll();
    }

    /**
     * Keeps the show-all button visibility the inverse of the mode: a button is shown only in
     * collapsed mode.
     */
    public void setShowAllMode(boolean showAllMode) {
        this.showAllMode = showAllMode;
        setShowAllVisible(!showAllMode);
    }

    public final boolean isShowAllMode() {
        return showAllMode;
    }

    public final void setShowAllVisible(boolean showAllVisible) {
        this.showAllVisible = showAllVisible;
        notifyPropertyChanged("showAllVisible");
    }
}
