/*
 * Shows one detailed user rating in its own activity. onCreate closes at once if the
 * "extraPosition" extra is missing or negative. Otherwise it sets the layout and the toolbar with
 * an up arrow, then embeds the rating fragment built from the serialized rating extra. Every exit
 * goes through finish, which adds the finish transition.
 */
package com.garnolor.android.hoteldetail.ratings;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.model.ratings.HotelUserRating;

import unnamed.DisplayUtils;

public class DetailedUserRatingActivity extends HrsBaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields -1, so the activity closes before any layout or fragment is set
        // up.
        final var position = getIntent().getIntExtra("extraPosition", -1);
        if (position < 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_detailed_user_rating);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final var dialog = DetailedUserRatingFragment.createInstance(this, (HotelUserRating) getIntent().getSerializableExtra(DetailedUserRatingFragment.ARG_RATING));
        // With dialog mode off, the fragment's view goes into R.id.container rather than into a
        // dialog window.
        dialog.setShowsDialog(false);
        final var transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, dialog);
        transaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so the transition applies on each close path, including the
        // early exit in onCreate and the up button.
        DisplayUtils.applyFinishTransition(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;

        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
