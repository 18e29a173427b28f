package com.garnolor.android.common.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.remoteaccess.HRSResultReceiver;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.OneTimeEvent;
import unnamed.RemoteRequestHandler;
import unnamed.RequestResult;
import unnamed.WebserviceOperationLandscape;

/**
 * A retained fragment (does survive configuration changes) that sends requests through a
 * {@link RemoteRequestHandler} and keeps track of their results.<br />
 * A simple way to manage all transactions is provided by {@link Transaction}. This class
 * wraps the original request and one of HRSResponse or HRSException.
 * Client has the following options to query a {@link Transaction}:<br />
 *     1- Polling {@link #getStatus(long)}<br />
 *     2- by implementing {@link Callback2}<br />
 *     3- by overriding {@link #onResponseReceived(long, Transaction)} and {@link #onExceptionReceived(long, Transaction)}<br />
 *     Use the following members to manage communication:<br />
 *     + {@link #addRequest(HRSRequest)} ,{@link #addRequest(HRSRequest,ResponseConverter)} ,{@link #cancelRequest(long)}<br />
 *     + {@link #getRequest(long,Class)} ,{@link #getResponse(long,Class)} ,{@link #getException(long)} , {@link #getExceptionOneTimeEvent(long)},<br />
 *     + {@link #getModel(long, Class)} can help to get the Object that was built out of the received web-service result.
 *
 * @deprecated Do not use this fragment anymore.
 */
@Deprecated
public class WebserviceWorkerFragment extends BaseDiFragment implements HRSResultReceiver.Receiver {

    public HRSResultReceiver resultReceiver;
    /**
     * Keys are the ids returned by sendRequest. An entry stays until cancelRequest removes it;
     * onDestroy cancels operations but leaves the map filled.
     */
    public Map<Long, Transaction> transactions = new ConcurrentHashMap<>();
    public Callback2 callback;
    public WebserviceOperationLandscape webserviceOperationLandscape;
    public RemoteRequestHandler remoteRequestHandler;
    public boolean isStarted = false;

    public WebserviceWorkerFragment() {
        // A retained instance is kept across configuration changes. The transactions map, the
        // receiver and isStarted survive a rotation, and onCreate/onDestroy do not run for it.
        setRetainInstance(true);
    }

    /**
     * Passes a request to the HRSWebService to be processed.
     * @param request the original instance of {@link HRSRequest} that will be executed on the server.
     * @return the identifier for the Transaction.
     */
    public long addRequest(HRSRequest request) {
        // With no converter, Transaction.getResult stays null, so getModel returns null for this
        // id.
        return addRequest(request, null);
    }

    /**
     * Passes a request to the HRSWebService to be processed.
     * @param request the original instance of {@link HRSRequest} that will be executed on the server.
     * @param converter an implementation of {@link WebserviceWorkerFragment.ResponseConverter} that
     *                  converts the received {@link HRSResponse} to a simple object to be used by client.
     * @return the identifier for the Transaction.
     */
    public long addRequest(HRSRequest request, WebserviceWorkerFragment.ResponseConverter converter) {
        // Put the item in the map so we can track its response
        long id = remoteRequestHandler.sendRequest(request, resultReceiver);
        // The entry has to be in the map for the result to be kept. onReceiveResult drops results
        // whose id has no Transaction.
        Transaction transaction = new Transaction(id, request);
        // Set the converter before any response arrives. Transaction.setResponse converts only
        // once, when the response is stored.
        transaction.setConverter(converter);
        transactions.put(id, transaction);
        return id;
    }

    /**
     * Cancels a request that was added by {@link #addRequest(HRSRequest)} or {@link #addRequest(HRSRequest, WebserviceWorkerFragment.ResponseConverter)}
     * @param requestId the identifier that was returned from addRequest()
     */
    public void cancelRequest(long requestId) {
        // Removing the entry also makes any late result for this id be ignored, and getStatus then
        // reports UNKNOWN.
        webserviceOperationLandscape.cancelOperation(requestId);
        transactions.remove(requestId);
    }

    /**
     * Gets the already sent request back.
     * @param requestId the identifier for the Transaction.
     * @return the original request or {@code null} if it is not registered.
     */
    public HRSRequest getRequest(long requestId) {
        // Every stored value is a Transaction, which extends RequestResult, so this cast cannot
        // fail.
        RequestResult requestResult = (RequestResult) transactions.get(requestId);
        if (requestResult != null) {
            return requestResult.getRequest();
        }
        return null;
    }

    /**
     * Gets the body content of the request back from the WebService, if an internal exception or network error did not happen.
     * @param requestId the identifier for the Transaction.
     * @return the received response or {@code null} if it is not registered.
     */
    public HRSResponse getResponse(long requestId) {
        RequestResult requestResult = (RequestResult) transactions.get(requestId);
        if (requestResult != null) {
            return requestResult.getResponse();
        }
        return null;
    }

