/*
 * Builds the text and visibility state for a hotel's service-times card, which has four rows:
 * reception hours, weekend reception hours, earliest check-in and latest check-out. Each update
 * method formats its raw input through the injected TimesFormatter or a host format string, stores
 * the result and sets that row's paired header and text flags, telling bound views by property
 * name. Every row-visibility setter also announces "serviceTimesCardVisible", so the card is
 * re-evaluated as the OR of all four rows. The formatter must be set before any update call.
 * updateReceptionTimes should run before updateReceptionTimesWeekend, because the weekend text is
 * compared with the stored regular text.
 */
package com.garnolor.android.hoteldetail.information;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;
import unnamed.StringUtils;

public class HotelInformationServiceTimesPresentationModel extends PresentationModel {
    public static final long serialVersionUID = -7600160585932625168L;

    /**
     * Keeps time formatting out of the model. The update methods treat a null or blank result from
     * getTimesText as "nothing to show", and they insert the result of getSimpleHourDateFormatted
     * into a resource string.
     */
    public interface TimesFormatter {
        String getSimpleHourDateFormatted(String time);
        String getTimesText(String s1From, String s1To, String s2From, String s2To);
    }

    /**
     * Each row has a header flag and a text flag. The row setters always write both to the same
     * value, so the OR-based isXxxVisible methods below match either flag.
     */
    public boolean receptionTimesHeaderVisible;
    public boolean receptionTimesTextVisible;
    public String receptionTimesText;

    public boolean receptionTimesWeekendHeaderVisible;
    public boolean receptionTimesWeekendTextVisible;
    public String receptionTimesWeekendText;

    public boolean checkinEarliestHeaderVisible;
    public boolean checkinEarliestTextVisible;
    public String  checkinEarliestTimeText;

    public boolean checkoutLatestHeaderVisible;
    public boolean checkoutLatestTextVisible;
    public String  checkoutLatestTimeText;

    /**
     * Being transient, this field is left out of Java serialization. A model restored that way has
     * a null formatter, and setTimesFormatter must be called again before any update method.
     */
    public transient TimesFormatter timesFormatter;

    /**
     * Must be called before any update method, because each one dereferences timesFormatter.
     */
    public void setTimesFormatter(TimesFormatter timesFormatter) {
        this.timesFormatter = timesFormatter;
    }

    public void updateReceptionTimesWeekend(String s1From, String s1To, String s2From, String s2To) {
        // The null check comes first, so a null result hides the row without calling trim.
        // Example: if the regular text is "08:00 - 22:00" and the weekend ranges format to the
        // same string, equals is true and the weekend row is hidden. An empty regular text never
        // suppresses a non-blank weekend text.
        receptionTimesWeekendText = timesFormatter.getTimesText(s1From, s1To, s2From, s2To);
        // Weekend times are only shown when they differ from the regular reception times
        if (receptionTimesWeekendText != null && receptionTimesWeekendText.trim().length() > 0 && !receptionTimesWeekendText.equals(receptionTimesText)) {
            setReceptionTimesWeekendVisible(true);
        } else {
            setReceptionTimesWeekendVisible(false);
        }
        // The text property is announced after the visibility change, even when the row is hidden,
        // so the bound view never keeps stale text.
        notifyPropertyChanged("receptionTimesWeekendText");
    }

    public void updateCheckinEarliest(String checkinEarliestTimeString) {
        // On empty input only the visibility is cleared. Any earlier text stays in
        // checkinEarliestTimeText but is hidden.
        if (!StringUtils.isEmpty(checkinEarliestTimeString)) {
            // The formatted hour fills the single argument of a resource string that
            // updateCheckoutLatest also uses.
            setCheckinEarliestTimeText(host.getFormattedString(R.string.Hotel_Detail_Information_Service_Check_In_Out, new Object[]{timesFormatter.getSimpleHourDateFormatted(checkinEarliestTimeString)}));
            setCheckinEarliestVisible(true);
        } else {
            setCheckinEarliestVisible(false);
        }
    }

    /**
     * Mirrors updateCheckinEarliest for the check-out row, with the same resource string and the
     * same rule for empty input.
     */
    public void updateCheckoutLatest(String checkinLatestTimeString) {
        if (!StringUtils.isEmpty(checkinLatestTimeString)) {
            setCheckoutLatestTimeText(host.getFormattedString(R.string.Hotel_Detail_Information_Service_Check_In_Out, new Object[]{timesFormatter.getSimpleHourDateFormatted(checkinLatestTimeString)}));
            setCheckoutLatestVisible(true);
        } else {
            setCheckoutLatestVisible(false);
        }
    }

    public void updateReceptionTimes(String s1From, String s1To, String s2From, String s2To) {
        // Stored before the visibility decision, so a later updateReceptionTimesWeekend can
        // compare its own text with this value.
        receptionTimesText = timesFormatter.getTimesText(s1From, s1To, s2From, s2To);
        if (receptionTimesText != null && receptionTimesText.trim().length() > 0) {
            setReceptionTimesVisible(true);
        } else {
            setReceptionTimesVisible(false);
        }
        notifyPropertyChanged("receptionTimesText");
    }

    /**
     * Announces the card property as well, because isServiceTimesCardVisible depends on this row.
     */
    public final void setReceptionTimesVisible(boolean visible) {
        receptionTimesHeaderVisible = visible;
        receptionTimesTextVisible = visible;
        notifyPropertyChanged("receptionTimesHeaderVisible");
        notifyPropertyChanged("receptionTimesTextVisible");
        notifyPropertyChanged("serviceTimesCardVisible");
    }

