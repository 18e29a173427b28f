/*
 * Runs the SmartPay check and reflects its flags in the SmartPay section of the booking mask.
 * onAttach pairs the check use case with its result handler and builds the executor. onCreateView
 * runs the check on a fresh start, or on restore re-reports the saved toggle to the listener. The
 * handler writes the enabled, toggle, digital-invoice and new-label flags into the presentation
 * model, and asks the listener for payment options. Toggle changes are passed on to an optional
 * SmartPayListener.
 */
package com.garnolor.android.reservationmask.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.R;
import com.garnolor.android.reservationmask.presentationmodel.BookingMaskSmartPayPresentationModel;

import unnamed.ResultHandler;
import unnamed.SmartPayCheckUseCase;
import unnamed.UseCaseExecutor;

public class BookingMaskSmartPayFragment
        extends BookingMaskBaseFragment<BookingMaskSmartPayPresentationModel>
        implements BookingMaskSmartPayPresentationModel.SmartPayListener {

    /**
     * Argument key that newInstance stores and fetchSmartPaySpecificFlags reads.
     */
    public static final String ARG_IS_HRS_DEAL = "isHrsDeal";

    public UseCaseExecutor.Builder useCaseExecutorBuilder;
    public UseCaseExecutor useCaseExecutor;

    public SmartPayCheckUseCase smartPayCheck;

    public SmartPayListener smartPayListener;

    public interface SmartPayListener {
        void onSmartPayStatusChanged(boolean isSmartPayToggled);

        void makePaymentOptionsRequestForSmartPay();
    }

    private void fetchSmartPaySpecificFlags() {
        // HRS deals are booked without SmartPay, so no check is run for them
        if (getArguments() == null || !getArguments().getBoolean(ARG_IS_HRS_DEAL)) {
            useCaseExecutor.execute(smartPayCheck);
        }
    }

    // Applies the flags delivered by the SmartPay check to the presentation model
    public ResultHandler<Bundle> checkSmartPayResultHandler = arguments -> {
        boolean isSmartPayEnabledForUser = arguments.getBoolean("isSmartPayEnabledForCurrentUser");
        boolean isSmartPayCommunicationEnabled = arguments.getBoolean("isSmartPayCommunicationEnabled");
        boolean isSmartPayToggled = arguments.getBoolean("isSmartPayBookingToggledInPrefs");
        boolean isDigitalInvoiceSelected = arguments.getBoolean("isSmartPayDigitalInvoiceToggledInPrefs");

        presentationModel.setSmartPayEnabled(isSmartPayEnabledForUser);

        // Only an enabled user gets a payment-options request, and only then do the stored toggles
        // and the new label apply.
        if (isSmartPayEnabledForUser) {
            smartPayListener.makePaymentOptionsRequestForSmartPay();
            presentationModel.setSmartPayToggle(isSmartPayToggled);
            presentationModel.setDigitalInvoiceToggle(isDigitalInvoiceSelected);
            presentationModel.setNewLabelVisible(isSmartPayCommunicationEnabled);
        } else {
            // For a disabled user both toggles are forced off whatever the prefs hold; the
            // new-label flag is left as it was.
            presentationModel.setSmartPayToggle(false);
            presentationModel.setDigitalInvoiceToggle(false);
        }
    };

    @Override
    public void initPaymentOptionsForSmartPay() {
        fetchSmartPaySpecificFlags();
    }
    
    public static BookingMaskSmartPayFragment newInstance(boolean isHrsDeal) {
        BookingMaskSmartPayFragment fragment = new BookingMaskSmartPayFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_HRS_DEAL, isHrsDeal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // inject runs before super.onAttach, and the builder it supplies is used right after to
        // register the check with its handler.
        inject();
        super.onAttach(context);
        useCaseExecutorBuilder.addUseCase(
                smartPayCheck,
                checkSmartPayResultHandler);
        useCaseExecutor = useCaseExecutorBuilder.build(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The fragment is handed to the model before the base view is created.
        presentationModel.setValue(this);

        if (savedInstanceState == null) {
            fetchSmartPaySpecificFlags();
        } else {
            // On restore the check is not run again; the model's current toggle is re-sent, so a
            // listener that was just set again gets the state.
            onSmartPayStatusChanged(presentationModel.isSmartPayToggledOn());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSmartPayStatusChanged(boolean isSmartPayToggled) {
        // With no listener set, the change is dropped.
        if (smartPayListener != null) {
            smartPayListener.onSmartPayStatusChanged(isSmartPayToggled);
        }
    }

    public void setSmartPayListener(SmartPayListener smartPayListener) {
        this.smartPayListener = smartPayListener;
    }

    @Override
    public BookingMaskSmartPayPresentationModel createPresentationModel() {
        return new BookingMaskSmartPayPresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.jolo_booking_mask_smartpay;
    }
}
