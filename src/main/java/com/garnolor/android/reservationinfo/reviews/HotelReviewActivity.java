/*
 * Collects a hotel review from a form and sends it as a rating save request through the injected
 * web service use case. onCreate injects dependencies and registers handleReviewResult as the
 * callback for that use case on the executor. It then builds the toolbar and both spinners and
 * wires the post button to submitReview. submitReview runs validateRatingField on every numeric
 * field, which checks the range and also appends each accepted value to a shared vote list. It
 * then adds non-empty free texts and the hotel and reservation keys from the launching intent, and
 * executes the request. The outcome comes back to handleReviewResult, which closes the screen on
 * success or shows the error message.
 */
package com.garnolor.android.reservationinfo.reviews;

import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRatingText;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRatingVote;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSHotelRatingSaveRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;
import com.garnolor.android.common.soapcore.controllings.PerformWebserviceRequestUseCase;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.AppComponentProvider;
import unnamed.CallResult;
import unnamed.ClickListenerFactory;
import unnamed.PersonTypeItem;
import unnamed.StringUtils;
import unnamed.UseCaseExecutor;

public class HotelReviewActivity extends HrsBaseFragmentActivity {

    /**
     * Filled by setupPersonTypeSpinner; submitReview reads the key of its selected item, so it
     * must be set up before the post button can be pressed.
     */
    public Spinner personTypeSpinner;

    /**
     * Filled by setupPersonAgeSpinner; its default first entry has the key "unknown", which
     * submitReview treats as no age given.
     */
    public Spinner personAgeTypeSpinner;

    @Inject
    public PerformWebserviceRequestUseCase webserviceUseCase;

    @Inject
    public UseCaseExecutor.Builder ratingUseCaseBuilder;

