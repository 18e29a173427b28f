/*
 * Builds a teaser card whose layout is chosen once, during construction, from the session: a login
 * prompt when logged out, otherwise the current booking, otherwise the latest favorite. Each bind
 * method finds its views in the layout inflated just before it, so it only works after that
 * matching layout is in place. Clicks go to listeners that callers set later, and the favorite's
 * image loads only when the view is attached, using the imageIndex and imageUrls that
 * bindLatestFavorite fills. The login teaser text is picked by an index that TeaserPreferences
 * keeps in shared preferences.
 */
package com.garnolor.android.hrsdeals.teaser;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.android.R;
import com.bumptech.glide.Glide;
import com.garnolor.android.common.model.ParcelableHotel;
import com.garnolor.android.common.widget.CategoryView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppComponentProvider;
import unnamed.ActivityNavigator;
import unnamed.MyHrsReservationRowBinder;
import unnamed.ClickListenerFactory;
import unnamed.PreferenceReader;
import unnamed.PushRegistrar;
import unnamed.Reservation;
import unnamed.ReservationActionHandler;
import unnamed.NextReservationViewHolder;
import unnamed.StringUtils;
import unnamed.MyHrsTeaserData;

/**
 * Teaser view that shows a login teaser or, for logged-in users, the current booking or the
 * latest favorite.
 */
public class MyHrsTeaserView extends FrameLayout {

    public MyHrsTeaserData        session;
    public TeaserPreferences      teaserPreferences;
    public LoginClickListener     loginClickListener;
    public FavoriteClickListener  favoriteClickListener;
    public ImageView              hotelImage;
    /**
     * Only slot 1 is written in this class, by bindLatestFavorite; loadHotelImage reads the slot
     * that imageIndex selects.
     */
    public final String[]         imageUrls       = new String[2];
    // Index into imageUrls of the image to load, -1 for none.
    public int                    imageIndex;
    /**
     * Binds the booking card in bindCurrentBooking together with reservationConfig.
     */
    public MyHrsReservationRowBinder bookingCardPresenter;
    public ReservationActionHandler reservationConfig;

    public MyHrsTeaserView(Context context, MyHrsTeaserData session, ReservationActionHandler reservationConfig) {
        super(context);
        this.session = session;
        this.reservationConfig = reservationConfig;
        initialize();
    }

