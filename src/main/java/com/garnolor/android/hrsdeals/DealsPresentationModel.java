/*
 * Holds the state and texts of a deals list screen outside any view. setDeals wraps the list in a
 * DealsListDataSource and sets one of four visibility flags: progress, empty, error or list. Each
 * setter notifies the optional PropertyListener with a property name, so a bound view can refresh
 * the matching part. User actions go to the Navigator, and texts are built through the
 * DealsStringProvider. Most per-deal getters take a list position where 0 is a header, converted
 * by toIndex, while some take the data-source index directly; all of them need setDeals to have
 * run first.
 */
package com.garnolor.android.hrsdeals;

import com.garnolor.android.common.model.Deal;

import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityNavigator;
import unnamed.CalendarDayComparator;
import unnamed.MyHrsAccountManager;
import unnamed.PropertyListener;

public class DealsPresentationModel {

    /**
     * Property names sent to the observer; a listener tells changes apart by these strings.
     */
    private static final String PRESENTATION_MODEL_KEY_DATA = "data";
    private static final String PRESENTATION_MODEL_KEY_HANDLE_OPEN_DETAIL_ON_RESULT = "handleOpenDetailOnResult";
    private static final String PRESENTATION_MODEL_KEY_EMPTY_VIEW_VISIBLE = "emptyViewVisible";
    private static final String PRESENTATION_MODEL_KEY_ERROR_VIEW_VISIBLE = "errorViewVisible";
    private static final String PRESENTATION_MODEL_KEY_LIST_VISIBLE = "listVisible";
    private static final String PRESENTATION_MODEL_KEY_PROGRESS_VIEW_VISIBLE = "progressViewVisible";

    /**
     * The list counts as visible before any data arrives; setDeals and reloadDeals change these
     * flags.
     */
    public boolean listVisible = true;
    public boolean emptyVisible = false;
    public boolean progressVisible = false;
    public boolean errorVisible = false;
    /**
     * Cached month names, filled on first use by getMonthName.
     */
    public String[] monthNames;

    public PropertyListener observer;
    public final Navigator navigator;
    public final DealsStringProvider stringProvider;
    public final CalendarDayComparator calendarComparator = new CalendarDayComparator();
    public final MyHrsAccountManager userSession;

    /**
     * Null until setDeals runs. getCount and getDealCount return 0 meanwhile, while the other
     * getters need it set.
     */
    public DealsDataSource dataSource;

    public enum SecretDealType {
        NONE, LOGGED_IN, NOT_LOGGED_IN
    }

    public interface Navigator {
        void showSecretDealInfoDialog();
        void reloadDeals();
        void shareDeal(Deal deal);
        void openDealDetail(Deal deal, int selectedIndex);
        void openDealDetailFromIntent(Deal deal, String redirectUrl);
    }

    public interface DealsStringProvider {
        String getDealDiscountString(int dealDiscountAt);
        String getRoomTypeString(boolean isSecretDeal);
        String getHeaderText();
        String getHoursLeftString(int hours);
        String getMinutesLeftString(int minutes);
        boolean isReadyForHeaderImage();
    }

    public DealsPresentationModel(Navigator navigator, DealsStringProvider stringProvider, MyHrsAccountManager userSession) {
        this.navigator = navigator;
        this.stringProvider = stringProvider;
        this.userSession = userSession;
    }

    /**
     * Maps each DealsDataSource query to one Deal accessor as written below; for example, the name
     * comes from getCity and the uid from getHotelName. Only getCount accepts a null list.
     */
    public static class DealsListDataSource implements DealsDataSource {

        public final List<Deal> deals;

        public DealsListDataSource(List<Deal> deals) {
            this.deals = deals;
        }

        @Override
        public Deal getDealAt(int position) {
            return deals.get(position);
        }

        @Override
        public String getDealNameAt(int position) {
            return deals.get(position).getCity();
        }

        @Override
        public float getDealScore(int position) {
            return deals.get(position).getPriceNormal();
        }

        @Override
        public float getDealPriceScore(int position) {
            return deals.get(position).getPriceDeal();
        }

        @Override
        public String getDealSubtitleAt(int position) {
            return deals.get(position).getCurrency();
        }

        @Override
        public int getCount() {
            return deals != null ? deals.size() : 0;
        }

        @Override
        public boolean isSecretDealAt(int position) {
            return deals.get(position).isBreakfast();
        }

