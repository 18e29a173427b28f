/*
 * Control runs from onViewCreated, which adds the custom attribute inputs and, on first creation
 * only, the child sections and the cost centre dialog, to onStart, which makes the first payment
 * options request for corporate users. Sending goes through validate and then either the Concur
 * account check, whose callback calls sendRequest, or sendRequest directly. createRequest reads
 * the mask's fields, every section and the stored payment options into one reservation request.
 * Answers come back through onReservationResponseReceived, onReservationErrorReceived and the two
 * payment options callbacks, which update corporatePaymentOptions and the sections. The section
 * accessors only work once the child fragment transaction has run.
 */
package com.garnolor.android.reservationmask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.garnolor.android.R;
import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.corporate.dao.CorporateBillingAddressHandling;
import com.garnolor.android.common.corporate.dao.CorporateBookingAttributes;
import com.garnolor.android.common.corporate.dao.CorporateClientBookingConfiguration;
import com.garnolor.android.common.corporate.dao.CorporateCostCenters;
import com.garnolor.android.common.corporate.dao.CorporatePaymentOption;
import com.garnolor.android.common.corporate.dao.CorporatePaymentOptions;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.domainutil.HotelDetailRateManager;
import com.garnolor.android.common.model.loyaltyprogram.BonusCard;
import com.garnolor.android.common.model.loyaltyprogram.ChainBonusCard;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.soapcore.baseclasses.HRSBillingAddress;
import com.garnolor.android.common.soapcore.baseclasses.HRSBonusCard;
import com.garnolor.android.common.soapcore.baseclasses.HRSCIPaymentOption;
import com.garnolor.android.common.soapcore.baseclasses.HRSCIReservationInputField;
import com.garnolor.android.common.soapcore.baseclasses.HRSCreditCard;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPerson;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationPerson;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSCIPaymentOptionsRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSCIPaymentOptionsResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDetailAvailResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;
import com.garnolor.android.common.soapcore.helpers.HRSExceptionVisualizer;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.reservationmask.billingaddress.fragments.BillingAddressBaseFragment;
import com.garnolor.android.reservationmask.billingaddress.fragments.BillingAddressMandatoryFragment;
import com.garnolor.android.reservationmask.billingaddress.fragments.BillingAddressOptionalFragment;
import com.garnolor.android.reservationmask.loyaltyprograms.fragments.BookingMaskAllLoyaltyProgramFragment;
import com.garnolor.android.reservationmask.loyaltyprograms.presentationmodels.BookingMaskAllLoyaltyProgramPresentationModel;
import com.garnolor.android.reservationmask.billingaddress.presentationmodels.BillingAddressBasePresentationModel;
import com.garnolor.android.reservationmask.corporate.CiCostCenterSelectionDialog;
import com.garnolor.android.reservationmask.corporate.CiCustomBookingAttributeHolder;
import com.garnolor.android.reservationmask.corporate.widget.CustomBookingSelectionInputView;
import com.garnolor.android.reservationmask.fragments.BookingMaskSmartPayFragment;
import com.garnolor.android.reservationmask.corporate.bookingoverratecap.BookingOverRateCapFragment;
import com.garnolor.android.reservationmask.corporate.bookingoverratecap.BookingOverRateCapPresentationModel;
import com.garnolor.android.reservationmask.triplink.BookingMaskConcurFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookingMaskInfoHolder;
import unnamed.CorporateConfigExtractor;
import unnamed.CorporateDataProvider;
import unnamed.CostCenterUtils;
import unnamed.EmailValidator;
import unnamed.Log2;
import unnamed.MyHrsAccountManager;
import unnamed.RateManagerProvider;
import unnamed.TrackingManager;

/**
 * The booking mask: the guest, billing address and card of the chosen offer. Its own check
 * refuses missing names, an invalid e-mail address or a missing card; sending hands the
 * reservation request to the activity's worker, the overlay (target fragment) shows the progress
 * and, on success, opens the reservation information. It hosts the sections: the billing address
 * (mandatory for corporate bookings, else optional) and, for corporate bookings, the reason for a
 * rate over the company's cap, the Concur trip sync, the cost centre choice and the company's
 * custom booking attributes; the SmartPay section for every booking. A corporate booking asks for
 * the company's payment options (again when the cost centre changes, or SmartPay asks); the
 * payment choice they select, or SmartPay's when it is on, is the booking's payment mode.
 */
