/*
 * Screen where the user enters a reservation key and password to open that booking, with the
 * presentation model holding the input and this fragment doing the Android work. A valid submit
 * shows a progress dialog and restarts a loader with the key and password. The loader's result
 * goes back to the model, which either opens the reservation straight away or asks this fragment
 * to run the webservice use case. The use case result is mapped to a ReservationItem and opened,
 * or its error is shown. The progress dialog is found by a fixed tag, so only one is ever shown
 * and any path can dismiss it.
 */
package com.garnolor.android.reservationinfo.findbooking;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.common.model.myhrs.ReservationModel;
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationInformationRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationInformationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;
import com.garnolor.android.common.soapcore.controllings.PerformWebserviceRequestUseCase;
import com.garnolor.android.common.soapcore.helpers.HRSExceptionVisualizer;

import unnamed.CallResult;
import unnamed.FindBookingView;
import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import unnamed.PropertyBinding;
import unnamed.ReservationInformationLoader;
import unnamed.ReservationInformationNavigator;
import unnamed.ReservationMapper;
import unnamed.UseCaseExecutor;

public class FindBookingFragment extends BasicFragmentWithPresentationModel<FindBookingPresentationModel> implements
        FindBookingView, LoaderManager.LoaderCallbacks<ReservationItem> {
    /**
     * Injected dependency; it is used in onAttach right after inject() and must be set by then.
     */
    public UseCaseExecutor.Builder useCaseExecutorBuilder;

    public HRSExceptionVisualizer exceptionVisualizer;

    public ReservationMapper reservationUtils;

    public PerformWebserviceRequestUseCase reservationInformation;

    public static final String PROGRESS_DIALOG_FRAGMENT_TAG = "dlg_progress_dialog_frgmt";
    public static final int RESERVATION_LOADER_ID = 1;

    public static final String ARG_PROCESS_KEY = "ARG_PROCESS_KEY";
    public static final String ARG_PROCESS_PASSWORD = "ARG_PROCESS_PASSWORD";

    public UseCaseExecutor useCaseExecutor;

    public static FindBookingFragment newInstance() {
        return new FindBookingFragment();
    }

    @Override
    public void onAttach(Context activity) {
        inject();
        super.onAttach(activity);

        // The handler is registered before build(this), so the executor built here already routes
        // reservationInformation results to handleReservationInformationResponse.
        useCaseExecutorBuilder.addUseCase(reservationInformation, result -> handleReservationInformationResponse(result));
        useCaseExecutor = useCaseExecutorBuilder.build(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PropertyBinding.PropertyBinder propertyBindingBuilder = new PropertyBinding.PropertyBinder();
        // The views are bound before the model receives the listener, so the property changes made
        // by prefill below reach the bound views.
        bindViewsToModel(view, propertyBindingBuilder);
        presentationModel.setPropertyListener(propertyBindingBuilder);
        // Arguments are optional; without them nothing is prefilled and no search starts
        // automatically.
        if(getArguments() != null){
            boolean showFindBooking = getArguments().getBoolean("showFindBooking", false);
            String keyAndroid = getArguments().getString(ARG_PROCESS_KEY);
            String passAndroid = getArguments().getString(ARG_PROCESS_PASSWORD);
            // This can submit at once, which calls findBooking and so starts the loader while the
            // view is still being set up.
            presentationModel.prefillAndAutoFind(showFindBooking, keyAndroid, passAndroid);
        }
        propertyBindingBuilder.bindingDone();
    }

    @Override
    public FindBookingPresentationModel createPresentationModel() {
        return new FindBookingPresentationModel();
    }

    @Override
    public void initPresentationModel(Bundle savedInstanceState) {
        super.initPresentationModel(savedInstanceState);

        presentationModel.setValue(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.booking_manual_cancellation;
    }

    @Override
    public void findBooking(String reservationKey, String reservationPassword) {
        showLoadingDialog();

        // The key and password go into the loader arguments, so onCreateLoader can read them back
        // under the same ARG_ constants.
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PROCESS_KEY, reservationKey);
        bundle.putString(ARG_PROCESS_PASSWORD, reservationPassword);

        LoaderManager loaderManager = getLoaderManager();
        // restartLoader discards any earlier loader with this id, so each submit loads from fresh
        // arguments rather than reusing an old result.
        loaderManager.restartLoader(RESERVATION_LOADER_ID, bundle, this);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputManager != null && getActivity() != null && getActivity().getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Looks the dialog up by tag rather than by a field, so a dialog shown before a configuration
     * change is still found and dismissed.
     */
    public void hideLoadingDialog() {
        SimpleProgressDialogFragment loadingDialog = (SimpleProgressDialogFragment) getFragmentManager().findFragmentByTag(
                PROGRESS_DIALOG_FRAGMENT_TAG);

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void openReservationInformation(ReservationItem reservationItem) {
        hideLoadingDialog();

        // The key and password passed to the navigator come from the loaded reservation model, not
        // from the text fields.
        ReservationModel reservationModel = reservationItem.getReservationModel();
        ReservationInformationNavigator reservationInformationNavigator = new ReservationInformationNavigator(getActivity(),
                reservationModel.getReservationProcessKey(), reservationModel.getReservationProcessPassword(), "extra_view_mode_manual");
        reservationInformationNavigator.setReservationItem(reservationItem);
        reservationInformationNavigator.startForResult(getActivity(), true, 123);
    }

    @Override
    public void requestReservationInformation(String reservationKey, String reservationPassword) {
        HRSHotelReservationInformationRequest reservationInformationRequest = new HRSHotelReservationInformationRequest();
        reservationInformationRequest.setReservationProcessKey(reservationKey);
        reservationInformationRequest.setReservationProcessPassword(reservationPassword);
        // The result arrives through the handler registered in onAttach, not as a return value.
        useCaseExecutor.execute(reservationInformation, reservationInformationRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isAdded() keeps the model from being used while the fragment is not attached to an
        // activity.
        if (!isVisibleToUser && isAdded()) {
            presentationModel.clearAndHideKeyboard();
        }
    }

    public void showLoadingDialog() {
        SimpleProgressDialogFragment loadingDialog = (SimpleProgressDialogFragment) getFragmentManager().findFragmentByTag(PROGRESS_DIALOG_FRAGMENT_TAG);

        // Reusing an existing dialog with the same tag keeps repeated submits from stacking
        // several progress dialogs.
        if (loadingDialog == null) {
            loadingDialog = (SimpleProgressDialogFragment) new SimpleProgressDialogFragment.Builder().setLoadingMessage(getString(R.string.ModalActivityIndicator_Loading)).enableWrapContent()
                    .build();
            loadingDialog.show(getFragmentManager(), PROGRESS_DIALOG_FRAGMENT_TAG);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A loader with this id exists only while a load started by findBooking is still running;
        // initLoader then reconnects this fragment to it, without restarting the load, so the
        // result still arrives after the fragment is recreated.
        Loader<Object> alreadyExistingLoader = getLoaderManager().getLoader(RESERVATION_LOADER_ID);

        if (alreadyExistingLoader != null) {
            getLoaderManager().initLoader(RESERVATION_LOADER_ID, null, this);
        }
    }

    private void handleReservationInformationResponse(CallResult<? extends HRSResponse, ? extends HRSException> result) {
        // The dialog is dismissed before the result is inspected, so it closes on success and on
        // error alike.
        hideLoadingDialog();

        result.handle(response -> {
                    // Any other response type is ignored, so the screen stays open with no
                    // navigation and no error shown.
                    if (response instanceof HRSHotelReservationInformationResponse) {
                        ReservationItem reservationItem = reservationUtils.map((HRSHotelReservationInformationResponse) response);
                        openReservationInformation(reservationItem);
                    }
                },
                ex -> exceptionVisualizer.showException(getActivity(), HRSExceptionVisualizer.RequestArea.SEARCH_MASK, ex));
    }

    @Override
    public Loader<ReservationItem> onCreateLoader(int id, Bundle args) {
        Loader<ReservationItem> loader = null;

        if (id == RESERVATION_LOADER_ID) {
            loader = new ReservationInformationLoader(getActivity().getApplicationContext(), args.getString(ARG_PROCESS_KEY), args.getString(ARG_PROCESS_PASSWORD));
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<ReservationItem> loader, ReservationItem data) {
        // A null or incomplete item is allowed here; the model then falls back to the webservice
        // request.
        presentationModel.handleLoadedReservation(data);

        // Destroying the loader after its result is delivered means onActivityCreated will not
        // reconnect to a finished load.
        getLoaderManager().destroyLoader(RESERVATION_LOADER_ID);
    }

    /**
     * Not needed.
     */
    @Override
    public void onLoaderReset(Loader<ReservationItem> loader) {
    }
}