        @Override
        public String getDealImageUrlAt(int position) {
            return deals.get(position).getHeaderPictureUrl();
        }

        @Override
        public int getDealDiscountAt(int position) {
            return deals.get(position).getDiscount();
        }

        @Override
        public double getDealPriceAmountAt(int position) {
            // Uses the special breakfast price unless it is zero, otherwise the regular one; for
            // example, special 0 and regular 12.5 give 12.5.
            return deals.get(position).getBreakfastPriceSpecial() != 0.f ?
                    deals.get(position).getBreakfastPriceSpecial() :
                    deals.get(position).getBreakfastPrice();
        }

        @Override
        public boolean isSecretDealFlag(int position) {
            return Deal.DealType.SECRET_DEAL == deals.get(position).getDealType();
        }

        @Override
        public boolean isDealExpiredAt(int position) {
            return deals.get(position).isSoldout();
        }

        @Override
        public Date getDealStartDate(int position) {
            return deals.get(position).getStartDate();
        }

        @Override
        public Date getDealEndDate(int position) {
            return deals.get(position).getEnd();
        }

        @Override
        public String getRoomTypeName(int position) {
            return deals.get(position).getMobilePicture();
        }

        @Override
        public String getDealUid(int position) {
            return deals.get(position).getHotelName();
        }

        @Override
        public int getRoomCount(int position) {
            return deals.get(position).getStars();
        }

        @Override
        public Deal findDealById(String id) {
            // Returns the first deal whose hotel id equals id, or null when none matches; the list
            // must not be null here.
            for(Deal deal : deals) {
                if (deal.getHotelId().equals(id)) {
                    return deal;
                }
            }
            return null;
        }
    }

    public static interface DealsDataSource {
        Deal getDealAt(int position);
        String getDealNameAt(int position);
        float getDealScore(int position);
        float getDealPriceScore(int position);
        String getDealSubtitleAt(int position);
        int getCount();
        boolean isSecretDealAt(int position);
        String getDealImageUrlAt(int position);
        int getDealDiscountAt(int position);
        double getDealPriceAmountAt(int position);
        boolean isSecretDealFlag(int position);
        String getRoomTypeName(int position);
        boolean isDealExpiredAt(int position);
        Date getDealStartDate(int position);
        Date getDealEndDate(int position);
        String getDealUid(int position);
        int getRoomCount(int position);
        Deal findDealById(String id);
    }

    public void openDealDetailAt(int index) {
        // Both the deal and the index passed on are shifted by toIndex, so list position 1 opens
        // deal 0 with index 0.
        navigator.openDealDetail(dataSource.getDealAt(toIndex(index)), toIndex(index));
    }

    public void showSecretDealInfo() {
        navigator.showSecretDealInfoDialog();
    }

    public void reloadDeals() {
        // Switches to the progress state before asking the navigator to load; a later setDeals
        // leaves that state again.
        setEmptyVisible(false);
        setErrorVisible(false);
        setListVisible(false);
        setProgressVisible(true);
        navigator.reloadDeals();
    }

    public void shareDealAt(int position) {
        navigator.shareDeal(dataSource.getDealAt(toIndex(position)));
    }

    /**
     * Counts down to the next midnight. Hours are truncated, so the minutes text appears only in
     * the last hour: at 22:30 the result is the hours text for 1, and at 23:20 the minutes text
     * for 40.
     */
    public String getTimeLeftText() {
        Calendar currentTime = Calendar.getInstance();
        long timeLeft = nextDayStart(currentTime).getTimeInMillis() - currentTime.getTimeInMillis();

        int hoursLeft = (int) TimeUnit.MILLISECONDS.toHours(timeLeft);
        if (hoursLeft > 0) {
            return stringProvider.getHoursLeftString(hoursLeft);
        }

        int minutesLeft = (int) TimeUnit.MILLISECONDS.toMinutes(timeLeft);
        return stringProvider.getMinutesLeftString(minutesLeft);
    }

    public final Calendar nextDayStart(Calendar cal) {
        Calendar nextDay = Calendar.getInstance();
        // Works on a copy, so the caller's calendar stays unchanged. Adding a day and then zeroing
        // the time fields gives midnight at the start of the next day.
        nextDay.setTime(cal.getTime());
        nextDay.add(Calendar.DAY_OF_MONTH, 1);
        nextDay.set(Calendar.HOUR_OF_DAY, 0);
        nextDay.set(Calendar.MINUTE, 0);
        nextDay.set(Calendar.SECOND, 0);
        nextDay.set(Calendar.MILLISECOND, 0);
        return nextDay;
    }

