/*
 * Teaser for a hotel's user ratings. It shows a rating circle with average text, an exact or fuzzy
 * rating count, and a recommendation percentage. On tablets it also shows quotes from individual
 * ratings. setUserRatings shows the first quote, and with more than one rating it starts a Timer.
 * Every 5 seconds the Timer posts showNextUserRating to the handler created in init. The quote
 * container and the recommendation block replace each other. Each quote change fades the container
 * in, swaps the text when that ends, then fades out. The timer is cancelled when the view leaves
 * the window.
 */
package com.garnolor.android.hoteldetail.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnolor.android.common.widget.UserRatingCircleView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DisplayUtils;
import unnamed.RatingTeaserClickListener;
import unnamed.RatingTextFormatter;
import unnamed.UserRating;

/**
 * Teaser view for user ratings.
 */
public class RatingTeaserView extends FrameLayout {

    private UserRatingCircleView ratingCircle;
    private TextView averageRatingText;
    private TextView countText;

    private TextView recommendationText;
    private TextView recommendationLabel;
    private View container;

    private TextView quoteText;
    private TextView authorText;

    /**
     * Stored so updateRecommendationVisibility can decide later whether the block shows; 0 or less
     * hides it.
     */
    private int recommendationRate;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    private ArrayList<UserRating> userRatings = new ArrayList<UserRating>();

    /**
     * Index of the next rating to show; with 3 ratings it cycles 0, 1, 2, 0.
     */
    private int currentIndex;
    /**
     * Non-null only while rotation runs; startRotation checks it so repeated calls never add a
     * second timer.
     */
    private Timer timer;
    private Handler handler;
    private RatingDetailsListener ratingDetailsListener;

    // ///////////////////////////////////////////////////////////
    // constructors
    // ///////////////////////////////////////////////////////////

    public RatingTeaserView(Context context) {
        super(context);
        init();
    }