    public MyHrsTeaserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MyHrsTeaserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public final void initialize() {
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        teaserPreferences = new TeaserPreferences(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Reset before the branch so that the login and booking layouts, which never set it, leave
        // loadHotelImage with nothing to load.
        imageIndex = -1;
        // If the user is logged in but has neither a booking nor a favorite, no layout is inflated
        // and the view stays empty.
        if (!session.isLoggedIn()) {
            inflater.inflate(R.layout.view_myhrs_teaser, this);
            bindLoginTeaser();
        } else if (session.getCurrentBooking() != null) {
            inflater.inflate(R.layout.view_myhrs_teaser_current_booking, this);
            bindCurrentBooking(session.getCurrentBooking());
        } else if (session.getLatestFavorite() != null) {
            inflater.inflate(R.layout.view_myhrs_teaser_latest_favorite, this);
            bindLatestFavorite(session.getLatestFavorite());
        }
    }

    public final void bindLoginTeaser() {
        TextView content = (TextView) findViewById(R.id.myhrs_teaser_content);

        // An out-of-range stored index falls back to the first text and resets the stored index;
        // for example, index 3 with two texts shows text 0 and stores 0. A null or empty text
        // array shows an empty string.
        int index = teaserPreferences.getTextIndex();
        String[] teaserTexts = session.getTeaserTexts();
        String text;
        if (teaserTexts != null && teaserTexts.length > 0) {
            if (index < teaserTexts.length) {
                text = teaserTexts[index];
            } else {
                text = teaserTexts[0];
                teaserPreferences.resetTextIndex();
            }
        } else {
            text = "";
        }
        content.setText(text);

        View loginButton = findViewById(R.id.teaser_login_button);
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        loginButton.setOnClickListener(ClickListenerFactory.create(view -> {
            if (loginClickListener != null) {
                loginClickListener.onLoginClick();
            }
        }));

    }

    public final void bindCurrentBooking(Reservation currentBooking) {
        // With a null booking, the day, month and card views keep whatever the layout defines.
        if (currentBooking != null) {

            Date date = ActivityNavigator.parseDate(currentBooking.getArrivalDate());
            SimpleDateFormat dayFormatter = new SimpleDateFormat("dd", Locale.getDefault());
            // The month is abbreviated for the default locale and then has its dots removed and is
            // trimmed; for example, "Jan." becomes "Jan".
            SimpleDateFormat monthFormatter = new SimpleDateFormat("MMM", Locale.getDefault());
            ((TextView) findViewById(R.id.teaser_date_day)).setText(dayFormatter.format(date));
            ((TextView) findViewById(R.id.teaser_date_month)).setText(monthFormatter.format(date)
                                                                              .replace(".", "")
                                                                              .trim());
            // The card subview is wrapped in a holder and filled by bookingCardPresenter, which
            // also receives reservationConfig.
            NextReservationViewHolder reservationCardViewModel = new NextReservationViewHolder(findViewById(R.id.teaser_reservation_card));
            bookingCardPresenter.bind(reservationCardViewModel, currentBooking, reservationConfig);
        }
    }

    public final void bindLatestFavorite(final ParcelableHotel favorite) {
        hotelImage = (ImageView) findViewById(R.id.teaser_hotel_image);
        // The placeholder stays visible until loadHotelImage runs on attach and replaces it.
        hotelImage.setImageResource(R.drawable.placeholder_image);
        imageIndex = 1;
        imageUrls[1] = favorite.getMainMediaUrl();

        CategoryView categoryView = ((CategoryView) findViewById(R.id.teaser_category_view));
        categoryView.setCategory(favorite.getCategory());
        categoryView.setType(2);
        ((TextView) findViewById(R.id.teaser_hotel_name)).setText(favorite.getHotelName());

        // A city "Berlin" with district "Mitte" gives "Berlin - Mitte"; with an empty or null
        // district the text is just "Berlin".
        String location = favorite.getCity() + "";
        if (!TextUtils.isEmpty(favorite.getDistrict())) {
            location += " " + "-" + " " + favorite.getDistrict();
        }
        ((TextView) findViewById(R.id.teaser_location_text)).setText(location);

        View favoriteBox = findViewById(R.id.teaser_favorite_card);
        favoriteBox.setOnClickListener(ClickListenerFactory.create(view -> {
            if (favoriteClickListener != null) {
                favoriteClickListener.onFavoriteClick(favorite);
            }
        }));
    }

    public final void loadHotelImage() {
        String imageUrl;
        // Any index other than 0 or 1, including the initial -1, gives an empty URL and so no
        // load.
        switch (imageIndex) {
        case 0:
            imageUrl = imageUrls[0];
            break;
        case 1:
            imageUrl = imageUrls[1];
            break;
        default:
            imageUrl = "";
        }
        // The request is also skipped when hotelImage is null, which is the case unless the
        // favorite layout was bound.
        if (!StringUtils.isEmpty(imageUrl) && hotelImage != null) {
            // dontAnimate makes the loaded image replace the placeholder without a transition
            // animation.
            Glide.with(getContext()).load(imageUrl).dontAnimate().into(hotelImage);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The image loads again on every attach, since nothing records an earlier load.
        loadHotelImage();
    }

    /**
     * Sets the given listener to be called for clicks on the favorite.
     *
     * @param favoriteClickListener The favorite click listener.
     */
    public void setOnFavoriteClickListener(FavoriteClickListener favoriteClickListener) {
        this.favoriteClickListener = favoriteClickListener;
    }

    /**
     * Sets the given listener to be called for clicks on the login button.
     *
     * @param loginClickListener The login click listener.
     */
    public void setOnMyHrsLoginClickListener(LoginClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }

    /**
     * Fired by the login button in the logged-out layout.
     */
    public interface LoginClickListener {
        void onLoginClick();
    }

    /**
     * Fired by the favorite card and receives the favorite that was bound.
     */
    public interface FavoriteClickListener {
        void onFavoriteClick(ParcelableHotel favorite);
    }

    /**
     * Reads the teaser text index from preferences once, keeps it in memory, and writes each
     * change straight back.
     */
    public static class TeaserPreferences {

        public final PreferenceReader prefs;
        public       int              textIndex;

        public TeaserPreferences(Context context) {
            // The application context is used so the preferences helper does not keep the view's
            // context.
            prefs = new PreferenceReader(context.getApplicationContext(), "stage_teaser_prefs");
            textIndex = prefs.getInt("key_teaser_text", 0);
        }

        public int getTextIndex() {
            return textIndex;
        }

        public void incrementTextIndex() {
            // Stores the value after the increment; for example, 2 becomes 3 both in memory and in
            // storage.
            prefs.putInt("key_teaser_text", ++textIndex);
        }

        public void resetTextIndex() {
            textIndex = 0;
            prefs.putInt("key_teaser_text", textIndex);
        }
    }
}