    /**
     * Built in onCreate from the injected builder with the review callback registered;
     * submitReview sends the request through it.
     */
    public UseCaseExecutor ratingUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so the injected use case and builder are populated before the rest
        // of onCreate reads them.
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_hotel);

        // The use case must be registered with its result handler before build, because the
        // executor is built with this activity from the builder's registrations.
        UseCaseExecutor.Builder builder = this.ratingUseCaseBuilder;
        builder.addUseCase(webserviceUseCase, this::handleReviewResult);
        ratingUseCase = builder.build(this);
        setupToolbar();
        setupPersonTypeSpinner();
        setupPersonAgeSpinner();
        // Wired last, after both spinners exist, since submitReview casts their selected items.
        findViewById(R.id.post_review).setOnClickListener(ClickListenerFactory.create(view -> submitReview()));
    }

    public final void submitReview() {

        Editable publicUserName = ((EditText) findViewById(R.id.publicUserName)).getText();
        // The cast holds because both spinner adapters are filled only with PersonTypeItem
        // entries; the key, not the label, goes into the request.
        String ratingPersonType = ((PersonTypeItem) personTypeSpinner.getSelectedItem()).getKey();
        String ratingPersonAgeType = ((PersonTypeItem) personAgeTypeSpinner.getSelectedItem()).getKey();
        List<HRSHotelRatingVote> votes = new ArrayList<>();

        // The call stands left of the non-short-circuit & so every field is checked even after a
        // failure, marking each bad field and collecting each good vote in one pass. Only
        // comfortFactor and hotelRecommendation are required. Example: comfortFactor empty and
        // ranking "7" (allowed 1 to 5) both return false, so isCorrectRating ends false and both
        // fields show their errors.
        boolean isCorrectRating = validateRatingField(votes, "comfortFactor", R.id.comfortFactor, true, 1, 3);
        isCorrectRating = validateRatingField(votes, "hotelRecommendation", R.id.hotelRecommendation, true, 0, 1) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "freeServices", R.id.freeServices, false, 1, 3) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "ranking", R.id.ranking, false, 1, 5) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "hotelDescription", R.id.hotelDescription, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "hotelLocationRealistic", R.id.hotelLocationRealistic, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "hotelDescriptionRealistic", R.id.hotelDescriptionRealistic, false, 1, 3) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "hotelAtmosphere", R.id.hotelAtmosphere, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "hotelFacilities", R.id.hotelFacilities, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "cleanliness", R.id.cleanliness, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "wellness", R.id.wellness, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "priceValue", R.id.priceValue, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "roomSize", R.id.roomSize, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "soundproofingRoom", R.id.soundproofingRoom, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "bedQuality", R.id.bedQuality, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "sanitaryEquipment", R.id.sanitaryEquipment, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "roomFacilities", R.id.roomFacilities, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "friendlinessOfReception", R.id.friendlinessOfReception, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "serviceOfHotelEmployees", R.id.serviceOfHotelEmployees, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "breakfastQuality", R.id.breakfastQuality, false, 1, 10) & isCorrectRating;
        isCorrectRating = validateRatingField(votes, "restaurantQuality", R.id.restaurantQuality, false, 1, 10) & isCorrectRating;

        // On any failed field nothing is sent; the partly filled vote list is dropped.
        if (!isCorrectRating) {
            Toast.makeText(this, "Values are not correct", Toast.LENGTH_SHORT).show();
            return;
        }

        //text fields
        List<HRSHotelRatingText> texts = new ArrayList<>();
        // Empty texts are skipped, so the request carries zero, one or two text entries.
        String positiveHotel = ((EditText) findViewById(R.id.positiveHotel)).getText().toString();
        if (!StringUtils.isEmpty(positiveHotel)) {
            HRSHotelRatingText value = new HRSHotelRatingText();
            value.setRatingTextType("positiveHotel");
            value.setText(positiveHotel);
            texts.add(value);
        }

        String negativeHotel = ((EditText) findViewById(R.id.negativeHotel)).getText().toString();
        if (!StringUtils.isEmpty(negativeHotel)) {
            HRSHotelRatingText value = new HRSHotelRatingText();
            value.setRatingTextType("negativeHotel");
            value.setText(negativeHotel);
            texts.add(value);
        }

        HRSMyHRSHotelRatingSaveRequest ratingSaveRequest = new HRSMyHRSHotelRatingSaveRequest();
        // Both keys come from intent extras of the launching intent; a missing extra yields null
        // in the request.
        ratingSaveRequest.setHotelKey(getIntent().getStringExtra("hotel_key"));
        ratingSaveRequest.setPublicUserName(publicUserName.toString());
        // "unknown" is the key of the "Unspecified" age entry, so in that case the age type is
        // left unset rather than sent.
        if (!"unknown".equals(ratingPersonAgeType)) {
            ratingSaveRequest.setRatingPersonAgeType(ratingPersonAgeType);
        }
        ratingSaveRequest.setRatingPersonType(ratingPersonType);
        ratingSaveRequest.setRatingTexts(texts);
        ratingSaveRequest.setRatingVotes(votes);
        ratingSaveRequest.setReservationKey(getIntent().getStringExtra("reservation_key"));

        // NB not supporting th external rating
        ratingSaveRequest.setExternalRating(false);

        // The response is delivered to handleReviewResult, as registered in onCreate.
        ratingUseCase.execute(webserviceUseCase, ratingSaveRequest);
    }

    /**
     * Parses the field as an int; empty or non-numeric text leaves -1, which means no value. An
     * optional field with no value passes without adding a vote, a required one gets an error.
     * Bounds are inclusive. Example with min 1, max 10: "11" sets "Value must be between 1 and 10"
     * and returns false; "8" appends a vote with the given key and value 8 and returns true.
     */
    public final boolean validateRatingField(List<HRSHotelRatingVote> votes, String key, int id, boolean required, int min, int max) {
        EditText ratingField = (EditText) findViewById(id);
        int value = -1;
        try {
            value = Integer.parseInt(ratingField.getText().toString());
        } catch (NumberFormatException e) {
            // ignore
        }
        if (value == -1) {
            if (!required) {
                // no value, we are fine
                return true;
            } else {
                ratingField.setError("This field is required");
                return false;
            }
        }
        if (value < min || value > max) {
            ratingField.setError(String.format("Value must be between %s and %s", min, max));
            return false;
        } else {
            HRSHotelRatingVote vote = new HRSHotelRatingVote();
            vote.setRatingValue(value);
            vote.setRatingType(key);
            votes.add(vote);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the superclass still sees the event and its result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Success shows a confirmation and finishes the activity; failure shows the exception message
     * and leaves the form open so the user can resubmit.
     */
    public final void handleReviewResult(CallResult<? extends HRSResponse, ? extends HRSException> response) {
        response.handle(httpResult -> {
                    Toast.makeText(this, "Review posted", Toast.LENGTH_SHORT).show();
                    finish();
                }, exception ->
                        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show());
    }

    /**
     * Keys are what the request sends; labels come from string resources. The first entry,
     * "private", is the default selection.
     */
    public final void setupPersonTypeSpinner() {
        personTypeSpinner = (Spinner) findViewById(R.id.personTypeSpinner);
        List<PersonTypeItem> list = new ArrayList<>();
        list.add(new PersonTypeItem("private", getString(R.string.Hotel_Detail_Rating_Private)));
        list.add(new PersonTypeItem("youngCouple", getString(R.string.Hotel_Detail_Rating_YoungCouple)));
        list.add(new PersonTypeItem("elderCouple", getString(R.string.Hotel_Detail_Rating_ElderCouple)));
        list.add(new PersonTypeItem("familyWithSmallChildren", getString(R.string.Hotel_Detail_Rating_FamilyWithSmallChildren)));
        list.add(new PersonTypeItem("familyWithOlderChildren", getString(R.string.Hotel_Detail_Rating_FamilyWithOlderChildren)));
        list.add(new PersonTypeItem("group", getString(R.string.Hotel_Detail_Rating_Group)));
        list.add(new PersonTypeItem("business", getString(R.string.Hotel_Detail_Rating_Business)));
        list.add(new PersonTypeItem("conference", getString(R.string.Hotel_Detail_Rating_Conference)));
        personTypeSpinner.setAdapter(new ArrayAdapter<>(HotelReviewActivity.this, R.layout.jolo_view_simple_spinner_item, list));
    }

    /**
     * The "unknown" entry comes first so it is selected by default and no age is sent unless the
     * user picks one.
     */
    public final void setupPersonAgeSpinner() {
        personAgeTypeSpinner = (Spinner) findViewById(R.id.personAgeTypeSpinner);
        List<PersonTypeItem> list = new ArrayList<>();
        list.add(new PersonTypeItem("unknown", "Unspecified"));
        list.add(new PersonTypeItem("upTo29", "below 30"));
        list.add(new PersonTypeItem("from30To39", "30 to 39"));
        list.add(new PersonTypeItem("from40To49", "40 to 49"));
        list.add(new PersonTypeItem("from50To59", "50 to 59"));
        list.add(new PersonTypeItem("from60", "over 60"));
        personAgeTypeSpinner.setAdapter(new ArrayAdapter<>(HotelReviewActivity.this, R.layout.jolo_view_simple_spinner_item, list));
    }

    /**
     * Sets the toolbar as action bar with an up arrow, which onOptionsItemSelected handles by
     * finishing.
     */
    public final void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Post review");
        }
    }
}