    public RatingTeaserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public RatingTeaserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // ///////////////////////////////////////////////////////////
    // lifecycle
    // ///////////////////////////////////////////////////////////

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the field after cancelling lets startRotation build a new timer if
        // setUserRatings runs again later.
        if (timer != null) {
            // cancel timer
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Start user rating rotation timer
     */
    private void startRotation() {
        // Phones never rotate, and an empty list has nothing to cycle through.
        if (!DisplayUtils.isTablet(getContext()) || userRatings.isEmpty()) {
            return;
        }

        if (timer == null) {
            // set up a rotation timer if none exists yet
            timer = new Timer();
            // First run after 5 seconds, then every 5 seconds, on the Timer's own background
            // thread.
            timer.scheduleAtFixedRate(new RotationTask(), 5000L, 5000L);
        }
    }

    /**
     * Timer task which rotates through the displayed ratings.
     */
    public class RotationTask extends TimerTask {
        private RotationTask() {
        }

        @Override
        public void run() {
            // The task runs off the UI thread, so the view update is posted to the handler rather
            // than done here.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    showNextUserRating();
                }
            });
        }
    }

    // ///////////////////////////////////////////////////////////
    // public API
    // ///////////////////////////////////////////////////////////

	public void setCompleteRatingCount(int ratingCount) {
		// Zero hides the count. Exactly 1, or 1000 and above, uses the fuzzy string: 541 gives the
		// formatted count with 541, while 1 and 1500 both give the fuzzy text.
		if (ratingCount == 0) {
			countText.setVisibility(GONE);
		} else {
			// 1 or more than 999 will not be exactly displayed.
			String count = getResources().getString(R.string.hotel_detail_ratings_review_count_fuzzy);
			if (ratingCount != 1 && ratingCount < 1000) {
				// regular output like "541 User Ratings"
				count = getResources()
						.getString(R.string.hotel_detail_ratings_review_count, ratingCount);
			}
			countText.setText(count);
			countText.setVisibility(VISIBLE);
		}
	}

    /**
     * @param averageRating
     *            average user rating as double between 0.0 and 5.0
     */
    public void setAverageRating(double averageRating) {
        // The circle always gets the value; only the text line hides when the formatter returns
        // null or empty.
        ratingCircle.setRatingValue(averageRating);
        String averageRatingString = RatingTextFormatter.getRatingText(getContext(), averageRating);
        if (TextUtils.isEmpty(averageRatingString)) {
            // hide rating text view
            averageRatingText.setVisibility(GONE);
        } else {
            averageRatingText.setText(averageRatingString);
            averageRatingText.setVisibility(VISIBLE);
        }
    }

    public void setRecommendationRate(int recommendationRate) {
        this.recommendationRate = recommendationRate;
        // These views may be absent from the layout; the rate is stored either way for the later
        // visibility check.
        if (recommendationText != null && recommendationLabel != null) {
            // For example, 87 becomes "87%", used both as the big number and inside the label
            // string.
            String percentString = recommendationRate + "%";
            recommendationText.setText(percentString);

            recommendationLabel.setText(getContext().getString(
                    R.string.hotel_detail_ratings_recommendation, percentString));
        }
    }

    public void setUserRatings(ArrayList<UserRating> userRatings) {
    	this.userRatings = userRatings;
        
        // Reset before the phone check, so each new list starts from its first rating.
        currentIndex = 0;
        // On phones the list is stored, but container visibility is left as is and no timer
        // starts.
        if (!DisplayUtils.isTablet(getContext())) {
            // phone: don't show user ratings
            return;
        }
        
        
        // With no quotes, the recommendation block shows only if the stored rate is positive, so
        // setRecommendationRate must run before this call for the block to appear.
        if (this.userRatings.isEmpty()) {
            container.setVisibility(GONE);
            updateRecommendationVisibility();
        } else {
            // The quote container and the recommendation block replace each other, so the block
            // hides while quotes are visible.
            hideRecommendation();
            container.setVisibility(VISIBLE);
            showNextUserRating();
            // A single rating is shown once and not rotated.
            if (this.userRatings.size() > 1) {
                // more than one review, start rotation
                startRotation();
            }
        }
    }

    /**
     * @param onRatingDetailsClicked
     *            the onRatingDetailsClicked to set
     */
    public void setOnRatingDetailsClicked(RatingDetailsListener onRatingDetailsClicked) {
        this.ratingDetailsListener = onRatingDetailsClicked;
    }

    /**
     * @return the onRatingDetailsClicked
     */
    public RatingDetailsListener getOnRatingDetailsClicked() {
        return ratingDetailsListener;
    }

    // ///////////////////////////////////////////////////////////
    // internal methods
    // ///////////////////////////////////////////////////////////

    /**
     * Initializes the teaser view.
     */
    private void init() {

        // Created on the constructing thread, so posts from RotationTask run on that thread's
        // looper.
        handler = new Handler();

        LayoutInflater.from(getContext()).inflate(R.layout.hotel_detail_user_ratings_teaser, this);
        ratingCircle = (UserRatingCircleView) findViewById(R.id.rating);
        averageRatingText = (TextView) findViewById(R.id.ratingText);
        container = findViewById(R.id.userRatings);
        quoteText = (TextView) findViewById(R.id.qoute);
        authorText = (TextView) findViewById(R.id.author);
        recommendationText = (TextView) findViewById(R.id.recommendationRate);
        recommendationLabel = (TextView) findViewById(R.id.recommendationLabel);
        countText = (TextView) findViewById(R.id.ratingCount);
        // change the default configuration of the round view
        ratingCircle.setDimensionConfiguration(ratingCircle.new DimensionConfiguration(45, 45, 3, 19));

        // prepare animations
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_out);

        // A tap anywhere on the teaser goes to this listener, which is given the view itself.
        setOnClickListener(new RatingTeaserClickListener(this));
    }

    /**
     * Called directly from setUserRatings and via the handler from RotationTask.
     */
    private synchronized void showNextUserRating() {
        
        // Guards against an empty list; the index is already advanced and wrapped before the
        // rating is checked.
        if (currentIndex < userRatings.size()) {         
            UserRating rating = userRatings.get(currentIndex);
            currentIndex++;
            // Wrapping here means that after the last of 3 ratings (index 2), the next call shows
            // index 0.
            if (currentIndex >= userRatings.size()) {
                currentIndex = 0;
            }

            String quote = rating.getComment();
            String author = buildUserRatingText(rating);
            // A rating lacking a comment, name or formatted date is skipped without changing the
            // screen. The index has already moved on, so the next tick tries the following rating.
            if (TextUtils.isEmpty(quote) || TextUtils.isEmpty(author)) {
                // rating is empty
                return;
            }
           
            // Wrapped in double quotes and later passed through Html.fromHtml, so markup in a
            // comment is rendered rather than shown literally.
            quote = "\"" + quote + "\"";             
            if (quoteText != null && authorText != null) {
                animateUserRating(quote, author);
            }
        }
    }

    private void updateRecommendationVisibility() {
        // Looked up on each call; if the layout lacks this id, both visibility helpers do nothing.
        View recommendations = findViewById(R.id.userRecommendation);

        if (recommendations != null) {
            if (recommendationRate > 0) {
                recommendations.setVisibility(VISIBLE);
            } else {
                recommendations.setVisibility(GONE);
            }
        }
    }

    private void hideRecommendation() {
        View recommendations = findViewById(R.id.userRecommendation);

        if (recommendations != null) {
            recommendations.setVisibility(GONE);
        }
    }

    private String buildUserRatingText(UserRating userRating) {
        final String name = userRating.getName();
        // Returns "- " followed by the name, a space and the formatted date, or null when either
        // part is empty, which showNextUserRating treats as a rating to skip.
        final String date = DisplayUtils.formatDate(getContext(), userRating.getDate());

        // check for empty strings
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(date)) {
            // no valid string representation
            return null;
        }

        return "- " + name + " " + date;
    }

    /**
     * Each call replaces the listener on the shared fade-in animation, so the text applied when it
     * ends comes from the latest call.
     */
    private void animateUserRating(String quote, String authorText) {
        // register animation listener for fade out animation
        fadeInAnimation.setAnimationListener(new UserRatingAnimationListener(quote, authorText));
        // start animation
        container.startAnimation(fadeInAnimation);
    }

    // ///////////////////////////////////////////////////////////
    // inner classes
    // ///////////////////////////////////////////////////////////

    class UserRatingAnimationListener implements Animation.AnimationListener {

        private String quote;
        private String author;

        public UserRatingAnimationListener(String quote, String author) {
            this.quote = quote;
            this.author = author;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Text changes only after the fade-in ends, then the fade-out animation runs over the
            // new quote.
            quoteText.setText(Html.fromHtml(quote));
            authorText.setText(author);
            container.startAnimation(fadeOutAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Set through setOnRatingDetailsClicked and exposed by its getter.
     */
    public interface RatingDetailsListener {
        public void onRatingDetailsClick();
    }
}