    /**
     * Only a deal of type SECRET_DEAL yields LOGGED_IN or NOT_LOGGED_IN, chosen by the account
     * session; every other deal gives NONE.
     */
    public SecretDealType getSecretDealType(int index) {
        if (dataSource.isSecretDealFlag(toIndex(index))) {
            if (userSession.isLoggedIn()) {
                return SecretDealType.LOGGED_IN;
            }
            return SecretDealType.NOT_LOGGED_IN;
        }
        return SecretDealType.NONE;
    }

    public void setDeals(List<Deal> deals) {
        // A null list is still wrapped, and its getCount returns 0. The data change is announced
        // before the visibility flags.
        this.dataSource = new DealsListDataSource(deals);
        notifyPropertyChanged(PRESENTATION_MODEL_KEY_DATA);
        if (deals == null) {
            setProgressVisible(false);
            setEmptyVisible(false);
            setErrorVisible(true);
            setListVisible(false);
        } else if (deals.size() == 0) {
            setProgressVisible(false);
            setEmptyVisible(true);
            setErrorVisible(false);
            setListVisible(false);
        } else {
            setProgressVisible(false);
            setEmptyVisible(false);
            setErrorVisible(false);
            setListVisible(true);
            // Sent only when there is at least one deal.
            notifyPropertyChanged(PRESENTATION_MODEL_KEY_HANDLE_OPEN_DETAIL_ON_RESULT);
        }
    }

    public String getHeaderTitle() {
        return stringProvider.getHeaderText();
    }

    public String getDealName(int index) {
        return dataSource.getDealNameAt(toIndex(index));
    }

    public String getDealSubtitle(int index) {
        // Unlike getDealName, this getter and several below use index as a data-source index,
        // without the header shift.
        return dataSource.getDealSubtitleAt(index);
    }

    /**
     * getRoomCountOf takes a data-source index and getRoomCountAt a list position, so
     * getRoomCountOf(2) and getRoomCountAt(3) read the same deal.
     */
    public int getRoomCountOf(int index) {
        return dataSource.getRoomCount(index);
    }

    public int getRoomCountAt(int index) {
        return dataSource.getRoomCount(toIndex(index));
    }

    public double getDealPriceAmount(int index) {
        return dataSource.getDealPriceAmountAt(index);
    }

    /**
     * isSecretDealAt reads the deal's breakfast flag; isSecretDealRoom reads the same flag after
     * the header shift.
     */
    public boolean isSecretDeal(int index) {
        return dataSource.isSecretDealAt(index);
    }

    public final boolean isSecretDealRoom(int index) {
        return dataSource.isSecretDealAt(toIndex(index));
    }

    /**
     * True only for a deal that is not sold out and whose start date the comparator rates equal to
     * now.
     */
    public boolean isDealStartingToday(int index) {
        Calendar today = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(dataSource.getDealStartDate(toIndex(index)));
        return !dataSource.isDealExpiredAt(toIndex(index)) && calendarComparator.compare(today, startDate) == 0;
    }

    public boolean isDealEndingToday(int index) {
        Calendar today = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(dataSource.getDealEndDate(toIndex(index)));
        return !dataSource.isDealExpiredAt(toIndex(index)) && calendarComparator.compare(today, endDate) == 0;
    }

    /**
     * Position 0 is the header, type 0; every other position is a deal row, type 1.
     */
    public int getViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public boolean isDealExpired(int index) {
        return dataSource.isDealExpiredAt(toIndex(index));
    }

    public String getDealId(int index) {
        return dataSource.getDealAt(index).getHotelId();
    }

    public double getDealRating(int index) {
        return dataSource.getDealAt(index).getRating();
    }

    public double getDealPriceValue(int index) {
        return dataSource.getDealPriceScore(index);
    }

    public double getDealOriginalPriceValue(int index) {
        return dataSource.getDealScore(index);
    }

