package unnamed;

import com.garnolor.android.common.model.ParcelableHotel;

/** What the myHRS teaser shows: the login pitch, or the user's next booking or latest favorite. */
public class MyHrsTeaserData {
    private boolean loggedIn;
    private String[] teaserTexts;
    private Reservation latestReservation;
    private ParcelableHotel latestFavoriteHotel;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String[] getTeaserTexts() {
        return teaserTexts;
    }

    public void setTeaserTexts(String[] teaserTexts) {
        this.teaserTexts = teaserTexts;
    }

    public Reservation getCurrentBooking() {
        return latestReservation;
    }

    public void setLatestReservation(Reservation latestReservation) {
        this.latestReservation = latestReservation;
    }

    public ParcelableHotel getLatestFavorite() {
        return latestFavoriteHotel;
    }

    public void setLatestFavoriteHotel(ParcelableHotel latestFavoriteHotel) {
        this.latestFavoriteHotel = latestFavoriteHotel;
    }

    /** A logged-out user sees the login pitch; a logged-in one only with a booking or favorite. */
    public boolean shouldShowTeaser() {
        return !loggedIn || latestReservation != null || latestFavoriteHotel != null;
    }
}
