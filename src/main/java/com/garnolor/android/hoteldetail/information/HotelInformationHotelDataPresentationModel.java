/*
 * Holds amenity names for the hotel data card and exposes them as bulleted text. The card hides
 * when the list is empty. The show-all button and the bottom spacer are always in opposite
 * visibility states. setShowAllMode sets both the text length and the button state, and
 * onShowAllClicked forwards to the listener stored in value.
 */
package com.garnolor.android.hoteldetail.information;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.util.List;

import unnamed.TextJoiner;
import unnamed.BulletSpan;
import unnamed.BindingAnnotations;
import unnamed.StringUtils;

public class HotelInformationHotelDataPresentationModel extends PresentationModel<HotelInformationHotelDataPresentationModel.ShowAllListener> {
    public static final long serialVersionUID = 7213221473739874578L;
    public boolean cardVisible;
    public transient List<String> amenityNames;
    public boolean showAllMode;
    public boolean showAllVisible;

    @BindingAnnotations.Text(property = "property_top_hotel_data", id = R.id.top_hotel_data_text)
    public CharSequence getTopHotelDataText() {
        // Empty input gives empty text, and setHotelData hides the card in that case.
        if (StringUtils.isEmpty(this.amenityNames)) {
            return "";
        }
        int count;
        if (this.showAllMode) {
            count = this.amenityNames.size();
        }
        else {
            // Outside show-all mode at most 10 names are shown. With 14 names the text holds items
            // 0 to 9; with 4 names it holds all four.
            count = Math.min(10, this.amenityNames.size());
        }
        // The supplier creates a new BulletSpan each time it is asked, using the bullet_gap
        // dimension, with empty_line_size spacing between items.
        return TextJoiner.join(this.amenityNames.subList(0, count), String::toString, this.host.getDimensionPixelSize(R.dimen.empty_line_size),
                () -> new BulletSpan(this.host.getDimensionPixelSize(R.dimen.bullet_gap)));
    }

    /**
     * Shares the showAllVisible property with the button, so a single notification updates both
     * views to opposite states.
     */
    @BindingAnnotations.Visibility(property = "showAllVisible", id = R.id.bottom_spacer)
    public boolean isBottomSpacerVisible() {
        return !this.showAllVisible;
    }

    @BindingAnnotations.Visibility(property = "property_card_visible", id = R.id.hotel_data_card)
    public boolean isCardVisible() {
        return this.cardVisible;
    }

    @BindingAnnotations.Visibility(property = "showAllVisible", id = R.id.show_all_hotel_data)
    public boolean isShowAllVisible() {
        return this.showAllVisible;
    }

    @BindingAnnotations.OnClick(id = R.id.show_all_hotel_data)
    public void onShowAllClicked() {
        // The listener must be set first. The hotel data fragment sets it in
        // initPresentationModel.
        this.value.showAll();
    }

    public final void setCardVisible(final boolean cardVisible) {
        this.cardVisible = cardVisible;
        this.notifyPropertyChanged("property_card_visible");
    }

    public final void setShowAllVisible(final boolean showAllVisible) {
        this.showAllVisible = showAllVisible;
        this.notifyPropertyChanged("showAllVisible");
    }

    public void setHotelData(final List<String> amenityNames) {
        this.amenityNames = amenityNames;
        this.notifyPropertyChanged("property_top_hotel_data");
        this.setCardVisible(amenityNames != null && amenityNames.size() > 0);
    }

    public void setShowAllMode(final boolean showAllMode) {
        this.showAllMode = showAllMode;
        // Show-all mode already lists every name, so the button is hidden.
        this.setShowAllVisible(!showAllMode);
    }

    public interface ShowAllListener
    {
        void showAll();
    }
}