    /**
     * @param requestId the identifier for the Transaction.
     * @return an {@link HRSException} if an internal exception or network error happened, otherwise {@code null}.
     */
    public HRSException getException(long requestId) {
        RequestResult requestResult = (RequestResult) transactions.get(requestId);
        if (requestResult != null) {
            return requestResult.getException();
        }
        return null;
    }

    /**
     * A {@link OneTimeEvent} that represents an Exception. It will be consumed by its first usage.
     * This is only for optimized way of exception passing, avoid holding an exception-event for a long time.
     * @param requestId the identifier for the Transaction.
     * @return a {@link OneTimeEvent} of {@link HRSException}
     */
    public OneTimeEvent<HRSException> getExceptionOneTimeEvent(long requestId) {
        RequestResult requestResult = (RequestResult) transactions.get(requestId);
        if (requestResult != null) {
            return requestResult.getExceptionOneTimeEvent();
        }
        return null;
    }

    /**
     * Gets the status of the request.
     * @param requestId the identifier for the Transaction.
     * @return {@link RequestStatus}. If {@link #addRequest} has not been called for the spicified {@code requestId}, then it will be {@link RequestStatus#UNKNOWN}
     */
    public RequestStatus getStatus(long requestId) {
        // The order matters: an exception wins over a response. A transaction with only its
        // request is RUNNING. An unknown id, or a Transaction built with a null request, gives
        // UNKNOWN.
        RequestResult requestResult = (RequestResult) transactions.get(requestId);
        if (requestResult != null) {
            if (requestResult.getException() != null) {
                return RequestStatus.EXCEPTION;
            }
            if (requestResult.getResponse() != null) {
                return RequestStatus.SUCCESSFUL;
            }
            if (requestResult.getRequest() != null) {
                return RequestStatus.RUNNING;
            }
        }
        return RequestStatus.UNKNOWN;
    }

    /**
     * Gets one converted Model based on a received {@link HRSResponse}. This model contains all simplified and needed data,
     * without all the complex baggage of the related web-service response.
     * @param requestId the identifier for the Transaction.
     * @param clazz the Class of returning object
     * @param <T> the type of returning object
     * @return a simplified version of {@link HRSResponse} within the wrapping {@link Transaction}. It should be converted by providing a {@link ResponseConverter}.
     */
    public <T> T getModel(long requestId, Class<T> clazz) {
        Transaction transaction = transactions.get(requestId);
        if (transaction != null) {
            Object model = transaction.getResult();
            // On a type mismatch this returns null rather than throwing ClassCastException. A null
            // result (no converter, or no response yet) also gives null.
            if (model != null && clazz.isAssignableFrom(model.getClass())) {
                return clazz.cast(model);
            }
        }
        return null;
    }

    /**
     * Gets the already sent request back.
     * @param requestId the identifier for the Transaction.
     * @param clazz the Class of returning object
     * @param <T> the type of returning object
     * @return the original request or {@code null} if it is not registered.
     */
    public <T extends HRSRequest> T getRequest(long requestId, Class<T> clazz) {
        HRSRequest request = getRequest(requestId);
        // An unknown id and a request of another type both give null.
        if (request != null && clazz.isAssignableFrom(request.getClass())) {
            return clazz.cast(request);
        }
        return null;
    }

    /**
     * Gets the body content of the request back from the WebService, if an internal exception or network error did not happen.
     * @param requestId the identifier for the Transaction.
     * @param clazz the Class of returning object
     * @param <T> the type of returning object
     * @return the received response or {@code null} if it is not registered.
     */
    public <T extends HRSResponse> T getResponse(long requestId, Class<T> clazz) {
        HRSResponse response = getResponse(requestId);
        if (response != null && clazz.isAssignableFrom(response.getClass())) {
            return clazz.cast(response);
        }
        return null;
    }

