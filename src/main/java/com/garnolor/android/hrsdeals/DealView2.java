/*
 * A FrameLayout that shows a hotel deal teaser in one of three layouts and fills it from a Deal:
 * image, discount, city, room type, struck-through normal and discounted price, month range,
 * stars, hotel name, and sold-out, new, time-left and secret-deal markers. The type constructor
 * calls inflateLayout, which looks up every child view into the public fields. bindDeal then
 * writes into those fields, so it must run after inflation. Dates are compared by calendar day
 * only, and the time left is counted down to the next local midnight.
 */
package com.garnolor.android.hrsdeals;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garnolor.android.R;
import com.garnolor.android.common.model.Deal;
import com.garnolor.android.common.widget.CategoryView;

import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.ImageLoader;
import unnamed.ImagePlaceholder;
import unnamed.ActivityNavigator;
import unnamed.Log2;
import unnamed.AppComponentProvider;
import unnamed.PushRegistrar;
import unnamed.ColorResolver;
import unnamed.ClickListenerFactory;
import unnamed.MyHrsAccountManager;

public class DealView2 extends FrameLayout {


    public DealImageView dealImage;
    public TextView discountText;
    public TextView cityText;
    public TextView roomText;
    public TextView normalPrice;
    public TextView discountedPrice;
    public TextView intervalText;
    public CategoryView category;
    public TextView nameText;
    public TextView titleText;
    public TextView soldOutText;
    public LinearLayout newLabelContainer;
    public LinearLayout timeLeftContainer;
    public TextView timeLeftText;
    public View shareButton;

    public View secretDealBanner;
    public View secretDealLabel;

    /**
     * Layout selector kept for getType: 0 is the pager item, 1 the list item, and any other value
     * the card item.
     */
    public int viewType;

    /**
     * Month names are cached on first use by formatMonthName and reused for every later bind of
     * this view.
     */
    public String[] monthNames;

    /**
     * Read by setupForSecretDeal to decide whether the secret-deal banner is shown; it must be
     * non-null by then.
     */
    public MyHrsAccountManager userSession;

    public DealView2(Context context, int type) {
        super(context);

        inflateLayout(type);
    }

    /**
     * Neither attribute constructor inflates a layout, so the view fields stay null until
     * inflateLayout is called.
     */
    public DealView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DealView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Deal picture that always center-crops and derives its height from the width it is given.
     */
    public static class DealImageView extends AppCompatImageView {
        public DealImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            configureImage();
        }

