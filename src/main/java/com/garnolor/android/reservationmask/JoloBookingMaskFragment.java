package com.garnolor.android.reservationmask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garnolor.android.R;
import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.corporate.dao.CorporatePaymentOptions;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.soapcore.baseclasses.HRSBillingAddress;
import com.garnolor.android.common.soapcore.baseclasses.HRSCreditCard;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPerson;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDetailAvailResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationResponse;
import com.garnolor.android.common.soapcore.helpers.HRSExceptionVisualizer;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookingMaskInfoHolder;
import unnamed.EmailValidator;

/**
 * The booking mask: the guest, billing address and card of the chosen offer. Its own check
 * refuses missing names, an invalid e-mail address or a missing card; sending hands the
 * reservation request to the activity's worker, the overlay (target fragment) shows the progress
 * and, on success, opens the reservation information.
 */
public class JoloBookingMaskFragment extends BaseDiFragment {

    public static final String TAG = JoloBookingMaskFragment.class.getSimpleName();

    public HRSExceptionVisualizer exceptionVisualizer;
    public CorporatePaymentOptions corporatePaymentOptions;

    public static JoloBookingMaskFragment newInstance() {
        return new JoloBookingMaskFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        inject();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jolo_booking_mask_fragment, container, false);
        view.findViewById(R.id.booking_mask_send).setOnClickListener(button -> sendBooking());
        return view;
    }

    public final String text(int id) {
        return ((EditText) getView().findViewById(id)).getText().toString().trim();
    }

    /** Marks each empty required field; true when the mask may be sent. */
    public final boolean validate() {
        boolean valid = true;
        for (int id : new int[] {R.id.booking_mask_first_name, R.id.booking_mask_last_name, R.id.booking_mask_card_holder, R.id.booking_mask_card_number}) {
            EditText field = getView().findViewById(id);
            boolean empty = TextUtils.isEmpty(text(id));
            field.setError(empty ? getString(R.string.Booking_Mask_Error_Required) : null);
            valid &= !empty;
        }
        EditText email = getView().findViewById(R.id.booking_mask_email);
        boolean emailValid = EmailValidator.isValid(text(R.id.booking_mask_email));
        email.setError(emailValid ? null : getString(R.string.Custom_Booking_Attribute_Error_Email));
        return valid && emailValid;
    }

    public final void sendBooking() {
        // The host activity holds the offer and, under its tag, the worker that sends requests.
        WebserviceWorkerFragment worker = (WebserviceWorkerFragment) getParentFragmentManager().findFragmentByTag("hotel_avail_worker_fragment");
        if (!(getActivity() instanceof BookingMaskInfoHolder) || worker == null || !validate()) {
            return;
        }
        worker.addRequest(createRequest(((BookingMaskInfoHolder) getActivity()).getHotelDetailAvailResponse()));
        if (getTargetFragment() instanceof BookingMaskToReservationInformationFragment) {
            ((BookingMaskToReservationInformationFragment) getTargetFragment()).showLoading();
        }
    }

    public final HRSHotelReservationRequest createRequest(HRSHotelDetailAvailResponse availResponse) {
        HRSHotelDetailAvailHotelOffer offer = availResponse.getDetailAvailHotelOffer();
        List<HRSHotelReservationRoomCriterion> rooms = new ArrayList<>();
        for (HRSHotelRoomOfferDetail roomOffer : offer.getRoomOfferDetails()) {
            HRSHotelReservationRoomCriterion room = new HRSHotelReservationRoomCriterion();
            room.setRoom(roomOffer.getRoom());
            room.setOfferKey(roomOffer.getOfferDetails().isEmpty() ? null : roomOffer.getOfferDetails().get(0).getOfferKey());
            rooms.add(room);
        }
        HRSHotelPerson orderer = new HRSHotelPerson();
        orderer.setFirstName(text(R.id.booking_mask_first_name));
        orderer.setLastName(text(R.id.booking_mask_last_name));
        orderer.setEmail(text(R.id.booking_mask_email));
        HRSBillingAddress address = new HRSBillingAddress();
        address.setFirstName(orderer.getFirstName());
        address.setLastName(orderer.getLastName());
        address.setStreet(text(R.id.booking_mask_billing_street));
        address.setPostalCode(text(R.id.booking_mask_billing_zipcode));
        address.setCity(text(R.id.booking_mask_billing_city));
        HRSCreditCard card = new HRSCreditCard();
        card.setCardHolder(text(R.id.booking_mask_card_holder));
        card.setNumber(text(R.id.booking_mask_card_number));
        card.setValid(text(R.id.booking_mask_card_valid));
        HRSHotelReservationRequest request = new HRSHotelReservationRequest();
        request.setReservationCriterion(new HRSHotelReservationCriterion(offer.getHotelKey(), availResponse.getFrom(), availResponse.getTo(), rooms));
        request.setOrderer(orderer);
        request.setBillingAddress(address);
        request.setCreditCard(card);
        return request;
    }

    public void onReservationResponseReceived(HRSHotelReservationRequest request, HRSHotelReservationResponse response) {
        Intent intent = new Intent().setClassName(requireContext(), "com.garnolor.android.reservationinfo.JoloReservationInformationActivity")
                .putExtra("extra_process_key", response.getReservationProcessKey())
                .putExtra("extra_process_pw", response.getReservationProcessPassword())
                .putExtra("extra_view_mode", "extra_view_mode_booking_confirmation")
                .putExtra("extra_save_in_history", true);
        if (getTargetFragment() instanceof BookingMaskToReservationInformationFragment) {
            ((BookingMaskToReservationInformationFragment) getTargetFragment()).showBookingSuccessful(intent);
        } else {
            startActivity(intent);
        }
    }

    public void onReservationErrorReceived(HRSException exception) {
        if (getTargetFragment() instanceof BookingMaskToReservationInformationFragment) {
            ((BookingMaskToReservationInformationFragment) getTargetFragment()).showError();
        }
        exceptionVisualizer.showException(getActivity(), HRSExceptionVisualizer.RequestArea.BOOKING, exception);
    }

    public void onCorporatePaymentOptionsReceived(CorporatePaymentOptions paymentOptions) {
        corporatePaymentOptions = paymentOptions;
    }

    public void onCorporatePaymentOptionsErrorReceived() {
        corporatePaymentOptions = null;
    }

    /** The guest fields keep what was typed; nothing to reload after a login. */
    public void notifyThatLogInActivityHasFinished() {
    }

    public void showOfferDescriptionDialogFragment(String description, int id) {
        new SimpleDialogFragment.Builder().setMessage(description).build().show(getChildFragmentManager(), "offer_description_" + id);
    }
}