public class JoloBookingMaskFragment extends BaseDiFragment implements BookingMaskConcurFragment.ConcurAccountCallback,
        CiCostCenterSelectionDialog.OnCostCenterSelectedListener, BookingMaskSmartPayFragment.SmartPayListener {

    public static final String TAG = JoloBookingMaskFragment.class.getSimpleName();
    /**
     * billingAddress() and validate() find the billing section by this tag, because its container
     * id comes from the section itself.
     */
    private static final String BILLING_ADDRESS_TAG = "billing_address_section";
    /**
     * Bundle key for the chosen cost centre's node id; its value is null when no centre was
     * chosen.
     */
    private static final String KEY_COST_CENTER = "cost_center";

    public HRSExceptionVisualizer exceptionVisualizer;
    public CorporateDataProvider corporateDataProvider;
    public MyHrsAccountManager accountManager;
    /**
     * The last converted payment options answer. It is null before any answer arrives and again
     * after an error answer.
     */
    public CorporatePaymentOptions corporatePaymentOptions;
    /** The cost centre chosen in the selection dialog; null while none is. */
    private CorporateCostCenters costCenter;
    /**
     * Filled by addCustomAttributes in the order the company's attributes come. Each holder is
     * saved, validated and sent as a reservation input field.
     */
    public final List<CiCustomBookingAttributeHolder> customAttributes = new ArrayList<>();
    /**
     * Set once a payment options request has been queued, and nothing here sets it back. So
     * onStart requests automatically at most once per fragment instance, while cost centre and
     * SmartPay triggers request regardless of the flag.
     */
    public boolean paymentOptionsRequested;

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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog restored together with the fragment comes back without its listener, so the
        // fragment registers itself again before anything else.
        CiCostCenterSelectionDialog costCenterDialog = (CiCostCenterSelectionDialog) getChildFragmentManager().findFragmentByTag(CiCostCenterSelectionDialog.TAG);
        if (costCenterDialog != null) {
            costCenterDialog.setOnCostCenterSelectedListener(this);
        }
        boolean corporate = corporateDataProvider.isCorporate();
        if (corporate) {
            // The custom attribute inputs are rebuilt on every view creation and restored from
            // savedInstanceState when there is one.
            addCustomAttributes((LinearLayout) view.findViewById(R.id.booking_mask_custom_attributes), savedInstanceState);
        }
        // After recreation the child fragment manager brings the sections back itself.
        if (savedInstanceState != null) {
            // The saved node id is looked up again in the company's cost centre tree to get the
            // selection back.
            costCenter = new CostCenterUtils(corporateDataProvider.getCostCenters()).findNode(savedInstanceState.getString(KEY_COST_CENTER));
            if (smartPay() != null) {
                smartPay().setSmartPayListener(this);
            }
            // Returning here keeps the restored sections and dialog from being added a second
            // time.
            return;
        }
        // Corporate bookings get the mandatory billing address section and all others the optional
        // one; each section names its own container.
        BillingAddressBaseFragment billingAddress = corporate ? new BillingAddressMandatoryFragment() : new BillingAddressOptionalFragment();
        // The SmartPay section is created knowing whether any chosen room offer is a deal.
        BookingMaskSmartPayFragment smartPay = BookingMaskSmartPayFragment.newInstance(isHrsDeal());
        smartPay.setSmartPayListener(this);
        FragmentTransaction sections = getChildFragmentManager().beginTransaction()
                .replace(billingAddress.getHolderLayoutId(), billingAddress, BILLING_ADDRESS_TAG)
                .replace(R.id.booking_mask_loyalty_program_fragment, new BookingMaskAllLoyaltyProgramFragment())
                .replace(R.id.booking_mask_smartpay_fragment, smartPay);
        if (corporate) {
            sections.replace(R.id.booking_mask_over_rate_cap_fragment, new BookingOverRateCapFragment())
                    .replace(R.id.booking_mask_concur_fragment, new BookingMaskConcurFragment());
        }
        // commit only schedules the transaction, so until it runs the section accessors find
        // nothing: billingAddress() and loyaltyPrograms() would fail and smartPay() returns null.
        sections.commit();
        if (corporate && corporateDataProvider.getCostCenters() != null) {
            CorporateClientBookingConfiguration configuration = CorporateConfigExtractor.getBookingConfiguration(corporateDataProvider);
            // Selection is marked as required only when the company's booking configuration exists
            // and demands it; a missing configuration makes it optional.
            costCenterDialog = CiCostCenterSelectionDialog.newInstance(requireContext(), configuration != null && configuration.isCostCenterSelectionRequired());
            costCenterDialog.setOnCostCenterSelectedListener(this);
            costCenterDialog.show(getChildFragmentManager(), CiCostCenterSelectionDialog.TAG);
        }
    }

    /** The company's custom booking attributes, each an input below the mask's sections; an invalid one is left out. */
    private void addCustomAttributes(LinearLayout container, Bundle savedInstanceState) {
        // Cleared first so holders from an earlier view are not validated or sent twice.
        customAttributes.clear();
        CorporateBookingAttributes attributes = corporateDataProvider.getBookingAttributes();
        if (attributes == null || attributes.getCorporateBookingAttributes() == null) {
            return;
        }
        for (CorporateBookingAttributes.CorporateBookingAttribute attribute : attributes.getCorporateBookingAttributes()) {
            try {
                CiCustomBookingAttributeHolder holder = new CiCustomBookingAttributeHolder(attribute, requireContext(), null);
                container.addView(holder.getInputView());
                // On first creation the bundle is null; after recreation the holder takes back its
                // saved input.
                holder.restoreState(savedInstanceState);
                customAttributes.add(holder);
            } catch (CiCustomBookingAttributeHolder.InvalidBookingAttributeException e) {
                // An attribute the holder rejects gets no input view and no entry in
                // customAttributes, so it is neither validated nor sent.
                Log2.error(TAG, "custom booking attribute left out: " + e.getInvalidAttribute(), e);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Non-corporate users never trigger the request here. A corporate user gets it on the
        // first start that finds it not yet requested.
        if (!paymentOptionsRequested && corporateDataProvider.isCorporate()) {
            requestPaymentOptions();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each holder writes its own input into the outgoing bundle, and addCustomAttributes reads
        // it back through restoreState.
        for (CiCustomBookingAttributeHolder holder : customAttributes) {
            holder.saveState(outState);
        }
        outState.putString(KEY_COST_CENTER, costCenter != null ? costCenter.getNodeId() : null);
    }

    /** Asks the web service which payment options the company allows for this hotel, stay and cost centre; the host passes the answer on. */
    public final void requestPaymentOptions() {
        WebserviceWorkerFragment worker = (WebserviceWorkerFragment) getParentFragmentManager().findFragmentByTag("hotel_avail_worker_fragment");
        // Without the host holder, the worker or the company details, nothing is queued and
        // paymentOptionsRequested stays false, so the next onStart tries again.
        if (!(getActivity() instanceof BookingMaskInfoHolder) || worker == null || corporateDataProvider.getCorporateDetails() == null) {
            return;
        }
        HRSHotelDetailAvailResponse availResponse = ((BookingMaskInfoHolder) getActivity()).getHotelDetailAvailResponse();
        HRSCIPaymentOptionsRequest request = new HRSCIPaymentOptionsRequest();
        request.setMainCustomerKey(corporateDataProvider.getCorporateDetails().getMainCustomerKey());
        // Hotel, arrival and departure come from the availability answer the host holds.
        request.setHotelId(availResponse.getDetailAvailHotelOffer().getHotelKey());
        request.setArrivalDate(availResponse.getFrom());
        request.setDepartureDate(availResponse.getTo());
        request.setSelectedCostCenterId(costCenter != null ? costCenter.getNodeId() : null);
        // True whenever any cost centre is set, including one restored after recreation.
        request.setSelectedCostCenterIdHasChanged(costCenter != null);
        paymentOptionsRequested = true;
        // The answer is to be turned into CorporatePaymentOptions by PaymentOptionsConverter.
        worker.addRequest(request, new PaymentOptionsConverter());
    }

    /**
     * True as soon as one room's chosen offer has its deal flag set to true; a null flag counts as
     * false. For example, with two rooms whose chosen offers carry null and true, the loop returns
     * true at the second room.
     */
    public final boolean isHrsDeal() {
        HRSHotelDetailAvailResponse availResponse = getActivity() instanceof BookingMaskInfoHolder ? ((BookingMaskInfoHolder) getActivity()).getHotelDetailAvailResponse() : null;
        if (availResponse == null || availResponse.getDetailAvailHotelOffer() == null) {
            return false;
        }
        for (HRSHotelRoomOfferDetail roomOffer : availResponse.getDetailAvailHotelOffer().getRoomOfferDetails()) {
            HRSHotelOfferDetail chosen = chosenOffer(roomOffer);
            if (chosen != null && Boolean.TRUE.equals(chosen.getHrsDeal())) {
                return true;
            }
        }
        return false;
    }

    /** The offer the rate manager chose for the room, the one the mask shows and prices; null when it chose none. */
    public final HRSHotelOfferDetail chosenOffer(HRSHotelRoomOfferDetail roomOffer) {
        // The result is null whenever the activity has no rate manager or the room has no id, so
        // callers must handle a room without an offer.
        HotelDetailRateManager rates = getActivity() instanceof RateManagerProvider ? ((RateManagerProvider) getActivity()).getRateManager() : null;
        Integer roomId = roomOffer.getRoom() != null ? roomOffer.getRoom().getId() : null;
        return rates == null || roomId == null ? null : rates.getOfferDetail(roomId);
    }

    public final BillingAddressBasePresentationModel billingAddress() {
        // Requires the section transaction to have run. Until then findFragmentByTag returns null
        // and getPresentationModel cannot be called.
        return ((BillingAddressBaseFragment) getChildFragmentManager().findFragmentByTag(BILLING_ADDRESS_TAG)).getPresentationModel();
    }

    public final BookingMaskAllLoyaltyProgramPresentationModel loyaltyPrograms() {
        return ((BookingMaskAllLoyaltyProgramFragment) getChildFragmentManager().findFragmentById(R.id.booking_mask_loyalty_program_fragment)).getPresentationModel();
    }

    public final BookingOverRateCapFragment overRateCap() {
        // Null for non-corporate bookings, which never add this section, so every caller checks
        // for null.
        return (BookingOverRateCapFragment) getChildFragmentManager().findFragmentById(R.id.booking_mask_over_rate_cap_fragment);
    }

    public final BookingMaskConcurFragment concur() {
        // Also null outside corporate bookings, since only they add the Concur section.
        return (BookingMaskConcurFragment) getChildFragmentManager().findFragmentById(R.id.booking_mask_concur_fragment);
    }

    public final BookingMaskSmartPayFragment smartPay() {
        // The SmartPay section is added for every booking, but this returns null until the section
        // transaction has run.
        return (BookingMaskSmartPayFragment) getChildFragmentManager().findFragmentById(R.id.booking_mask_smartpay_fragment);
    }

    public final String text(int id) {
        // The value is trimmed, so a field holding only spaces counts as empty in validate.
        // Requires the view to exist and the id to belong to an EditText.
        return ((EditText) getView().findViewById(id)).getText().toString().trim();
    }

    /** Marks each empty required field; true when the mask may be sent. */
    public final boolean validate() {
        boolean valid = true;
        // Every required field is checked and marked, not just the first empty one, because the
        // result is AND-ed instead of returned early.
        for (int id : new int[] {R.id.booking_mask_first_name, R.id.booking_mask_last_name, R.id.booking_mask_card_holder, R.id.booking_mask_card_number}) {
            EditText field = getView().findViewById(id);
            boolean empty = TextUtils.isEmpty(text(id));
            field.setError(empty ? getString(R.string.Booking_Mask_Error_Required) : null);
            valid &= !empty;
        }
        EditText email = getView().findViewById(R.id.booking_mask_email);
        boolean emailValid = EmailValidator.isValid(text(R.id.booking_mask_email));
        // The e-mail error is set or cleared on each check, independently of the required fields.
        email.setError(emailValid ? null : getString(R.string.Custom_Booking_Attribute_Error_Email));
        BillingAddressBaseFragment billingAddress = (BillingAddressBaseFragment) getChildFragmentManager().findFragmentByTag(BILLING_ADDRESS_TAG);
        // A section's validateUserInput answers true for invalid input, hence the negation. Each
        // section receives, as its argument, whether everything checked before it passed.
        boolean sectionsValid = !billingAddress.validateUserInput(valid && emailValid);
        sectionsValid &= !loyaltyPrograms().validateUserInput(valid && emailValid && sectionsValid);
        // The rate cap section is only checked when it exists, that is, for corporate bookings.
        sectionsValid &= overRateCap() == null || !overRateCap().getPresentationModel().validateUserInput(valid && emailValid && sectionsValid);
        for (CiCustomBookingAttributeHolder holder : customAttributes) {
            // A holder reports an error through a non-null result.
            sectionsValid &= holder.validateField() == null;
        }
        // For example, an empty last name with a valid e-mail and valid sections gives false, and
        // the last name field shows the required error.
        return valid && emailValid && sectionsValid;
    }

    public final void sendBooking() {
        if (!validate()) {
            return;
        }
        // With the trip sync on, the Concur account is checked first; onConcurAccountFetched sends.
        if (concur() != null && concur().getPresentationModel().isSyncReservationEnabled()) {
            // The overlay shows progress during the account check, before any reservation request
            // exists.
            if (getTargetFragment() instanceof BookingMaskToReservationInformationFragment) {
                ((BookingMaskToReservationInformationFragment) getTargetFragment()).showLoading();
            }
            // The account is checked with an orderer built from the current name and e-mail
            // fields.
            concur().getPresentationModel().checkConcurAccount(orderer());
        } else {
            sendRequest();
        }
    }

    public final void sendRequest() {
        // The host activity holds the offer and, under its tag, the worker that sends requests.
        WebserviceWorkerFragment worker = (WebserviceWorkerFragment) getParentFragmentManager().findFragmentByTag("hotel_avail_worker_fragment");
        // If the host is not a holder or the worker is missing, the method returns without
        // queueing anything or showing progress.
        if (!(getActivity() instanceof BookingMaskInfoHolder) || worker == null) {
            return;
        }
        worker.addRequest(createRequest(((BookingMaskInfoHolder) getActivity()).getHotelDetailAvailResponse()));
        // Progress is shown only after the request has been queued.
        if (getTargetFragment() instanceof BookingMaskToReservationInformationFragment) {
            ((BookingMaskToReservationInformationFragment) getTargetFragment()).showLoading();
        }
    }

    public final HRSHotelReservationRequest createRequest(HRSHotelDetailAvailResponse availResponse) {
        HRSHotelDetailAvailHotelOffer offer = availResponse.getDetailAvailHotelOffer();
        List<HRSHotelReservationRoomCriterion> rooms = new ArrayList<>();
        // One room criterion is built per room offer. The offer key is null for a room whose
        // chosen offer could not be found.
        for (HRSHotelRoomOfferDetail roomOffer : offer.getRoomOfferDetails()) {
            HRSHotelReservationRoomCriterion room = new HRSHotelReservationRoomCriterion();
            room.setRoom(roomOffer.getRoom());
            HRSHotelOfferDetail chosen = chosenOffer(roomOffer);
            room.setOfferKey(chosen != null ? chosen.getOfferKey() : null);
            // the mask's guest stays in each room
            HRSHotelReservationPerson guest = new HRSHotelReservationPerson();
            guest.setFirstName(text(R.id.booking_mask_first_name));
            guest.setLastName(text(R.id.booking_mask_last_name));
            guest.setEmail(text(R.id.booking_mask_email));
            room.getReservationPersons().add(guest);
            rooms.add(room);
        }
        // orderer() reads the fields again, so the orderer matches the guest in every room.
        HRSHotelPerson orderer = orderer();
        BillingAddressBasePresentationModel billingAddress = billingAddress();
        HRSBillingAddress address = new HRSBillingAddress();
        address.setCompany(billingAddress.getCompany());
        // An empty billing name falls back to the orderer's: with an empty first name in the
        // section, the first name typed in the mask is used.
        address.setFirstName(TextUtils.isEmpty(billingAddress.getFirstName()) ? orderer.getFirstName() : billingAddress.getFirstName());
        address.setLastName(TextUtils.isEmpty(billingAddress.getLastName()) ? orderer.getLastName() : billingAddress.getLastName());
        address.setStreet(billingAddress.getStreet());
        address.setPostalCode(billingAddress.getPostalCode());
        address.setCity(billingAddress.getCity());
        address.setIso3Country(billingAddress.getCountry());
        HRSCreditCard card = new HRSCreditCard();
        card.setCardHolder(text(R.id.booking_mask_card_holder));
        card.setNumber(text(R.id.booking_mask_card_number));
        card.setValid(text(R.id.booking_mask_card_valid));
        // A logged-in user's request is authorized through the account manager; otherwise a plain
        // request is built.
        HRSHotelReservationRequest request = accountManager.isLoggedIn() ? accountManager.authorize(new HRSHotelReservationRequest()) : new HRSHotelReservationRequest();
        request.setReservationCriterion(new HRSHotelReservationCriterion(offer.getHotelKey(), availResponse.getFrom(), availResponse.getTo(), rooms));
        request.setOrderer(orderer);
        request.setBillingAddress(address);
        request.setCreditCard(card);
        // The active HRS bonus card is added to the request's card list. The active chain card
        // only supplies the loyalty id, which is null when there is no chain card.
        BonusCard bonusCard = loyaltyPrograms().getActiveHRSBonusCard();
        if (bonusCard != null) {
            request.getBonusCards().add(new HRSBonusCard(bonusCard.getCardNumber(), bonusCard.getFirstName(), bonusCard.getLastName(), bonusCard.getCardType()));
        }
        ChainBonusCard chainBonusCard = loyaltyPrograms().getActiveChainBonusCard();
        request.setLoyaltyId(chainBonusCard != null ? chainBonusCard.getCardNumber() : null);
        if (overRateCap() != null) {
            BookingOverRateCapPresentationModel overRateCap = overRateCap().getPresentationModel();
            request.setFreeTextPriceLimitExceptionReason(overRateCap.getTrimmedFreeTextReason());
            // When no predefined reason is selected, the reason number is null; the free text
            // reason is sent trimmed.
            request.setPredefinedPriceLimitExceptionReason(overRateCap.getSelectedSpinnerReason() != null ? overRateCap.getSelectedSpinnerReason().getReasonNumber() : null);
        }
        if (concur() != null) {
            request.setTriplinkBooking(concur().getPresentationModel().isSyncReservationEnabled());
            // The sync choice is saved while the request is built, before the booking result is
            // known.
            concur().getPresentationModel().saveSyncState();
        }
        CorporatePaymentOption payment = paymentOption();
        if (payment != null) {
            request.setPaymentMode(payment.getPaymentMode());
            // The configuration id is sent only when the option says it belongs in the
            // reservation.
            request.setPaymentConfigurationId(payment.getUsePaymentConfigurationIdInReservation() ? payment.getPaymentConfigurationId() : null);
        }
        if (corporateDataProvider.isCorporate() && corporateDataProvider.getCorporateDetails() != null) {
            request.setCiMainCustomerKey(corporateDataProvider.getCorporateDetails().getMainCustomerKey());
        }
        if (costCenter != null) {
            // The cost centre goes in as a reservation input field under the key costCenter, with
            // its display name and its node id.
            request.getCiReservationInputFields().add(new HRSCIReservationInputField("costCenter", costCenter.getCompanyCostCenterNodeName(), costCenter.getNodeId()));
        }
        for (CiCustomBookingAttributeHolder holder : customAttributes) {
            // Selection inputs send both their shown value and their internal value; other inputs
            // send null as the internal value.
            boolean selection = holder.getInputView() instanceof CustomBookingSelectionInputView;
            request.getCiReservationInputFields().add(new HRSCIReservationInputField(holder.getKey(), holder.getInputView().getValue(),
                    selection ? holder.getInputView().getInternalValue() : null));
        }
        return request;
    }

    /** How the booking is paid: SmartPay's option when it is on, else the company's selected payment choice; null without payment options. */
    public final CorporatePaymentOption paymentOption() {
        BookingMaskSmartPayFragment smartPay = smartPay();
        // SmartPay's option wins only when SmartPay is toggled on and has an option. Otherwise the
        // company's selected choice is used, which is null before any payment options arrive or
        // after an error.
        if (smartPay != null && smartPay.getPresentationModel().isSmartPayToggledOn() && smartPay.getPresentationModel().getSmartPayPaymentOption() != null) {
            return smartPay.getPresentationModel().getSmartPayPaymentOption();
        }
        return corporatePaymentOptions != null ? corporatePaymentOptions.getSelectedPaymentChoice() : null;
    }

    public final HRSHotelPerson orderer() {
        // A new person is built on each call from the current field contents.
        HRSHotelPerson orderer = new HRSHotelPerson();
        orderer.setFirstName(text(R.id.booking_mask_first_name));
        orderer.setLastName(text(R.id.booking_mask_last_name));
        orderer.setEmail(text(R.id.booking_mask_email));
        return orderer;
    }

    public void onReservationResponseReceived(HRSHotelReservationRequest request, HRSHotelReservationResponse response) {
        // The reservation information screen is opened by class name, with the process key and
        // password from the answer, in booking confirmation mode and with the booking saved in the
        // history.
        Intent intent = new Intent().setClassName(requireContext(), "com.garnolor.android.reservationinfo.JoloReservationInformationActivity")
                .putExtra("extra_process_key", response.getReservationProcessKey())
                .putExtra("extra_process_pw", response.getReservationProcessPassword())
                .putExtra("extra_view_mode", "extra_view_mode_booking_confirmation")
                .putExtra("extra_save_in_history", true);
        // The loyalty card is saved only after a booking succeeds.
        loyaltyPrograms().saveLoyaltyCard();
        // With the overlay as target, the overlay shows the success and receives the intent;
        // without it, the activity is started here.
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
        // The error is shown for the booking area after the overlay switches to its error state.
        exceptionVisualizer.showException(getActivity(), HRSExceptionVisualizer.RequestArea.BOOKING, exception);
    }

    public void onCorporatePaymentOptionsReceived(CorporatePaymentOptions paymentOptions) {
        corporatePaymentOptions = paymentOptions;
        // The billing section applies the new options together with the company's cost centres,
        // and SmartPay receives them when its section exists.
        billingAddress().applyCorporatePaymentOptions(paymentOptions, corporateDataProvider.getCostCenters());
        if (smartPay() != null) {
            smartPay().getPresentationModel().setPaymentOptions(paymentOptions);
        }
    }

    public void onCorporatePaymentOptionsErrorReceived() {
        // With the options cleared, paymentOption() returns null unless SmartPay has its own
        // option, and then no payment mode is sent.
        corporatePaymentOptions = null;
    }

    /** After a login from the loyalty section: the account's bonus cards are offered, and SmartPay is checked again for the user. */
    public void notifyThatLogInActivityHasFinished() {
        MyHrsProfile profile = accountManager.isLoggedIn() ? accountManager.getProfile() : null;
        if (profile != null) {
            // Only a logged-in user with a profile gets the saved bonus cards, including the last
            // used one.
            loyaltyPrograms().setSavedBonusCards(profile.getBonusCards(), profile.getLastUsedBonusCard());
        }
        if (smartPay() != null) {
            smartPay().getPresentationModel().initPaymentOptionsForSmartPay();
        }
    }

    @Override
    public void onCostCenterSelected(CorporateCostCenters costCenter) {
        this.costCenter = costCenter;
        // The billing section gets the new cost centre first; the payment options request that
        // follows sends it with the change flag set.
        billingAddress().applyCostCenter(costCenter.getNodeId(), corporateDataProvider.getCostCenters());
        // the company's payment options may depend on the cost centre
        requestPaymentOptions();
    }

    @Override
    public void onSmartPayStatusChanged(boolean isSmartPayToggled) {
        // the payment mode is read from the SmartPay section when the booking is sent
    }

    @Override
    public void makePaymentOptionsRequestForSmartPay() {
        // SmartPay's request goes through the same path as the cost centre one, so it also sets
        // paymentOptionsRequested.
        requestPaymentOptions();
    }

    @Override
    public void onConcurAccountFetched() {
        // Completes the send that sendBooking deferred while the Concur account was checked.
        sendRequest();
    }

    /** The Concur section shows the error itself; the booking is not sent, and the mask is shown again. */
    @Override
    public void onConcurAccountError() {
        if (getTargetFragment() instanceof BookingMaskToReservationInformationFragment) {
            ((BookingMaskToReservationInformationFragment) getTargetFragment()).showError();
        }
    }

    @Override
    public void trackConcurError(Bundle bundle) {
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CONCUR_ERROR, bundle);
    }

    public void showOfferDescriptionDialogFragment(String description, int id) {
        // The offer id in the tag keeps the dialogs of different offers apart.
        new SimpleDialogFragment.Builder().setMessage(description).build().show(getChildFragmentManager(), "offer_description_" + id);
    }

    /** The payment options answer as the mask's sections read it. */
    public static class PaymentOptionsConverter implements WebserviceWorkerFragment.ResponseConverter {
        @Override
        public Object convert(HRSResponse response) {
            HRSCIPaymentOptionsResponse answer = (HRSCIPaymentOptionsResponse) response;
            CorporatePaymentOptions options = new CorporatePaymentOptions();
            // Every option is mapped. The one whose payment choice equals the answer's selected
            // choice becomes the selected option; if several match, the last one wins, and an
            // option without a choice is never selected.
            for (HRSCIPaymentOption option : answer.getPaymentOptions()) {
                CorporatePaymentOption paymentOption = toOption(option);
                options.addPaymentOption(paymentOption);
                if (option.getPaymentChoice() != null && option.getPaymentChoice().equals(answer.getSelectedPaymentChoice())) {
                    options.setSelectedPaymentChoice(paymentOption);
                }
            }
            // Credit cards use the same mapping but are kept apart from the payment options.
            for (HRSCIPaymentOption card : answer.getCreditCards()) {
                options.addCreditCard(toOption(card));
            }
            // Flags missing from the answer count as false.
            options.setShowCreditCardFields(Boolean.TRUE.equals(answer.getShowCreditCardFields()));
            options.setShowCreditCardSelection(Boolean.TRUE.equals(answer.getShowCreditCardSelection()));
            // When the answer has no billing address handling, none is set on the options.
            if (answer.getBillingAddressHandling() != null) {
                CorporateBillingAddressHandling handling = new CorporateBillingAddressHandling();
                handling.setHide(Boolean.TRUE.equals(answer.getBillingAddressHandling().getHide()));
                handling.setReadOnly(Boolean.TRUE.equals(answer.getBillingAddressHandling().getReadonly()));
                handling.setFillWithCostCenterAddress(Boolean.TRUE.equals(answer.getBillingAddressHandling().getFillWithCostCenterAddress()));
                handling.setUseCostCenterAddressInReservation(Boolean.TRUE.equals(answer.getBillingAddressHandling().getUseCostCenterAddressInReservation()));
                handling.setCostCenterId(answer.getBillingAddressHandling().getCostCenterId());
                options.setBillingAddressHandling(handling);
            }
            return options;
        }

        private static CorporatePaymentOption toOption(HRSCIPaymentOption option) {
            CorporatePaymentOption paymentOption = new CorporatePaymentOption();
            paymentOption.setName(option.getName());
            paymentOption.setDisplayName(option.getDisplayName());
            paymentOption.setPaymentChoice(option.getPaymentChoice());
            paymentOption.setPaymentMode(option.getPaymentMode());
            paymentOption.setPaymentConfigurationType(option.getPaymentConfigurationType());
            paymentOption.setPaymentConfigurationId(option.getPaymentConfigurationId());
            // A missing flag counts as false, so paymentOption and createRequest leave the
            // configuration id out of the reservation.
            paymentOption.setUsePaymentConfigurationIdInReservation(Boolean.TRUE.equals(option.getUsePaymentConfigurationIdInReservation()));
            paymentOption.setCreditCardId(option.getCreditCardId());
            return paymentOption;
        }
    }
}
