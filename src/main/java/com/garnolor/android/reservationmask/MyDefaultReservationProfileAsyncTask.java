/*
 * Saves a default profile as a background operation of a worker fragment. newInstance stores the
 * request as JSON in the fragment arguments, and onCreate parses it back and starts the operation,
 * so creating the fragment starts the save. performOperation asks the profile service to save and
 * returns its integer result. The callback is told before the operation starts, and it receives
 * the result when the operation completes or is cancelled. A non-zero completed result also shows
 * a short toast.
 */
package com.garnolor.android.reservationmask;

import android.os.Bundle;
import android.widget.Toast;

import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.common.components.fragment.AsyncWorkerFragment;

import unnamed.JsonConverter;
import unnamed.ProfileSaveRequest;
import unnamed.ProfileService;

public class MyDefaultReservationProfileAsyncTask extends AsyncWorkerFragment<MyDefaultReservationProfileAsyncTask.ProfileOperationCallback, Integer, ProfileSaveRequest> {
    /**
     * Arguments key under which newInstance stores the request as a JSON string.
     */
    public static final String KEY_NEW_DEFAULT_PROFILE = "myhrs.new.default.profile.bundle.key";

    public static interface ProfileOperationCallback {
        /**
         * Called before the reservation of the profile starts.
         */
        public void onBeforeProfileReservationStarted();
        public void onProfileReservationCompleted(int operationResult);
    }

    public static MyDefaultReservationProfileAsyncTask newInstance(ProfileSaveRequest profileSaveRequest) {

        // Converting to JSON lets the request be kept in the arguments Bundle as a plain string.
        final JsonConverter stetho = new JsonConverter();

        final MyDefaultReservationProfileAsyncTask operation = new MyDefaultReservationProfileAsyncTask();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NEW_DEFAULT_PROFILE, stetho.toJson(profileSaveRequest));

        operation.setArguments(bundle);
        return operation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, or when parsing yields null, nothing starts here; startNewOperation
        // can start a save later.
        if (getArguments() != null) {

            final JsonConverter stetho = new JsonConverter();
            final ProfileSaveRequest request = stetho.fromJson(getArguments().getString(KEY_NEW_DEFAULT_PROFILE), ProfileSaveRequest.class);

            if (request != null) {
                startOperation(request);
            }
        }
    }

    public void startNewOperation(ProfileSaveRequest profileSaveRequest) {
        startOperation(profileSaveRequest);
    }

    @Override
    protected Integer performOperation(ProfileSaveRequest... filters) {
        // Exactly one request is expected. With no application context, or with any other number
        // of requests, the service is not called and 1 is returned.
        if (appCtx != null && filters.length == 1) {
            final HRSAppImpl app = HRSAppImpl.from(appCtx);
            final ProfileService service = app.getServiceLocator().get(ProfileService.class);
            return service.saveDefaultProfile(filters[0]);
        }
        return 1;
    }

    @Override
    protected void onOperationDone(Integer result, ProfileOperationCallback callback) {
        // Any non-null result other than 0 shows the toast, including the 1 returned by the guard
        // in performOperation.
        if (result != null && result != 0) {
            Toast.makeText(appCtx, appCtx.getString(2131166105), Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onProfileReservationCompleted(result);
        }
    }

    @Override
    protected void onOperationProgress(ProfileOperationCallback callback, Void... values) {
        // not used here.
    }

    @Override
    protected void onOperationCancelled(Integer result, ProfileOperationCallback callback) {
        // Cancellation reports through the same completion method, with whatever result the base
        // class passes.
        if (callback != null) {
            callback.onProfileReservationCompleted(result);
        }
    }

    @Override
    protected void onPreOperation(ProfileOperationCallback callback) {
        if (callback != null) {
            callback.onBeforeProfileReservationStarted();
        }
    }
}
