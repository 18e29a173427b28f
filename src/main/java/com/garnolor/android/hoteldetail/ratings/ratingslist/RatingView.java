/*
 * Fills one rating row: an inflated rating_row layout holding a date-and-author line, positive and
 * negative guest comments each with an optional hotelier reply, and a rating_bar text. Callers
 * pass a HotelUserRating to setup, which writes the label through buildTravelDateLabel, hides the
 * four comment sections, then lets setupRatings reveal the ones this rating's texts fill. Because
 * setup starts from a hidden state, the same view can be set up again for another rating and shows
 * only that rating's sections.
 */
package com.garnolor.android.hoteldetail.ratings.ratingslist;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.model.ratings.HotelUserRating;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelUserRatingText;

import unnamed.ActivityNavigator;
import unnamed.ColorResolver;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.HtmlHelper;
import kotlin.jvm.internal.Intrinsics;

public final class RatingView extends LinearLayout {
    // Default-arguments constructor: bit 2 drops the attribute set, bit 4 resets the style attribute to 0.
    public RatingView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultArgsMarker) {
        // Example: RatingView(context) passes mask 6, so 6 & 2 = 2 drops the attribute set and 6 &
        // 4 = 4 sets the style to 0; mask 4 from the two-argument constructor keeps the attribute
        // set and only zeroes the style.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Walks the rating's texts and shows the customer comment for each text typed positiveHotel or
     * negativeHotel, plus the reply container and reply where a hotelier commentary exists; it
     * never hides anything, so it relies on setup having reset the sections first.
     */
    private final void setupRatings(HotelUserRating hotelUserRating) {
        Iterable<HRSHotelUserRatingText> userRatingTexts = hotelUserRating.getUserRatingTexts();
        boolean positiveCommentVisible = false;
        boolean negativeCommentVisible = false;
        if (userRatingTexts != null) {
            for (HRSHotelUserRatingText ratingText : userRatingTexts) {
                // Several texts of one type write to the same TextView, so the last one's comment
                // is what stays displayed.
                if (Intrinsics.areEqual("positiveHotel", ratingText.getRatingTextType())) {
                    findViewById(R.id.positive_customer_comment).setVisibility(View.VISIBLE);
                    String positiveTitle = getContext().getString(R.string.Hotel_Detail_Rating_Positive_Title);
                    SpannableStringBuilder positiveText = new SpannableStringBuilder(positiveTitle + " " + HtmlHelper.fromHtml(ratingText.getText()));
                    // Only the localized title is coloured, not the space or the comment.
                    // A 5-character title colours indices 0 to 4.
                    positiveText.setSpan(new ForegroundColorSpan(ColorResolver.getColor(getContext(), R.color.comment_green)), 0, positiveTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ((TextView) findViewById(R.id.positive_customer_comment)).setText(positiveText);
                    // A text without hotelier commentary leaves the reply container hidden and
                    // does not reset a flag already set by an earlier text of the same type.
                    if (ratingText.getHotelierCommentary() != null) {
                        findViewById(R.id.positive_hotelier_comment_container).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.positive_hotelier_comment)).setText(HtmlHelper.fromHtml(ratingText.getHotelierCommentary()));
                        positiveCommentVisible = true;
                    }
                } else if (Intrinsics.areEqual("negativeHotel", ratingText.getRatingTextType())) {
                    findViewById(R.id.negative_customer_comment).setVisibility(View.VISIBLE);
                    String negativeTitle = getContext().getString(R.string.Hotel_Detail_Rating_Negative_Title);
                    SpannableStringBuilder negativeText = new SpannableStringBuilder(negativeTitle + " " + HtmlHelper.fromHtml(ratingText.getText()));
                    // Same span rule as the positive branch, coloured with comment_red.
                    negativeText.setSpan(new ForegroundColorSpan(ColorResolver.getColor(getContext(), R.color.comment_red)), 0, negativeTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    ((TextView) findViewById(R.id.negative_customer_comment)).setText(negativeText);
                    if (ratingText.getHotelierCommentary() != null) {
                        findViewById(R.id.negative_hotelier_comment_container).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.negative_hotelier_comment)).setText(HtmlHelper.fromHtml(ratingText.getHotelierCommentary()));
                        negativeCommentVisible = true;
                    }
                }
            }
        }
        // The reply text is shown once any text of this type carried a hotelier commentary.
        findViewById(R.id.positive_hotelier_comment).setVisibility(positiveCommentVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.negative_hotelier_comment).setVisibility(negativeCommentVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds "<formatted date>, <name>, <group title> <person type label>"; with a null or empty
     * name the middle part and its comma are dropped, giving "<formatted date>, <group title>
     * <person type label>".
     */
    public final String buildTravelDateLabel(String date, String publicUserName, String ratingPersonType, boolean longDateFormat) {
        String formatDate = ActivityNavigator.formatDate(longDateFormat, date);
        StringBuilder sb = new StringBuilder();
        sb.append(formatDate);
        sb.append(", ");
        if (!(publicUserName == null || publicUserName.length() == 0)) {
            sb.append(publicUserName);
            sb.append(", ");
        }
        sb.append(getContext().getString(R.string.Hotel_Detail_Rating_Group_Title));
        sb.append(" ");
        sb.append(ActivityNavigator.getRatingPersonTypeLabel(getContext(), ratingPersonType));
        String label = sb.toString();
        Intrinsics.checkNotNullExpressionValue((Object) label, "sb.toString()");
        return label;
    }

    public final void setup(HotelUserRating hotelUserRating) {
        Intrinsics.checkNotNullParameter(hotelUserRating, "item");
        TextView textView = (TextView) findViewById(R.id.travel_date_and_type);
        Intrinsics.checkNotNullExpressionValue((Object) textView, "findViewById<TextView>(R.id.travel_date_and_type)");
        // The long-date flag is read from ActivityNavigator.isLongDateFormat on every setup call
        // rather than stored.
        textView.setText(buildTravelDateLabel(hotelUserRating.getRatingDateString(), hotelUserRating.getPublicUserName(), hotelUserRating.getRatingPersonType(), ActivityNavigator.isLongDateFormat(getContext())));
        // Hides the four comment sections first because setupRatings only ever makes sections
        // visible; a rating without texts therefore shows none of them.
        findViewById(R.id.positive_customer_comment).setVisibility(View.GONE);
        findViewById(R.id.positive_hotelier_comment_container).setVisibility(View.GONE);
        findViewById(R.id.negative_customer_comment).setVisibility(View.GONE);
        findViewById(R.id.negative_hotelier_comment_container).setVisibility(View.GONE);
        if (hotelUserRating.getUserRatingTexts() != null) {
            setupRatings(hotelUserRating);
        }
        if (hotelUserRating.getRatingVotes() != null) {
            TextView ratingBar = (TextView) findViewById(R.id.rating_bar);
            Intrinsics.checkNotNullExpressionValue((Object) ratingBar, "findViewById<TextView>(R.id.rating_bar)");
            ratingBar.setText("");
        }
    }

    public RatingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with attachToRoot true makes the row's views children of this layout, which
        // every findViewById in setup and setupRatings depends on.
        LayoutInflater.from(getContext()).inflate(R.layout.rating_row, this, true);
    }

    public RatingView(Context context) {
        this(context, null, 0, 6, null);
    }

    public RatingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }
}