    /**
     * Returns if this fragment is not only attached to an already created activity,
     * but the related activity is at least started!
     * @return {@code true} if this fragment should be used to deliver something
     */
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public void onAttach(Context context) {
        // Runs on every attach, including re-attach of the retained instance to a new activity
        // after a configuration change.
        inject();
        super.onAttach(context);
        // If the context does not implement Callback2, callback stays as it was: null after
        // onDetach, unless setCallback was used.
        if (context instanceof Callback2) {
            callback = (Callback2) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handler() binds to the looper of the calling thread, here the main thread. Because the
        // instance is retained, this receiver is created once and reused across activities.
        resultReceiver = new HRSResultReceiver(new Handler());
        resultReceiver.setReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every id still in the map, whether it is running or already finished.
        for (Map.Entry<Long, Transaction> entry : transactions.entrySet()) {
            long requestId = entry.getKey();
            webserviceOperationLandscape.cancelOperation(requestId);
        }
        // Unhooks this fragment from the receiver, which no longer delivers to it.
        resultReceiver.setReceiver(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Bundle.getLong returns 0 if the ticket key is absent. That id matches only a transaction
        // registered under 0.
        long requestId = resultData.getLong("com.garnolor.REQUEST_TICKET");
        Transaction transaction = transactions.get(requestId);
        RequestResult requestResult = remoteRequestHandler.getResult(requestId);
        // A result is handled only if the id is still tracked here and the handler still holds its
        // result. Cancelled ids and result codes other than 1 and 2 are ignored.
        if (transaction != null && requestResult != null) {
            switch (resultCode) {
                // success
                case 1:
                    handleResultOnSuccess(transaction, requestResult, requestId);
                    break;
                // error
                case 2:
                    handleResultOnError(transaction, requestResult, requestId);
                    break;
            }
        }
    }

    private void handleResultOnError(Transaction transaction, RequestResult requestResult, long requestId) {
        // The transaction and the onExceptionReceived hook are always updated. The Callback2 is
        // told only while attached and started, so a result that arrives while stopped can only be
        // found by polling.
        if (requestResult.getException() != null) {
            // Sending it in any case
            transaction.setException(requestResult.getException());
            onExceptionReceived(requestId, transaction);
            if (callback != null && isStarted()) {
                // The event is consumed by its first use, so a caller that consumes it leaves
                // nothing for a later getExceptionOneTimeEvent.
                callback.onException(requestId, transaction.getExceptionOneTimeEvent());
            }
        }
    }

    private void handleResultOnSuccess(Transaction transaction, RequestResult requestResult, long requestId) {
        if (requestResult.getResponse() != null) {
            // Sending it in any case
            transaction.setResponse(requestResult.getResponse());
            onResponseReceived(requestId, transaction);
            if (callback != null && isStarted()) {
                callback.onResponse(requestId, transaction.getResponse());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Together with onStop, this gates Callback2 delivery to the started state.
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
    }

    /**
     * Replaced by onAttach if the new context implements Callback2, and cleared in onDetach. It
     * must be set again after a re-attach.
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Use this callback to get all results.<br/>
     * Attach/detach this to {@code onAttach()}/{@code onDetach()} to update UI one the fly without transaction pooling.<br/>
     *     Use {@link #setCallback(Callback2)} or {@link #callback}<br/>
     */
    public interface Callback2 {
        void onResponse(long requestId, HRSResponse response);

        void onException(long requestId, OneTimeEvent<HRSException> exceptionOneTimeEvent);
    }

    /**
     * A callback to be overridden by user, as soon as a new response is received by the internal callback (which wraps this callback)
     * @param requestId id of the request
     */
    public void onResponseReceived(long requestId, Transaction transaction) {
    }

    /**
     * A callback to be overridden by user, as soon as an error is received by the internal callback (which wraps this callback)
     * @param requestId id of the request
     */
    public void onExceptionReceived(long requestId, Transaction transaction) {
    }

    /**
     * Inner class that wraps owners of one request. Not all possible properties, only the most used will be available
     * by this wrapper. Otherwise use getter {@link #getRequest(long)},{@link #getResponse(long)},{@link #getException(long)} accessors,
     * to get the raw Objects.
     */
    public static class Transaction extends RequestResult {

        // The optional provider of a provided result
        public ResponseConverter converter;
        // The optional modified object that represents the real result
        public Object result;

        public Transaction(long requestId, HRSRequest request) {
            super(requestId, request);
        }

        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        /**
         * The conversion runs synchronously on the thread that stores the response. If no
         * converter is set, result keeps its previous value.
         */
        @Override
        public void setResponse(HRSResponse response) {
            super.setResponse(response);
            if (converter != null) {
                result = converter.convert(response);
            }
        }

        /**
         * A model that represents the result.
         * @return {@code null} if {@link #setConverter(ResponseConverter)} was not called with a valid {@link ResponseConverter}
         */
        public Object getResult() {
            return result;
        }

        /**
         * Sets a {@link ResponseConverter} to convert the simple object representing the received result.
         * @param converter valid {@link ResponseConverter}
         */
        public void setConverter(ResponseConverter converter) {
            this.converter = converter;
        }
    }

    public interface ResponseConverter {
        Object convert(HRSResponse response);
    }

    /**
     * Describes a simple status for each transaction.<br/>
     * Usage:<br/>
     * {@code RequestStatus status = getStatus(requestId) }<br/>
     * {@code switch (status) {
        case UNKNOWN:
            presentDontKnowWhatToDo();
            break;
        case RUNNING:
            presentAsRunning();
            break;
        case SUCCESSFUL:
            presentSuccessful();
            break;
        case EXCEPTION:
            presentAsErrorOrException();
            break;
        default:
            break;
       }}<br/>
     */
    public enum RequestStatus {
        // Either not registered in repository, or object has been removed
        UNKNOWN,
        // Request is sent and still waiting for a result
        RUNNING,
        // Request is successful received and no exception happened
        SUCCESSFUL,
        // One or more exceptions occurred while running the request
        EXCEPTION
    }
}
