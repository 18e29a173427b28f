/*
 * Feeds a hotel's accepted payment methods into a presentation model and, in one model state, asks
 * a use case whether smart pay is enabled for the current user. onAttach injects dependencies,
 * then registers the smart pay check with its result handler on a newly built executor.
 * populatePresentationModel starts the check when the state is 3 and the hotel has no deal, and in
 * every case passes the payment methods on. The result handler writes the flag into the same
 * presentation model, which then recomputes its divider and refreshes card visibility.
 */
package com.garnolor.android.hoteldetail.information;

import android.content.Context;
import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;

import unnamed.SmartPayCheckUseCase;
import unnamed.UseCaseExecutor;
import unnamed.ResultHandler;

public class HotelInformationAcceptedPaymentInstrumentsFragment extends HotelDetailBaseFragment<HotelInformationAcceptedPaymentInstrumentsPresentationModel> {
    public SmartPayCheckUseCase smartPayCheck;
    public UseCaseExecutor useCaseExecutor;
    public UseCaseExecutor.Builder useCaseExecutorBuilder;
    /**
     * Reads the boolean stored under "isSmartPayEnabledForCurrentUser" in the use case result. A
     * missing key reads as false.
     */
    public ResultHandler<Bundle> smartPayCheckResultHandler = bundle -> {
        boolean enabled = bundle.getBoolean("isSmartPayEnabledForCurrentUser");
        ((HotelInformationAcceptedPaymentInstrumentsPresentationModel) this.presentationModel).setSmartPayEnabled(enabled);
    };

    private void checkIfSmartPayIsEnabled(HotelDetailsModel hotelDetailsModel) {
        // When a deal is present the check is skipped, and smart pay keeps whatever value the
        // model already holds.
        if (hotelDetailsModel.getDeal() != null) {
            return;
        }
        this.useCaseExecutor.execute(this.smartPayCheck);
    }

    public static HotelInformationAcceptedPaymentInstrumentsFragment newInstance(Bundle bundle) {
        HotelInformationAcceptedPaymentInstrumentsFragment hotelInformationAcceptedPaymentInstrumentsFragment = new HotelInformationAcceptedPaymentInstrumentsFragment();
        hotelInformationAcceptedPaymentInstrumentsFragment.setArguments(bundle);
        return hotelInformationAcceptedPaymentInstrumentsFragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection has to run first because the builder and the use case used below are injected
        // fields.
        inject();
        super.onAttach(context);
        UseCaseExecutor.Builder builder = this.useCaseExecutorBuilder;
        builder.addUseCase(this.smartPayCheck, this.smartPayCheckResultHandler);
        // The executor is rebuilt on every attach and bound to this fragment.
        this.useCaseExecutor = builder.build(this);
    }

    @Override
    public void populatePresentationModel(HotelDetailsModel hotelDetailsModel) {
        if (hotelDetailsModel.getState() == 3) {
            checkIfSmartPayIsEnabled(hotelDetailsModel);
        }
        ((HotelInformationAcceptedPaymentInstrumentsPresentationModel) this.presentationModel).setPaymentMethods(hotelDetailsModel.getPaymentMethods());
    }

    @Override
    public HotelInformationAcceptedPaymentInstrumentsPresentationModel createPresentationModel() {
        return new HotelInformationAcceptedPaymentInstrumentsPresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_information_accepted_payment_instruments_fragment;
    }
}
