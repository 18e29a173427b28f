/*
 * Shows a hotel's pictures in a pager. If the launching intent carries a holder under
 * "media_pictures", the pager is shown at once. Otherwise the activity finds or adds a
 * HotelPictureWorkerFragment, and on each start updateRequestState either queues a picture request
 * for the intent's hotel key or reflects the status of the saved ticket. The ticket id survives
 * recreation through instance state, so an existing request is checked rather than repeated. The
 * ResponseListener methods switch between the progress view, the pager and the error view.
 */
package com.garnolor.android.hoteldetail.media;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.soapcore.baseclasses.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.HRSResponse;

import unnamed.BundleUtils;
import unnamed.ErrorMessages;
import unnamed.HotelPicturesRequestFactory;
import unnamed.MediaPictureHolder;
import unnamed.RetryClickListener;

public class MediaPagerActivity extends HrsBaseFragmentActivity implements WebserviceWorkerFragment.ResponseListener {

    private static final String TAG = MediaPagerActivity.class.getSimpleName();

    /**
     * -1 marks no request; updateRequestState treats any value that is not positive as no request
     * and queues a new one.
     */
    private long requestTicketId = -1;
    private String targetHotelKey;
    private HotelPictureWorkerFragment workerFragment;

    private View loadingView;
    private View errorView;

    /*
     * On create.
     * @see androidx.fragment.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setTitle(R.string.hotel_detail_pictures_header);
        if (savedInstanceState != null && savedInstanceState.containsKey("pictureRequestTicketId")) {

            // Restores the ticket of a request started before the activity was recreated.
            this.requestTicketId = savedInstanceState.getLong("pictureRequestTicketId", -1);
        }

        if (getIntent().hasExtra("targetHotelKey")) {

            // Stays null when the extra is absent and is then passed on to the request factory as
            // null.
            targetHotelKey = getIntent().getExtras().getString("targetHotelKey");
        }

        setContentView(R.layout.activity_media_pager);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().b(true);

        loadingView = findViewById(R.id.container_progress);
        errorView = findViewById(R.id.container_error);

        final MediaPictureHolder restoredMediaPictures;
        if (getIntent().getExtras() != null) {
            // If the nested bundle is missing or holds no holder, the result is null and the
            // loading path below is taken.
            restoredMediaPictures = BundleUtils.fromBundle(getIntent().getExtras().getBundle("media_pictures"), MediaPictureHolder.class, "media_pictures");
        } else {
            restoredMediaPictures = null;
        }


        // workerFragment stays null when pictures were passed in, so updateRequestState does
        // nothing for that case.
        if (restoredMediaPictures == null) {

            final FragmentManager fragmentManager = getSupportFragmentManager();

            // After recreation the worker added earlier is found by its tag and reused together
            // with its requests.
            this.workerFragment = (HotelPictureWorkerFragment) fragmentManager.findFragmentByTag(HotelPictureWorkerFragment.TAG_WORKER_FRAGMENT);

            if (workerFragment == null) {

                this.workerFragment = new HotelPictureWorkerFragment();
                // The application reference is set before the fragment is added to the manager.
                workerFragment.setAppReference((HRSAppImpl) this.getApplication());
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(this.workerFragment, HotelPictureWorkerFragment.TAG_WORKER_FRAGMENT);
                ft.commit();
            }
        } else {
            showPagerFragmentWithPictures(restoredMediaPictures);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so returning to the activity re-checks the request status or starts
        // a request.
        updateRequestState();
    }

    /*
     * On save instance state.
     * @see androidx.fragment.app.FragmentActivity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity looks up this request instead of adding a new one.
        outState.putLong("pictureRequestTicketId", requestTicketId);
    }

    @Override
    public void onResponseReceived(long requestTicket, HRSResponse hrsResponse) {
        // Any response shows the pager; because no holder is passed, the pager reads its pictures
        // from the worker fragment.
        hideProgress();
        showPagerFragment();
    }

    public static void refreshState(final MediaPagerActivity activity) {
        activity.updateRequestState();
    }

    @Override
    public void onExceptionReceived(long requestTicket, HRSException e) {
        final String errorMessage = ErrorMessages.forException(e, this);
        // Falls back to the generic text when no message is mapped; the retry button is shown only
        // for error codes 10100 or 9900.
        showError(TextUtils.isEmpty(errorMessage) ? getString(R.string.hrs_generic_error) : errorMessage, e.getCode() == 10100 || e.getCode() == 9900);
    }

    private void showPagerFragmentWithPictures(final MediaPictureHolder mediaPictures) {
        // Nothing happens when a pager fragment already exists under its tag, so calls from
        // onStart and from the response add it only once.
        if (getSupportFragmentManager().findFragmentByTag(MediaPagerFragment.TAG) == null) {
            final MediaPagerFragment mediaPagerFragment = new MediaPagerFragment();
            Bundle args = new Bundle();
            // Stored under the same key that MediaPagerFragment reads in onCreate.
            args = BundleUtils.intoBundle(args, mediaPictures, "media_pictures");
            mediaPagerFragment.setArguments(args);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.root_layout, mediaPagerFragment, MediaPagerFragment.TAG)
                    .commit();
        }
    }

    private void showPagerFragment() {
        // With no holder in its arguments, the pager fragment takes the lists from the worker
        // fragment.
        showPagerFragmentWithPictures(null);
    }

    private void hideProgress() {
        loadingView.setVisibility(View.GONE);
    }

    private void showProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showError(String message, boolean showRetryButton) {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        ((TextView) errorView.findViewById(R.id.error_message)).setText(message);
        // Looked up in the whole activity layout, not only inside errorView.
        Button retryButton = (Button) findViewById(R.id.button_retry);

        if (showRetryButton) {
            retryButton.setText(getString(R.string.hrs_sliding_menu_label_restart));
            retryButton.setOnClickListener(new RetryClickListener(this));
            retryButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.GONE);
        }
    }

    private void updateRequestState() {
        if (workerFragment != null) {

            // A ticket that is not positive, or one the worker reports as UNKNOWN, leads to a new
            // request in the else branch.
            if (requestTicketId > 0 && workerFragment.getStatus(requestTicketId) != WebserviceWorkerFragment.RequestStatus.UNKNOWN) {
                switch (workerFragment.getStatus(requestTicketId)) {
                    case RUNNING:
                        showProgress();
                        break;
                    case SUCCESSFUL:
                        hideProgress();
                        showPagerFragment();
                        break;
                    case EXCEPTION:
                        final HRSException exception = workerFragment.getException(requestTicketId);
                        final String errorMessage = ErrorMessages.forException(exception, this);
                        // Same message and retry rule as onExceptionReceived, applied to an
                        // exception stored by the worker.
                        showError(TextUtils.isEmpty(errorMessage) ? getString(R.string.hrs_generic_error) : errorMessage, exception.getCode() == 10100 || exception.getCode() == 9900);
                        break;
                    default:
                        break;
                }
            } else {
                showProgress();
                // The new ticket replaces any old one and is saved in onSaveInstanceState.
                requestTicketId = workerFragment.addRequest(HotelPicturesRequestFactory.create(this, targetHotelKey));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean eventHandled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                eventHandled = true;
                break;
        }
        // Home closes the activity; every other item goes to the superclass.
        return eventHandled || super.onOptionsItemSelected(item);
    }
}
