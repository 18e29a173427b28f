/*
 * Holds the title area's state: name, stars, the clean-and-safe badge with its icon and target,
 * and the top-quality seal. Each notifying setter announces the property name bound by an
 * annotated getter. The two click handlers forward to the TitleActions held in value.
 */
package com.garnolor.android.hoteldetail.information;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;

public class HotelInformationTitlePresentationModel extends PresentationModel<HotelInformationTitlePresentationModel.TitleActions> {

    public interface TitleActions {
        void showCleanAndSafeInfo(String programName, String programLink);
        void showTopQualityMessage();
    }

    public String hotelName;
    public int hotelStars;

    public boolean showCovidInfo;
    public boolean isTopQuality;
    /**
     * Gates the seal: isTopQualityVisible needs both this and isTopQuality.
     */
    public boolean enableTopQualitySeal;

    /**
     * Compared with "cleansafe_self_inspection" to pick the badge icon.
     */
    public String covidInspectionType;

    public String hotelCleanSafeButtonTitle;
    public String hotelCleanSafeUrl;

    public void setHotelStars(int hotelStars) {
        this.hotelStars = hotelStars;
        notifyPropertyChanged("hotelStars");
    }

    public void setCovidInfoVisible(boolean covidVisible) {
        this.showCovidInfo = covidVisible;
        // The image property is announced too, because bindCovidInfoImage returns 0 when the badge
        // is hidden.
        notifyPropertyChanged("covid_info_visibility");
        notifyPropertyChanged("covid_info_image");
    }

    public void setCovidInspectionType(String covidInspectionType) {
        this.covidInspectionType = covidInspectionType;
        notifyPropertyChanged("covid_info_image");
    }

    /**
     * The title and URL are not announced, because they are read only when the badge is tapped.
     */
    public void setHotelCleanSafeButtonTitle(String hotelCleanSafeButtonTitle) {
        this.hotelCleanSafeButtonTitle = hotelCleanSafeButtonTitle;
    }

    public void setHotelCleanSafeUrl(String hotelCleanSafeUrl) {
        this.hotelCleanSafeUrl = hotelCleanSafeUrl;
    }

    @BindingAnnotations.Click(id = R.id.info_summary_covid_info)
    public void onClickOnCovidInfo() {
        // Passes the stored title and URL, which stay null when the details had no clean-and-safe
        // status.
        value.showCleanAndSafeInfo(hotelCleanSafeButtonTitle, hotelCleanSafeUrl);
    }

    @BindingAnnotations.Click(id = R.id.info_summary_top_quality)
    public void onClickOnTopQuality() {
        value.showTopQualityMessage();
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
        notifyPropertyChanged("hotelName");
    }

    public void setTopQuality(boolean isTopQuality) {
        this.isTopQuality = isTopQuality;
        // Only this setter announces seal visibility, so enableTopQualitySeal has to be set first.
        // The fragment sets it in init, before populate runs.
        notifyPropertyChanged("hotel_top_quality_visibility");
    }

    public void setEnableTopQualitySeal(boolean enableTopQualitySeal) {
        this.enableTopQualitySeal = enableTopQualitySeal;
    }

    @BindingAnnotations.Text(id = R.id.info_summary_hotel_name, property = "hotelName")
    public String getHotelName() {
        return hotelName;
    }

    @BindingAnnotations.Int(id = R.id.info_summary_hotel_stars, property = "hotelStars")
    public int getHotelStars() {
        return hotelStars;
    }

    @BindingAnnotations.Visibility(id = R.id.info_summary_covid_info, property = "covid_info_visibility")
    public boolean isCovidInfoVisible() {
        return showCovidInfo;
    }

    @BindingAnnotations.Visibility(id = R.id.info_summary_top_quality, property = "hotel_top_quality_visibility")
    public boolean isTopQualityVisible() {
        // Example: a top-quality hotel opened outside the offer tab gives true && false, so the
        // seal stays hidden.
        return isTopQuality && enableTopQualitySeal;
    }

    @BindingAnnotations.Drawable(id = R.id.info_summary_covid_info, property = "covid_info_image")
    public int bindCovidInfoImage() {
        // Hidden badge gives 0. When visible, "cleansafe_self_inspection" picks the
        // self-inspection icon, and any other type, including null, picks the expert icon. Calling
        // equals on the literal keeps a null type from throwing.
        return showCovidInfo ? "cleansafe_self_inspection".equals(covidInspectionType) ?
                R.drawable.ic_covid_self_large : R.drawable.ic_covid_expert_large : 0;
    }
}