    public final void setReceptionTimesWeekendVisible(boolean visible) {
        receptionTimesWeekendHeaderVisible = visible;
        receptionTimesWeekendTextVisible = visible;
        notifyPropertyChanged("receptionTimesWeekendHeaderVisible");
        notifyPropertyChanged("receptionTimesWeekendTextVisible");
        notifyPropertyChanged("serviceTimesCardVisible");
    }

    public final void setCheckinEarliestVisible(boolean visible) {
        checkinEarliestHeaderVisible = visible;
        checkinEarliestTextVisible = visible;
        notifyPropertyChanged("checkinEarliestHeaderVisible");
        notifyPropertyChanged("checkinEarliestTextVisible");
        notifyPropertyChanged("serviceTimesCardVisible");
    }

    public final void setCheckoutLatestVisible(boolean visible) {
        checkoutLatestHeaderVisible = visible;
        checkoutLatestTextVisible = visible;
        notifyPropertyChanged("checkoutLatestHeaderVisible");
        notifyPropertyChanged("checkoutLatestTextVisible");
        notifyPropertyChanged("serviceTimesCardVisible");
    }

    public final void setCheckinEarliestTimeText(String checkinEarliestTimeText) {
        this.checkinEarliestTimeText = checkinEarliestTimeText;
        // The announced name matches the @Text binding on getCheckinEarliestTimeText, not the
        // field name. Both strings must be changed together.
        notifyPropertyChanged("checkinEarliestText");
    }

    public final void setCheckoutLatestTimeText(String checkoutLatestTimeText) {
        this.checkoutLatestTimeText = checkoutLatestTimeText;
        // As with check-in, this name must match the @Text property on getCheckoutLatestTimeText.
        notifyPropertyChanged("checkoutLatestText");
    }

    @BindingAnnotations.Visibility(id = R.id.reception_times_header, property = "receptionTimesHeaderVisible")
    public boolean isReceptionTimesHeaderVisible() {
        return receptionTimesHeaderVisible;
    }

    @BindingAnnotations.Visibility(id = R.id.reception_times_text, property = "receptionTimesTextVisible")
    public boolean isReceptionTimesTextVisible() {
        return receptionTimesTextVisible;
    }

    @BindingAnnotations.Visibility(id = R.id.reception_times_weekend_header, property = "receptionTimesWeekendHeaderVisible")
    public boolean isReceptionTimesWeekendHeaderVisible() {
        return receptionTimesWeekendHeaderVisible;
    }

    @BindingAnnotations.Visibility(id = R.id.reception_times_weekend_text, property = "receptionTimesWeekendTextVisible")
    public boolean isReceptionTimesWeekendTextVisible() {
        return receptionTimesWeekendTextVisible;
    }

    @BindingAnnotations.Visibility(id = R.id.checkin_earliest_header, property = "checkinEarliestHeaderVisible")
    public boolean isCheckinEarliestHeaderVisible() {
        return checkinEarliestHeaderVisible;
    }

    @BindingAnnotations.Visibility(id = R.id.checkin_earliest_text, property = "checkinEarliestTextVisible")
    public boolean isCheckinEarliestTextVisible() {
        return checkinEarliestTextVisible;
    }

    @BindingAnnotations.Visibility(id = R.id.checkout_latest_header, property = "checkoutLatestHeaderVisible")
    public boolean isCheckoutLatestHeaderVisible() {
        return checkoutLatestHeaderVisible;
    }

    @BindingAnnotations.Visibility(id = R.id.checkout_latest_text, property = "checkoutLatestTextVisible")
    public boolean isCheckoutLatestTextVisible() {
        return checkoutLatestTextVisible;
    }

    /**
     * Composite row checks used only by isServiceTimesCardVisible. Because both flags are set
     * together, each check equals either flag.
     */
    public boolean isReceptionTimesVisible() {
        return isReceptionTimesHeaderVisible() || isReceptionTimesTextVisible();
    }

    public boolean isReceptionTimesWeekendVisible() {
        return isReceptionTimesWeekendHeaderVisible() || isReceptionTimesWeekendTextVisible();
    }

    public boolean isCheckinEarliestVisible() {
        return isCheckinEarliestHeaderVisible() || isCheckinEarliestTextVisible();
    }

    public boolean isCheckoutLatestVisible() {
        return isCheckoutLatestHeaderVisible() || isCheckoutLatestTextVisible();
    }

    @BindingAnnotations.Visibility(id = R.id.service_times_card, property = "serviceTimesCardVisible")
    public boolean isServiceTimesCardVisible() {
        // The card shows if any row is visible. For example, when only a check-out time is
        // present, three rows are false, isCheckoutLatestVisible is true and the card is shown.
        return isReceptionTimesVisible() || isReceptionTimesWeekendVisible() || isCheckinEarliestVisible() || isCheckoutLatestVisible();
    }

    @BindingAnnotations.Text(id = R.id.reception_times_text, property = "receptionTimesText")
    public String getReceptionTimesText() {
        return receptionTimesText;
    }

    @BindingAnnotations.Text(id = R.id.reception_times_weekend_text, property = "receptionTimesWeekendText")
    public String getReceptionTimesWeekendText() {
        return receptionTimesWeekendText;
    }

    @BindingAnnotations.Text(id = R.id.checkin_earliest_text, property = "checkinEarliestText")
    public String getCheckinEarliestTimeText() {
        return checkinEarliestTimeText;
    }

    @BindingAnnotations.Text(id = R.id.checkout_latest_text, property = "checkoutLatestText")
    public String getCheckoutLatestTimeText() {
        return checkoutLatestTimeText;
    }
}