    public String getDealPriceText(int index) {
        String[] groups = ActivityNavigator.splitPrice(dataSource.getDealPriceScore(toIndex(index)));
        // Joins the first two parts from splitPrice with the locale's decimal separator and
        // appends the deal's currency value. For example, parts "129" and "00" with separator ','
        // give "129,00", then a space and the currency.
        return groups[0] + (new DecimalFormatSymbols()).getDecimalSeparator() + groups[1] + " " + dataSource.getDealSubtitleAt(toIndex(index));
    }

    public String getDealOriginalPrice(int index) {
        String[] groups = ActivityNavigator.splitPrice(dataSource.getDealScore(toIndex(index)));
        return groups[0] + (new DecimalFormatSymbols()).getDecimalSeparator() + groups[1] + " " + dataSource.getDealSubtitleAt(toIndex(index));
    }

    public String getDealDiscount(int index) {
        return stringProvider.getDealDiscountString(dataSource.getDealDiscountAt(toIndex(index)));
    }

    public String getDealTitle(int position) {
        return dataSource.getDealUid(position);
    }

    public String getRoomTypeLabel(int position) {
        if (isSecretDealRoom(position)) {
            return stringProvider.getRoomTypeString(true);
        }
        return stringProvider.getRoomTypeString(false);
    }

    public String getDealDateRange(int index) {
        // Shows only month names, so a period that begins and ends in the same month repeats the
        // same name on both sides.
        return getMonthName(dataSource.getDealAt(toIndex(index)).getPeriodBegin()) + " - "
                + getMonthName(dataSource.getDealAt(toIndex(index)).getPeriodEnd());
    }

    // Month names are looked up once and then reused.
    public final String getMonthName(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        // Loaded in the default locale on first use and then kept, so later locale changes are not
        // picked up; Calendar.MONTH values 0 to 11 index straight into it.
        if (monthNames == null) {
            monthNames = new DateFormatSymbols().getMonths();
        }
        return monthNames[month];
    }

    public String getDealImageUrl(int index) {
        // The room type value is read in every case but returned only when the string provider is
        // not ready for header images.
        String roomTypeImage = dataSource.getRoomTypeName(toIndex(index));
        return stringProvider.isReadyForHeaderImage() ? dataSource.getDealImageUrlAt(toIndex(index))
                : roomTypeImage;
    }

    public String getDealHeaderImage(int index) {
        return dataSource.getDealUid(toIndex(index));
    }

    public void setEmptyVisible(boolean emptyVisible) {
        this.emptyVisible = emptyVisible;
        notifyPropertyChanged(PRESENTATION_MODEL_KEY_EMPTY_VIEW_VISIBLE);
    }

    public void setErrorVisible(boolean errorVisible) {
        this.errorVisible = errorVisible;
        notifyPropertyChanged(PRESENTATION_MODEL_KEY_ERROR_VIEW_VISIBLE);
    }

    public void setListVisible(boolean listVisible) {
        this.listVisible = listVisible;
        notifyPropertyChanged(PRESENTATION_MODEL_KEY_LIST_VISIBLE);
    }

    public boolean isErrorViewVisible() {
        return errorVisible;
    }

    public boolean isEmptyViewVisible() {
        return emptyVisible;
    }

    public boolean isListVisible() {
        return listVisible;
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
        notifyPropertyChanged(PRESENTATION_MODEL_KEY_PROGRESS_VIEW_VISIBLE);
    }

    /**
     * Changes made while no observer is set are not replayed later; an observer set afterwards
     * reads the current flags through the getters.
     */
    public final void notifyPropertyChanged(String propertyName) {
        if (observer != null) {
            observer.onPropertyChanged(propertyName);
        }
    }

    public void setObserver(PropertyListener observer) {
        this.observer = observer;
    }

    public void openDealDetailById(String redirectUrl) {
        // The argument is matched against hotel ids. When nothing matches, null is passed on
        // together with the argument.
        Deal d = dataSource.findDealById(redirectUrl);
        navigator.openDealDetailFromIntent(d, redirectUrl);
    }

    public int getDealCount() {
        // One more than the deal count, for the header row at position 0; three deals give 4 rows.
        return dataSource == null ? 0 : dataSource.getCount() + 1;
    }

    // Position 0 is the header, deals start at position 1.
    public final int toIndex(int position) {
        // Position 0 gives -1, which is no valid deal index.
        return position - 1;
    }

    public int getCount() {
        // Number of deals without the header row, unlike getDealCount.
        return dataSource == null ? 0 : dataSource.getCount();
    }
}
