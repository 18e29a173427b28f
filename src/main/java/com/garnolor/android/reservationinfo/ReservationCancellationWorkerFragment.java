/*
 * Queues reservation cancellation requests through the inherited web service worker and reports
 * each outcome to one registered callback. A received transaction counts as success only when its
 * response is a cancellation response. Every exception the base class reports becomes a failure
 * call. With no callback set, all outcomes are dropped.
 */
package com.garnolor.android.reservationinfo;

import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationCancellationRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationCancellationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

/**
 * Worker fragment for cancelling a reservation.
 * <p/>
 * Listener {@link com.garnolor.android.reservationinfo.ReservationCancellationWorkerFragment.CancellationCallback} for event notification shall be set.
 */
public class ReservationCancellationWorkerFragment extends WebserviceWorkerFragment {

    /**
     * The single listener. Each setter call replaces it, and a null value makes results go
     * unreported.
     */
    private CancellationCallback cancellationCallback;

    public interface CancellationCallback {
        void onCancellationSuccess(HRSHotelReservationCancellationResponse response);

        void onCancellationFailed();
    }

    public void setCancellationCallback(CancellationCallback callback) {
        cancellationCallback = callback;
    }

    public void addCancellationRequest(HRSHotelReservationCancellationRequest cancellationRequest) {
        // Null requests are skipped rather than passed to addRequest.
        if (cancellationRequest != null) {
            addRequest(cancellationRequest);
        }
    }

    @Override
    public void onResponseReceived(long requestTicket, Transaction appContext) {
        if (cancellationCallback != null) {
            final HRSResponse response = appContext.getResponse();
            // A response of any other type, or a null response, triggers neither callback, so the
            // listener hears nothing for that transaction.
            if (response instanceof HRSHotelReservationCancellationResponse) {
                cancellationCallback.onCancellationSuccess((HRSHotelReservationCancellationResponse) response);
            }
        }
    }

    @Override
    public void onExceptionReceived(long requestTicket, Transaction appContext) {
        if (cancellationCallback != null) {
            cancellationCallback.onCancellationFailed();
        }
    }
}
