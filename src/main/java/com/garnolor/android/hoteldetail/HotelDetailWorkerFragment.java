/*
 * Sends hotel detail and rating requests through the WebserviceWorkerFragment base, pairing each
 * with a processor, and keeps the latest results for callers. A detail request of the avail or
 * search type replaces the stored HotelDetailModel with a new one holding only the hotel key, and
 * a non-null processed result of a matching response then replaces it. Rating results replace the
 * RatingsSummary, which starts out empty. A flag records whether the fragment was restored from
 * saved state.
 */
package com.garnolor.android.hoteldetail;

import android.os.Bundle;

import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailSearchRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailSearchResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRatingsResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSRequest;

import unnamed.AvailDetailProcessor;
import unnamed.HotelDetailModel;
import unnamed.RatingsProcessor;
import unnamed.RatingsSummary;
import unnamed.RequestProcessor;
import unnamed.SearchDetailProcessor;

public class HotelDetailWorkerFragment extends WebserviceWorkerFragment {

    private static final String SAVE_STATE_RECREATED = "recreated_instance";

    private boolean recreatedInstance;

    private HotelDetailModel hotelDetailModel;

    private RatingsSummary hotelRatingsModel = new RatingsSummary();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True only when the saved state carries the flag, which onSaveInstanceState always writes
        // as true.
        recreatedInstance = (savedInstanceState != null) ? savedInstanceState.getBoolean(SAVE_STATE_RECREATED) : false;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The field is reset to false while true is written to the bundle, so only the restored
        // instance reports true.
        recreatedInstance = false;
        outState.putBoolean(SAVE_STATE_RECREATED, true);
    }

    public long addDetailRequest(final HRSRequest request) {
        RequestProcessor requestProcessor = null;

        // Any other request type leaves the model unchanged and passes a null processor to
        // addRequest.
        if (request instanceof HRSHotelDetailAvailRequest) {
            requestProcessor = new AvailDetailProcessor();
            hotelDetailModel = new HotelDetailModel();
            hotelDetailModel.setHotelKey(((HRSHotelDetailAvailRequest) request).hotelKey);
        } else if (request instanceof HRSHotelDetailSearchRequest) {
            requestProcessor = new SearchDetailProcessor();
            hotelDetailModel = new HotelDetailModel();
            hotelDetailModel.setHotelKey(((HRSHotelDetailSearchRequest) request).hotelKey);
        }

        // Returns the request id that addRequest assigns.
        return addRequest(request, requestProcessor);
    }

    public long addRatingsRequest(final HRSRequest request) {
        return addRequest(request, new RatingsProcessor());
    }

    public HotelDetailModel getHotelDetailModel() {
        // Null before any detail request; before a response arrives, it holds only the hotel key.
        return hotelDetailModel;
    }

    public RatingsSummary getHotelRatingsModel() {
        return hotelRatingsModel;
    }

    @Override
    protected void onResponseReceived(final long requestId, final WebserviceWorkerFragment.RequestRecord requestRecord) {
        if (requestRecord.getResponse() instanceof HRSHotelDetailAvailResponse
                || requestRecord.getResponse() instanceof HRSHotelDetailSearchResponse) {
            final HotelDetailModel model = (HotelDetailModel) requestRecord.getResult();
            // A null result keeps the model that holds only the hotel key.
            if (model != null) {
                hotelDetailModel = model;
            }
        } else if (requestRecord.getResponse() instanceof HRSHotelRatingsResponse) {
            final RatingsSummary summary = (RatingsSummary) requestRecord.getResult();
            // A null result keeps the previous summary, which starts out empty.
            if (summary != null) {
                hotelRatingsModel = summary;
            }
        }
    }

    /**
     * Returns the recreated flag: {@code true} if this fragment was created from a saved instance state, {@code false}
     * once its state has been saved again or when it was created without a saved state.
     */
    public boolean isFreshInstance() {
        return recreatedInstance;
    }
}