        public DealImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            configureImage();
        }

        public DealImageView(Context context) {
            super(context);
            configureImage();
        }

        public final void configureImage() {
            setScaleType(ScaleType.CENTER_CROP);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height follows the width at a fixed aspect ratio
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height is the width times the ratio, truncated: a width of 1080 gives 422.28, so
            // the height is 422. It is forced as EXACTLY whatever the parent asked for.
            int height = (int) (width * 0.391f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setDealImage(String imageURL) {
            try {
                // Disk caching, target and placeholder are set on the request before start
                // launches the load.
                ImageLoader.Request request = ImageLoader.getInstance().with(getContext()).load(imageURL);
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(this);
                request.placeholder(new ImagePlaceholder(ColorResolver.getDrawable(getContext(), R.drawable.placeholder_image)));
                request.start();
            } catch (IllegalArgumentException|IllegalStateException e) {
                // Both exception types are caught and only logged, so a bad URL or context never
                // stops bindDeal.
                Log2.error("DealView2", e.getLocalizedMessage());
            }
        }
    }

    /**
     * Orders calendars by day, comparing year, then month, then day of month, and ignores time of
     * day. Two instants on the same day at 09:00 and 23:00 compare as 0. The field differences are
     * small, so the subtraction cannot overflow.
     */
    public static class CalendarComparator
            implements Comparator<Calendar> {
        @Override
        public int compare(Calendar first, Calendar second) {
            if (first.get(Calendar.YEAR) != second.get(Calendar.YEAR)) {
                return first.get(Calendar.YEAR) - second.get(Calendar.YEAR);
            }

            if (first.get(Calendar.MONTH) != second.get(Calendar.MONTH)) {
                return first.get(Calendar.MONTH) - second.get(Calendar.MONTH);
            }

            return first.get(Calendar.DAY_OF_MONTH) - second.get(Calendar.DAY_OF_MONTH);
        }
    }

    public void inflateLayout(int type) {
        // Dependency injection with the app component happens before any view is inflated or read.
        PushRegistrar.inject(this, unnamed.AppComponentProvider.instance.getComponent());

        viewType = type;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        switch (type) {
            case 0:
                inflater.inflate(R.layout.view_deal_teaser_pager_item, this);
                break;
            case 1:
                inflater.inflate(R.layout.view_deal_teaser_list_item, this);
                break;
            default:
                inflater.inflate(R.layout.view_deal_teaser_card_item, this);
        }

        dealImage = (DealImageView) findViewById(R.id.image);
        discountText = (TextView) findViewById(R.id.discount);
        cityText = (TextView) findViewById(R.id.city);
        roomText = (TextView) findViewById(R.id.room_description);
        normalPrice = (TextView) findViewById(R.id.price_normal);
        // The strike-through flag is ORed in, which keeps the paint flags the layout already set.
        normalPrice.setPaintFlags(normalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountedPrice = (TextView) findViewById(R.id.price_discounted);

        // findViewById returns null when the inflated layout lacks the id. category, titleText,
        // intervalText and nameText are null-checked before use. The other views are used
        // unchecked, so all three layouts need them.
        category = (CategoryView) findViewById(R.id.category);

        titleText = (TextView) findViewById(R.id.deal_title_text);
        intervalText = (TextView) findViewById(R.id.deal_interval);

        if (category != null) {
            category.setType(2);
        }

        nameText = (TextView) findViewById(R.id.name);
        soldOutText = (TextView) findViewById(R.id.sold_out);
        newLabelContainer = (LinearLayout) findViewById(R.id.new_label_container);
        timeLeftContainer = (LinearLayout) findViewById(R.id.time_left_container);
        timeLeftText = (TextView) findViewById(R.id.time_left);
        shareButton = findViewById(R.id.share_deal);

        secretDealLabel = findViewById(R.id.secret_deal_label_view);
        secretDealBanner = findViewById(R.id.secret_deal_myhrs_banner);
    }

    public int getType() {
        return viewType;
    }

    /**
     * Needs inflateLayout first, because shareButton is dereferenced directly. The listener is
     * wrapped by ClickListenerFactory rather than set as is.
     */
    public void setShareDealListener(OnClickListener listener) {
        shareButton.setOnClickListener(ClickListenerFactory.create(listener));
    }

    /**
     * A null deal returns at once and leaves whatever an earlier bind put in the views.
     */
    public void bindDeal(Deal deal, int index) {
        if (deal == null) {
            return;
        }

        String normalImageURL = deal.getMobilePicture();
        String imageURL;
        // Large screens and densities of 320 dpi or more get the header picture. All others get
        // the mobile picture.
        if (ActivityNavigator.isLargeScreen(getContext()) || ActivityNavigator.isDensityAtLeast(getContext(), 320)) {
            imageURL = deal.getHeaderPictureUrl();
        } else {
            imageURL = normalImageURL;
        }

        dealImage.setDealImage(imageURL);
        discountText.setText(getResources().getString(R.string.Deal_Discount, deal.getDiscount()));
        cityText.setText(deal.getCity());

        if (titleText != null) {
            // Index 0 and any unlisted index (2, for example) show the title. Index 1 removes it
            // from the layout. Index 3 hides it but keeps its space.
            switch (index) {
                case 0:
                    titleText.setVisibility(VISIBLE);
                    break;
                case 1:
                    titleText.setVisibility(GONE);
                    break;
                case 3:
                    titleText.setVisibility(INVISIBLE);
                    break;
                default:
                    titleText.setVisibility(VISIBLE);
                    break;
            }
        }

        if (deal.isBreakfast()) {
            roomText.setText(getResources().getString(R.string.Deal_RoomType_WithBreakfast));
        } else {
            roomText.setText(getResources().getString(R.string.Hotel_Search_DoubleRoom));
        }

        // Both prices are joined as first part, locale decimal separator, second part, then
        // currency. Parts "129" and "00" in a comma locale with currency EUR give "129,00 EUR".
        final char decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();
        String[] strings = ActivityNavigator.splitPrice(deal.getPriceNormal());
        normalPrice.setText(String.format(Locale.getDefault(), "%s%c%s %s", strings[0], decimalSeparator, strings[1], deal.getCurrency()));
        strings = ActivityNavigator.splitPrice(deal.getPriceDeal());
        discountedPrice.setText(String.format(Locale.getDefault(), "%s%c%s %s", strings[0], decimalSeparator, strings[1], deal.getCurrency()));

        if (intervalText != null) {
            intervalText.setText(formatDateRange(deal.getPeriodBegin(), deal.getPeriodEnd()));
        }

        if (category != null) {
            category.setCategory(deal.getStars());
        }

        if (nameText != null) {
            nameText.setText(deal.getHotelName());
        }

        if (deal.isSoldout()) {
            soldOutText.setVisibility(VISIBLE);
        } else {
            soldOutText.setVisibility(GONE);
        }

        // Each Calendar starts at the current time and is then set to the deal's start or end.
        // Only their days matter to the comparator.
        Calendar today = Calendar.getInstance();
        Calendar dealStart = Calendar.getInstance();
        dealStart.setTime(deal.getStartDate());
        Calendar dealEnd = Calendar.getInstance();
        dealEnd.setTime(deal.getEnd());

        CalendarComparator comparator = new CalendarComparator();

        // The new badge shows only on the deal's start day, and never for a sold-out deal.
        if (!deal.isSoldout() && comparator.compare(today, dealStart) == 0) {
            newLabelContainer.setVisibility(VISIBLE);
        } else {
            newLabelContainer.setVisibility(GONE);
        }

        // The countdown shows only on the end day of a deal that is not sold out.
        if (!deal.isSoldout() && comparator.compare(today, dealEnd) == 0) {
            Calendar midnight = nextDayMidnight(today);

            // At 21:30 there are 2.5 hours left, and toHours truncates this to 2, so the hours
            // text is used. At 23:15 hoursLeft is 0, so 45 minutes are shown instead.
            long timeLeftInMillis = midnight.getTimeInMillis() - today.getTimeInMillis();
            int hoursLeft = (int) TimeUnit.MILLISECONDS.toHours(timeLeftInMillis);

            if (hoursLeft > 0) {
                timeLeftText.setText(getResources().getQuantityString(R.plurals.HRS_Deals_Hours_Left, hoursLeft, hoursLeft));
            } else {
                int minutesLeft = (int) TimeUnit.MILLISECONDS.toMinutes(timeLeftInMillis);
                timeLeftText.setText(getResources().getQuantityString(R.plurals.HRS_Deals_Minutes_Left, minutesLeft, minutesLeft));
            }

            timeLeftContainer.setVisibility(VISIBLE);
        } else {
            timeLeftContainer.setVisibility(GONE);
        }

        setupForSecretDeal(deal);
    }

    /**
     * Builds a range from month names only. Begin in March and end in May give "March - May". Both
     * in March give "March", even across different years. A null date adds an empty name, so only
     * the end in May gives " - May".
     */
    public final String formatDateRange(Date from, Date to) {
        String formattedFrom = formatMonthName(from);
        String formattedTo = formatMonthName(to);
        StringBuilder builder = new StringBuilder();
        builder.append(formattedFrom);
        if (!formattedFrom.equals(formattedTo)) {
            builder.append(" - ");
            builder.append(formattedTo);
        }
        return builder.toString();
    }

    /**
     * A null date yields an empty string. Otherwise the month index 0 to 11 picks from the
     * default-locale month names.
     */
    public final String formatMonthName(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int month = calendar.get(Calendar.MONTH);
        if (monthNames == null) {
            DateFormatSymbols symbols = new DateFormatSymbols();
            monthNames = symbols.getMonths();
        }

        String monthName = monthNames[month];

        return monthName;
    }

    /**
     * Copies the instant so the caller's calendar is not changed. It then adds a day and zeroes
     * the time fields, so 21:30 becomes 00:00:00.000 of the following day.
     */
    public final Calendar nextDayMidnight(Calendar calendar) {
        Calendar midnight = Calendar.getInstance();
        midnight.setTime(calendar.getTime());

        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);

        return midnight;
    }

    /**
     * Secret deals always show the label. The sign-in banner shows only when userSession reports
     * no login. Every other deal type hides both.
     */
    private void setupForSecretDeal(Deal deal) {
        if (deal.getDealType() == Deal.DealType.SECRET_DEAL) {
            secretDealLabel.setVisibility(View.VISIBLE);

            if (userSession.isLoggedIn()) {
                secretDealBanner.setVisibility(View.GONE);
            } else {
                secretDealBanner.setVisibility(View.VISIBLE);
            }
        } else {
            secretDealLabel.setVisibility(View.GONE);
            secretDealBanner.setVisibility(View.GONE);
        }
    }
}
